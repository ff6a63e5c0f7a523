/*
 * Pairs an AdLoader with a load time taken from SystemClock.elapsedRealtime, to decide whether its
 * ad has outlived its expiry and to order loaders against each other. Instances come only from the
 * static factories, which use the private constructor, and that constructor writes the time back
 * into the loader. isDue compares the time elapsed with an expiry in minutes. For idle loaders,
 * that expiry can switch to a configured idle window, and a controller decides whether the
 * loader's own expiry applies instead. compareByPriority backs compareTo, so a sorted collection
 * puts the loader it prefers first.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class TimedAdLoader implements Comparable {
    /**
     * Built from the loader's position id; every debug message in isDue uses it.
     */
    private final String logTag;
    public final AdLoader loader;
    /**
     * On the elapsedRealtime clock: isDue and getRemainingMillis subtract it from the current
     * elapsedRealtime, so a value from another clock gives meaningless ages.
     */
    private final long loadTime;
    /**
     * Only written by setSuspended and read by isSuspended; nothing else in this class uses it.
     */
    private boolean suspended;

    private TimedAdLoader(AdLoader adLoader, long loadTime) {
        this.loader = adLoader;
        this.loadTime = loadTime;
        // Side effect: creating a wrapper overwrites the loader's own load time with this value.
        adLoader.setLoadTime(loadTime);
        this.suspended = false;
        this.logTag = StringDecoder.decode("") + adLoader.getPositionId();
    }

    /**
     * Returns false for a null loader or a cache time of 0; otherwise returns whether a wrapper
     * timed at the cache time is due. Building that wrapper also sets the loader's load time to
     * its cache time.
     */
    public static boolean isLoadable(AdLoader adLoader) {
        long tempMsTemp = System.currentTimeMillis();
        if (adLoader == null || adLoader.getCacheTime() == 0) {
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return false;
        }
        boolean returnValue = createWithTime(adLoader, adLoader.getCacheTime()).isDue();
        long msTempEnd1 = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd1 > 1733816519755l) System.out.println(msTempEnd1+"");
        return returnValue;
    }

    public static TimedAdLoader createNow(AdLoader adLoader) {
        long tempMsTemp = System.currentTimeMillis();
        // Stamps the loader with the current elapsedRealtime, so the new wrapper is not due until
        // its expiry passes, unless that expiry is 0 minutes.
        TimedAdLoader returnValue = createWithTime(adLoader, SystemClock.elapsedRealtime());
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return returnValue;
    }

    public static TimedAdLoader createWithTime(AdLoader adLoader, long j) {
        long tempMsTemp = System.currentTimeMillis();
        TimedAdLoader returnValue = new TimedAdLoader(adLoader, j);
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return returnValue;
    }

    private boolean isIdle(AdLoader adLoader) {
        long tempMsTemp = System.currentTimeMillis();
        // Idle means the loader exists and its load status is 0; isDue and compareByPriority both
        // branch on it.
        boolean returnValue = adLoader != null && adLoader.getLoadStatus() == 0;
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return returnValue;
    }

    @Override
    public int compareTo(Object obj) {
        long tempMsTemp = System.currentTimeMillis();
        // Throws ClassCastException when handed anything other than a TimedAdLoader.
        int returnValue = compareByPriority((TimedAdLoader) obj);
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return returnValue;
    }

    @Override
    public String toString() {
        long tempMsTemp = System.currentTimeMillis();
        // The controller name is left empty when the loader has no controller.
        String returnValue = StringDecoder.decode("") + this.loader.getSourceName() + StringDecoder.decode("") + this.loader.getLoadStatus() + StringDecoder.decode("") + this.loader.getPriority() + StringDecoder.decode("") + this.loader.getPlacementId() + StringDecoder.decode("") + this.loader.getAdSource().getSourceType() + StringDecoder.decode("") + this.loader.getScore() + StringDecoder.decode("") + this.loader.getAdStyle() + '}' + StringDecoder.decode("") + (this.loader.getController() == null ? "" : this.loader.getController().getName()) + StringDecoder.decode("");
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return returnValue;
    }

    public boolean isDue() {
        long tempMsTemp = System.currentTimeMillis();
        boolean isIdle = isIdle(this.loader);
        // An idle loader uses the cached config's idleExpireMinutes when idle intervals are
        // enabled and a config exists; every other case uses the loader's expireMinutes. Example:
        // idle, enabled, idleExpireMinutes 5 gives a 5-minute window even if the loader says 30.
        int expireMinutes = (!isIdle || !ConfigManager.getInstance().isIdleIntervalEnabled()) ? this.loader.getExpireMinutes() : AdConfigCache.getConfig() != null ? AdConfigCache.getConfig().idleExpireMinutes : this.loader.getExpireMinutes();
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.loadTime;
        // Example: loadTime 1,000,000 and now 1,600,000 give 600,000 ms elapsed, which is due for
        // 10 minutes (600,000 ms) but not for 11.
        boolean due = elapsedRealtime >= TimeUnit.MINUTES.toMillis((long) expireMinutes);
        Logger4.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPlacementId() + StringDecoder.decode("") + Integer.toHexString(hashCode()) + StringDecoder.decode("") + isIdle + StringDecoder.decode("") + (elapsedRealtime / 1000) + StringDecoder.decode("") + expireMinutes + StringDecoder.decode(""));
        AdLoadController controller = this.loader.getController();
        if (due && isIdle) {
            // without a usable controller only the backup controller may allow the refresh
            boolean useBackup = true;
            // The primary controller counts only if present and not loading, showing, closed,
            // expired, finished or destroyed; any of those hands the decision to the backup
            // controller, and a missing backup means refusal.
            if (controller != null && !controller.isLoading() && !controller.isShowing() && !controller.isClosed() && !controller.isExpired() && !controller.isFinished() && !controller.isDestroyed()) {
                useBackup = false;
            }
            boolean allowed;
            if (useBackup) {
                allowed = this.loader.getBackupController() != null && this.loader.getBackupController().allowsRefresh(this.loader);
                Logger4.debug(this.logTag, StringDecoder.decode("") + allowed);
            } else {
                AdLoadController refreshController = this.loader.getController() != null ? this.loader.getController() : this.loader.getBackupController();
                allowed = refreshController != null && refreshController.allowsRefresh(this.loader);
                Logger4.debug(this.logTag, StringDecoder.decode("") + allowed);
            }
            if (allowed) {
                // When refresh is allowed, due is recomputed with the loader's own expireMinutes,
                // dropping the idle window. Example: idle window 5, loader expiry 30, 10 minutes
                // elapsed: due is first true, then false.
                int expireMinutes2 = this.loader.getExpireMinutes();
                due = elapsedRealtime >= TimeUnit.MINUTES.toMillis((long) expireMinutes2);
                Logger4.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPlacementId() + StringDecoder.decode("") + expireMinutes2 + StringDecoder.decode("") + due);
            } else {
                // When refresh is refused, due keeps its first result, which is true here.
                Logger4.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPlacementId() + StringDecoder.decode("") + expireMinutes + StringDecoder.decode(""));
            }
        } else if (due) {
            // Due loaders that are not idle skip the controller checks and stay due.
            Logger4.debug(this.logTag, StringDecoder.decode("") + this.loader.getPositionId() + StringDecoder.decode("") + this.loader.getPlacementId() + StringDecoder.decode("") + expireMinutes + StringDecoder.decode(""));
        }
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return due;
    }

    public long getRemainingMillis() {
        long tempMsTemp = System.currentTimeMillis();
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.loadTime;
        // Uses the loader's expireMinutes, never the idle window, and clamps at 0 once passed.
        // Example: 30 minutes expiry with 20 minutes elapsed leaves 600,000 ms.
        long max = Math.max(0, (((long) this.loader.getExpireMinutes()) * 60 * 1000) - elapsedRealtime);
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
        return max;
    }

    public void setSuspended(boolean z) {
        long tempMsTemp = System.currentTimeMillis();
        this.suspended = z;
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519754l) System.out.println(msTempEnd+"");
    }

    public long getLoadTime() {
        long tempMsTemp = System.currentTimeMillis();
        long j = this.loadTime;
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519754l) System.out.println(msTempEnd+"");
        return j;
    }

    public boolean isSuspended() {
        long tempMsTemp = System.currentTimeMillis();
        boolean z = this.suspended;
        long msTempEnd = System.currentTimeMillis() - tempMsTemp;
        if (msTempEnd > 1733816519754l) System.out.println(msTempEnd+"");
        return z;
    }

    /**
     * Negative puts this loader first. The same loader gives 0. Two loaders that are both bidding,
     * both in the priority group, or both fallback are ranked by score first.
     */
    public int compareByPriority(TimedAdLoader timedAdLoader) {
        long tempMsTemp = System.currentTimeMillis();
        if (this.loader == timedAdLoader.loader) {
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519754l) System.out.println(msTempEnd+"");
            return 0;
        } else if (this.loader.isBidding() && timedAdLoader.loader.isBidding() || this.loader.isPriorityGroup() && timedAdLoader.loader.isPriorityGroup() || this.loader.isFallback() && timedAdLoader.loader.isFallback()) {
            // Within a shared group the higher score comes first.
            if (this.loader.getScore() > timedAdLoader.loader.getScore()) {
                long msTempEnd = System.currentTimeMillis() - tempMsTemp;
                if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
                return -1;
            } else if (this.loader.getScore() < timedAdLoader.loader.getScore()) {
                long msTempEnd = System.currentTimeMillis() - tempMsTemp;
                if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
                return 1;
            } else {
                // Equal scores never give 0 here: the earlier or equal loadTime goes first.
                int i = this.loadTime <= timedAdLoader.getLoadTime() ? -1 : 1;
                long msTempEnd = System.currentTimeMillis() - tempMsTemp;
                if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
                return i;
            }
        } else if (isIdle(this.loader) || isIdle(timedAdLoader.loader)) {
            // If either loader is idle, status and priority are skipped: the higher score wins and
            // a tie favours this loader.
            int i2 = this.loader.getScore() >= timedAdLoader.loader.getScore() ? -1 : 1;
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return i2;
        } else if (this.loader.getLoadStatus() < timedAdLoader.loader.getLoadStatus()) {
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return -1;
        } else if (this.loader.getLoadStatus() > timedAdLoader.loader.getLoadStatus()) {
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return 1;
        } else if (this.loader.getPriority() < timedAdLoader.loader.getPriority()) {
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return -1;
        } else if (this.loader.getPriority() > timedAdLoader.loader.getPriority()) {
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return 1;
        } else {
            // Final tie-breaker is the loaders' hashCode values, which gives 0 when two different
            // loaders share a hash code.
            int compare = Integer.compare(this.loader.hashCode(), timedAdLoader.loader.hashCode());
            long msTempEnd = System.currentTimeMillis() - tempMsTemp;
            if (msTempEnd > 1733816519755l) System.out.println(msTempEnd+"");
            return compare;
        }
    }

    public long getTimestamp() {
        return getLoadTime();
    }

    /**
     * Same result as isDue, including its logging and controller checks.
     */
    public boolean isExpired() {
        return isDue();
    }

    /**
     * Both static aliases return exactly what isLoadable returns, so true means the cache time has
     * reached its expiry.
     */
    public static boolean isExpired(AdLoader adLoader) {
        return isLoadable(adLoader);
    }

    public static boolean isTimedOut(AdLoader adLoader) {
        return isLoadable(adLoader);
    }
}
