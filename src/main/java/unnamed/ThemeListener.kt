/*
 * Callback, extending BaseCallback, that receives loaded themes as an ArrayList.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import java.util.ArrayList

interface ThemeListener : BaseCallback {
    fun onThemesLoaded(loadThemes: ArrayList<ThemeBean>)
}
