/*
 * Factory contract returning the timed loaders to cache for a type code.
 */
package unnamed;

import java.util.Set;

/**
 * 按类型生成一组待缓存的加载器
 */
public interface AdLoaderBase {
    Set<TimedAdLoader> buildLoaders(String typeCode);
}
