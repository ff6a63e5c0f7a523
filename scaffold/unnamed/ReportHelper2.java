package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

// scaffold: ReportHelper2 belongs to area A12; declarations only, until its real file is in the build
public class ReportHelper2 {
    public static void reportStart() {
    }

    public static void reportPositionEvent(String str, String str2) {
    }

    public static void reportLoader(String str, AdLoader adLoader) {
    }

    public static void reportMessage(String str) {
    }

    public static void reportWithExtra(String str, AdError2 adError2) {
    }

}
