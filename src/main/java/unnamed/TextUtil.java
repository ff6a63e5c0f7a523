/*
 * String helpers that treat null as empty text. wrap and normalize turn null into an empty string,
 * and hash digests wrap's result, so null and an empty string hash the same.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * 文本小工具：空串归一、MD5 摘要
 */
public class TextUtil {
    /** null 变为空串 */
    public static String wrap(String text) {
        return text == null ? "" : text;
    }

    /** 去掉首尾空白，小写；null 变为空串 */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().toLowerCase();
    }

    /** 32 位小写十六进制 MD5 */
    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(wrap(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask turns the signed byte into 0..255 so that %02x prints exactly two
                // digits: -1 gives ff and 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On failure the input text comes back (null as empty) instead of a digest.
            return wrap(text);
        }
    }
}
