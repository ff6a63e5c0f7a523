/*
 * Holds the home view between attach and detach; outside that window view reads null.
 */
package unnamed

/**
 * 主页 Tab 的 Presenter，持有主页视图
 */
class TabPresenter {
    var view: MainView? = null
        private set

    fun attach(view: MainView) {
        this.view = view
    }

    fun detach() {
        view = null
    }
}
