/*
 * Replaces MMKV's native methods with maps so MMKV runs under Robolectric without its native
 * library. Each root directory plus id gets a numeric handle, and each handle owns one map of keys
 * to boxed values; the static lookup methods hand out handles, and the instance methods use either
 * the handle passed in or the one read from the real MMKV's nativeHandle field. Both maps are
 * static, so data lasts for the whole JVM and is kept apart between tests only by their differing
 * root directories.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MMKV's native store (libmmkv.so, Android only) kept in memory under Robolectric, so that the app's own
 * MMKV calls run unchanged on the JVM. Registered for all tests in robolectric.properties. A store belongs to
 * its root directory and id, as MMKV's files do: each test's new files directory starts empty.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * Full path (root dir, slash, id) to handle; entries are never removed, which keeps handle
     * numbers unique.
     */
    private static final Map<String, Long> HANDLES = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, Object>> STORES = new ConcurrentHashMap<>();

    /**
     * The MMKV object being shadowed, for methods that take no handle argument.
     */
    @RealObject
    private MMKV realMMKV;

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel logLevel) {
        // No native library is loaded; only the root dir is recorded, so MMKV.getRootDir() can
        // supply the path when a lookup gives none.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        return handle(rootPath, mmapID);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String mmapID, int size, int mode, String cryptKey) {
        return handle(null, mmapID);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return handle(null, "mmkv.default");
    }

    @Implementation
    protected static long getMMKVWithAshmemFD(String mmapID, int fd, int metaFD, String cryptKey) {
        return handle(null, mmapID);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected String mmapID() {
        long handle = handleOf(realMMKV);
        for (Map.Entry<String, Long> entry : HANDLES.entrySet()) {
            // Reverse lookup of the handle; the id is the part after the last slash, so "root/cfg"
            // gives "cfg". Null when the handle was never issued here.
            if (entry.getValue() == handle) {
                return entry.getKey().substring(entry.getKey().lastIndexOf('/') + 1);
            }
        }
        return null;
    }

    /**
     * Synchronized so two first requests for new paths cannot both read the same size; handles run
     * 1, 2, 3 in order of first use, and a known path gets its existing number back.
     */
    private static synchronized long handle(String rootPath, String mmapID) {
        String path = (rootPath == null ? MMKV.getRootDir() : rootPath) + "/" + mmapID;
        Long handle = HANDLES.get(path);
        if (handle == null) {
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(path, handle);
        }
        return handle;
    }

    private static long handleOf(MMKV mmkv) {
        return ReflectionHelpers.<Long>getField(mmkv, "nativeHandle");
    }

    private static Map<String, Object> store(long handle) {
        return STORES.computeIfAbsent(handle, h -> new ConcurrentHashMap<>());
    }

    private static boolean put(long handle, String key, Object value) {
        // ConcurrentHashMap refuses null values, so storing null removes the key; every write
        // reports success.
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    private static Number number(long handle, String key) {
        Object value = store(handle).get(key);
        // Any boxed number serves any numeric decoder, with Java's narrowing: a long 4294967301
        // read by decodeInt gives 5. A value of another type counts as absent.
        return value instanceof Number ? (Number) value : null;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Object value = store(handle).get(key);
        // A key holding another type yields the default instead of failing.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Number value = number(handle, key);
        return value == null ? defaultValue : value.intValue();
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Number value = number(handle, key);
        return value == null ? defaultValue : value.longValue();
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Number value = number(handle, key);
        return value == null ? defaultValue : value.floatValue();
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Number value = number(handle, key);
        return value == null ? defaultValue : value.doubleValue();
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        // Kept as a HashSet, so duplicate strings collapse and their order is lost.
        return put(handle, key, value == null ? null : new HashSet<>(Arrays.asList(value)));
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object value = store(handle).get(key);
        // Null, not an empty array, when nothing or a non-set is stored.
        return value instanceof HashSet ? ((HashSet<?>) value).toArray(new String[0]) : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        // Copied on the way in and again on the way out, so caller and store never share an array.
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        Object value = store(handle).get(key);
        return value instanceof byte[] ? ((byte[]) value).clone() : null;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected long count(long handle) {
        return store(handle).size();
    }

    @Implementation
    protected long totalSize(long handle) {
        // A fixed value; it does not follow the contents.
        return 4096;
    }

    @Implementation
    protected long actualSize(long handle) {
        // The number of entries, not bytes.
        return store(handle).size();
    }

    @Implementation
    protected int valueSize(long handle, String key, boolean actualSize) {
        Object value = store(handle).get(key);
        if (value instanceof String) {
            return ((String) value).length();
        }
        // Strings count chars, byte arrays their length, other values 8 and a missing key 0; the
        // actualSize flag is not consulted.
        return value instanceof byte[] ? ((byte[]) value).length : value == null ? 0 : 8;
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    protected String[] allKeys() {
        // Instance methods without a handle parameter find their store through realMMKV's
        // nativeHandle.
        return store(handleOf(realMMKV)).keySet().toArray(new String[0]);
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        for (String key : keys) {
            store(handleOf(realMMKV)).remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        store(handleOf(realMMKV)).clear();
    }
}
