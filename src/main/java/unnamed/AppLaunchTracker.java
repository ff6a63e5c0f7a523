/*
 * Tracks how long the app stays in the foreground and how many times the target activity is
 * resumed per calendar day, keeping the daily count in a PrefStore. Activity lifecycle callbacks
 * drive it. The first creation of the target activity builds a Scheduler that runs RefreshTask,
 * creating a non-excluded activity starts a session and resumes the scheduler, and
 * onActivityStopped with n of 0 pauses it. Each RefreshTask run commits the session (elapsed time,
 * saved counters, a SessionEvent) and then posts refreshCallback, which resets the session start.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class AppLaunchTracker {
private static final int INITIAL_DELAY_MS = 60000;
private static final int PERIOD_MS = 180000; 
/**
 * Tag passed to every Logger4 call in this class.
 */
public static final String SESSION_TAG = StringDecoder.decode("");
public static final String DAILY_TAG = StringDecoder.decode("");
public static final String ELAPSED_TAG = StringDecoder.decode("");
/**
 * Substrings that isExcluded matches against activity simple names.
 */
public static final String[] excludedNames = {};
private final String targetActivity;
/**
 * Runs refresh(); RefreshTask posts it through Dispatcher after each commit.
 */
private final Runnable refreshCallback;
/**
 * Created on the first onActivityCreated for the target activity and never cleared, so
 * hasScheduler gates the session logic in the create and stop callbacks.
 */
private Scheduler scheduler;
/**
 * Together with dayOfYear this counts target-activity resumes for one calendar day; saveCounters
 * persists both.
 */
private int dailyCount;
private int dayOfYear ;
/**
 * Wall-clock start of the current foreground session; 0 means no session is running, which
 * onActivityCreated checks before starting one.
 */
private long sessionStartMs;
/**
 * Last measured session length in ms, recomputed before each log line and each commit.
 */
private long elapsedMs;
private PrefStore prefs;
// set while the app is in the background, so a reset then clears the session start
private boolean pendingReset;
/**
 * Static hook that RefreshTask uses to commit the given tracker's session.
 */
public static void flushSession(AppLaunchTracker x)
{
	long a1 = System.currentTimeMillis();
	  x.commitSession();
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519264l)
	{
		System.out.println(""+(a2-a1));
	}
}
/**
 * Loads the persisted counters at once, so AppManager.getApplication() must already return the
 * application when a tracker is built.
 */
public AppLaunchTracker(final String targetActivity) {
    this.sessionStartMs = 0L;
    this.elapsedMs = 0L;
    this.pendingReset = false;
    this.targetActivity = targetActivity;
    this.refreshCallback = ()->{refresh();};
    loadPrefs();
}
private void loadPrefs() {
	long a1 = System.currentTimeMillis();
  this.prefs = new PrefStore(AppManager.getApplication(), StringDecoder.decode(""));
  this.dailyCount = this.prefs.getInt(StringDecoder.decode(""));
  this.dayOfYear = this.prefs.getInt(StringDecoder.decode(""));
  // Field 6 is Calendar.DAY_OF_YEAR. If the stored day differs from today (for example stored 100,
  // today 101), the count drops to 0 so counting restarts for the new day, and the new day is only
  // written by a later saveCounters.
  final int currentDay = Calendar.getInstance().get(6);
  if (this.dayOfYear != currentDay) {
      this.dailyCount = 0;
      this.dayOfYear = currentDay;
  }
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519258l)
	{
		System.out.println(""+(a2-a1));
	}
}
private long elapsedSinceStart() {
	long a1 = System.currentTimeMillis();
long a3 = System.currentTimeMillis() - this.sessionStartMs;
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519264l)
	{
		System.out.println(""+(a2-a1));
	}
return a3;
}
private boolean isTargetActivity(final Activity activity) {
	long a1 = System.currentTimeMillis();
  boolean a11 = activity.getClass().getCanonicalName().equals(this.targetActivity);
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519262l)
	{
		System.out.println(""+(a2-a1));
	}
