/*
 * Holds one 3D theme read from JSON and finds its layer images on disk. The JSON constructor fills
 * a few fields, keeps the base path in themeFile and marks the theme installed. folder() joins
 * that path with idx, and layerFiles() lists the numbered files found there.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

/** A 3D theme: its settings and the folder that holds its layer images ("0" the picture, "1".. its masks). */
public class ThemesListObject {
    public int category;
    public boolean backIs4D;
    public boolean frontIs4D;
    public boolean middleIs4D;
    public boolean includedFront;
    public boolean includedMiddle;
    public int idx;
    public String keywords;
    public int mVersion;
    public boolean payed;
    public Status status;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public long uploaded;

    public ThemesListObject() {
    }

    public ThemesListObject(String basePath, JSONObject json) {
        // Read with org.json opt methods, so a missing key leaves 0, false or an empty string
        // instead of throwing.
        idx = json.optInt(StringDecoder.decode(""));
        category = json.optInt(StringDecoder.decode(""));
        backIs4D = json.optBoolean(StringDecoder.decode(""));
        frontIs4D = json.optBoolean(StringDecoder.decode(""));
        middleIs4D = json.optBoolean(StringDecoder.decode(""));
        themeName = json.optString(StringDecoder.decode(""));
        themeFile = basePath;
        status = Status.INSTALLED;
    }

    public File folder() {
        return new File(themeFile, String.valueOf(idx));
    }

    /** The layer images in drawing order, back first. */
    public List<File> layerFiles() {
        List<File> layers = new ArrayList<>();
        // Stops at the first missing index: files 0, 1 and 3 give only 0 and 1, and a missing file
        // 0 gives an empty list.
        for (int i = 0; new File(folder(), String.valueOf(i)).exists(); i++) {
            layers.add(new File(folder(), String.valueOf(i)));
        }
        return layers;
    }
}
