package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player

class MediaPlayerHelper {
    fun playUrl(context: Context, filePath: String, listener: Player.Listener) {}
    fun release() {}
}
