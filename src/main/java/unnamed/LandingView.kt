/*
 * Callback through which a page receives a single loaded LandingBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingView : BaseCallback {
    fun showLanding(bean: LandingBean)
}
