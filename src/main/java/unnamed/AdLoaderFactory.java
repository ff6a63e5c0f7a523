package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdLoaderFactory {
    void init(Context context);
    @NonNull AdResult createLoader(String posId, boolean validate);
    @NonNull AdResult getLoader(String posId, int price);
    boolean isLoaded(String posId);
    void recordEvent(String posId, int eventType);
}
