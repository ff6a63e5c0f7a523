/*
 * Keeps a running daily tally of ad revenue in one shared instance. loadAd takes the loader's
 * eCPM, notifyRevenue wraps it as a BigDecimal, and accumulateRevenue updates the count, total and
 * derived ARPU under a write lock. It first resets these values when the last recorded date is not
 * today, then persists a JSON snapshot to MMKV. The private constructor restores the same fields
 * from a stored snapshot, so the tally carries over between process starts on the same day.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressWarnings("JavadocDeclaration")
public class AdRevenueTracker implements AdLoadCallbacks {
    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String EXTRA_KEY = StringDecoder.decode("");
    private static final String DATE_KEY = StringDecoder.decode("");
    private static final String SNAPSHOT_KEY = StringDecoder.decode("");

    /**
     * Delegates to the nested holder, so the instance is built on the holder class's first use.
     */
    public static AdRevenueTracker getInstance() {
return InstanceHolder.get();
}
    

    /**
     * Only accumulateRevenue takes this lock, and it takes the write side, so updates to the
     * count, totals and date are serialised with each other.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Formats the current time into the day string used by both isToday and isNewDay; equal
     * strings mean the same day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    private final MMKV store = MmkvHelper.getMmkv(StringDecoder.decode(""));
    /**
     * showCount, totalRevenue, lastArpu and lastDate together form the persisted snapshot and
     * start from the constructor's restored values.
     */
    private int showCount = 0;
    private BigDecimal totalRevenue;
    private BigDecimal lastArpu;
    private String lastDate;

    private void recordRevenue(String type, double amount, StringCallback callback) {
             // The lambda runs synchronously inside notifyRevenue, so accumulation finishes before
             // recordRevenue returns.
             notifyRevenue(amount, value -> accumulateRevenue(type, callback, value));

    }

    // True when the date first stored under DATE_KEY is today
    private boolean isNewDay() {
// When nothing is stored yet, today's date is written and true is returned, so the first call on a
// fresh store also counts as a new day.
String dateStr = store.getString(DATE_KEY, null);
        if (TextUtils.isEmpty(dateStr)) {
store.putString(DATE_KEY, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
return dateStr.equals(dateFormat.format(System.currentTimeMillis()));
    }

    private void accumulateRevenue(String type, StringCallback callback, BigDecimal amount) {

        lock.writeLock().lock();
        try {
Logger4.log(LOG_TAG, StringDecoder.decode("") + type);
            Logger4.log(LOG_TAG, StringDecoder.decode("") + amount);
            // A null or empty lastDate also fails isToday, so a fresh tracker starts from zero.
            if (!isToday(lastDate)) {
                // 如果最后一次日期不是今天，则将显示计数和总收入设置为 0

                showCount = 0;
                totalRevenue = new BigDecimal(0);
                lastArpu = new BigDecimal(0);
            }
            Logger4.log(LOG_TAG, StringDecoder.decode("") + showCount);
            Logger4.log(LOG_TAG, StringDecoder.decode("") + totalRevenue.toString());
            Logger4.log(LOG_TAG, StringDecoder.decode("") + lastArpu.toString());
            showCount++;
            totalRevenue = totalRevenue.add(amount);
            Logger4.log(LOG_TAG, StringDecoder.decode("") + showCount);
            Logger4.log(LOG_TAG, StringDecoder.decode("") + totalRevenue.toString());

            // ARPU here is total × 100 / 1000, kept to three decimals and rounded away from zero;
            // for example, a total of 1.2345 gives 123.45 / 1000 = 0.12345, which becomes 0.124.
            BigDecimal arpu = totalRevenue
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            Logger4.log(LOG_TAG, StringDecoder.decode("") + arpu.toString());

            if (isNewDay()) {
                Logger4.log(LOG_TAG, StringDecoder.decode(""));
                // The callback fires only when isNewDay holds and the ARPU has changed since the
                // previous call; otherwise nothing is reported, but the state is still saved
                // below.
                if (arpu.compareTo(lastArpu) != 0) {
                    Logger4.log(LOG_TAG, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onResult(arpu.toString());
                    }
                }
            } else {
                Logger4.log(LOG_TAG, StringDecoder.decode(""));
            }
            Logger4.log(LOG_TAG, StringDecoder.decode(""));
            // lastArpu and lastDate are updated after the comparison, so the next call compares
            // against this call's value.
            lastArpu = arpu;
            lastDate = dateFormat.format(System.currentTimeMillis());

            // The snapshot's JSON names differ from what they hold: accumulativeEcpm carries
            // totalRevenue, accumulativeArpu carries lastArpu, and cacheDayArpu carries lastDate.
            // The constructor reads them back in the same mapping.
            String jsonString = RevenueSnapshot.toJson(showCount, totalRevenue.toString(), lastArpu.toString(), lastDate);

            store.putString(SNAPSHOT_KEY, jsonString);
        } finally {
            lock.writeLock().unlock();

        }
    }
    private boolean isToday(String date){

if (TextUtils.isEmpty(date)) {
return false;
            }

return date.equals(dateFormat.format(System.currentTimeMillis()));
    }

    @SuppressWarnings("all")
    public static class InstanceHolder {
        //造个静态属性进行缓存单例,静态只被初始化一次,不会每次被调用
        private static final AdRevenueTracker INSTANCE = new AdRevenueTracker();

        private InstanceHolder() {}

        public static AdRevenueTracker get() {

return INSTANCE;
        }

    }

    public static class RevenueSnapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        private RevenueSnapshot() {}

public static String toJson(int showCount, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
RevenueSnapshot snapshot = new RevenueSnapshot();

            snapshot.showCount = showCount;
            snapshot.accumulativeEcpm = accumulativeEcpm;
            snapshot.accumulativeArpu = accumulativeArpu;
            snapshot.cacheDayArpu = cacheDayArpu;

            return JSON.toJSONString(snapshot);
        }
    }


    @Override
    public int getLoaderType() {

        return 10;
    }

    public interface DecimalCallback {
        void onRevenue(BigDecimal total);
    }

    @Override
    public void loadAd(AdLoader adLoader, StringCallback callback) {
        if (adLoader == null) {

            return;
        }

        // The ad type is used only for logging; the eCPM is the amount added to the total.
        recordRevenue(String.valueOf(adLoader.getAdType()), adLoader.getEcpm(), callback);

    }

    public void notifyRevenue(double amount, DecimalCallback callback) {

        callback.onRevenue(BigDecimal.valueOf(amount));

    }

    @Override
    public void registerListener(StringCallback callback) {

    }


    public BigDecimal getLastArpu() {

return lastArpu;
    }

    private AdRevenueTracker() {
// If a snapshot exists and parses, the constructor restores the count, total, ARPU and date from
// it; any BigDecimal left null afterwards is set to zero, so the arithmetic never starts from
// null.
String jsonString = store.getString(StringDecoder.decode(""), null);
if (!TextUtils.isEmpty(jsonString)) {
RevenueSnapshot adRecord = JSON.parseObject(jsonString, RevenueSnapshot.class);
if (adRecord != null) {
                showCount = adRecord.showCount;

                totalRevenue = new BigDecimal(adRecord.accumulativeEcpm);
                lastArpu = new BigDecimal(adRecord.accumulativeArpu);
                lastDate = adRecord.cacheDayArpu;
            }
        }
if (totalRevenue == null) {
totalRevenue = new BigDecimal(0);
        }
if (lastArpu == null) {
lastArpu = new BigDecimal(0);
        }

    }

}
