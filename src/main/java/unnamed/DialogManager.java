package unnamed;

import android.app.Activity;

public interface DialogManager {
    void login(Activity activity, boolean isProAuth, CropResultListener callback);
}
