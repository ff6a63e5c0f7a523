/*
 * Holds a theme's render settings: name, description, source, depth, version, flags and a gyro
 * array. It is built empty, from a string kept in ex, or from a JSONObject, and toString joins
 * every field into one line.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    public static final long serialVersionUID = 3741669080426329793L;
    public boolean fm;
    public String getFrom;
    public float[] gyro;
    public boolean mb;
    public String themeDesc;
    public String themeName;
    public String ex = null;
    public int depth;
    public boolean original;
    public boolean allowZoomAnimation;
    public int mVersion;

    /**
     * Sets the same defaults as the no-argument constructor, then stores str in ex.
     */
    public RenderObject(String str) {
        this.themeName = StringDecoder.decode("");
        this.themeDesc = StringDecoder.decode("");
        this.allowZoomAnimation = true;
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = str;
    }

    @Override
    public String toString() {
        // gyro goes through Arrays.toString, which prints null rather than throwing when the array
        // was never set.
        return StringDecoder.decode("") + this.themeName + "'" + StringDecoder.decode("") + this.themeDesc + "'" + StringDecoder.decode("") + this.getFrom + "'" + StringDecoder.decode("") + this.allowZoomAnimation + StringDecoder.decode("") + Arrays.toString(this.gyro) + StringDecoder.decode("") + this.ex + "'" + StringDecoder.decode("") + this.mVersion + StringDecoder.decode("") + this.mb + StringDecoder.decode("") + this.fm + '}';
    }

    public RenderObject() {
        this.themeName = StringDecoder.decode("");
        this.themeDesc = StringDecoder.decode("");
        this.allowZoomAnimation = true;
        // These gyro defaults are used by both non-JSON constructors; the JSON constructor sets
        // gyro only when its array is present.
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
    }

    /**
     * A missing key falls back to the opt* default of false, 0 or an empty string, so
     * allowZoomAnimation ends up false here, unlike in the other constructors.
     */
    public RenderObject(JSONObject jSONObject) {
        this.original = jSONObject.optBoolean(StringDecoder.decode(""));
        this.allowZoomAnimation = jSONObject.optBoolean(StringDecoder.decode(""));
        this.depth = jSONObject.optInt(StringDecoder.decode(""));
        this.ex = jSONObject.optString(StringDecoder.decode(""));
        this.fm = jSONObject.optBoolean(StringDecoder.decode(""));
        this.getFrom = jSONObject.optString(StringDecoder.decode(""));
        // The JSON array's length sets gyro's length, and a non-numeric entry becomes NaN; without
        // the array, gyro stays null.
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(""));
        if (optJSONArray != null) {
            this.gyro = new float[optJSONArray.length()];
            for (int i = 0; i < optJSONArray.length(); i++) {
                this.gyro[i] = (float) optJSONArray.optDouble(i);
            }
        }
        this.mVersion = jSONObject.optInt(StringDecoder.decode(""));
        this.mb = jSONObject.optBoolean(StringDecoder.decode(""));
        this.themeDesc = jSONObject.optString(StringDecoder.decode(""));
        this.themeName = jSONObject.optString(StringDecoder.decode(""));
    }
}
