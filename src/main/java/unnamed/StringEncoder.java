/*
 * Decodes Base64 text with the default flags into a UTF-8 string; malformed Base64 throws.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 服务端下发的 Base64 文本转成原文
 */
public class StringEncoder {
    public static String encode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
