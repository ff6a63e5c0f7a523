package unnamed;

/**
 * 远程配置：SDK 配置（AdConfig2）可携带的一项，构建中没有代码设置或读取它
 */
public class RemoteConfig {
}
