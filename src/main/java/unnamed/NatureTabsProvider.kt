/*
 * Builds lists of NatureTab entries, each pairing a decoded title, a fragment, and normal and
 * selected icon resources. The default list creates its fragments directly. The other builders ask
 * ARouter for a fragment by route and fall back to a local fragment or a blank Fragment when
 * navigation gives none. Some builders choose between a local fragment and a routed one by the
 * host channel. The only state kept is pendingFragmentName: setPendingFragmentName stores it and
 * findPendingTabIndex uses it once to pick a starting tab.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.iconhome.page.IconHomeFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object NatureTabsProvider {

    private fun getNatureTabs(): ArrayList<NatureTab> {
        // An empty list comes back when the holder has no helper or the helper returns no tabs.
        return NatureTabHelperHolder.getNatureTabHelper()?.getTabs() ?: ArrayList()
    }

    /**
     * 生成默认的Tabs
     */
    fun getDefaultTabs(): ArrayList<NatureTab> {
        //图标主页
        val iconHome = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(IconHomeFragment())
            setIconRes(R.mipmap.gtml)
            setSelectedIconRes(R.mipmap.gt34)
        }

        //小组件
        val widget = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(WidgetFragment())
            setIconRes(R.mipmap.gti5)
            setSelectedIconRes(R.mipmap.gtkk)
        }

        //主页
        val main = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(MainFragment())
            setIconRes(R.mipmap.gtl5)
            setSelectedIconRes(R.mipmap.gtwi)
        }

        //我的
        val mine = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            setFragment(MineFragment())
            setIconRes(R.mipmap.gtri)
            setSelectedIconRes(R.mipmap.gteu)
        }
        // The list order fixes each tab's index: icon home is 0, widget 1, main 2 and mine 3.
        return arrayListOf(iconHome, widget, main, mine)
    }

    private fun getHomeFragment(): Fragment {
        // as? turns both a null navigation result and a non-Fragment result into null, and either
        // case ends in a blank Fragment.
        return if (HostAppConfig.getChannel() == StringDecoder.decode("")) {
            NatureHomeFragment().withWallpaperType(0)
        } else {
            (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
        }
    }

    private fun getMineFragment(): Fragment {
        return if (HostAppConfig.getChannel() == StringDecoder.decode("")) {
            NatureMineFragment()
        } else {
            (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
        }
    }

    private fun getAvatarFragment(): Fragment {
        return if (HostAppConfig.getChannel() == StringDecoder.decode("")) {
            NatureAvatarFragment()
        } else {
            (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
        }
    }

    private fun getRouterFragment(): Fragment {
        // This route has no dedicated fallback, so a failed lookup leaves the tab with a blank
        // Fragment.
        return (ARouter.getInstance().build(StringDecoder.decode("")).navigation() as? Fragment) ?: Fragment()
    }

    /**
     * An empty value means no tab is pending.
     */
    private var pendingFragmentName: String = ""

    fun setPendingFragmentName(fragmentName: String) {
        pendingFragmentName = fragmentName
    }

    fun findPendingTabIndex(tabs: List<NatureTab>): Int {
        val target = pendingFragmentName
        // The name is cleared before the search, so it applies to one lookup only, even when no
        // tab matches.
        pendingFragmentName = ""
        tabs.forEachIndexed { index, tab ->
            val cls = tab.getFragment()?.javaClass
            // Compares fully qualified class names, so a pending name equal to WidgetFragment's
            // class name returns 1 for the default list. A tab with no fragment gives null here
            // and cannot match.
            if (target == cls?.name) {
                return index
            }
        }
        // With no match, or no pending name, the first tab is chosen.
        return 0
    }

    /**
     * 三个通过路由获取 Fragment 的 Tab，路由取不到时使用默认的 Fragment
     */
    private fun buildFallbackTabs(): ArrayList<NatureTab> {
        val wallpaper = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            // A plain cast is used here, so a null result falls back to
            // FingerTipWallpaperFragment, while a non-null non-Fragment result throws
            // ClassCastException.
            setFragment((ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?) ?: FingerTipWallpaperFragment())
            setIconRes(R.mipmap.freud7)
            setSelectedIconRes(R.mipmap.freubx)
        }
        val freeReport = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            setFragment((ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?) ?: FingerTipFTFragment())
            setIconRes(R.mipmap.freu70)
            setSelectedIconRes(R.mipmap.freusa)
        }

        val desktop = NatureTab().apply {
            setTitle(StringDecoder.decode(""))
            setFragment((ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment?) ?: Fragment())
            setIconRes(R.mipmap.freutw)
            setSelectedIconRes(R.mipmap.freu8t)
        }
        // The order here sets the indices: wallpaper is 0, freeReport 1 and desktop 2.
        return arrayListOf(wallpaper, freeReport, desktop)
    }

}
