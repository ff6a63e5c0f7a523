/*
 * Limits ad events inside a sliding time window by counting ads that were shown but not yet
 * loaded, together with loads completed within the last windowSeconds. Nothing is counted until
 * configure receives a positive window and a positive limit; before that, each public method
 * returns at once. reportAdShow stores a placement/source key as pending, and reportAdLoad moves a
 * pending key into a timestamp queue. recordAdEvent drops timestamps older than the window, adds
 * the queue size to the pending size, and returns 6 once that sum reaches maxCount, otherwise 0.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class FrequencyLimiter implements AdEventReporter {

    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * These keys come from reportAdShow and wait for the matching reportAdLoad. Because this is a
     * Set, repeated shows of the same placement and source count once. evictExpired never ages
     * these keys out.
     */
    private Set<String> pendingKeys = new HashSet<>();
    /**
     * Holds elapsedRealtime milliseconds appended in call order, so the head is always the oldest
     * stamp. evictExpired relies on this to stop at the first stamp still inside the window.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    private void evictExpired() {
        long startTime = System.currentTimeMillis();

        Long oldestTimestamp = timestamps.peekFirst();
        // Example: with a 60-second window and the current time at 70000 ms, a stamp at 10000 has
        // age 60000, which is not below 60000, so it is removed. A stamp at 10001 stays and ends
        // the loop.
        while (oldestTimestamp != null
                && SystemClock.elapsedRealtime() - oldestTimestamp >= windowSeconds * 1000) {
            timestamps.poll();
            oldestTimestamp = timestamps.peekFirst();
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519637L) {
            System.out.println(costTime + "");
        }
    }

    private String buildKey(String placementId, String adSource) {
        long startTime = System.currentTimeMillis();
        String separator = StringDecoder.decode("");

        // reportAdShow and reportAdLoad must build the key the same way, or the remove in
        // reportAdLoad never matches.
        String placementIds = placementId + separator + adSource;

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519637L) {
            System.out.println(costTime + "");
        }
        return placementIds;
    }

    @Override
    public int recordAdEvent(String placementId, String adSourceId, String adSourceType,
                             boolean isCached, boolean isTest) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return 0;
        } else if (!StringDecoder.decode("").equals(adSourceId)) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return 0;
        } else if (isCached) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return 0;
        } else {
            // Expired stamps are dropped first so the total covers only the current window.
            this.evictExpired();
            int timestampCount = this.timestamps.size();
            // Example: with maxCount 3, two stamps in the window and one pending key give a total
            // of 3, so the call returns 6. One pending key and no stamps give 1, so it returns 0.
            int totalCount = timestampCount + this.pendingKeys.size();
            StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
            sb.append(placementId).append(StringDecoder.decode(""));
            sb.append(this.timestamps.size()).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
            sb.append(this.pendingKeys.size()).append(StringDecoder.decode(""));
            // limit within the time window reached
            if (totalCount >= this.maxCount) {
                StringBuffer limitMessage = sb.append(StringDecoder.decode(""));
                EventLogger logger = EventLogger.getInstance();
                String tag = StringDecoder.decode("");
                String message = limitMessage.toString();
                logger.log(tag, message);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519637L) {
                    System.out.println(costTime + "");
                }
                return 6;
            } else {
                EventLogger.getInstance().log(StringDecoder.decode(""), sb.toString());

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519637L) {
                    System.out.println(costTime + "");
                }
                return 0;
            }
        }
    }

    public void configure(int windowSec, int maxRequests) {
        long startTime = System.currentTimeMillis();
        this.windowSeconds = windowSec;
        this.maxCount = maxRequests;
        // A zero or negative value for either argument disables the limiter. For example,
        // configure(60, 0) leaves enabled false.
        this.enabled = windowSec > 0 && maxRequests > 0;

        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(windowSec).append(StringDecoder.decode("")).append(maxRequests);
        sb.append(StringDecoder.decode("")).append(this.enabled ? StringDecoder.decode("") : StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        EventLogger.getInstance().log(StringDecoder.decode(""), sb.toString());

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519637L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void reportAdShow(String placementId, String adSourceId, String adSourceType) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Only shows whose adSourceType equals a decoded constant are tracked.
        if (!StringDecoder.decode("").equals(adSourceType)) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return;
        }
        String key = buildKey(placementId, adSourceId);
        pendingKeys.add(key);

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519637L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void reportAdLoad(String placementId, String adSourceId, String adSourceType,
                             int success, String errMsg) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (!StringDecoder.decode("").equals(adSourceType)) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1733816519637L) {
                System.out.println(costTime + "");
            }
            return;
        }
        String key = buildKey(placementId, adSourceId);
        // remove returns true only for a pending key. A load without an earlier show, or a second
        // load for the same key, therefore adds no timestamp.
        if (pendingKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519637L) {
            System.out.println(costTime + "");
        }
    }
}
