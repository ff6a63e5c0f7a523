/*
 * Resolves string identifiers for a device from three sources, each keyed by a caller-supplied
 * key. getDeviceId first looks for a stored line holding key plus separator followed by an id in
 * text read through FileHelper. If none is found, it takes the Android id and appends it as a new
 * line, so later lookups find it there. It caches the result for the whole process.
 * readFromProvider and readFromClipboard each read one text value, from a content provider row or
 * from the primary clip. Both split that value into exactly two parts and return the second part
 * only when the first equals the key, otherwise "".
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdCache {

    /**
     * This one process-wide value is checked twice, before and inside the class lock, and volatile
     * makes a value written inside the lock visible to threads taking the unlocked first check.
     * Once it is non-null, the key argument is no longer consulted.
     */
    private static volatile String cachedId;

    private static final String separator = StringDecoder.decode("");
    private static final String storageKey = StringDecoder.decode("");

    // Reads the id stored after key + separator; if none is stored, obtains one and stores it.
    public static String getDeviceId(Context context, String key) {
        long startTime = System.currentTimeMillis();
        if (cachedId == null) {
            synchronized (DeviceIdCache.class) {
                if (cachedId == null) {

                    // The separator is appended before both the regex and the stored line are
                    // built, so lookups and appends use the same key prefix.
                    key = key + separator;

                    String text = FileHelper.readAssetText(context, storageKey);
                    Pattern pattern = Pattern.compile(StringDecoder.decode("") + key + StringDecoder.decode(""));
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.find()) {
                        String data = matcher.group();
                        if (!TextUtils.isEmpty(data)) {
                            // Newlines are stripped before splitting on the separator, so a line
                            // shaped like key, separator, id yields the id at index 1. Fewer than
                            // two parts leaves cachedId unchanged.
                            String[] array = data.replace("\n", "").split(separator);
                            if (array.length >= 2) {
                                cachedId = array[1];
                            }
                        }
                    }

                    // This fallback runs when no stored line matched or the match gave no second
                    // part.
                    if (TextUtils.isEmpty(cachedId)) {
                        cachedId = DeviceInfoUtils.getAndroidId(context);
                        // Only a non-empty id is written back. A null from getAndroidId leaves
                        // cachedId null, so the next call repeats the whole lookup.
                        if (!TextUtils.isEmpty(cachedId)) {
                            String addText = key + cachedId;
                            // Each entry ends with a newline, which keeps one key per line for the
                            // pattern match above.
                            FileHelper.appendStorageText(context, storageKey, addText, "\n");
                        }
                    }
                }
            }
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1733816523935L) {
            System.out.println(timeDiff + "");
        }
        return cachedId;
    }

    public static String readFromProvider(Context context, String key) {
        long startTime = System.currentTimeMillis();
        // This is the result on every failure path: no row, a wrong part count, a key mismatch, or
        // an exception.
        String accountId = "";
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Uri path = Uri.withAppendedPath(uri, "");

        Cursor cursor = null;
        try {
            // Only the first row of the query result is read.
            cursor = resolver.query(path, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the column is absent, and the catch below turns
                // that into the default "".
                int index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                String result = cursor.getString(index);
                String[] contentInfo = result.split(StringDecoder.decode(""));
                // The value must split into exactly two parts, the key and the id; any other count
                // is ignored.
                if (contentInfo != null && contentInfo.length == 2) {
                    String localKey = contentInfo[0];
                    if (!TextUtils.isEmpty(localKey) && localKey.equals(key)) {
                        accountId = contentInfo[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1733816523935L) {
            System.out.println(timeDiff + "");
        }
        return accountId;
    }

    public static String readFromClipboard(Context context, String key) {
        long startTime = System.currentTimeMillis();
        // The system service name is decoded at run time, and the result is cast to
        // ClipboardManager.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first clip item is examined, and an item with no text yields "".
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null) {
                    // As with the provider, the text must split into exactly two parts, and the id
                    // is returned only when the first part equals the key.
                    String[] contents = text.toString().split(StringDecoder.decode(""));
                    if (contents != null && contents.length == 2) {
                        String localKey = contents[0];
                        if (!TextUtils.isEmpty(localKey) && localKey.equals(key)) {
                            String accountId = contents[1];
                            long timeDiff = System.currentTimeMillis() - startTime;
                            if (timeDiff > 1733816523935L) {
                                System.out.println(timeDiff + "");
                            }
                            return accountId;
                        }
                    }
                }
            }
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1733816523935L) {
            System.out.println(timeDiff + "");
        }
        return "";
    }
}
