/*
 * Keeps one process-wide store that writes a token into a private SharedPreferences file.
 * getInstance creates it lazily under double-checked locking, and setToken saves with apply, which
 * writes to disk asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceTokenStore {
    /**
     * Volatile so a thread skipping the lock sees a fully built instance.
     */
    private static volatile DeviceTokenStore instance;
    private final SharedPreferences prefs;

    private DeviceTokenStore(Context context) {
        // The application context keeps the singleton from holding the caller's activity.
        prefs = context.getApplicationContext().getSharedPreferences("device_token", Context.MODE_PRIVATE);
    }

    public static DeviceTokenStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceTokenStore.class) {
                if (instance == null) {
                    instance = new DeviceTokenStore(context);
                }
            }
        }
        return instance;
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }
}
