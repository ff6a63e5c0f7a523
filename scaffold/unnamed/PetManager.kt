package unnamed

import android.content.Context

object PetManager {
    fun init(context: Context) {}
}
