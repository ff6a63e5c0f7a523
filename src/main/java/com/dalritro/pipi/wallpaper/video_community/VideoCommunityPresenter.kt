/*
 * Fetches pages of video community entries and opens the screen that matches a tapped video's
 * config. loadVideoList sends the page number and size through EventReporter and hands back either
 * the parsed list or null. jumpToTarget picks a branch by sourceType. Most branches call
 * requestConfigDetail, which goes through postJson to show the loading indicator, post the request
 * and dismiss the indicator. getFirstItem then takes the first parsed bean, and that bean opens
 * the screen. Every screen opens from a network callback, so navigation happens later, and it does
 * not happen at all when a request fails or returns nothing usable.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.EventReporter
import unnamed.LoadingHelper
import unnamed.StringDecoder
import unnamed.PreviewParams
import unnamed.WidgetDetailRouter

/**
 * Holds no fields, so every call builds its own JSONObject and EventReporter and shares no state
 * with other calls.
 */
object VideoCommunityPresenter {
    /**
     * The callback gets null on a network failure or a null reply, and the parsed list otherwise;
     * pageNum and pageSize go into the request unchanged.
     */
    fun loadVideoList(
        pageNum: Int,
        pageSize: Int,
        callback: (ArrayList<VideoCommunityBean>?) -> Unit
    ) {

        val json = JSONObject().apply {
            put(
                StringDecoder.decode(""),
                pageNum
            )
            put(
                StringDecoder.decode(""),
                pageSize
            )
        }
        EventReporter().report66(json, object : AdNetwork.Callback2 {
            override fun onFailure(i: JSONObject?) {
                callback.invoke(null)
            }

            override fun onSuccess(t: JSONObject?) {
                // A non-null reply has the string under a decoded key parsed by Gson as a JSON
                // array of VideoCommunityBean.
                val videos = if (t == null) {
                    null
                } else {
                    val listString = t.optString(
                        StringDecoder.decode("")
                    )
                    val videos: ArrayList<VideoCommunityBean> = GsonUtils.fromJson(
                        listString,
                        GsonUtils.getListType(
                            VideoCommunityBean::class.java
                        )
                    )
                    videos
                }
                if (videos == null) {
                    callback.invoke(null)
                } else {
                    callback.invoke(videos)
                }
            }

        })
    }


    /**
     * The loading indicator is dismissed on both outcomes, so it never stays on screen. The
     * callback runs only on success with a non-null body, so callers get no signal when a request
     * fails.
     */
    private fun postJson(json: JSONObject, callback: (JSONObject) -> Unit) {
        LoadingHelper.show()
        val report = EventReporter()
        report.postJson(json, object : AdNetwork.Callback2 {
            override fun onFailure(result: JSONObject?) {
                LoadingHelper.dismiss()
            }

            override fun onSuccess(t: JSONObject?) {
                LoadingHelper.dismiss()
                t?.let(callback)
            }

        })
    }


