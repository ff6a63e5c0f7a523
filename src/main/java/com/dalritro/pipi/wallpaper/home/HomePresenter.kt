/*
 * Requests wallpaper, category, landing, tag, user and recommendation data through EventReporter
 * and hands the parsed results to view listeners. Each load method builds a JSONObject of
 * parameters, calls one numbered report method with a JsonCallback, and on success reads one
 * string field of the reply and turns it into beans with GsonUtils. The outcome then goes to one
 * listener field, set by a bind method, by direct assignment or, for `view`, by the constructor. A
 * listener left null makes the result and the error vanish through `?.`, so bind before loading.
 * Mixed-type lists go through parseBaseBeans and parseBean.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

import java.util.ArrayList

import org.json.JSONObject

import unnamed.AdNetwork.JsonCallback
import unnamed.BaseCallback
import unnamed.ValueListener
import unnamed.CategoryListView
import unnamed.DayRecommendView
import unnamed.EventReporter
import unnamed.GalleryView
import unnamed.GravityWallpaperView
import unnamed.HomeView
import unnamed.HomeTabView
import unnamed.LandingListView
import unnamed.LandingView
import unnamed.MagicBeanListener
import unnamed.MagicView
import unnamed.PagedWallPaperCallback
import unnamed.PopularCallback
import unnamed.RankView
import unnamed.StringDecoder
import unnamed.TextLockView
import unnamed.TagGroupCallback
import unnamed.TagListView
import unnamed.TopicWallPaperCallback
import unnamed.UserInfoView
import unnamed.WallPaperCallback
import unnamed.WallPaperListCallback
import unnamed.WallPaperView
import unnamed.WallpaperListView
import unnamed.WallpaperSaver

/**
 * Holds only listener references and keeps no record of requests in flight, so a reply that
 * arrives late still goes to whatever listener is bound at that moment. Each call builds a fresh
 * EventReporter.
 */
class HomePresenter {

    /**
     * Shared by loadHomeRecommend, loadRecommendWallPapers, loadRecommendFeed, loadRankWallPapers
     * and loadRecommendWallPaperGrid, so whichever of them answers last decides what the bound
     * listener shows.
     */
    var recommendListener: WallPaperCallback? = null
    var gravityListener: GravityWallpaperView? = null
    /**
     * Receives pages from loadWallPapers and also the local history lists from
     * requestMakePictureHistory and requestMakeVideoHistory.
     */
    var wallPaperListener: PagedWallPaperCallback? = null
    /**
     * Several methods cast this to a narrower view type (TagListView, TextLockView, HomeView,
     * WallPaperView, HomeTabView). Some check with `is` or `as?` first; submitActionPair and
     * loadPagedWallPapers cast without a check.
     */
    var view: BaseCallback? = null
    var dayRecommendListener: DayRecommendView? = null
    var rankListener: RankView? = null
    var galleryListener: GalleryView? = null
    var popularListener: PopularCallback? = null
    /**
     * Fed by both loadMagicList and loadTaggedSearch through showMagicList.
     */
    var magicListener: MagicView? = null
    var tagGroupListener: TagGroupCallback? = null
    var topicListener: TopicWallPaperCallback? = null
    var categoryListener: CategoryListView? = null
    var userInfoListener: UserInfoView? = null
    var landingListener: LandingView? = null
    /**
     * Receives the lists from loadLandingBanners, loadLandingData and loadLandingSearch alike, so
     * the listener cannot tell which request produced a list.
     */
    var landingListListener: LandingListView? = null
    var singleMagicListener: MagicBeanListener? = null
    var contentListener: WallPaperListCallback? = null
    var searchResultListener: WallpaperListView? = null

    /**
     * Leaves `view` null. Errors routed to `view?.` are then dropped, and the methods that cast
     * `view` without a check need it set first.
     */
    constructor() {}

    constructor(view: BaseCallback?) {
        this.view = view
    }

