package unnamed;

/**
 * 构建配置类
 *
 * 用于定义应用级配置常量（如调试开关、构建类型等）。
 */
@SuppressWarnings("all")
public final class UtilsBuildConfig {

    /**
     * 调试模式开关
     */
    public static final boolean DEBUG = false;

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 包名
     */
    public static final String APPLICATION_ID = "com.dalritro.pipi.wallpaper.utils";
}
