package unnamed;

/**
 * 兜底广告池配置的请求方
 */
public class BottomAdPoolConfigLoader {
}