return a11;
}
/**
 * Called from refresh after a commit. If the app went to the background (pendingReset), the
 * session stays stopped with a start of 0; otherwise a new measuring window starts now, so each
 * committed period is counted once. elapsedMs is cleared in both cases.
 */
private void resetSession() {
	long a1 = System.currentTimeMillis();
  if (this.pendingReset) {
      this.pendingReset = false;
      this.sessionStartMs = 0L;
  } else {
      this.sessionStartMs = System.currentTimeMillis();
  }
  this.elapsedMs = 0L;
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519262l)
	{
		System.out.println(""+(a2-a1));
	}
}
private void refresh() {
	long a1 = System.currentTimeMillis();
  Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode(""));
  this.resetSession();
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519264l)
	{
		System.out.println(""+(a2-a1));
	}
}
/**
 * On a new day the count becomes 1 whatever increment is, so a rollover seen by commitSession
 * (increment false) still records one. On the same day it grows only when increment is true, for
 * example 4 becomes 5 on a resume.
 */
private void updateDailyCount(final boolean increment) {
	long a1 = System.currentTimeMillis();
  final int currentDay = Calendar.getInstance().get(6);
  if (this.dayOfYear == currentDay) {
      if (increment) {
          ++this.dailyCount;
      }
  }
  else {
      this.dailyCount = 1;
      this.dayOfYear = currentDay;
  }
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519260l)
	{
		System.out.println(""+(a2-a1));
	}
}
private boolean hasScheduler() {
	long a1 = System.currentTimeMillis();
boolean a11= this.scheduler != null;
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519260l)
	{
		System.out.println(""+(a2-a1));
	}
return a11;
}
/**
 * This is a substring match, so an entry such as "Splash" would exclude any name containing it.
 * With no entries the loop is skipped and the result is false.
 */
private boolean isExcluded(final String name) {
	long a1 = System.currentTimeMillis();
  for (final String ex : AppLaunchTracker.excludedNames) {
      if (name.contains(ex)) {
      	long a2 = System.currentTimeMillis();
      	if((a2-a1)>1733816519261l)
      	{
      		System.out.println(""+(a2-a1));
      	}
          return true;
      }
  }
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519262l)
	{
		System.out.println(""+(a2-a1));
	}
return false;
}
public static Runnable getRefreshCallback(AppLaunchTracker aLT){
	long a1 = System.currentTimeMillis();
	final Runnable a11= aLT.refreshCallback;
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519265l)
	{
		System.out.println(""+(a2-a1));
	}
	return a11;
}
	/**
	 * Non-static inner class, so run() reaches the enclosing tracker. It commits first and then
	 * posts the reset, so the elapsed time is read before resetSession clears it.
	 */
	public class RefreshTask implements Runnable {
        private RefreshTask() {}

        @Override
        public void run() {
        	long a1 = System.currentTimeMillis();
            AppLaunchTracker.flushSession(AppLaunchTracker.this);
            Dispatcher.post(getRefreshCallback(AppLaunchTracker.this));
        	long a2 = System.currentTimeMillis();
        	if((a2-a1)>1733816519253l)
        	{
        		System.out.println(""+(a2-a1));
        	}
        }
    }
/**
 * Called after each resume and each commit, so loadPrefs can reload both values after a restart.
 */
private void saveCounters() {
	long a1 = System.currentTimeMillis();
  this.prefs.putInt(StringDecoder.decode(""), this.dailyCount);
  this.prefs.putInt(StringDecoder.decode(""), this.dayOfYear);
  	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519260l)
	{
		System.out.println(""+(a2-a1));
	}
}
/**
 * Measures the session up to now, applies any day rollover without counting a launch, saves the
 * counters, and hands a SessionEvent with the elapsed ms and the daily count to AsyncRunner.
 */
private void commitSession() {
	long a1 = System.currentTimeMillis();
  this.elapsedMs = this.elapsedSinceStart();
  this.updateDailyCount(false);
  this.saveCounters();
  AsyncRunner.dispatch(new SessionEvent(this.elapsedMs, this.dailyCount));
  	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519262l)
	{
		System.out.println(""+(a2-a1));
	}
}
/**
 * Integer division truncates to whole seconds, so 59999 ms gives 59.
 */
