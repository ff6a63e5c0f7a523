/*
 * Counts ad shows and keeps a running revenue total and a derived value, saving them as JSON in an
 * MMKV store. The constructor restores the saved record. loadAd passes each ad's id and eCPM to
 * trackRevenue. trackRevenue asks AdRevenueTracker for the revenue of that eCPM, and the reply
 * reaches accumulateRevenue. Under a write lock, accumulateRevenue updates the count and total,
 * recomputes the value, reports it through the callback when it changed, and saves the record
 * again.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker2 implements AdLoadCallbacks {
    private static final String TAG = StringDecoder
            .decode("");
    private static final String STORE_KEY = StringDecoder
            .decode("");
    /**
     * Guards showCount, totalRevenue and lastEcpm; only its write lock is taken, in
     * accumulateRevenue.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MmkvHelper.open(StringDecoder
            .decode(""));
    private int showCount = 0;
    /**
     * Sum of all accumulated revenue, saved under the JSON name accumulativeEcpm.
     */
    private BigDecimal totalRevenue;
    /**
     * Last value computed in accumulateRevenue, saved as accumulativeARPU; the next computed value
     * is compared with it to decide whether the callback fires.
     */
    private BigDecimal lastEcpm;

    public AdRevenueTracker2() {
        String saveValue = store.decodeString(StringDecoder
                .decode(""), null);
        if (!TextUtils.isEmpty(saveValue)) {
            RevenueRecord record = JSON.parseObject(saveValue, RevenueRecord.class);
            if (record != null) {
                showCount = record.showCount;
                // The stored ecpm field holds the running total and arpu holds the last computed
                // value, in the same order toJson writes them.
                totalRevenue = new BigDecimal(record.ecpm);
                lastEcpm = new BigDecimal(record.arpu);
            }
        }
        // Zero defaults keep the add and compareTo in accumulateRevenue from running on null when
        // nothing was restored.
        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if (lastEcpm == null) {
            lastEcpm = new BigDecimal(0);
        }
    }

    private void trackRevenue(String adId, double eCpm, StringCallback callback) {
        long start = System.currentTimeMillis();
        UserService service = ServiceLocator.get(UserService.class);
        if (service != null) {
            long expireTime = service.getExpireTime();
            // Drops the ad when more than 24 hours (86,400,000 ms) have passed since the service's
            // expiry time; with no UserService registered, tracking goes ahead.
            if (System.currentTimeMillis() - expireTime > 24 * 60 * 60 * 1000L) {
                Logger4.log(TAG, StringDecoder.decode(""));
                long d = System.currentTimeMillis() - start;
                if (d > 1733816519863L) {
                    System.out.println(d + "");
                }
                return;
            }
        }
        // The lambda carries the ad id, service and callback into accumulateRevenue along with the
        // revenue handed back.
        AdRevenueTracker.getInstance().notifyRevenue(eCpm,
                revenue -> accumulateRevenue(adId, service, callback, revenue));
        long d = System.currentTimeMillis() - start;
        if (d > 1733816519863L) {
            System.out.println(d + "");
        }
    }

    private void accumulateRevenue(String adId, UserService service, StringCallback callback, BigDecimal revenue) {
        long start = System.currentTimeMillis();
        // Holding the write lock makes the increment, addition, comparison and save one step, so
        // concurrent reports cannot lose updates.
        lock.writeLock().lock();
        try {
            String TAG1 = TAG;
            Logger4.log(TAG1, StringDecoder.decode("") + adId);
            Logger4.log(TAG1, StringDecoder.decode("") + revenue);
            Logger4.log(TAG1, StringDecoder.decode("") + showCount);
            Logger4.log(TAG1, StringDecoder.decode("") + totalRevenue.toString());
            Logger4.log(TAG1, StringDecoder.decode("") + lastEcpm.toString());
            showCount++;
            totalRevenue = totalRevenue.add(revenue);
            Logger4.log(TAG1, StringDecoder.decode("") + showCount);
            Logger4.log(TAG1, StringDecoder.decode("") + totalRevenue.toString());
            // Value is total × 100 / 1000, kept to three decimals and rounded away from zero: a
            // total of 1.25 gives 0.125, while 0.0001 gives 0.00001, which rounds up to 0.001.
            BigDecimal currentEcpm = totalRevenue
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            Logger4.log(TAG1, StringDecoder.decode("") + currentEcpm.toString());
            if (service != null) {
                long expireTime = service.getExpireTime();
                // Reports only while within 24 hours of the re-read expiry time; outside that
                // window, or with no service, the totals are still updated and saved.
                if (System.currentTimeMillis() - expireTime <= 24 * 60 * 60 * 1000L) {
                    // compareTo ignores scale, so 0.100 and 0.1 count as equal and no repeat
                    // report is sent.
                    if (currentEcpm.compareTo(lastEcpm) != 0) {
                        Logger4.log(TAG1, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onResult(currentEcpm.toString());
                        }
                    }
                } else {
                    Logger4.log(TAG1, StringDecoder.decode(""));
                }
            }
            Logger4.log(TAG1, StringDecoder.decode(""));
            // Set whether or not a report was sent, so the next call compares against this value.
            lastEcpm = currentEcpm;
            String data = RevenueRecord.toJson(showCount, totalRevenue.toString(),
                    lastEcpm.toString());
            // Saving after every accumulation lets a restart restore the latest count and total.
            store.encode(STORE_KEY, data);
        } finally {
            lock.writeLock().unlock();
            long d = System.currentTimeMillis() - start;
            if (d > 1733816519863L) {
                System.out.println(d + "");
            }
        }
    }

    @Override
    public int getLoaderType() {
        long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1733816519863L) {
            System.out.println(d + "");
        }
        return 10029;
    }

    /**
     * Loads nothing itself; it only forwards the loader's ad id and eCPM into revenue tracking,
     * and the callback receives any changed value.
     */
    @Override
    public void loadAd(AdLoader loader, StringCallback callback) {
        long start = System.currentTimeMillis();
        trackRevenue(loader.getAdId(), loader.getEcpm(), callback);
        long d = System.currentTimeMillis() - start;
        if (d > 1733816519863L) {
            System.out.println(d + "");
        }
    }

    @Override
    public void registerListener(StringCallback callback) {
        long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1733816519863L) {
            System.out.println(d + "");
        }
    }

    /**
     * The annotations fix the stored JSON keys, so changing them would leave earlier saves
     * unrestored by the constructor.
     */
    public static class RevenueRecord {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String ecpm;
        @JSONField(name = "accumulativeARPU")
        public String arpu;

        private RevenueRecord() {
        }

        /**
         * Callers pass the running total as ecpm and the last computed value as arpu.
         */
        public static String toJson(int showCount, String ecpm, String arpu) {
            long start = System.currentTimeMillis();
            RevenueRecord record = new RevenueRecord();
            record.showCount = showCount;
            record.ecpm = ecpm;
            record.arpu = arpu;
            String str = JSON.toJSONString(record);
            long d = System.currentTimeMillis() - start;
            if (d > 1733816519863L) {
                System.out.println(d + "");
            }
            return str;
        }
    }
}
