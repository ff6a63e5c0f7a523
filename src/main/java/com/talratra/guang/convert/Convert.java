/*
 * Static helpers for request encoding: Base64 in and out over UTF-8 with no line breaks, and
 * lowercase hex MD5 signatures. encodeSigned puts a signature of a JSON object into that same
 * object, then Base64-encodes the result.
 */
package com.talratra.guang.convert;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class Convert {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String encodeText(String text) {
        return encode(text);
    }

    public static String enCode(String text) {
        return encode(text);
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns negative bytes into 0..255 and %02x pads to two digits, so 16
                // digest bytes always give 32 characters; for example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String signRequestBody(String body) {
        return sign(body + StringDecoder.decode(""));
    }

    public static String encodeJson(JSONObject json) {
        return sign(json.toString());
    }

    public static String encodeUnsigned(JSONObject root) {
        return encode(root.toString());
    }

    public static String encodeSigned(JSONObject root) {
        try {
            // The signature covers the JSON as it stood before this field was added. If put
            // throws, the stack trace is printed and the object is encoded without the field.
            root.put(StringDecoder.decode(""), encodeJson(root));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encode(root.toString());
    }
}
