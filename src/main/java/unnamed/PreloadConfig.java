/*
 * Batch size for grouped preloading; one item per batch unless set.
 */
package unnamed;

/**
 * 分组预加载的每批数量
 */
public class PreloadConfig {
    public int loadCount = 1;
}
