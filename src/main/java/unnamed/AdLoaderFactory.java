/*
 * Declares how callers obtain ad loaders by position id: set up with a Context, create or fetch a
 * loader result, check whether a position is loaded, record events, query custom timeouts and read
 * ad-source configuration maps.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;

public interface AdLoaderFactory {
    void init(Context context);
    @NonNull AdResult createLoader(String posId, boolean validate);
    @NonNull AdResult getLoader(String posId, int price);
    boolean isLoaded(String posId);
    void recordEvent(String posId, int eventType);
    Map<String, AdSourceIDConfig> getAdSourceIdConfigs();
    Map<String, AdSourceIDConfig> getSourceConfigs();
    boolean hasCustomTimeout(String posId);
}
