// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize, not served): scales density to the design width.
package me.jessyan.autosize;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

public final class AutoSizeCompat {
    private static int designWidth = -1;

    private AutoSizeCompat() {
    }

    /**
     * Sets the density of {@code resources} so that the screen is as many dp wide as the
     * {@code design_width_in_dp} meta-data of the application says; leaves it as it is without one.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (designWidth < 0) designWidth = designWidthInDp();
        if (designWidth <= 0) return;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidth;
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
    }

    private static int designWidthInDp() {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? 0 : meta.getInt("design_width_in_dp");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
