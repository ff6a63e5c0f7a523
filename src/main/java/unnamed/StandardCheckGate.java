/*
 * Keeps a single shared gate holding three check items, each with a code, group, title, message
 * and checked flag. Callers mark items done by group number and query them the same way.
 * check(activity) is meant to be called repeatedly: when AppManager.isLogEnabled() is true, the
 * first call starts a timer, and a call more than 20 seconds later shows a CheckStandardDialog
 * listing every item if any is still unchecked. A flag saved through PrefStore, plus an in-memory
 * flag, limits this to one attempt. Every method measures its own elapsed time with
 * System.currentTimeMillis().
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardCheckGate {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile StandardCheckGate instance;
    /**
     * -1 means the timer has not started; check replaces it with SystemClock.elapsedRealtime(),
     * which counts from boot and is positive.
     */
    private long lastCheckTime = -1;
    /**
     * Once true, every later check call returns at once for the rest of the process.
     */
    private boolean dialogShown = false;
    private List<CheckItem> items = new ArrayList<>();

    /**
     * Builds three items with codes 1, 2 and 3 and groups 0, 1 and 2, all unchecked, in the order
     * describeItems lists them.
     */
    private StandardCheckGate() {
        items.add(new CheckItem(1, 0, StringDecoder.decode(""), StringDecoder.decode(""), false));
        items.add(new CheckItem(2, 1, StringDecoder.decode(""), StringDecoder.decode(""), false));
        items.add(new CheckItem(3, 2, StringDecoder.decode(""), StringDecoder.decode(""), false));
    }

    public static void check(Activity activity) {
        long start = System.currentTimeMillis();
        // Returns before getInstance, so the singleton is not created here and the timer never
        // starts while this is false.
        if (!AppManager.isLogEnabled()) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816520102L) {
                System.out.println(cost + "");
            }
            return;
        }

        getInstance();
        if (instance.dialogShown) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1733816520102L) {
                System.out.println(cost + "");
            }
            return;
        }

        // The first call only records the time; the check runs once at least 20 seconds later
        if (instance.lastCheckTime <= 0) {
            instance.lastCheckTime = SystemClock.elapsedRealtime();
        } else {
            // The comparison is strict: at exactly 20000 ms elapsed nothing happens, and the next
            // call is tried instead.
            if ((SystemClock.elapsedRealtime() - instance.lastCheckTime) > 1000 * 20L) {
                final PrefStore pref = new PrefStore(activity.getApplicationContext(), StringDecoder.decode(""));

                // A stored true means the check already ran in an earlier session, so it is
                // skipped and later calls take the early return.
                instance.dialogShown = pref.getFlag(StringDecoder.decode(""));
                if (!instance.dialogShown) {
                    // Set before the dialog is shown, so a check call made while it is showing
                    // returns early instead of opening a second dialog.
                    instance.dialogShown = true;
                    if (!instance.allChecked()) {
                        new CheckStandardDialog(activity).show(describeItems());
                    }
                    // Written even when every item was already checked, so that case also uses up
                    // the one attempt and no dialog will ever show.
                    pref.setFlag(StringDecoder.decode(""), true);
                }

            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1733816520102L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns the checked flag of the first item whose group matches.
     */
    public static boolean isItemChecked(int group) {
        long start = System.currentTimeMillis();
        getInstance();
        for (CheckItem item : instance.items) {
            if (CheckItem.getGroup(item) == group) {
                boolean ret = CheckItem.isChecked(item);
                long end = System.currentTimeMillis();

                long cost = end - start;

                if (cost > 1733816520102L) {

                    System.out.println(cost + "");

                }
                return ret;
            }
        }
        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520102L) {

            System.out.println(cost + "");

        }
        // A group with no item counts as checked; for example, isItemChecked(5) returns true
        // because only groups 0 to 2 exist.
        return true;
    }


    /**
     * Sets the first matching item's checked flag and stops; an unknown group changes nothing, and
     * no method here clears the flag again.
     */
    public static void markItemChecked(int group) {
        long start = System.currentTimeMillis();
        getInstance();
        for (CheckItem item : instance.items) {
            if (CheckItem.getGroup(item) == group) {
                item.markChecked();
                break;
            }
        }
        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520102L) {

            System.out.println(cost + "");

        }
    }


    /**
     * Double-checked locking: the null test outside the lock skips synchronizing once the instance
     * exists, and the test inside stops two threads from each creating one.
     */
    public static StandardCheckGate getInstance() {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StandardCheckGate.class) {
                if (instance == null) {
                    instance = new StandardCheckGate();
                    long end = System.currentTimeMillis();

                    long cost = end - start;

                    if (cost > 1733816520102L) {

                        System.out.println(cost + "");

                    }
                    return instance;
                }
            }
        }
        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520102L) {

            System.out.println(cost + "");

        }
        return instance;
    }

    /**
     * Joins the text of every item in list order; check passes this text to the dialog.
     */
    public static String describeItems() {
        long start = System.currentTimeMillis();
        getInstance();
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (CheckItem item : instance.items) {
            // The newline goes before every item except the first, so three items give two
            // separators and no trailing newline.
            if (i != 0) {
                sb.append("\n");
            }
            i++;
            sb.append(item.toString());
        }
        String retStr = sb.toString();
        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520102L) {

            System.out.println(cost + "");

        }
        return retStr;
    }


    /**
     * Reads the static instance's list, not this object's own; both are the same list when called
     * through the singleton, as check does.
     */
    public boolean allChecked() {
        long start = System.currentTimeMillis();
        for (CheckItem item : instance.items) {
            if (!CheckItem.isChecked(item)) {
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1733816520102L) {
                    System.out.println(cost + "");
                }
                return false;
            }
        }

        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520102L) {

            System.out.println(cost + "");

        }
        return true;
    }

    public interface CheckState {
        int STATE_IDLE = 0;
        int STATE_CHECKING = 1;
        int STATE_DONE = 2;
    }

    public static class CheckItem {
        private int code = 0;
        private int group = 0;
        private String title = "";
        private String message = "";
        private boolean checked = false;

        public CheckItem(int code, int group, String title, String message, boolean checked) {
            this.code = code;
            this.group = group;
            this.title = title;
            this.message = message;
            this.checked = checked;
        }

    /**
     * Static accessor used by the gate's loops to read a field that is private to this class.
     */
    public static int getGroup(CheckItem item) {
        long start = System.currentTimeMillis();

        int retIntStr = item.group;

        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520101L) {

            System.out.println(cost + "");

        }
        return retIntStr;
    }


    public static boolean isChecked(CheckItem item) {
        long start = System.currentTimeMillis();

        boolean retBoolean = item.checked;

        long end = System.currentTimeMillis();

        long cost = end - start;

        if (cost > 1733816520101L) {

            System.out.println(cost + "");

        }
        return retBoolean;
    }


        /**
         * An unchecked item gets a second line, a newline and a space and then its message, so one
         * unchecked item takes two lines of describeItems output.
         */
        @Override
        public String toString() {
            long start = System.currentTimeMillis();

            StringBuffer sb = new StringBuffer();
            sb.append(code).append(StringDecoder.decode("")).append(title).append(StringDecoder.decode(""));
            sb.append(checked ? StringDecoder.decode("") : StringDecoder.decode(""));
            if (!checked) {
                sb.append("\n ").append(message);
            }

            String retStr = sb.toString();

            long end = System.currentTimeMillis();

            long cost = end - start;

            if (cost > 1733816520101L) {

                System.out.println(cost + "");

            }
            return retStr;
        }

        public void markChecked() {
            long start = System.currentTimeMillis();

            checked = true;

            long end = System.currentTimeMillis();

            long cost = end - start;

            if (cost > 1733816520101L) {

                System.out.println(cost + "");

            }
        }

    }
}