private int getElapsedSeconds() {
	long a1 = System.currentTimeMillis();
int a11 = (int)(this.elapsedMs / 1000L);
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519264l)
	{
		System.out.println(""+(a2-a1));
	}
return a11;
}
/**
 * On the first creation of the target activity, a scheduler is built and RefreshTask is scheduled
 * with 60000 and 180000. After that, each activity creation either updates the running session's
 * elapsed time or, when no session is running, starts one unless the activity is excluded.
 */
public void onActivityCreated(final Activity activity, final int n) {
	long a1 = System.currentTimeMillis();
  if (this.scheduler == null && this.isTargetActivity(activity)) {
      (this.scheduler = new Scheduler()).schedule(new RefreshTask(), 60000L, 180000L);
      Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode(""));
  }
  if (this.hasScheduler()) {
      Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode(""));
      if (this.sessionStartMs != 0L) {
          this.elapsedMs = this.elapsedSinceStart();
          Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode("") + this.getElapsedSeconds() + StringDecoder.decode(""));
      }
      else {
          final String simpleName = activity.getClass().getSimpleName();
          if (!this.isExcluded(simpleName)) {
              this.sessionStartMs = System.currentTimeMillis();
              // A fresh start cancels a pending reset, so a later refresh restarts the window from
              // now instead of zeroing this session.
              this.pendingReset = false;
              if (this.scheduler != null) {
                  this.scheduler.resume();
              }
              Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode(""));
          }
          else {
              Logger4.warn(AppLaunchTracker.SESSION_TAG, StringDecoder.decode("") + simpleName);
          }
      }
  }
	long a2 = System.currentTimeMillis();
	if((a2-a1)>1733816519261l)
	{
		System.out.println(""+(a2-a1));
	}
}
/**
 * Only resumes of the target activity are counted, and each one is saved at once.
 */
public void onActivityResumed(final Activity activity) {
	long a1 = System.currentTimeMillis();
  if (!this.isTargetActivity(activity)) {
  	long a2 = System.currentTimeMillis();
  	if((a2-a1)>1733816519259l)
  	{
  		System.out.println(""+(a2-a1));
  	}
      return;
  }
  this.updateDailyCount(true);
  this.saveCounters();
  	long a2 = System.currentTimeMillis();
  	if((a2-a1)>1733816519260l)
  	{
  		System.out.println(""+(a2-a1));
  	}
}
/**
 * Returns early while no scheduler exists. When n is 0 and the activity is not excluded, the
 * session stops: start is zeroed, pendingReset is set and the scheduler is paused until
 * onActivityCreated resumes it. In every other case only the elapsed time is refreshed and logged.
 */
public void onActivityStopped(final Activity activity, final int n) {
	long a1 = System.currentTimeMillis();
  if (!this.hasScheduler()) {
  	long a2 = System.currentTimeMillis();
  	if((a2-a1)>1733816519261l)
  	{
  		System.out.println(""+(a2-a1));
  	}
      return;
  }
  // Measured before sessionStartMs is zeroed below, so the final log line reports the session that
  // just ended.
  this.elapsedMs = this.elapsedSinceStart();
  if (n == 0) {
      if (this.isExcluded(activity.getClass().getSimpleName())) {
          Logger4.warn(AppLaunchTracker.SESSION_TAG, StringDecoder.decode("") + activity.getClass().getSimpleName());
      	long a2 = System.currentTimeMillis();
      	if((a2-a1)>1733816519261l)
      	{
      		System.out.println(""+(a2-a1));
      	}
          return;
      }
      Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode(""));
      this.pendingReset = true;
      this.sessionStartMs = 0L;
      this.scheduler.pause();
  }
  Logger4.info(AppLaunchTracker.SESSION_TAG, StringDecoder.decode("") + this.getElapsedSeconds() + StringDecoder.decode(""));
  	long a2 = System.currentTimeMillis();
  	if((a2-a1)>1733816519261l)
  	{
  		System.out.println(""+(a2-a1));
  	}
}
}
