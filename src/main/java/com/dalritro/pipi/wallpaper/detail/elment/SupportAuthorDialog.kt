/*
 * Shows a centered popup with the author's picture and two actions: a play-ad button that closes
 * the popup and hands off to the AdAction callback, and a VIP panel that opens the VIP page
 * (hidden when SessionManager.canAccessContent is true). onCreate wires the views, registers the
 * popup in WallPaperModuleHelper.popupRef and reports an analytics event on open and on each
 * click. The parameters for those events come from getSceneByActionType, getObjectState and
 * getOrderId, all read from the EventHelper. Hint and button texts depend on
 * eventHelper.actionType, and a red-packet line is filled in later by loadRedPacket's asynchronous
 * callback. A pulse animator on the ad button is cancelled in beforeDismiss, and onDismiss clears
 * popupRef.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AdAction
import unnamed.AdNetwork
import unnamed.ColorParser
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PageTagHelper
import unnamed.SessionManager
import unnamed.StringDecoder

class SupportAuthorDialog(activity: Activity, iv: AdAction? = null,var eventHelper: EventHelper)
    : BaseCenterPopupView(activity) {

    /**
     * Kept as the Activity so PageTagHelper.pageTagOf and VipActivityManage.openVipPage can use
     * it.
     */
    var mContext = activity
    /**
     * Optional; when it is null, the play-ad button only closes the popup.
     */
    var callback = iv

    /**
     * Held in a field so beforeDismiss and a repeated onCreate can cancel it.
     */
    var anim: ValueAnimator? = null

    /**
     * Empties the cache, so the next findViewCached call searches the view tree again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Returns the cached view, or looks it up and stores it when found; a null lookup is not
     * cached, so later calls search again.
     */
    fun findViewCached(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Stops the infinite pulse before closing; otherwise its update listener would keep scaling
     * the button.
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        anim?.cancel()
    }



    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.llVip) as ConstraintLayout).visibility =
            if (SessionManager.canAccessContent) View.GONE else View.VISIBLE
        // Publishes this popup through a weak reference so other code can reach it without keeping
        // it alive; onDismiss sets it back to null.
        WallPaperModuleHelper.popupRef = WeakReference(this)

        // Open event; the click handlers rebuild the same parameters, so each event reflects
        // eventHelper at that moment.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                vipId = StringDecoder.decode(""),
                commodityId = StringDecoder.decode(""),
                orderId = StringDecoder.decode(""),
                scene =  getSceneByActionType(),
                state = getObjectState(),
                gallery = DetailPresenter.currentCategory?.name ?: "",
                page = PageTagHelper.pageTagOf(mContext as Activity).info,
                type = getOrderId()
            )
        )

        // Loads the author's head image into the circular view, showing the bundled placeholder
        // while loading.
        GlideLoader.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(popupImplView.findViewById<CircleImageView>(R.id.imgAuthor))


        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    vipId = StringDecoder.decode(""),
                    commodityId = StringDecoder.decode(""),
                    vipType = StringDecoder.decode(""),
                    orderId = StringDecoder.decode(""),
                    scene =  getSceneByActionType(),
                    state = getObjectState(),
                    gallery = DetailPresenter.currentCategory?.name ?: "",
                    page = PageTagHelper.pageTagOf(mContext as Activity).info,
                    type = getOrderId()
                )
            )

            dismiss()
        }

        (findViewCached(R.id.tvVipHint) as TextView).text =
            if (!TextUtils.isEmpty(PayManager.getLastOrderId()) && !SessionManager.isLoggedIn()) {
                // The stored last order id replaces the action-type text only when it is non-empty
                // and the user is not logged in.
                PayManager.getLastOrderId()
            } else {
                // Types 0 and 1 share one text and 9 to 12 share another; any other value, such as
                // 6, goes to the else branch.
                when (eventHelper.actionType) {
                    0 ,1-> {
                        StringDecoder.decode("")
                    }
                    2 -> {
                        StringDecoder.decode("")
                    }
                    3 -> {
                        StringDecoder.decode("")
                    }
                    4 -> {
                        StringDecoder.decode("")
                    }
                    5-> {
                        StringDecoder.decode("")
                    }
                    9,10,11,12->{
                        StringDecoder.decode("")
                    }
                    else -> {
                        StringDecoder.decode("")
                    }
                }
            }

        (findViewCached(R.id.tvBtnStr) as TextView).text = when(eventHelper.actionType) {
            // Type 1 has its own label, 0 and 2 to 5 share one, 9 to 12 share another, and all
            // other values use the default.
            0,2,3,4,5->{
                StringDecoder.decode("")
            }
            1->{
                StringDecoder.decode("")
            }
            9,10,11,12->{
                StringDecoder.decode("")
            }
            else->{
                StringDecoder.decode("")
            }
        }
        popupImplView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    vipId = StringDecoder.decode(""),
                    commodityId = StringDecoder.decode(""),
                    vipType = StringDecoder.decode(""),
                    orderId = StringDecoder.decode(""),
                    scene =  getSceneByActionType(),
                    state = getObjectState(),
                    gallery = DetailPresenter.currentCategory?.name ?: "",
                    page = PageTagHelper.pageTagOf(mContext as Activity).info,
                    type = getOrderId()
                )
            )

            // Dismisses first and then runs the callback, so the popup is already closing when the
            // callback starts.
            dismiss()
            callback?.onAction()
        }

        popupImplView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    vipId = StringDecoder.decode(""),
                    commodityId = StringDecoder.decode(""),
                    vipType = StringDecoder.decode(""),
                    orderId = StringDecoder.decode(""),
                    scene =  getSceneByActionType(),
                    state = getObjectState(),
                    gallery = DetailPresenter.currentCategory?.name ?: "",
                    page = PageTagHelper.pageTagOf(mContext as Activity).info,
                    type = getOrderId()
                )
            )

            // Unlike the ad button, this path leaves the popup open while the VIP page is shown.
            VipActivityManage.openVipPage(mContext,eventHelper)
        }

        // The pulse runs only when this SessionManager check passes.
        if (SessionManager.isSameTypeMatch(227)) {
            // Pulse the play-ad button
            val playAdLayout = findViewCached(R.id.llPlayAd) as LinearLayout
            // Cancels any earlier animator so that running onCreate twice does not leave two
            // animators scaling the same view.
            anim?.cancel()
            // The values 100, 105 and 100 are divided by 100, giving a scale of 1.0 up to 1.05 and
            // back each cycle, so the button grows by five percent.
            anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    playAdLayout.scaleX = value/100
                    playAdLayout.scaleY = value/100
                }
                // Each cycle takes 1500 ms and repeats until beforeDismiss cancels it.
                duration = 1500
                repeatCount = ValueAnimator.INFINITE
            }.also {
                it.start()
            }
        }

        loadRedPacket()
    }


    /**
     * Requests red-packet data and, on success, shows an amount line; if it is not shown,
     * tvRedInfo keeps the visibility the layout gives it.
     */
    private fun loadRedPacket() {
        EventReporter().report07(object : AdNetwork.JsonCallback {
                override fun onSuccess(result: JSONObject?) {
                    // A null result yields no bean, so nothing is shown.
                    val packageBean = if (result==null){
                        null
                    }else{
                        GsonUtils.fromJson(result.optString(StringDecoder.decode("")),HomeRedPackageBean::class.java)
                    }

                    // The line appears only when nonReceive is true and redEnvelope is present.
                    if (packageBean!= null && packageBean.nonReceive){
                        val redEnvelope = packageBean.redEnvelope
                        if (redEnvelope!=null){

                            (findViewCached(R.id.tvRedInfo) as TextView).visibility = View.VISIBLE
                            // SpanUtils applies setForegroundColor to the piece appended just
                            // before it, so only the amount segment is colored.
                            SpanUtils.with(findViewCached(R.id.tvRedInfo) as TextView)
                                .append(StringDecoder.decode(""))
                                .append("${redEnvelope.amount}" + StringDecoder.decode(""))
                                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                                .append(StringDecoder.decode(""))
                                .create()
                        }
                    }
                }

                // Failures are ignored, leaving the popup without the red-packet line.
                override fun onFailure(result: JSONObject?) {

                }
            })
    }



    override fun onDismiss() {
        super.onDismiss()
        // Drops the reference published in onCreate so the closed popup is no longer reachable
        // through it.
        WallPaperModuleHelper.popupRef = null
    }

    /**
     * The base popup inflates this layout into popupImplView, so every id looked up here must
     * exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    /**
     * Maps action types 0 to 14 to scene labels for the events; any other value, such as -1,
     * reports an empty string.
     */
    private fun getSceneByActionType(): String {
        return when(eventHelper.actionType){
            0-> StringDecoder.decode("")
            1-> StringDecoder.decode("")
            2-> StringDecoder.decode("")
            3-> StringDecoder.decode("")
            4-> StringDecoder.decode("")
            5-> StringDecoder.decode("")
            6-> StringDecoder.decode("")
            7-> StringDecoder.decode("")
            8-> StringDecoder.decode("")
            9-> StringDecoder.decode("")
            10-> StringDecoder.decode("")
            11-> StringDecoder.decode("")
            12-> StringDecoder.decode("")
            13-> StringDecoder.decode("")
            14-> StringDecoder.decode("")
            else->""
        }
    }

    /**
     * Matches fromPage against the descriptions of three page tags; any other page reports an
     * empty string.
     */
    private fun getObjectState(): String {
        when(eventHelper.fromPage){
            PageTag.DYNAMIC_DETAIL.des->{
                return StringDecoder.decode("")
            }
            PageTag.STATIC_DETAIL.des->{
                return StringDecoder.decode("")
            }
            PageTag.SUPER_WIDGET.des ->{
                return StringDecoder.decode("")
            }
            else->{
                return ""
            }
        }
    }

    /**
     * Sent as the type parameter: the bean's execId, or an empty string when the bean or the id is
     * null.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.execId ?: ""
    }
}
