/*
 * Presets a ThemesListObject as an installed, free theme with a fixed category, index and layer
 * flags. Only the upload time varies, taken from the clock when the object is built.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringDecoder;

public class TestThemeObject extends ThemesListObject {
    public TestThemeObject() {
        category = 9;
        backIs4D = false;
        frontIs4D = true;
        idx = 2122;
        includedFront = true;
        includedMiddle = true;
        keywords = StringDecoder.decode("");
        mVersion = 1;
        middleIs4D = true;
        payed = false;
        status = Status.INSTALLED;
        themeFile = StringDecoder.decode("");
        themeInfo = StringDecoder.decode("");
        themeName = StringDecoder.decode("");
        tokensCost = 0;
        uploaded = System.currentTimeMillis();
    }
}
