/*
 * Passes the message, plus a decoded string, to the stat reporter's optional report.
 */
package unnamed;

import android.content.Context;

public class DeviceReporter {

    public static void reportDeviceId(Context context, String message, boolean immediate) {
        StatEventReporter.getInstance(context).reportWithOptional(message, StringDecoder.decode(""));
    }
}