    /**
     * Sends the page together with a fixed 22 through report03 and delivers the parsed list to
     * recommendListener.
     */
    fun loadHomeRecommend(page: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), 22)
        EventReporter().report03(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                recommendListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                Tag.print(StringDecoder.decode("") + data)
                val type = GsonUtils.getListType(WallPaperBean::class.java)
                // A null reply or a missing field gives no list. optString returns an empty string
                // and Gson parses that to null, and the `!!` below then throws inside the callback
                // instead of calling the listener.
                val walls = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(this, type)
                }
                recommendListener?.onWallPapersLoaded(walls!!)
            }

        })
    }

    /**
     * Same flow as loadHomeRecommend, but sends four values through report05. A null list also
     * ends at the `!!`.
     */
    fun loadRecommendWallPapers(
        dataType: Int,
        appScenes: String,
        tuiRequestType: Int ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), 22)
        param.put(StringDecoder.decode(""), appScenes)
        param.put(StringDecoder.decode(""), tuiRequestType)

        EventReporter().report05(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                recommendListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val type = GsonUtils.getListType(
                    WallPaperBean::class.java
                )
                val list: ArrayList<WallPaperBean>? = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, type)
                }
                recommendListener?.onWallPapersLoaded(list!!)
            }
        })
    }

    /**
     * Same shape as loadHomeRecommend, using report10 and dataType in place of page.
     */
    fun loadRecommendFeed(dataType: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), 22)
        EventReporter().report10(param, object : JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                Tag.print(StringDecoder.decode("") + data)
                val type = GsonUtils.getListType(WallPaperBean::class.java)
                val walls = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(this, type)
                }
                recommendListener?.onWallPapersLoaded(walls!!)
            }

            override fun onError(data: JSONObject?) {
                recommendListener?.onRequestError()
            }
        })
    }

    //加載重力壁紙列表
    fun loadGravityList(dataType: Int) {
        // Sends dataType with a fixed 21. Unlike the recommend loaders, a missing field yields an
        // empty list rather than a throw.
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), 21)
        EventReporter().report11(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                gravityListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val type = GsonUtils.getListType(
                    GravityBean::class.java
                )
                val list: ArrayList<GravityBean>? = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, type)
                }
                gravityListener?.showGravityList(list ?: arrayListOf())
            }
        })
    }

    /**
     * The third value is always 0, and pageSize defaults to 10. A null parse reaches
     * onPagedWallPapers only through `!!`.
     */
    fun loadWallPapers(
        dataType: Int,
        pageSize: Int = 10 ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), 0)
        EventReporter().report12(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                wallPaperListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val type = GsonUtils.getListType(
                    WallPaperBean::class.java
                )
                val list: ArrayList<WallPaperBean>? = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, type)
                }
                wallPaperListener?.onPagedWallPapers(list!!)
            }
        })
    }

    /**
     * Sends the two ints through report18. On success `view` must be a TagListView, or the cast
     * throws; there is no main-thread hop here.
     */
    fun submitActionPair(isOnly: Int, actionStyle: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), isOnly)
        param.put(StringDecoder.decode(""), actionStyle)
        EventReporter().report18(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                view?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                (view as TagListView).refreshFollowState()
            }
        })
    }

    /**
     * page defaults to 0, so a plain call postSuggest("x") sends "x" and 0.
     */
    fun postSuggest(
        word: String,
        page: Int = 0 ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), word)
        param.put(StringDecoder.decode(""), page)
        EventReporter().report20(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                view?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                // Views of any other type simply get no success signal. An error still goes to
                // `view`.
                if (view is TagListView) {
                    // `view` is a mutable property, so it is re-read and cast explicitly inside
                    // the block that runs later on the main thread.
                    runOnMainThread {
                        (view as TagListView).onSuccess()
                    }
                }
            }
        })
    }

    /**
     * Sends the page with a fixed 20. Both outcomes are posted to the main thread.
     */
    fun requestTextLockList(page: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), 20)
        EventReporter().report49(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                runOnMainThread { view?.onRequestError() }
            }

            override fun onSuccess(data: JSONObject?) {
                val type = GsonUtils.getListType(WallPaperBean::class.java)
                // A missing field falls back to an empty list, and `as?` below skips delivery when
                // `view` is not a TextLockView.
                val walls = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(this, type)
                } ?: arrayListOf()
                runOnMainThread { (view as? TextLockView)?.performTextLockListData(walls) }
            }
        })
    }

    /**
     * Sets the listener that loadGravityList reports to.
     */
    fun bindGravityListener(listener: GravityWallpaperView) {
        this.gravityListener = listener
    }

    /** The wallpapers the user made, as WallpaperSaver keeps them. */
    fun requestMakePictureHistory(page: Int) = wallPaperListener?.onPagedWallPapers(WallpaperSaver.history(false, page))

    /**
     * Makes no request: it reads WallpaperSaver.history with true instead of false and passes the
     * page straight to wallPaperListener. It returns null when no listener is bound.
     */
    fun requestMakeVideoHistory(page: Int) = wallPaperListener?.onPagedWallPapers(WallpaperSaver.history(true, page))

    /**
     * Nullable, so passing null unbinds and silences loadWallPapers and both history methods.
     */
    fun bindWallPaperListener(listener: PagedWallPaperCallback?) {
        wallPaperListener = listener
    }

    //加载单张魔法壁纸
    fun loadSingleMagic() {
        // Takes no parameters. The parsed MagicBean, possibly null, is handed on as is, so the
        // listener must accept null.
        EventReporter().report07(object : JsonCallback {
            override fun onError(data: JSONObject?) {
                singleMagicListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val result = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson(this, MagicBean::class.java)
                }
                singleMagicListener?.onMagicBeanChanged(result)
            }
        })
    }

    // 按 type 字段选择对应的 Bean 类型解析
    private fun parseBean(obj: JSONObject): BaseBean? {
        // optInt gives 0 when the field is missing or not a number, so an item without it is
        // parsed as a WallPaperBean.
        val model = obj.optInt(StringDecoder.decode(""))
        // The whole item is re-serialized so that Gson maps every field of it onto the chosen bean
        // class.
        val data = obj.toString()
        try {
            // Values 0 and 1 both map to WallPaperBean; 5 and any value outside the listed ones
            // give null. Each branch returns from the function directly.
            return when (model) {
                0, 1 -> {
                    return GsonUtils.fromJson(data, WallPaperBean::class.java)
                }

                2 -> {
                    return GsonUtils.fromJson(data, GravityBean::class.java)
                }

                3 -> {
                    return GsonUtils.fromJson(data, MagicBean::class.java)
                }

                4 -> {
                    return GsonUtils.fromJson(data, LandingBean::class.java)
                }

                6 -> {
                    return GsonUtils.fromJson(data, TouchWallpaperBean::class.java)
                }

                7 -> {
                    return GsonUtils.fromJson(data, AvatarBean::class.java)
                }

                else -> null
            }
        } catch (e: Exception) {
            // A Gson failure is logged, and control falls through to the final null, so one
            // malformed item is dropped instead of failing the list.
            Tag.infoTag(StringDecoder.decode("") + e.message)
        }

        return null
    }

    // 将 HomeItemBean 的类型映射为 WallPaperBean 的类型
    private fun convertHomeItems(items: ArrayList<HomeItemBean>, page: Int): ArrayList<WallPaperBean> {
        // Mutates the beans in place. For example, an item of type 2 on page 3 yields its
        // WallPaperBean with pageNo 3 and type 6; type 1 gives 5, type 3 gives 8, type 6 gives 11,
        // and other types keep the bean's own type.
        val result = ArrayList<WallPaperBean>()
        for (item in items) {
            val wallPaper = item.data
            // Runs before the null check. The safe call makes it a no-op for items without data,
            // which are then skipped.
            wallPaper?.pageNo = page
            if (wallPaper == null) {
                continue
            }
            when (item.type) {
                0 -> wallPaper.type = 0
                1 -> wallPaper.type = 5
                2 -> wallPaper.type = 6
                3 -> wallPaper.type = 8
                6 -> wallPaper.type = 11
            }
            result.add(wallPaper)
        }
        return result
    }

    /**
     * Adapts report21 replies to two Kotlin lambdas: callbackListener gets the parsed list and
     * callback signals failure. thisRef supplies parseBaseBeans.
     */
    private class LoadBaseBeansCallback(
        private val callbackListener: Function1<ArrayList<BaseBean>, Unit>,
        private val thisRef: HomePresenter,
        private val callback: Function0<Unit>)
        : JsonCallback {

        override fun onSuccess(data: JSONObject?) {
            // If parsing throws, getOrElse returns from onSuccess through onError. The error
            // lambda runs and the list lambda never does.
            val list: ArrayList<BaseBean> = thisRef.runCatching { parseBaseBeans(data) }.getOrElse { return onError(data) }
            // runCatching swallows anything the listener throws, so a failing UI update does not
            // turn into an error callback.
            callbackListener.runCatching {
                invoke(list)
            }
        }

        override fun onError(data: JSONObject?) {
            // Exceptions thrown by the error lambda are swallowed as well.
            callback.runCatching {
                invoke()
            }
        }
    }

    /**
     * Wraps a ValueListener so that loadDayRecommend need not keep the listener in a field.
     */
    private class DayRecommendCallback(
        private val callback: ValueListener<HomeDayRecommendBean>)
        : JsonCallback {

        override fun onSuccess(data: JSONObject?) {
            // The bean is null when the reply or its field is missing, and it is passed to
            // onSuccess as null rather than sent to onError.
            val bean = data?.optString(StringDecoder.decode(""))?.run {
                GsonUtils.fromJson(this, HomeDayRecommendBean::class.java)
            }
            callback.onSuccess(bean)
        }

        override fun onError(data: JSONObject?) {
            callback.onError()
        }
    }

    /**
     * isHotSearch has a default but comes before required parameters, so callers relying on the
     * default must pass the later arguments by name. The reply path is report21, then
     * LoadBaseBeansCallback, then parseBaseBeans, then parseBean for each item.
     */
    fun loadBaseBeans(
        type: Int,
        isHotSearch: Int = 20,
        currentPath: String,
        model: String,
        callback: Function0<Unit>,
        callbackListener: Function1<ArrayList<BaseBean>, Unit>) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), type)
        param.put(StringDecoder.decode(""), isHotSearch)
        param.put(StringDecoder.decode(""), currentPath)
        param.put(StringDecoder.decode(""), model)

        EventReporter().report21(
            param,
            LoadBaseBeansCallback(callbackListener, this, callback)
        )
    }

    /**
     * A null reply gives an empty list without an exception. Any other failure ends in the throw
     * below.
     */
    @Throws(Exception::class)
    fun parseBaseBeans(data: JSONObject?): ArrayList<BaseBean> {
        val list = ArrayList<BaseBean>()
        if (data == null) return list
        try {
            val array = data.optJSONArray(StringDecoder.decode(""))
            Tag.infoTag(StringDecoder.decode("") + array)
            // A missing array makes `!!` throw, and an element that is not a JSONObject makes the
            // cast below throw. Both end in the catch.
            val size = array!!.length()
            for (index in 0 until size) {
                val obj = array.get(index) as JSONObject
                // Items for which parseBean returns null are left out. For example, three items
                // whose ints are 0, 5 and 2 give a list of a WallPaperBean and a GravityBean.
                parseBean(obj)?.apply {
                    list.add(this)
                }
            }
            return list
        } catch (e: Exception) {
            // Any failure becomes one new Exception without the original as cause.
            // LoadBaseBeansCallback turns it into its error callback.
            throw Exception(StringDecoder.decode(""))
        }

    }

    /**
     * Sets the listener that loadSingleMagic reports to.
     */
    fun bindSingleMagicListener(listener: MagicBeanListener) {
        singleMagicListener = listener
    }

    /**
     * All three values are fixed, and it shares report22 with loadLandingSearch.
     */
    fun loadLandingBanners() {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), StringDecoder.decode(""))
        param.put(StringDecoder.decode(""), 1)
        param.put(StringDecoder.decode(""), 4)

        EventReporter().report22(param, object : JsonCallback {

            override fun onSuccess(data: JSONObject?) {
                // A missing field gives an empty list here, not a throw.
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        this,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                }
                landingListListener?.showLandingList(list ?: arrayListOf())
            }

            override fun onError(data: JSONObject?) {
                landingListListener?.onRequestError()
            }

        })
    }

    /**
     * Sends type with a fixed 10 through report26. Results go to the same landingListListener as
     * the banner and search loaders.
     */
    fun loadLandingData(type: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), type)
        param.put(StringDecoder.decode(""), 10)

        EventReporter().report26(param, object : JsonCallback {

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        this,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                }
                landingListListener?.showLandingList(list ?: arrayListOf())
            }

            override fun onError(data: JSONObject?) {
                landingListListener?.onRequestError()
            }

        })

    }

    fun bindLandingListListener(listener: LandingListView) {
        landingListListener = listener
    }

    /**
     * Uses the same report22 as loadLandingBanners, but with the search word, the page and a fixed
     * 10.
     */
    fun loadLandingSearch(
        word: String,
        page: Int ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), word)
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), 10)
        EventReporter().report22(param, object : JsonCallback {

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        this,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                }
                landingListListener?.showLandingList(list ?: arrayListOf())
            }

            override fun onError(data: JSONObject?) {
                landingListListener?.onRequestError()
            }

        })
    }

    /**
     * reportIndex takes dataType directly, so no JSONObject is built.
     */
    fun loadCategoryList(dataType: Int = 0) {
        EventReporter().reportIndex(dataType, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                categoryListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        this,
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }
                categoryListener?.showCategories(list ?: arrayListOf())
            }
        })
    }

    fun bindLandingListener(listener: LandingView) {
        this.landingListener = listener
    }

    /**
     * Parses one LandingBean, not a list. A missing field makes the `!!` throw before showLanding
     * is called.
     */
    fun loadLandingDetail() {
        EventReporter().report08(object : JsonCallback {
            override fun onError(data: JSONObject?) {
                landingListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson(this, LandingBean::class.java)
                }
                landingListener?.showLanding(list!!)
            }
        })
    }

    /**
     * Unlike loadCategoryList, results go to `view` only when it is a HomeView, and errors go to
     * `view`, not to categoryListener.
     */
    fun loadCategories(dataType: Int = 0) {
        EventReporter().reportCount(dataType, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                view?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        this,
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }
                if (view is HomeView) {
                    (view as HomeView).showCategories(list ?: arrayListOf())
                }
            }

        })
    }

    /**
     * 加载个人信息
     */
    fun loadUserInfo() {
        // Takes no parameters. A missing field ends at the `!!`, so showUserInfo never receives
        // null.
        EventReporter().report09(object : JsonCallback {
            override fun onError(data: JSONObject?) {
                userInfoListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val bean = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson(this, UserInfoBean::class.java)
                }
                // showUserInfo is called without a main-thread hop.
                userInfoListener?.showUserInfo(bean!!)
            }
        })
    }

    fun bindUserInfoListener(listener: UserInfoView) {
        userInfoListener = listener
    }

    /**
     * A missing field delivers nothing and reports no error. When a list is parsed, `view` must be
     * a WallPaperView or the cast throws.
     */
    fun loadPagedWallPapers(
        dataType: Int,
        pageSize: Int = 20 ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), 0)
        EventReporter().report28(
            param,
            object : JsonCallback {
                override fun onSuccess(data: JSONObject?) {
                    val list: ArrayList<WallPaperBean>? = data?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson(it, GsonUtils.getListType(WallPaperBean::class.java))
                    }
                    if (list != null) {
                        (view as WallPaperView).showWallPapers(list)
                    }
                }

                override fun onError(data: JSONObject?) {
                    view?.onRequestError()
                }
            }
        )
    }

    /**
     * 绑定分类列表
     */
    fun bindCategoryListener(listener: CategoryListView): HomePresenter {
        // Returns this, so the bind can be chained straight into loadCategoryList.
        this.categoryListener = listener
        return this
    }

    /**
     * Despite the rank wording, results and errors go to recommendListener, not to rankListener,
     * which only loadRankList uses.
     */
    fun loadRankWallPapers(type: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), type)
        EventReporter().report32(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                recommendListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        this,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                recommendListener?.onWallPapersLoaded(list!!)
            }
        })
    }

    /**
     * The listener is passed per call and never stored, so binding is not needed here.
     */
    fun loadDayRecommend(callback: ValueListener<HomeDayRecommendBean>) {
        EventReporter().report14(DayRecommendCallback(callback))
    }

    /**
     * An error is reported as showEmptyState(-1) rather than through onRequestError.
     */
    fun loadDayRecommendList(type: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), type)
        EventReporter().report33(
            param,
            object : JsonCallback {
                override fun onError(data: JSONObject?) {
                    dayRecommendListener?.showEmptyState(-1)
                }

                override fun onSuccess(data: JSONObject?) {
                    val bean = data?.optString(StringDecoder.decode(""))?.run {
                        GsonUtils.fromJson(this, DayRecommendListBean::class.java)
                    }
                    dayRecommendListener?.onDayListLoaded(bean!!)
                }
            }
        )
    }

    /**
     * Replies are HomeItemBean items, which convertHomeItems flattens into WallPaperBeans tagged
     * with this page. The `!!` runs only when `view` is a HomeTabView.
     */
    fun loadWallPaperPage(
        word: Int,
        page: Int,
        pageSize: Int = 10,
        id: Int = 0,
        typeName: String? = ""
    ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), word)
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), id)
        // Four values are sent: word, page, pageSize and id.
        EventReporter().report36(param, object : JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                        this,
                        GsonUtils.getListType(HomeItemBean::class.java)
                    )
                }
                if (view is HomeTabView) {
                    (view as HomeTabView).performHomeTabListData(convertHomeItems(list!!, page))
                }
            }

            override fun onError(data: JSONObject?) {
                view?.onRequestError()
            }
        })
    }

    /**
     * Sends the same four values as loadWallPaperPage, but through report37. The reply is parsed
     * straight into WallPaperBeans without conversion and goes to searchResultListener, with an
     * empty list when the field is missing.
     */
    fun loadSearchResultWallPapers(
        word: Int,
        page: Int,
        pageSize: Int = 10,
        id: Int = 0,
        typeName: String? = "" ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), word)
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), id)
        EventReporter().report37(param, object : JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        this,
                        GsonUtils.getListType(
                            WallPaperBean::class.java
                        )
                    )
                }
                searchResultListener?.onDataLoaded(list ?: arrayListOf())
            }

            override fun onError(data: JSONObject?) {
                searchResultListener?.onRequestError()
            }
        })
    }

    /**
     * Inside onSuccess, the local `type` shadows this parameter.
     */
    fun loadRecommendWallPaperGrid(
        type: Int,
        pageSize: Int = 10,
        page: Int = 0 ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), type)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), page)
        EventReporter().report39(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                recommendListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val type = GsonUtils.getListType(
                    WallPaperBean::class.java
                )
                val list: ArrayList<WallPaperBean>? = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, type)
                }
                recommendListener?.onWallPapersLoaded(list!!)
            }
        })
    }

    /**
     * Unlike loadRankWallPapers, results go to rankListener, and a missing field yields an empty
     * list.
     */
    fun loadRankList(
        type: Int,
        pageSize: Int = 10,
        page: Int = 0 ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), type)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), page)
        EventReporter().report43(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                rankListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        this,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                rankListener?.showRankList(list ?: arrayListOf())
            }
        })
    }

    /**
     * Results from both this and loadTagGroupList arrive through the same onTagGroupsLoaded.
     */
    fun loadTagGroups(dataType: Int = 0) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        EventReporter().report47(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                tagGroupListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        this,
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                tagGroupListener?.onTagGroupsLoaded(list ?: arrayListOf())
            }
        })
    }

    fun bindTagGroupListener(listener: TagGroupCallback?) {
        tagGroupListener = listener
    }

    /**
     * Sends dataType, actionStyle and page through report48. An empty list is the fallback when
     * the field is missing.
     */
    fun loadTagGroupList(
        dataType: Int,
        actionStyle: Int,
        page: Int = 0 ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), actionStyle)
        param.put(StringDecoder.decode(""), page)
        EventReporter().report48(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                tagGroupListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        this,
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                tagGroupListener?.onTagGroupsLoaded(list ?: arrayListOf())
            }

        })
    }

    /**
     * Takes no parameters, and the list must parse, because of the `!!` before showGallery.
     */
    fun loadWallPaperGallery() {
        EventReporter().report35(object : JsonCallback {
            override fun onError(data: JSONObject?) {
                galleryListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list: ArrayList<WallPaperBean>? = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, GsonUtils.getListType(WallPaperBean::class.java))
                }
                galleryListener?.showGallery(list!!)
            }
        })
    }

    /**
     * 加载热点壁纸推荐
     */
    fun loadPopularRecommend() {
        // Sends a single fixed 0. The parsed bean must be present, because of the `!!` before
        // onPopularLoaded.
        val param = JSONObject()
        param.put(StringDecoder.decode(""), 0)
        EventReporter().report52(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                popularListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val bean = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson(this, PopularRecommendBean::class.java)
                }

                popularListener?.onPopularLoaded(bean!!)
            }
        })
    }

    fun bindPopularListener(listener: PopularCallback) {
        popularListener = listener
    }

    fun bindGalleryListener(listener: GalleryView) {
        galleryListener = listener
    }

    /**
     * Sends dataType with a fixed 16, and falls back to an empty list.
     */
    fun loadMagicList(dataType: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), dataType)
        param.put(StringDecoder.decode(""), 16)
        EventReporter().report59(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                magicListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        this,
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                }
                magicListener?.showMagicList(list ?: arrayListOf())
            }

        })
    }

    fun bindMagicListener(listener: MagicView) {
        magicListener = listener
    }

    fun bindTopicListener(listener: TopicWallPaperCallback?) {
        topicListener = listener
    }

    /**
     * word defaults to an empty string. A null word makes JSONObject.put remove that key, so the
     * request is then sent with three values only.
     */
    fun loadTaggedSearch(type: Int, word: String? = "") {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), word)
        param.put(StringDecoder.decode(""), type)
        param.put(StringDecoder.decode(""), 16)
        param.put(StringDecoder.decode(""), 0)
        // Results and errors share magicListener with loadMagicList.
        EventReporter().report61(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                magicListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        this,
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                }
                magicListener?.showMagicList(list ?: arrayListOf())
            }
        })
    }

    /**
     * pageSize is put before page here, unlike the other paged loaders, and defaults to 26. id
     * defaults to 0.
     */
    fun loadTopicWallPaper(word: Int, page: Int, pageSize: Int = 26, id: Int = 0) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), word)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), id)
        EventReporter().report63(param, object : JsonCallback {
            override fun onError(data: JSONObject?) {
                topicListener?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                // A single TopicWallPaperBean is parsed, and a missing field makes the `!!` throw.
                val bean = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson(this, TopicWallPaperBean::class.java)
                }
                topicListener?.onTopicWallPaperSelected(bean!!)
            }
        })
    }

    /**
     * Nullable, so null unbinds loadRankList.
     */
    fun bindRankListener(listener: RankView?) {
        rankListener = listener
    }

    /**
     * Nullable, and it receives results from all five recommend loaders.
     */
    fun bindRecommendListener(listener: WallPaperCallback?) {
        this.recommendListener = listener
    }

    fun bindDayRecommendListener(listener: DayRecommendView) {
        dayRecommendListener = listener
    }

    /**
     * Takes no parameters. A null bean is skipped on the main thread instead of being delivered,
     * and non-HomeTabView views get nothing on success.
     */
    fun postRecommendInfo4HomeHeader() {
        EventReporter().report41(object : JsonCallback {
            override fun onError(data: JSONObject?) {
                view?.onRequestError()
            }

            override fun onSuccess(data: JSONObject?) {
                // The bean is re-checked with `let` inside the posted block, so showDayRecommend
                // never receives null.
                var bean = data?.optString(StringDecoder.decode(""))?.run {
                    GsonUtils.fromJson(this, HomeDayRecommendInfo::class.java)
                }
                if (view is HomeTabView) {
                    runOnMainThread {
                        bean?.let { (view as HomeTabView).showDayRecommend(it) }
                    }
                }
            }

        })
    }

    fun bindContentListener(listener: WallPaperListCallback?) {
        this.contentListener = listener
    }

    /**
     * Nullable, so null unbinds loadSearchResultWallPapers.
     */
    fun bindSearchResultListener(listener: WallpaperListView?) {
        searchResultListener = listener
    }
}
