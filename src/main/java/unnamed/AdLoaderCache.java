/*
 * Exposes an ad-loader cache by forwarding each AdCache call to the matching method inherited from
 * AdCachePool. Almost every method builds its group key by joining StringDecoder.decode output in
 * front of the caller's type code, so all reads and writes for one type code reach the same group.
 * The exceptions are getAllLoaders, which takes no type code, and notifyEmpty, which uses an int
 * group type. Each method reads the clock before and after the pool call and prints the elapsed
 * milliseconds to standard output only when they pass a fixed threshold. The method adds nothing
 * else to the result it returns.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache extends AdCachePool implements AdCache {
    /**
     * Keeps the inherited log tag and appends decoded text to it, so log lines from this cache
     * carry the parent tag plus its own suffix.
     */
    public AdLoaderCache() {
        // extends the inherited log tag
        logTag = logTag + StringDecoder.decode("");
    }

    /**
     * Passes the caller's tag to the parent unchanged, with no suffix appended.
     */
    public AdLoaderCache(String logTag) {
        super(logTag);
    }


    @Override
    public int count(String typeCode, boolean isContainLock) {
        long startTime = System.currentTimeMillis();
        // The pool is queried with the prefixed key, not the bare type code, so the count only
        // covers loaders stored through this class's prefixed methods.
        int count = countLoaders(StringDecoder.decode("") + typeCode, isContainLock);
        long endTime = System.currentTimeMillis();
        // The elapsed time is printed only when it exceeds this constant; otherwise the timing has
        // no visible effect. Every method below repeats the same pattern.
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return count;
    }

    @Override
    public void storeLoaders(String typeCode, AdLoaderBase template) {
        long startTime = System.currentTimeMillis();
        // The template builds its loaders from the bare type code, but the pool stores them under
        // the prefixed key. This is the same key that count, takeLoader and the other lookups use.
        putLoaders(StringDecoder.decode("") + typeCode,
                template.buildLoaders(typeCode)
        );
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public String describeGroup(String typeCode) {
        long startTime = System.currentTimeMillis();
        String finalTypeCode = StringDecoder.decode("") + typeCode;
        StringBuilder debugString = new StringBuilder(StringDecoder.decode(""));
        // Reads the inherited groupCache directly instead of going through a pool method. If there
        // is no group for the key, the result holds only the decoded text the builder started
        // with.
        ConcurrentSkipListSet<TimedAdLoader> sets = groupCache.get(finalTypeCode);
        if (sets != null) {
            debugString.append(StringDecoder.decode(""));
            debugString.append(finalTypeCode);
            debugString.append(StringDecoder.decode(""));
            // Walks the skip-list set in its sort order. Its iterator is weakly consistent, so
            // loaders added or removed during the walk may or may not show up in the text.
            for (TimedAdLoader loadAdPriorityItem : sets) {
                debugString.append(loadAdPriorityItem.loader.getDescription());
                debugString.append(StringDecoder.decode(""));
            }
        }
        String result = debugString.toString();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    @Override
    public void addLoader(String typeCode, AdLoader loadAd) {
        long startTime = System.currentTimeMillis();
        String finalTypeCode = StringDecoder.decode("") + typeCode;
        // Returns the loader to the pool as it is. Unlike cacheLoader, this does not call
        // prepareForCache first.
        returnLoader(finalTypeCode, loadAd);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public AdLoader takeLoader(String typeCode, boolean isSpawnNew) {
        long startTime = System.currentTimeMillis();
        // Asks for a cacheable loader with no spec and not visible. The caller's isSpawnNew flag
        // becomes the query's enabled setting, which is what separates this from getLoader.
        AdLoader adLoader = acquireLoader(
                LoaderQuery.AdConfigBuilder.newBuilder(StringDecoder.decode("") + typeCode)
                        .withCacheable(true)
                        .withAdLoader(null)
                        .withVisible(false)
                        .withEnabled(isSpawnNew)
                        .build()
        );
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return adLoader;
    }

    @Override
    public void clear(String typeCode) {
        long startTime = System.currentTimeMillis();
        clearGroup(StringDecoder.decode("") + typeCode);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public AdLoader getLoader(String typeCode) {
        long startTime = System.currentTimeMillis();
        // Same query as takeLoader, except it is marked not cacheable and sets no enabled value,
        // so the builder's default applies.
        AdLoader fetchLoader = acquireLoader(
                LoaderQuery.AdConfigBuilder.newBuilder(StringDecoder.decode("") + typeCode)
                        .withCacheable(false)
                        .withAdLoader(null)
                        .withVisible(false)
                        .build()
        );
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return fetchLoader;
    }

    @Override
    public AdLoader createLoader(String typeCode, String loaderId, int flag) {
        long startTime = System.currentTimeMillis();
        // Resolves to the three-argument findLoader inherited from the pool, not the four-argument
        // override further down, because the argument types differ.
        AdLoader loader = findLoader(StringDecoder.decode("") + typeCode, loaderId, flag);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return loader;
    }

    @Override
    public void notifyEmpty(int groupType) {
        long startTime = System.currentTimeMillis();
        // Only a positive group type logs and asks the preloader singleton to load that position,
        // passed as its decimal string, for example 7 becomes "7". Zero and negative values do
        // nothing but the timing.
        if (groupType > 0) {
            Logger4.log(logTag, StringDecoder.decode("") + groupType + StringDecoder.decode(""));
            AdPositionPreloader.getInstance().loadPosition(String.valueOf(groupType));
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public Set<TimedAdLoader> getLoaders2(String typeCode) {
        long startTime = System.currentTimeMillis();
        Set<TimedAdLoader> loaderSet = getLoaders(StringDecoder.decode("") + typeCode);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return loaderSet;
    }

    @Override
    public Collection<? extends SortedSet<TimedAdLoader>> getAllLoaders() {
        long startTime = System.currentTimeMillis();
        // Spans every group in the pool, so no key prefix is involved here.
        Collection<? extends SortedSet<TimedAdLoader>> allGroups = getAllGroups();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return allGroups;
    }

    @Override
    public void cacheLoader(String typeCode, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The loader is prepared before it goes back into the pool. This is the difference between
        // this method and addLoader.
        adLoader.prepareForCache();
        returnLoader(StringDecoder.decode("") + typeCode, adLoader);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public AdLoader[] getLoaders(String typeCode, @Nullable AdLoader spec, boolean requiresAll) {
        long startTime = System.currentTimeMillis();
        // Returns an array rather than one loader. Description and URL are cleared, the optional
        // spec narrows the match, requiresAll is passed as the visible setting, and enabled is
        // always true.
        AdLoader[] fetchLoaders = acquireLoaders(
                LoaderQuery.AdConfigBuilder.newBuilder(StringDecoder.decode("") + typeCode)
                        .withCacheable(true)
                        .withDescription(null)
                        .withUrl(null)
                        .withAdLoader(spec)
                        .withVisible(requiresAll)
                        .withEnabled(true)
                        .build()
        );
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return fetchLoaders;
    }

    @Override
    public void putLoader(String typeCode, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // Goes through cacheLoader, which applies the prefix and prepareForCache itself. Do not
        // add the prefix here, or it would be applied twice. The timing here also includes
        // cacheLoader's own timing.
        cacheLoader(typeCode, adLoader);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public AdLoader findLoader(String typeCode, @Nullable AdLoader spec, boolean visible, boolean enabled) {
        long startTime = System.currentTimeMillis();
        // All four query settings come from the caller. Cacheable is fixed to true, as in
        // takeLoader.
        AdLoader fetchLoader = acquireLoader(
                LoaderQuery.AdConfigBuilder.newBuilder(StringDecoder.decode("") + typeCode)
                        .withCacheable(true)
                        .withAdLoader(spec)
                        .withVisible(visible)
                        .withEnabled(enabled)
                        .build()
        );
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return fetchLoader;
    }

    @Override
    public Set<TimedAdLoader> listLoaders(String typeCode, boolean onlyNew) {
        long startTime = System.currentTimeMillis();
        // The onlyNew flag is passed through unchanged. How it filters is decided by the pool's
        // getLoaderSet.
        Set<TimedAdLoader> loaderSet = getLoaderSet(StringDecoder.decode("") + typeCode, onlyNew);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return loaderSet;
    }

    @Override
    public boolean hasLoader(String typeCode) {
        long startTime = System.currentTimeMillis();
        // Checks the prefixed key, just like count and the other lookups, so it agrees with what
        // storeLoaders put in the pool.
        boolean loaders = hasLoaders(StringDecoder.decode("") + typeCode);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519750L) {
            System.out.println(endTime - startTime + "");
        }
        return loaders;
    }
}
