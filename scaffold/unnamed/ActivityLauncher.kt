package unnamed

import android.app.Activity

object ActivityLauncher {
    fun openBluetooth(context: android.content.Context, requestCode: Int) {}
}
