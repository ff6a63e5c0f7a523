/*
 * Reports an ad as available only when the result is a LoadedAdResult with a non-null ad that has
 * not expired; null or any other result type gives false.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class AdStateChecker {
    public static final boolean isAdAvailable(@Nullable AdResult3 adResult3) {
        LoadedAdResult loadedAdResult = adResult3 instanceof LoadedAdResult ? (LoadedAdResult) adResult3 : null;
        
        return loadedAdResult != null
                && loadedAdResult.getAd() != null
                && !loadedAdResult.isExpired();
    }
}
