/*
 * Checks LoadCounter's per-slot show counts against a seeded record dated one day back, and its
 * per-type load counting through recordLoad. Both tests initialise MMKV first, since the seeded
 * record is written through MMKV, which ShadowMMKV keeps in memory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Show counts per ad slot, the basis of the per-day show limit: counted up, and started afresh on a new day.
 * Loads are counted per ad type, also for a loader that has no ad request.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadCounterTest {

    @Test
    public void showCountsOfAnEarlierDayAreDroppedThenCountedAgain() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AdConfigCache.PositionShowStats yesterday = new AdConfigCache.PositionShowStats();
        // Exactly 24 hours before the test's own clock, so the record belongs to an earlier day
        // than the counts made below.
        yesterday.creationTime = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        yesterday.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        yesterday.adPositionCurrentShowCountMap.put("33001", 5);
        // The seeded stats go in as their JSON text, so 5 is on record for slot 33001 before the
        // counter is obtained.
        MmkvProvider.get(StringDecoder.decode("")).encode(StringDecoder.decode(""), JSON.toJSONString(yesterday));

        LoadCounter counter = LoadCounter.getInstance();
        // 0 rather than the stored 5: the earlier day's count is not carried over.
        assertEquals(0, counter.getStringCount("33001"));

        counter.incrementCount("33001");
        counter.incrementCount("33001");
        // Counting restarts from 0, so two increments give 2, and slot 33002, never incremented,
        // stays at 0.
        assertEquals(2, counter.getStringCount("33001"));
        assertEquals(0, counter.getStringCount("33002"));
    }

    @Test
    public void aLoadWithoutAnAdRequestIsCounted() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPositionType(91);
        LoadCounter counter = LoadCounter.getInstance();

        counter.recordLoad(new AdSourceLoader(RuntimeEnvironment.getApplication(), null, item, null, new AdContainer(), "t"));

        // One recordLoad raises both counts kept for type 91, the type set on the item above.
        assertEquals(1, counter.getIntLoadCount(91));
        assertEquals(1, counter.getIntCount(91));
    }
}
