/*
 * Reads up to three values from a string map by matching each key against decoded constants, then
 * splits one of those values into pieces and fills four more fields from the pieces whose decoded
 * prefixes match. Each matched piece has its prefix cut off by stripPrefix and, when trim is set,
 * a leading and trailing wrapper removed by stripWrapper. The constructor does all parsing, so the
 * getters and toString only read fields that it set. The helpers, getters and toString each
 * measure elapsed wall-clock milliseconds around their work and print the figure only when it
 * exceeds a fixed constant.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ConfigParser {
    private String betaValue;
    private String entries;
    private String secondaryValue;
    private String deltaValue;
    private String primaryValue;
    private String alphaValue;
    private String gammaValue;

    /**
     * A null map returns at once and leaves every field null.
     */
    public ConfigParser(Map<String, String> data_ori, boolean trim) {
        if (data_ori==null){
            return;
        }
        // The checks run in order and each match ends with continue, so a key equal to more than
        // one decoded constant fills only the first matching field.
        for (String key : data_ori.keySet()) {
            if (TextUtils.equals(key, StringDecoder.decode(""))){
                primaryValue = data_ori.get(key);
                continue;
            }
            if (TextUtils.equals(key, StringDecoder.decode(""))){
                entries = data_ori.get(key);
                continue;
            }
            if (TextUtils.equals(key, StringDecoder.decode(""))){
                secondaryValue = data_ori.get(key);
            }
        }
        // String.split treats the decoded separator as a regular expression. When several pieces
        // carry the same prefix, the last piece processed overwrites the earlier ones.
        String[] tmpEntries = entries.split(StringDecoder.decode(""));
        for (String value : tmpEntries) {
            if (value.startsWith(StringDecoder.decode(""))) {
                alphaValue = stripPrefix(StringDecoder.decode(""), value);
                alphaValue = stripWrapper(alphaValue, trim);
                continue;
            }
            if (value.startsWith(StringDecoder.decode(""))) {
                betaValue = stripPrefix(StringDecoder.decode(""), value);
                betaValue = stripWrapper(betaValue, trim);
                continue;
            }
            if (value.startsWith(StringDecoder.decode(""))) {
                gammaValue = stripPrefix(StringDecoder.decode(""), value);
                gammaValue = stripWrapper(gammaValue, trim);
                continue;
            }
            if (value.startsWith(StringDecoder.decode(""))) {
                deltaValue = stripPrefix(StringDecoder.decode(""), value);
                deltaValue = stripWrapper(deltaValue, trim);
            }
        }
    }

    /**
     * Drops the first prefix.length() characters without checking them, relying on the caller's
     * startsWith test. For example, a 3-character prefix and 10-character content leave the last 7
     * characters. Content shorter than the prefix makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String stripPrefix(String prefix, String content) {
        long a = System.currentTimeMillis();
        String ret = content.substring(prefix.length(), content.length());
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    /**
     * With trim false, or with null or empty content, the input comes back unchanged.
     */
    private String stripWrapper(String content, boolean trim) {
        long a = System.currentTimeMillis();
        if (trim && !TextUtils.isEmpty(content)) {
            if (content.startsWith(StringDecoder.decode(""))) {
                // replaceFirst treats the decoded text as a regular expression and removes only
                // its first match.
                content = content.replaceFirst(StringDecoder.decode(""), "");
            }
            // Exactly one trailing character is cut when the suffix matches. For example, 8
            // characters become 7.
            if (content.endsWith(StringDecoder.decode(""))) {
                content = content.substring(0, content.length() - 1);
            }
        }
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return content;
    }

    @Override
    public String toString() {
        long a = System.currentTimeMillis();
        // String concatenation turns any null field into the text "null".
        String ret = StringDecoder.decode("") + gammaValue + StringDecoder.decode("") + primaryValue + StringDecoder.decode("") + secondaryValue + StringDecoder.decode("") + entries + StringDecoder.decode("");
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    public String getPrimaryValue() {
        long a = System.currentTimeMillis();
        String ret = alphaValue;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    public String getAlphaValue() {
        long a = System.currentTimeMillis();
        String ret = primaryValue;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    /**
     * Returns the whole unsplit string as read from the map, before it was broken into pieces.
     */
    public String getEntries() {
        long a = System.currentTimeMillis();
        String ret = entries;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    public String getSecondaryValue() {
        long a = System.currentTimeMillis();
        String ret = secondaryValue;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    public String getBetaValue() {
        long a = System.currentTimeMillis();
        String ret = betaValue;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    public String getGammaValue() {
        long a = System.currentTimeMillis();
        String ret = gammaValue;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }

    public String getDeltaValue() {
        long a = System.currentTimeMillis();
        String ret = deltaValue;
        long b = System.currentTimeMillis();
        if ((b - a) > 1733816523501L) {
            System.out.println((b - a) + "");
        }
        return ret;
    }
}
