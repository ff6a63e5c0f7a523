package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class SoundPlayer {
    fun release() {}
    fun play(context: Context, sound: WoodenFishSound) {}
}
