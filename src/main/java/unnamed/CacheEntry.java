/*
 * Holds one ad source module's registration: its lookup key, the classes to instantiate, a numeric
 * source id and an extra string.
 */
package unnamed;

/**
 * 一个广告源模块的注册信息：SDK 初始化类与加载器工厂类
 */
public class CacheEntry {
    public String key;
    public Class<? extends AdRequest> initializerClass;
    public Class<? extends PlatformLoaderFactory> adapterClass;
    public int sourceId;
    public String extra;
}
