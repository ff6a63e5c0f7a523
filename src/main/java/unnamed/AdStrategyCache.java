/*
 * Resolves ad strategy items against the locally cached strategy and fills gaps by loading and
 * caching strategy files. parseItems and processItems look up each item's id with findCachedItem
 * and attach cached sub-items when found. They hand the full list to the callback at once, then
 * pass items without cached sub-items to fetchMissingItems. That method asks the loader given to
 * setLoader to load each one. On success, cacheStrategy reads the protobuf file from
 * getCacheFile's directory and saves its show counts, or asks the loader to fetch the file when it
 * is absent or has no tables.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import unnamed.AdBidStrategy.AdStrategyItem;
import unnamed.AdBidStrategy.AdStrategySubItem;

public class AdStrategyCache {

    /**
     * Created lazily on the first getInstance call from the application context.
     */
    private static AdStrategyCache ins = null;

    /**
     * Returns the shared instance, creating it on first use; creation only stores the context, so
     * no file or cache work happens here.
     */
    public static AdStrategyCache getInstance() {
        long start = System.currentTimeMillis();
        if (ins == null) {
            ins = new AdStrategyCache(AppManager.getApplication());
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519318L) {
            System.out.println(cost + "");
        }
        return ins;
    }


    /**
     * Used only to resolve the external files directory in getCacheFile.
     */
    private final Context context;

    /**
     * Used both to load missing items and to fetch strategy files that are absent or empty; it
     * stays null until setLoader is called.
     */
    private AdCacheLoader loader;

    private static final String rootDirName = null;

    //策略缓存文件夹
    private static final String cacheDirName = StringDecoder.decode("");

    private AdStrategyCache(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the file exists and File.delete reports success. A null or missing
     * file gives false, and so does an exception, which is logged with the absolute path.
     */
    public boolean deleteFile(File file) {
        long start = System.currentTimeMillis();
        if (file != null && file.exists()) {
            try {
                boolean deleted = file.delete();
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1733816519319L) {
                    System.out.println(cost + "");
                }
                return deleted;
            } catch (Exception e) {
                Logger4.warn(null, StringDecoder.decode("") + file.getAbsoluteFile());
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519319L) {
            System.out.println(cost + "");
        }
        return false;
    }

    /**
     * Persists the item's strategy configuration through AdConfigCache; nothing is kept in this
     * object.
     */
    public void saveItem(AdStrategyItem item) {
        long start = System.currentTimeMillis();
        AdConfigCache.saveStrategyConfigs(item);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519321L) {
            System.out.println(cost + "");
        }
    }

    public void setLoader(AdCacheLoader loader) {
        long start = System.currentTimeMillis();
        this.loader = loader;
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519318L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 解析策略items
     */
    @WorkerThread
    public void parseItems(JSONArray items, ResultCallback4<List<AdStrategyItem>> callback) {
        long start = System.currentTimeMillis();
        // Null or empty input reports null to the callback, unlike processItems, which reports an
        // empty list.
        if (items == null || items.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816519319L) {
                System.out.println(cost + "");
            }
            return;
        }
        // loadList collects items that still need loading; finalList keeps input order and holds
        // every item, cached or not.
        List<AdStrategyItem> loadList = new ArrayList<>();
        List<AdStrategyItem> finalList = new ArrayList<>();
        //从缓存中读取items
        AdBidStrategy cacheStrategy = AdConfigCache.loadStrategy();
        for (int i = 0; i < items.length(); i++) {
            AdStrategyItem item = JSON.parseObject(items.optJSONObject(i).toString(), AdStrategyItem.class);
            ArrayList<AdStrategySubItem> subItems = findCachedItem(cacheStrategy, item.getId());
            // Only an id found with a non-empty sub-item list counts as complete. An id found with
            // an empty list, or not found at all, is logged on its own branch and queued for
            // loading, but it is still returned.
            if (subItems != null && subItems.size() > 0) {
                item.setSubItems(subItems);
                finalList.add(item);
            } else {
                if (subItems == null) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + item.getId() + StringDecoder.decode(""));
                } else {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + item.getId() + StringDecoder.decode(""));
                }
                loadList.add(item);
                finalList.add(item);
            }
        }
        // The callback gets the list before any loading starts, so queued items reach it without
        // cached sub-items; load results go to the strategy cache, not back through this callback.
        callback.onResult(finalList);
        if (loadList.size() > 0) {
            fetchMissingItems(finalList, loadList);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519320L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Searches the main items and then the extra items, returning the sub-items of the first entry
     * whose id matches. A null strategy or no match gives null, and a matched entry may still
     * return a null or empty list. The id must be non-null because equals is called on it.
     */
    private ArrayList<AdStrategySubItem> findCachedItem(AdBidStrategy cacheStrategy, String id) {
        long start = System.currentTimeMillis();
        if (cacheStrategy == null) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816519321L) {
                System.out.println(cost + "");
            }
            return null;
        }
        if (cacheStrategy.getItems() != null && cacheStrategy.getItems().size() > 0) {
            for (AdStrategyItem loadedItem : cacheStrategy.getItems()) {
                if (id.equals(loadedItem.getId())) {
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1733816519321L) {
                        System.out.println(cost + "");
                    }
                    return loadedItem.getSubItems();
                }
            }
        }
        if (cacheStrategy.getExtraItems() != null && cacheStrategy.getExtraItems().size() > 0) {
            for (AdStrategyItem loadedItem : cacheStrategy.getExtraItems()) {
                if (id.equals(loadedItem.getId())) {
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1733816519321L) {
                        System.out.println(cost + "");
                    }
                    return loadedItem.getSubItems();
                }
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519322L) {
            System.out.println(cost + "");
        }
        return null;
    }

    private void fetchMissingItems(List<AdStrategyItem> finalList, List<AdStrategyItem> loadList) {
        long start = System.currentTimeMillis();
        if (loadList.size() == 0) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816519321L) {
                System.out.println(cost + "");
            }
            return;
        }
        // The latch starts with one count per queued item. Each item counts down on one path: at
        // once when it already carries sub-items, or in the loader's success or failure callback.
        CountDownLatch latch = new CountDownLatch(loadList.size());
        long startTime = System.currentTimeMillis();
        for (AdStrategyItem item : loadList) {
            String fetchId = item.getFileName();
            String id = item.getId();
            //已经加载到内存中
            if (item.getSubItems() != null && item.getSubItems().size() > 0) {
                latch.countDown();
                continue;
            }
            // The loader does the loading; this loop only starts each request with a callback that
            // reports back.
            loader.load(id, fetchId, new BidCallback() {
                @Override
                public void onSuccess(Object result) {
                    long start = System.currentTimeMillis();
                    handleSuccess((String) result);
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1733816519317L) {
                        System.out.println(cost + "");
                    }
                }

                public void handleSuccess(String s) {
                    long start = System.currentTimeMillis();
                    // The count drops before cacheStrategy runs, so the waiter can treat the item
                    // as done while its file is still being read.
                    latch.countDown();
                    // Passes the item id as cacheStrategy's first argument, which it uses as the
                    // cache file name, and the file name as the tag key.
                    cacheStrategy(id, fetchId);
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1733816519317L) {
                        System.out.println(cost + "");
                    }
                }

                @Override
                public void onFail(String error) {
                    long start = System.currentTimeMillis();
                    // A failed load only counts down; nothing is retried or cached.
                    latch.countDown();
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1733816519317L) {
                        System.out.println(cost + "");
                    }
                }
            });
        }
        // Waiting happens on a separate thread so this method returns without blocking on the
        // loads.
        ThreadHelper.execute(() -> {
            long start2 = System.currentTimeMillis();
            try {
                // await returns false if 30 seconds pass with loads still outstanding. The status
                // chosen from that result, the count still left and the time since the loads
                // started are logged together.
                String status = StringDecoder.decode(latch.await(30, TimeUnit.SECONDS) ? "" : "");
                long endTime = System.currentTimeMillis();
                long cost = endTime - startTime;
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + status + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + cost + StringDecoder.decode(""));
            } catch (InterruptedException e) {
                // interrupted while waiting: no summary is logged
            }
            long end = System.currentTimeMillis();
            long cost2 = end - start2;
            if (cost2 > 1733816519322L) {
                System.out.println(cost2 + "");
            }
        });
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519321L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 解析自动更新策略
     */
    @WorkerThread
    public void processItems(ArrayList<AdStrategyItem> items, ResultCallback4<List<AdStrategyItem>> callback) {
        long start = System.currentTimeMillis();
        // Null or empty input reports an empty list rather than null.
        if (items == null || items.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816519320L) {
                System.out.println(cost + "");
            }
            return;
        }
        List<AdStrategyItem> missingItems = new ArrayList<>();
        List<AdStrategyItem> resultItems = new ArrayList<>();
        AdBidStrategy cacheStrategy = AdConfigCache.loadStrategy();
        for (int i = 0; i < items.size(); i++) {
            // Items are used as given, so setSubItems changes the caller's own objects.
            AdStrategyItem item = items.get(i);
            ArrayList<AdStrategySubItem> cachedItems = findCachedItem(cacheStrategy, item.getId());
            if (cachedItems != null && cachedItems.size() > 0) {
                //从缓存中读取的自动更新策略
                item.setSubItems(cachedItems);
                resultItems.add(item);
            } else {
                if (cachedItems == null) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + item.getId() + StringDecoder.decode(""));
                } else {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + item.getId() + StringDecoder.decode(""));
                }
                missingItems.add(item);
                resultItems.add(item);
            }
        }
        // As in parseItems, the callback gets every item at once, including those still lacking
        // sub-items.
        callback.onResult(resultItems);
        //补充加载丢失的items
        if (missingItems.size() > 0) {
            fetchMissingItems(resultItems, missingItems);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519320L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 从缓存中读取策略到广告策略缓存中
     */
    public void cacheStrategy(String file, String itemKey) {
        long start = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy protoStrategy = null;
        // Reads the strategy file named by the first argument; a read or parse exception is
        // printed, and protoStrategy stays null so the file is treated as missing.
        try {
            protoStrategy = readStrategy(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parsed strategy counts only if it holds at least one table. Its converted item is
        // tagged with itemKey before its show counts are saved; otherwise the file is logged and
        // requested from the loader.
        if (protoStrategy != null && protoStrategy.getAdAutoStrategyTablesList() != null && protoStrategy.getAdAutoStrategyTablesList().size() > 0) {
            //保存到广告策略的缓存
            AdStrategyItem item = AdStrategyConverter.convert(protoStrategy);
            item.setTag(itemKey);
            AdConfigCache.saveStrategyShowCounts(item);
        } else {
            Logger4.warn(StringDecoder.decode(""), StringDecoder.decode("") + file);
            loader.fetch(file, itemKey);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519321L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns null without reading when the cached file does not exist or cannot be read;
     * otherwise parse errors from parseStrategy reach the caller.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String file) throws Exception {
        long start = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy protoStrategy;
        File dirFile = getCacheFile(file);
        if (!dirFile.exists() || !dirFile.canRead()) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816519319L) {
                System.out.println(cost + "");
            }
            return null;
        }
        protoStrategy = parseStrategy(dirFile);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519319L) {
            System.out.println(cost + "");
        }
        return protoStrategy;
    }

    /**
     * Parses the whole file as one AdAutoStrategy message; try-with-resources closes the stream
     * even when parsing throws.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File dirFile) throws Exception {
        long start = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy strategy;
        try (FileInputStream input = new FileInputStream(dirFile)) {
            strategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(input);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519319L) {
            System.out.println(cost + "");
        }
        return strategy;
    }

    /**
     * Uses the same path as getCacheFile, but returns null unless the file exists and is readable.
     */
    public File getReadableFile(String file) {
        long start = System.currentTimeMillis();
        File dirFile = getCacheFile(file);
        if (dirFile.exists() && dirFile.canRead()) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816519318L) {
                System.out.println(cost + "");
            }
            return dirFile;
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519318L) {
            System.out.println(cost + "");
        }
        return null;
    }

    /**
     * Resolves the strategy file inside the cache directory, creating that directory first when it
     * is absent; the returned file itself may not exist yet.
     */
    public File getCacheFile(String file) {
        long start = System.currentTimeMillis();
        File rootFile = FileHelper.getExternalFilesDirOrDefault(context, rootDirName);
        File cacheDir = new File(rootFile, cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File dirFile = new File(cacheDir, file);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816519318L) {
            System.out.println(cost + "");
        }
        return dirFile;
    }
}
