/*
 * Process-wide memory of the ad position ids and position types seen so far. The sets are static
 * and in memory only, so a new process starts empty. Every set access goes through a synchronized
 * static method, so all calls share one class lock.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录本次启动中首次请求过的广告位与广告位类型
 */
public class FirstAdTracker {
    private static final Set<String> positionIds = new HashSet<>();
    private static final Set<Integer> positionTypes = new HashSet<>();

    public static synchronized boolean isPositionIdRecorded(String positionId) {
        return positionIds.contains(positionId);
    }

    public static synchronized void recordPositionId(String positionId) {
        positionIds.add(positionId);
    }

    public static synchronized boolean isPositionTypeRecorded(int type) {
        return positionTypes.contains(type);
    }

    public static synchronized void recordPositionType(int type) {
        positionTypes.add(type);
    }

    public static void track(int type) {
        recordPositionType(type);
    }
}
