/*
 * Process-wide holder for the last login info. It also passes events on to an EventStore that is
 * built once on the application context.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class AccountStore {
    private static AccountStore instance;
    private final EventStore eventStore;
    private LoginInfo loginInfo;

    private AccountStore(Context context) {
        eventStore = new EventStore(context);
    }

    /**
     * Creation is lazy and synchronized. The application context is kept instead of the one passed
     * in, so a passed Activity is not held by the singleton.
     */
    public static synchronized AccountStore get(Context context) {
        if (instance == null) {
            instance = new AccountStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String eventType, JSONObject body) {
        eventStore.store(eventType, body);
    }

    public void saveUser(LoginInfo info) {
        loginInfo = info;
    }

    public void requestLogin(Context context, int type, LoginInfo info) {
        saveUser(info);
        // No sign-in service is bundled: the login answers with no result.
        info.onLoginResult(null);
    }
}
