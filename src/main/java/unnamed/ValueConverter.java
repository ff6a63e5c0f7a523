/*
 * Lenient static converters from any Object to boolean, int, long, float, double or String. Each
 * converter works on the trimmed toString() text and returns a default instead of throwing on null
 * or unparsable input.
 */
package unnamed;

/**
 * object----->转换成其他自定义类型值。
 */
public class ValueConverter {


    /**
     * This is an unchecked cast, so a value of the wrong type surfaces as ClassCastException only
     * where the caller uses the result as T.
     */
    public static <T> T valueOr(final Object value, final T valueOrDefault) {

        if (value == null) {
            return valueOrDefault;
        }
        return (T) value;
    }


    /**
     * 转换成boolean类型值。
     */
    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    /**
     * 转换成boolean类型值。object为null时返回false。
     *
     * @param valueOrDefault 转换出错时返回。
     */
    public static boolean toBoolean(Object value, boolean valueOrDefault) {
        // Null gives false whatever the default is.
        if (value == null) {
            return false;
        }
        try {
            String v = value.toString().trim();
            // Only the exact text "false" gives false; "0", "no" and "FALSE" all give true. The
            // default is reached only if toString throws.
            return !"false".equals(v);
        } catch (Exception e) {
        }
        return valueOrDefault;
    }

    /**
     * 转换成int类型值。
     */
    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    /**
     * 转换成int类型值。
     *
     * @param valueOrDefault 如果object为null，或者转换出错时返回。
     */
    public static int toInt(Object value, int valueOrDefault) {

        if (value == null) {
            return valueOrDefault;
        }
        try {
            String v = value.toString().trim();
            /** 小数点后面去掉 */
            if (v.contains(".")) {
                // Text is cut at the last dot, so "12.7" gives 12 and "-3.9" gives -3 without
                // rounding. "1.2.3" becomes "1.2", which fails to parse and gives the default.
                v = v.substring(0, v.lastIndexOf("."));
            }
            // Text outside the int range throws NumberFormatException, which the catch turns into
            // the default.
            return Integer.parseInt(v);
        } catch (Exception e) {
        }
        return valueOrDefault;
    }

    /**
     * 转换成long类型值。
     */
    public static long toLong(Object value) {
        return toLong(value, 0);
    }

    /**
     * 转换成long类型值。
     *
     * @param valueOrDefault 如果object为null，或者转换出错时返回。
     */
    public static long toLong(Object value, long valueOrDefault) {
        if (value == null) {
            return valueOrDefault;
        }
        try {
            String v = value.toString().trim();
            /** 小数点后面去掉 */
            if (v.contains(".")) {
                v = v.substring(0, v.lastIndexOf("."));
            }
            // Works as toInt does: "99.9" gives 99, and overflow past the long range returns the
            // default.
            return Long.parseLong(v);
        } catch (Exception e) {
        }
        return valueOrDefault;
    }

    /**
     * 转换成float类型值。
     */
    public static float toFloat(Object value) {
        // The default is passed as the long 0 because this overload takes a long.
        return toFloat(value, 0l);
    }

    /**
     * 转换成float类型值。
     *
     * @param valueOrDefault 如果object为null，或者转换出错时返回。
     */
    public static float toFloat(Object value, long valueOrDefault) {
        if (value == null) {
            return valueOrDefault;
        }
        try {
            // parseFloat accepts forms such as "1e3" and "NaN", so these parse rather than fall
            // back to the default.
            return Float.parseFloat(value.toString().trim());
        } catch (Exception e) {
        }
        return valueOrDefault;
    }

    /**
     * 转换成double类型值。
     */
    public static double toDouble(Object value) {
        return toDouble(value, 0);
    }

    /**
     * 转换成double类型值。
     *
     * @param valueOrDefault 如果object为null，或者转换出错时返回。
     */
    public static double toDouble(Object value, int valueOrDefault) {
        if (value == null) {
            return valueOrDefault;
        }
        try {
            // A default given as an int is widened to double, so it cannot hold a fractional
            // default.
            return Double.parseDouble(value.toString().trim());
        } catch (Exception e) {
        }
        return valueOrDefault;
    }

    /**
     * 转换成字符串类型值。
     */
    public static String toText(final Object value) {
        String string = "";
        try {
            // A null value throws NullPointerException here, which is caught, so the result is "".
            string = value.toString();
        } catch (Exception e) {

        }

        return string;
    }
}
