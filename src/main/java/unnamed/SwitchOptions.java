/*
 * Immutable pair of boolean flags that round-trips through an Android Bundle. toBundle writes a
 * type marker of 3 plus both flags, and CREATOR rebuilds an instance through substitute after
 * checking that marker.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class SwitchOptions extends Bundleable {
    private static final int FIELD_FIRST = 1;
    private static final int FIELD_SECOND = 2;
    private static final int FIELD_VERSION = 3;
    private final boolean firstFlag;
    private final boolean secondFlag;
    public static final BundleCreators.BundleCreator<SwitchOptions> CREATOR;
    static {
        CREATOR = SwitchOptions::substitute;
    }
    public SwitchOptions() {
        firstFlag = false;
        secondFlag = false;
    }
    /**
     * An instance built here always has firstFlag true; the no-argument constructor leaves both
     * flags false.
     */
    public SwitchOptions(boolean secondFlag) {
        this.firstFlag = true;
        this.secondFlag = secondFlag;
    }
    private static String keyFor(int field) {
        // Keys are the field number in base 36, so fields 0, 1 and 2 use the keys "0", "1" and
        // "2".
        return Integer.toString(field, 36);
    }
    private static SwitchOptions substitute(Bundle bundle) {
        // A missing key "0" reads as -1 and fails the marker check, as does any value other than
        // 3.
        boolean typeMatches = bundle.getInt(keyFor(0), -1) == 3;
        Assertions.checkArgument(typeMatches);
        // secondFlag is read only when firstFlag is true, so a bundle holding false and true
        // decodes to both false.
        return bundle.getBoolean(keyFor(1), false) ? new SwitchOptions(
                bundle.getBoolean(keyFor(2), false)) : new SwitchOptions();
    }
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SwitchOptions)) {
            return false;
        }
        SwitchOptions that = (SwitchOptions) obj;
        return secondFlag == that.secondFlag && firstFlag == that
                .firstFlag;
    }
    @Override
    public int hashCode() {
        return HashUtils.hash(firstFlag, secondFlag);
    }
    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(keyFor(0), 3);
        bundle.putBoolean(keyFor(1), firstFlag);
        bundle.putBoolean(keyFor(2), secondFlag);
        return bundle;
    }
    public boolean isSecondFlag() {
        return secondFlag;
    }
    @Override
    public boolean isFirstFlag() {
        return firstFlag;
    }
}
