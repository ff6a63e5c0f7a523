/*
 * Callback through which a page receives its loaded LandingBean list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingListView : BaseCallback {
    fun showLandingList(list: ArrayList<LandingBean>)
}
