/*
 * One static debug switch; it is false until something sets it.
 */
package unnamed;

/**
 * 广告模块是否输出调试日志，随应用配置设置
 */
public class LogFlags {
    public static boolean debug;
}
