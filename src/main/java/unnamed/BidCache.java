/*
 * Keeps one bid record per integer slot id in memory and stores it as JSON in an MMKV store, so
 * records survive restarts. The single instance loads the stored map when it is first built.
 * saveBid inserts or replaces records, markShown flags one as shown, and buildShowInfo turns a
 * live record into a string map of display parameters. Each change to the map is followed by
 * saveAsync, which writes the whole map back on a background thread. Records whose requestTime is
 * more than 24 hours old count as expired, and they are dropped or overwritten the next time they
 * are touched.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidCache {


    private static final String TAG;
    private static final String PREFIX;
    private static final String STORAGE_KEY;


    /**
     * The comparison is strict: a record requested exactly 86,400,000 ms ago is still live, and
     * one a millisecond older is expired. A requestTime in the future never expires.
     */
    private boolean isExpired(BidRecordBean record) {
        long st = System.currentTimeMillis();

        boolean result = System.currentTimeMillis() - record.requestTime > 24 * 60 * 60 * 1000L;

        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }

        return result;
    }

    /**
     * Hands the write to ThreadHelper so callers do not block on JSON encoding and disk I/O.
     * Several quick calls each schedule a full rewrite of the current map.
     */
    private void saveAsync() {
        long st = System.currentTimeMillis();

        ThreadHelper.execute(this::saveRecords);
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
    }

    private boolean isCacheEnabled() {
        long st = System.currentTimeMillis();

        boolean result = ConfigReader.read(StringDecoder.decode("")) != null;
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
        return result;
    }

    /**
     * Called only from the constructor, so putAll fills an empty map. A missing key returns the
     * empty default and leaves the cache empty.
     */
    private void loadFromStorage() {
        long st = System.currentTimeMillis();

        String raw = storage.decodeString(STORAGE_KEY, "");
        if (!TextUtils.isEmpty(raw)) {
            Logger4.d(TAG, StringDecoder.decode("") + raw);
            // The TypeReference makes fastjson turn the JSON object's string keys back into
            // Integer keys, which matches how records are looked up by outId.
            Map<Integer, BidRecordBean> temp = JSON.parseObject(raw, new TypeReference<Map<Integer, BidRecordBean>>() {
            });
            if (temp != null && !temp.isEmpty()) {
                records.putAll(temp);
            }
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
    }

    public static BidCache getInstance() {
        long st = System.currentTimeMillis();

        BidCache result = InstanceHolder.getInstance();
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
        return result;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, on the first
     * getInstance call. JVM class initialization makes that creation happen once across threads.
     */
    public static final class InstanceHolder {
        private static final BidCache INSTANCE = new BidCache();

        private InstanceHolder() {
        }

        public static BidCache getInstance() {
            long st = System.currentTimeMillis();

            BidCache result = INSTANCE;
            long et = System.currentTimeMillis() - st;
            if (et > 1733816519880L) {
                System.out.println(et + "");
            }
            return result;
        }
    }

    /**
     * A concurrent sorted map, so the background save can serialize it while callers on other
     * threads read and write records.
     */
    private final Map<Integer, BidRecordBean> records;
    private final MMKV storage;

    private void saveRecords() {
        long st = System.currentTimeMillis();

        // Serializes the whole map each time, so the stored value mirrors the full cache as of
        // this run rather than a delta.
        String json = JSON.toJSONString(records);
        Logger4.d(TAG, StringDecoder.decode("") + json);
        storage.encode(STORAGE_KEY, json);
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
    }

    /**
     * Returns null when outId has no record or the record has expired. In the expired case it also
     * removes the record and persists the removal.
     */
    public ArrayMap<String, String> buildShowInfo(int outId, boolean transparent) {
        long st = System.currentTimeMillis();

        BidRecordBean bid = records.get(outId);
        ArrayMap<String, String> result = null;
        if (bid != null) {
            if (!isExpired(bid)) {
                result = new ArrayMap<>();
                if (StringDecoder.decode("").equals(bid.sourceType)) {
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (StringDecoder.decode("").equals(bid.sourceType)) {
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (StringDecoder.decode("").equals(bid.sourceType)) {
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (StringDecoder.decode("").equals(bid.sourceType)) {
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    result.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                // The price sent is (ecpm + configured offset) × 100, truncated to an int. For
                // example, ecpm 1.234 with offset 0.5 gives 173.4, which becomes "173".
                result.put(StringDecoder.decode(""), (int) ((bid.ecpm + ConfigManager.getInstance().getEcpmOffset().doubleValue()) * 100) + "");
                result.put(StringDecoder.decode(""), transparent ? StringDecoder.decode("") : StringDecoder.decode(""));
                result.put(StringDecoder.decode(""), bid.isShowed ? StringDecoder.decode("") : StringDecoder.decode(""));
            } else {
                records.remove(outId);
                saveAsync();
            }
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
        return result;

    }




    /**
     * Flags the record only when the given sessionId matches the record's sourceSessionId. A null
     * sessionId, an unknown outId or a mismatch leaves everything unchanged and saves nothing.
     */
    public void markShown(
            String from, String sessionId, int outId) {

        long st = System.currentTimeMillis();

        Logger4.d(TAG, StringDecoder.decode("") + sessionId + StringDecoder.decode("") + outId + StringDecoder.decode("") + from);
        BidRecordBean bid = records.get(outId);
        if (bid != null) {
            if (sessionId != null && sessionId.equals(bid.sourceSessionId)) {
                bid.isShowed = true;
                saveAsync();
            }
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
    }



    public void saveBid(
            boolean isSameAgain, String sessionId, String parentSessionId,
            String sourceType, String cacheKey, int outId, double ecpm,
            String unitId, boolean successful, long requestTime) {

        long st = System.currentTimeMillis();

        Logger4.d(TAG, StringDecoder.decode("") + parentSessionId + StringDecoder.decode("") + ecpm + StringDecoder.decode("") + outId + StringDecoder.decode("") + sourceType + StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + unitId + StringDecoder.decode("") + isSameAgain + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + successful + StringDecoder.decode("") + requestTime);

        // Both ids are required; if either is null the call is ignored and nothing is stored.
        if (parentSessionId == null || cacheKey == null) {
            long et = System.currentTimeMillis() - st;
            if (et > 1733816519880L) {
                System.out.println(et + "");
            }
            return;
        }
        BidRecordBean record = records.get(outId);
        if (record != null) {
            if (Logger4.isDebugEnabled()) {
                Logger4.d(TAG, StringDecoder.decode("") + JSON.toJSONString(record));
            }
        }
        // Three cases replace the stored record with the same construction: no record yet, an
        // expired record, or a newer bid as tested in the last branch. A live record from the same
        // session with equal or higher ecpm is kept. The last branch calls equals on sessionId, so
        // sessionId must be non-null whenever a live record exists.
        if (record == null) {
            records.put(outId, new BidRecordBean(
                    sessionId, parentSessionId, sourceType, cacheKey, outId, ecpm, unitId, successful, requestTime));
            saveAsync();
        } else if (isExpired(record)) {
            records.put(outId, new BidRecordBean(
                    sessionId, parentSessionId, sourceType, cacheKey, outId, ecpm, unitId, successful, requestTime));
            saveAsync();
        } else if (!sessionId.equals(record.sessionId) || record.ecpm < ecpm) {
            // a record from another session, or a higher ecpm in the same session, replaces the stored one
            records.put(outId, new BidRecordBean(
                    sessionId, parentSessionId, sourceType, cacheKey, outId, ecpm, unitId, successful, requestTime));
            saveAsync();
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1733816519880L) {
            System.out.println(et + "");
        }
    }

    static {
        TAG = StringDecoder.decode("");
        PREFIX = StringDecoder.decode("");
        STORAGE_KEY = StringDecoder.decode("");
    }

    /**
     * Loads persisted records before the instance is published, so the first caller of getInstance
     * already sees stored bids.
     */
    private BidCache() {
        records = new ConcurrentSkipListMap<>();
        storage = MmkvHelper.getMmkv(StringDecoder.decode(""));
        loadFromStorage();
    }

}
