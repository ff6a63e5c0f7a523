package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ConcurrentHashMap;

/** Show counts per ad slot, the basis of the per-day show limit: counted up, and started afresh on a new day. */
@RunWith(RobolectricTestRunner.class)
public class LoadCounterTest {

    @Test
    public void showCountsOfAnEarlierDayAreDroppedThenCountedAgain() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AdConfigCache.PositionShowStats yesterday = new AdConfigCache.PositionShowStats();
        yesterday.creationTime = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        yesterday.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        yesterday.adPositionCurrentShowCountMap.put("33001", 5);
        MmkvProvider.get(StringDecoder.decode("")).encode(StringDecoder.decode(""), JSON.toJSONString(yesterday));

        LoadCounter counter = LoadCounter.getInstance();
        assertEquals(0, counter.getStringCount("33001"));

        counter.incrementCount("33001");
        counter.incrementCount("33001");
        assertEquals(2, counter.getStringCount("33001"));
        assertEquals(0, counter.getStringCount("33002"));
    }
}
