package unnamed;

import android.content.Context;

public class PrefStore {
    public PrefStore(Context context, String name) {}
    public boolean getBoolean(String key, boolean def) { return def; }
    public String getString(String key) { return null; }
    public void putBoolean(String key, boolean value) {}
    public void putString(String key, String value) {}
}