    /**
     * Kotlin's when tests the branches top to bottom against sourceType and runs only the first
     * one that is equal; if none matches, the tap does nothing. Each branch that makes a request
     * opens its screen only when the reply parses to at least one bean.
     */
    fun jumpToTarget(context: Context, bean: VideoConfigBean) {
        when (bean.sourceType) {
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    // The single bean is wrapped in a one-item PreviewParams at index 0, so the
                    // detail screen opens on that item; this branch passes type 0.
                    it.getFirstItem<WallPaperBean>()?.let { bean ->
                        DetailPresenter.openDetail(
                            context,
                            PreviewParams(
                                mutableListOf(bean), 0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            type = 0
                        )
                    }
                }
            }
            // Same path as the branch above, but the detail opens with type 1 instead of 0.
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<WallPaperBean>()?.let { bean ->
                        DetailPresenter.openDetail(
                            context,
                            PreviewParams(
                                mutableListOf(bean), 0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            type = 1
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    // The preview launcher takes a list, so the bean goes into a one-item
                    // GravityBeanList with its position set to 0.
                    it.getFirstItem<GravityBean>()?.let { bean ->
                        GravityPreviewActivity.GravityPreviewLauncher.start(
                            context,
                            GravityBeanList().apply {
                                setListData(mutableListOf(bean))
                                setPosition(0)
                            },
                            PageTag.VIDEO_COMMUNITY
                        )
                    }

                }
            }
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<MagicBean>()?.let { bean ->
                        MagicPreviewActicity.start(
                            context, bean,
                            originTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    // Like the gravity branch, the landing preview gets a one-item list positioned
                    // at 0.
                    it.getFirstItem<LandingBean>()?.let { bean ->
                        LandingPreviewActivity.start(
                            context, LandingBeanList().apply {
                                setListData(mutableListOf(bean))
                                setPosition(0)
                            },
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {//宠物详情
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<PetBean>()?.let { bean ->
                        PetDetailAct.start(context, bean, PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            // Opens its screen at once with no request, so no loading indicator is shown.
            StringDecoder.decode("") -> {
                TransparentActivity.launch(context, PageTag.VIDEO_COMMUNITY)
            }
            // Passes configId straight to the theme screen; no request is made here.
            StringDecoder.decode("") -> {
                ThemeDetailAct.launchWithDefaults(
                    context,
                    bean.configId, originTag = PageTag.VIDEO_COMMUNITY
                )
            }
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<WidgetInfoBean>()?.let { bean ->
                        val widgetCode = bean.widgetCode
                        val widgetCategory = bean.widgetCategory
                        // Both widget fields must be non-empty, otherwise the tap is dropped
                        // silently. TextUtils.isEmpty also treats null as empty, so the !! on the
                        // next line cannot throw.
                        if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                            WidgetDetailRouter.openWidgetDetail(context, widgetCode!!, widgetCategory!!)
                        }
                    }
                }
            }
            // A wallpaper detail like the type-0 branch, but aimed at the charging-animation
            // target scene.
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<WallPaperBean>()?.let { bean ->
                        DetailPresenter.openDetail(
                            context, PreviewParams(
                                mutableListOf(bean), 0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            type = 0,
                            targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                        )
                    }
                }
            }
            // Sends the same WallPaperBean type to the decorate screen instead of the detail
            // presenter.
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<WallPaperBean>()?.let { bean ->
                        DecorateDetailActivity.start(context, bean, pageTag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            // Opens the text-lock target scene. apply returns the same VIDEO_COMMUNITY object it
            // is called on, so ext is set to 1 on that shared value rather than on a copy.
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    it.getFirstItem<WallPaperBean>()?.let { bean ->
                        DetailPresenter.openDetail(
                            context, PreviewParams(
                                mutableListOf(bean), 0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY.apply {
                                ext = 1
                            },
                            type = 0,
                            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {
                // This branch uses bean.id instead of configId. It parses the whole list from the
                // reply instead of only the first item, so the multiclass screen gets every
                // wallpaper that was returned.
                requestDetailById(bean.id, bean.sourceType) { json ->
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    MulticlassWallpaperAct.startWithList(context, list, PageTag.VIDEO_COMMUNITY)
                }
            }
        }
    }

    /**
     * Puts the id and the type under two decoded keys and sends them through postJson, so the
     * caller's callback sees only successful, non-null replies.
     */
    fun requestConfigDetail(id: String, type: String, callback: (JSONObject) -> Unit) {
        postJson(JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), type)
        }, callback)
    }

    /**
     * Builds the same two-field request as requestConfigDetail; jumpToTarget passes a bean's id
     * here and a bean's configId there.
     */
    fun requestDetailById(id: String, type: String, callback: (JSONObject) -> Unit) {
        postJson(JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), type)
        }, callback)
    }

    /**
     * Reads the JSON array string under a decoded key and returns its first element as T. The
     * function is inline with a reified T so that T::class.java can reach Gson at runtime. Any
     * exception, such as items[0] on an empty array or malformed JSON, gives null, and callers
     * treat null as nothing to open.
     */
    inline fun <reified T> JSONObject.getFirstItem(): T? {
        return try {
            val items: ArrayList<T> = GsonUtils.fromJson(
                optString(
                    StringDecoder.decode("")
                ),
                GsonUtils.getListType(
                    T::class.java
                )
            )
            items[0]
        } catch (e: Exception) {
            null
        }

    }

}
