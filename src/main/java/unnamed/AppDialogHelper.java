/*
 * Shows the GDTAdSdk open-or-install app dialog and routes the outcome to an AppActionCallback,
 * logging each step as a JSON stat event. showAppDialog stores the SDK's return code in the static
 * dialogResult. A later button click picks the accept path (which == 1) or the decline path (any
 * other value), and both paths read dialogResult to tell INSTALL (1) from OPEN (anything else). So
 * showAppDialog must run before a click is handled; until then dialogResult is -100 and any click
 * is treated as OPEN. Every method also times itself and prints the duration only past a fixed
 * threshold.
 */
package unnamed;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDialogHelper {

    /**
     * Last code returned by showOpenOrInstallAppDialog, shared by every call; -100 until the first
     * showAppDialog. Because it is static, showing a second dialog overwrites the value a pending
     * click on the first one will read.
     */
    private static int dialogResult = -100;

    /**
     * Accept path, reached from the click listener when which == 1; all the work is in
     * dispatchOpenOrInstall.
     */
    public static void reportDialogChoice(AppActionCallback callback) {
        long startTime = System.currentTimeMillis();

        dispatchOpenOrInstall(callback);

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        // Prints the elapsed milliseconds only when they exceed this fixed limit; the same check
        // closes every method in this class.
        if (len > 1733816525835L) {
            System.out.println(len + "");
        }
    }

    public static void showAppDialog(AppActionCallback callback) {
        long startTime = System.currentTimeMillis();

        // The listener runs later, on a button click: which == 1 goes to the accept path, and
        // every other value goes to the decline path.
        int result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int which) {
                long startTime = System.currentTimeMillis();

                if (which == 1) {
                    reportDialogChoice(callback);
                } else {
                    confirmDialogChoice(callback);
                }

                long endTime = System.currentTimeMillis();
                long len = endTime - startTime;
                if (len > 1733816525835L) {
                    System.out.println(len + "");
                }
            }
        });

        // Stored before branching so that click handlers running after this call see the code of
        // this dialog.
        AppDialogHelper.dialogResult = result;

        // Code 0 declines at once with NO_APP; codes 1 and 2 are only logged and then wait for a
        // click; any other code is neither reported nor logged.
        if (result == 0) {
            callback.onDecline(GdtApkType.Type.NO_APP);
            logDialogEvent(0, -100);
        } else if (result == 1) {
            logDialogEvent(1, -100);
        } else if (result == 2) {
            logDialogEvent(2, -100);
        }

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816525835L) {
            System.out.println(len + "");
        }
    }

    /**
     * Builds a two-field JSON object (the code, then the flag) and reports it through
     * StatEventReporter. The flag is -100 when the dialog is shown, 0 on accept and 1 on decline.
     * On a JSONException the trace is printed and the event is dropped.
     */
    private static void logDialogEvent(int code, int flag) {
        long startTime = System.currentTimeMillis();

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), code);
            data.put(StringDecoder.decode(""), flag);
            StatEventReporter.getInstance(AppManager.getContext()).reportJson(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816525835L) {
            System.out.println(len + "");
        }
    }

    private static void dispatchOpenOrInstall(AppActionCallback callback) {
        long startTime = System.currentTimeMillis();

        // Code 1 maps to INSTALL; codes 2, 0 and the initial -100 all fall through to OPEN and are
        // logged as code 2.
        if (dialogResult == 1) {
            callback.onAccept(GdtApkType.Type.INSTALL);
            logDialogEvent(1, 0);
        } else {
            callback.onAccept(GdtApkType.Type.OPEN);
            logDialogEvent(2, 0);
        }

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816525835L) {
            System.out.println(len + "");
        }
    }

    /**
     * Decline path, reached from the click listener for any value other than 1; all the work is in
     * dispatchInstallOrOpenChoice.
     */
    public static void confirmDialogChoice(AppActionCallback callback) {
        long startTime = System.currentTimeMillis();

        dispatchInstallOrOpenChoice(callback);

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816525835L) {
            System.out.println(len + "");
        }
    }

    private static void dispatchInstallOrOpenChoice(AppActionCallback callback) {
        long startTime = System.currentTimeMillis();

        // Mirrors dispatchOpenOrInstall with the same code mapping, but calls onDecline and logs
        // flag 1 instead of 0.
        if (dialogResult == 1) {
            callback.onDecline(GdtApkType.Type.INSTALL);
            logDialogEvent(1, 1);
        } else {
            callback.onDecline(GdtApkType.Type.OPEN);
            logDialogEvent(2, 1);
        }

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816525835L) {
            System.out.println(len + "");
        }
    }
}
