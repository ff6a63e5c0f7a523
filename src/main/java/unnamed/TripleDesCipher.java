package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 基于 DESede（TripleDES, ECB/PKCS5Padding）的加解密工具类。
 */
public final class TripleDesCipher {

    private static final String TAG = "ta4";

    private TripleDesCipher() {
        // 防止外部实例化
    }

    /**
     * 用密钥对明文进行 TripleDES 加密（ECB / PKCS5Padding）。
     *
     * @param plainData 明文字节
     * @param keyBytes  TripleDES 密钥字节
     * @return 密文字节，失败时返回 null
     */
    public static byte[] encrypt(final byte[] plainData, final byte[] keyBytes) {
        if (plainData == null || keyBytes == null) {
            return null;
        }
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(plainData);
        } catch (Exception e) {
            Logger4.e(TAG, e);

            return null;
        }
    }

    /**
     * 用密钥对密文进行 TripleDES 解密（ECB / PKCS5Padding）。
     *
     * @param encryptedData 待解密的密文字节
     * @param keyBytes      TripleDES 密钥字节
     * @return 明文字节，失败时返回 null
     */
    public static byte[] decrypt(final byte[] encryptedData, final byte[] keyBytes) {
        if (encryptedData == null || keyBytes == null) {
            return null;
        }
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Logger4.e(TAG, e);

            return null;
        }
    }

    /**
     * 生成一个新的 TripleDES 密钥（168 位）。
     *
     * @return 密钥的 encoded 字节，失败时返回 null
     */
    public static byte[] generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede");
            keyGenerator.init(168);

            return keyGenerator.generateKey().getEncoded();
        } catch (Exception e) {
            Logger4.e(TAG, e);

            return null;
        }
    }
}
