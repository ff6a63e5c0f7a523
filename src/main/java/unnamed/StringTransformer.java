/*
 * Base64-decodes text, passing null or empty input through unchanged.
 */
package unnamed;

import android.text.TextUtils;

public class StringTransformer {
    public static String transform(String input) {
        return TextUtils.isEmpty(input) ? input : StringEncoder.encode(input);
    }
}
