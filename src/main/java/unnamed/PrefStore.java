/*
 * Typed key-value store backed by the MMKV instance that MmkvProvider returns for the given name.
 * Each getter without a default argument passes a fixed fallback for absent keys, and the flag
 * methods are aliases of the boolean ones.
 */
package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class PrefStore {
    private final MMKV kv;

    public PrefStore(Context context, String name) {
        kv = MmkvProvider.getMmkv(name);
    }

    /**
     * A missing key gives false; use the two-argument form for another fallback.
     */
    public boolean getBoolean(String key) {
        return kv.decodeBool(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return kv.decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        kv.encode(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return kv.decodeString(key, null);
    }

    public void putString(String key, String value) {
        kv.encode(key, value);
    }

    /**
     * An absent key reads as 0, the same as a stored 0; use contains to tell the two apart.
     */
    public int getInt(String key) {
        return kv.decodeInt(key, 0);
    }

    public void putInt(String key, int value) {
        kv.encode(key, value);
    }

    public long getLong(String key) {
        return kv.decodeLong(key, 0L);
    }

    public void putLong(String key, long value) {
        kv.encode(key, value);
    }

    public boolean contains(String key) {
        return kv.containsKey(key);
    }

    public boolean getFlag(String key) {
        return getBoolean(key);
    }

    public void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }
}
