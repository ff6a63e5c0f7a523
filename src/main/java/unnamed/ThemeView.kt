/*
 * Receives the theme tab list that ThemePresenter.loadTabs loads.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

interface ThemeView {
    fun onTabsLoaded(tabs: ArrayList<ThemeTabBean>)
}
