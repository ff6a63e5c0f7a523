package unnamed;

/**
 * SDK 配置中登记的页面模块
 */
public abstract class PageModule {
}
