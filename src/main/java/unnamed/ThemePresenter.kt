/*
 * Each load starts a coroutine in a new AndroidScope, posts to an address from StringDecoder
 * through ResponseConverter, and hands the parsed list to the attached view. The view is stored as
 * Any and cast only when a result arrives. A null view, or one that is not a ThemeView (for tabs)
 * or a ThemeListener (for themes), never receives the result. A failure inside the block goes to
 * BaseCallback.onRequestError when the view implements that interface.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.drake.net.Post
import com.drake.net.scope.AndroidScope

/**
 * 主题分类与主题列表的请求，结果交给所绑定的页面
 */
class ThemePresenter {
    private var view: Any? = null

    /**
     * Returns this so that attaching can be chained directly with a load call.
     */
    fun attachView(view: Any): ThemePresenter {
        this.view = view
        return this
    }

    fun loadTabs() {
        AndroidScope().start {
            val tabs = Post<ArrayList<ThemeTabBean>>(StringDecoder.decode("")) {
                converter = ResponseConverter()
            }.await()
            (view as? ThemeView)?.onTabsLoaded(tabs)
        }.catch {
            (view as? BaseCallback)?.onRequestError()
        }
    }

    fun getThemeList(page: Int, pageSize: Int, code: String) {
        AndroidScope().start {
            val themes = Post<ArrayList<ThemeBean>>(StringDecoder.decode("")) {
                converter = ResponseConverter()
                body = ParamsBody(
                    StringDecoder.decode("") to page,
                    StringDecoder.decode("") to pageSize,
                    StringDecoder.decode("") to code
                )
            }.await()
            (view as? ThemeListener)?.onThemesLoaded(themes)
        }.catch {
            (view as? BaseCallback)?.onRequestError()
        }
    }
}
