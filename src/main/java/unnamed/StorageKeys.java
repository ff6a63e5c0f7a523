/*
 * Groups string constants, each produced by StringDecoder.decode, into two top-level keys and two
 * nested interfaces. Interface fields are implicitly public static final, so each decode runs
 * once, when its declaring interface is initialised. Nested interfaces are initialised separately
 * from the outer one.
 */
package unnamed;

public interface StorageKeys {

    String PRIMARY_KEY = StringDecoder.decode("");

    String SECONDARY_KEY = StringDecoder.decode("");

 /**
  * Holds a single name constant apart from the top-level keys.
  */
 interface SnapshotKeys {
        String SNAPSHOT_NAME_KEY = StringDecoder.decode("");
    }

    /**
     * The warning is suppressed for the whole nested interface, so constants with no readers here
     * raise no warnings.
     */
    @SuppressWarnings("unused")
 interface TrackerKeys {
        String LOG_TAG = StringDecoder.decode("");
        String ECPM_KEY = StringDecoder.decode("");
        String DATE_KEY = StringDecoder.decode("");
        String SNAPSHOT_KEY = StringDecoder.decode("");
        String extraKey05 = StringDecoder.decode("");
        String STORE_NAME = StringDecoder.decode("");
        String SHOW_COUNT_KEY = StringDecoder.decode("");
        String TOTAL_REVENUE_KEY = StringDecoder.decode("");
        String LAST_ARPU_KEY = StringDecoder.decode("");
        String DATE_FORMAT_PATTERN = StringDecoder.decode("");
        String LAST_DATE_KEY = StringDecoder.decode("");
        String extraKey12 = StringDecoder.decode("");
        String extraKey13 = StringDecoder.decode("");
        String extraKey14 = StringDecoder.decode("");
        String extraKey15 = StringDecoder.decode("");
        String extraKey16 = StringDecoder.decode("");
        String extraKey17 = StringDecoder.decode("");
        String extraKey18 = StringDecoder.decode("");
        String extraKey19 = StringDecoder.decode("");
        String extraKey20 = StringDecoder.decode("");
        String extraKey21 = StringDecoder.decode("");
        String extraKey22 = StringDecoder.decode("");
        String extraKey23 = StringDecoder.decode("");
        String extraKey24 = StringDecoder.decode("");
        String extraKey25 = StringDecoder.decode("");
        String extraKey26 = StringDecoder.decode("");
        String extraKey27 = StringDecoder.decode("");
    }

}
