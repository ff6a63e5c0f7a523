package unnamed

import android.app.Activity
import com.luck.picture.lib.entity.LocalMedia

object PictureHelper {
    fun pickMedia(self: Activity, callback: OnResultCallback<LocalMedia>) {}
}
