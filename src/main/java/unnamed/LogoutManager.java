/*
 * Decides whether to show LogoutTipActivity and keeps the related remote settings in a PrefStore.
 * checkLogout asks AppAccessManager first and continues only when the result is false, calling
 * checkAndNotify. That method answers from a stored flag when it is already set; otherwise it
 * loads the configuration through ConfigStore, stores its three values with saveConfig and reports
 * the enable flag. getInstance shares one instance per process.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LogoutManager {
    private static final String LOGOUT_TAG = StringDecoder.decode("");
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LogoutManager instance;
    private final ConfigStore store;
    
    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity.
     */
    private LogoutManager(final Context context) {
        this.store = new ConfigStore(context.getApplicationContext());
    }
    
    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static LogoutManager getInstance(final Context context) {
    	long a1 = System.currentTimeMillis();
        if (LogoutManager.instance == null) {
            synchronized (LogoutManager.class) {
                if (LogoutManager.instance == null) {
                    LogoutManager.instance = new LogoutManager(context);
                }
            }
        }
        LogoutManager a11= LogoutManager.instance;
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519311l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    	return a11;
    }
    
    public void checkLogout(final Activity activity) {
    	long a1 = System.currentTimeMillis();
        AppAccessManager.getInstance().requestAccess((new AdCompletionListener() {
            @Override
            public void onCanceled() {
            	long a1 = System.currentTimeMillis();
            	long a2 = System.currentTimeMillis();
            	if((a2-a1)>1733816519310l)
            	{
            		System.out.println(""+(a2-a1));
            	}
            }
            
            @Override
            public void onResult(final boolean isOnTop) {
            	long a1 = System.currentTimeMillis();
                if (isOnTop) {
                	long a2 = System.currentTimeMillis();
                	if((a2-a1)>1733816519310l)
                	{
                		System.out.println(""+(a2-a1));
                	}
                    return;
                }
                LogoutManager.this.checkAndNotify((final boolean enabled) ->{
                	long a11 = System.currentTimeMillis();
                    if (enabled) {
                        LogoutTipActivity.start(activity);
                    }
                	long a21 = System.currentTimeMillis();
                	if((a21-a11)>1733816519310l)
                	{
                		System.out.println(""+(a21-a11));
                	}
                });
            	long a2 = System.currentTimeMillis();
            	if((a2-a1)>1733816519310l)
            	{
            		System.out.println(""+(a2-a1));
            	}
            }
        }));
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519311l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    }
    
    /**
     * Writes all three values into one PrefStore; applyConfig passes lastRemind as 0 when the
     * feature is disabled.
     */
    public void saveConfig(final boolean enabled, final boolean notify, final long lastRemind) {
    	long a1 = System.currentTimeMillis();
        final PrefStore prefs = new PrefStore(AppManager.getApplication(), StringDecoder.decode(""));
        prefs.putBoolean(StringDecoder.decode(""), enabled);
        prefs.putBoolean(StringDecoder.decode(""), notify);
        prefs.putLong(StringDecoder.decode(""), lastRemind);
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519312l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    }
    
    /**
     * Reads a stored boolean that is false when it has never been written.
     */
    public boolean isEnabled() {
    	long a1 = System.currentTimeMillis();
    	boolean a11= new PrefStore(AppManager.getApplication(), StringDecoder.decode("")).getBoolean(StringDecoder.decode(""), false);
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519312l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    	return a11;
    }
    
    /**
     * Passes the raw request on to ConfigStore; unlike checkAndNotify, it stores nothing.
     */
    public void fetchConfig(final Callbacks.Listener2<JSONObject> listener, final Callbacks.ErrorListener errorListener) {
    	long a1 = System.currentTimeMillis();
        this.store.requestConfig(listener, errorListener);
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519312l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    }
    
    /**
     * When the stored flag is already true, the callback fires synchronously with true and no
     * config is loaded. Otherwise the callback runs only after loadConfig delivers a result, and
     * no error listener is given.
     */
    public void checkAndNotify(final ResultCallback callback) {
    	long a1 = System.currentTimeMillis();
        if (new PrefStore(AppManager.getApplication(), StringDecoder.decode("")).getBoolean(StringDecoder.decode(""), false)) {
            callback.onResult(true);
        }
        else {
            this.store.loadConfig((result) -> applyConfig(callback, result), null);
        }
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519311l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    }
    
    /**
     * Missing keys default to false and 0, so an empty JSON object stores false, false, 0 and
     * reports false. The settings are saved before the callback so that a later checkAndNotify can
     * read them.
     */
    private void applyConfig(final ResultCallback callback, final JSONObject config) {
    	long a1 = System.currentTimeMillis();
        final boolean enable = config.optBoolean(StringDecoder.decode(""), false);
        final boolean remind = config.optBoolean(StringDecoder.decode(""), false);
        final long lastRemind = enable ? config.optLong(StringDecoder.decode(""), 0L) : 0L;
        this.saveConfig(enable, remind, lastRemind);
        callback.onResult(enable);
    	long a2 = System.currentTimeMillis();
    	if((a2-a1)>1733816519312l)
    	{
    		System.out.println(""+(a2-a1));
    	}
    }
    
    public interface ResultCallback {
        void onResult(final boolean p0);
    }
}
