package unnamed;


// scaffold: AppInfoUtils belongs to area A12; declarations only, until its real file is in the build
public class AppInfoUtils {
    public static String buildSignature(String str, String str2, String str3) {
        return null;
    }

    public static String getDeviceName() {
        return null;
    }

}
