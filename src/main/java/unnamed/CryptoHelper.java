/*
 * Encrypts and decrypts UTF-8 text with TripleDesCipher and carries the ciphertext as Base64
 * without line breaks. The key bytes come from StringDecoder on every call.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoHelper {

    private static byte[] key() {
        return StringDecoder.decode("").getBytes(StandardCharsets.UTF_8);
    }

    public static String encrypt(String text) {
        byte[] data = TripleDesCipher.encrypt(text.getBytes(StandardCharsets.UTF_8), key());
        // A null cipher result becomes an empty string instead of null, in both directions.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        byte[] data = TripleDesCipher.decrypt(Base64.decode(text, Base64.NO_WRAP), key());
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
