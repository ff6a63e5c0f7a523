// Temporary scaffold for unnamed.loadRoundImage (icons, A04).
package unnamed

import android.widget.ImageView

fun ImageView.loadRoundImage(url: String, radius: Int) {}
