/*
 * Shows a bottom popup that sells VIP products and also tracks a daily limit on how often it may
 * be shown. In onCreate the popup sets up the pay-type selector, a horizontal product list, a
 * countdown listener and its buttons. A buy tap either asks the user to log in or goes through
 * doPay to startPurchase, which hands a VipPurchaseHelper to PayManager. Each way of ending sets
 * closeState before dismiss, and onDismiss turns that code into a commonTypeCallBack result. A
 * JSON chance record kept in SPUtils is reset by the companion for each new day or user type, and
 * onDestroy lowers its count.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.layout_dialog_open_vip.view.*
import unnamed.AccountManager
import unnamed.BackPressHelper
import unnamed.DialogBuilder
import unnamed.EventTracker
import com.dalritro.pipi.wallpaper.vip.dialog.OpenVipLoginCallback
import unnamed.ResultCallback
import unnamed.SavedChanceRecord
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper
import unnamed.WebLauncher

/**
 * Popup whose result goes to commonTypeCallBack: onSuccess(0) after a purchase, onFailure(0) for
 * every other way of closing; eventHelper supplies the execId and beanType used in tracking.
 */
class OpenVipDialog(activity: Activity, var commonTypeCallBack: ResultCallback<Int, Int>? = null, var eventHelper: EventHelper? = null) : BaseBottomPopupView(activity) {

    var mContext: Activity =  activity
    /**弹窗返回延留帮助类*/
    var detain4ClickBackHelper = BackPressHelper(activity)
    /**
     * Shared by every purchase started from this popup and released exactly once in onDismiss,
     * whichever branch runs.
     */
    private val aliPayHelper = AliPayHelper(mContext as Activity)
    val adapter by lazy { DialogVipProductAdapter() }
    /**
     * Assigned only in initPayView, so anything read before onCreate runs must not touch it
     * directly.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * The catch covers reads made before payTypeViewHelper is assigned, falling back to ALI.
     */
    private val payType: PayType
        get() = try {
            payTypeViewHelper.getSelectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }

    /**
     * Outcome code read by onDismiss: 0 untouched, 1 closed through the back-press helper, 2 paid,
     * 3 payment failed.
     */
    var closeState = 0

    companion object {
        private val vipStateKey = StringDecoder.decode("")

        /**保存每日弹窗次数*/
        private fun saveVipPopState(isNewUer: Boolean):Boolean{
            val adConfig: InnerAdConfigBean? = AdManager.adConfig
            val newUserCount = adConfig?.newUserVipPopCount ?: 3
            val oldUserCount = adConfig?.oldUserVipPopCount ?: 1
            val playCount:Int = if(isNewUer) newUserCount else oldUserCount
            val saveState:SavedChanceRecord = SavedChanceRecord(playCount,getTodayDate(),isNewUer)
            SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(saveState))
            return if(playCount<=0) false else true
        }

        /**获取当天日期*/
        private fun getTodayDate():String = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(
            Date()
        )

        /**
         * 是否显示开启vip弹窗
         * @return true 展示弹窗
         */
        fun shouldShowVipPop(): Boolean {
           val userInfo = SessionManager.getUserInfo()?:return true
           val state = runCatching { SPUtils.getInstance().getString(StringDecoder.decode("")) }.getOrNull()
            if (TextUtils.isEmpty(state)){
                Tag.infoTag(StringDecoder.decode(""))
                return saveVipPopState(userInfo.firstDay)
            }
            val oldState: SavedChanceRecord = GsonUtils.fromJson(state, SavedChanceRecord::class.java)
            if(oldState.isNewUser != userInfo.firstDay || oldState.curDate != getTodayDate()){
                Tag.infoTag(StringDecoder.decode(""))
                return saveVipPopState(userInfo.firstDay)
            }
            Tag.infoTag("${StringDecoder.decode("")}${oldState.chanceNum}")
            return if (oldState.chanceNum <= 0) false else true
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the info row's space, so the layout does not jump when
     * switching between products with and without text.
     */
    private fun updateProductInfo(bean: VipProductBean) {
        val goodsExtDoc = bean.goodsExtDoc
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = goodsExtDoc
        } else {
            tvProductInfo.visibility = View.INVISIBLE
        }
        tvVipRenew.visibility = if (PayManager.isAutoRenewProduct(bean)) View.VISIBLE else View.GONE
        payTypeViewHelper.updateProduct(bean)
    }

    /**关闭事件*/
    private fun onCloseClick(it: View){
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode("")))
        onBackPressed()
    }

    /**马上开通vip点击事件*/
    private fun onGrantVipClick(it: View){
        detain4ClickBackHelper.onPayClick()
        if (adapter.selectedPosition < adapter.data.size) {
            val bean = adapter.data[adapter.selectedPosition]
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), bean.showGoodsName?:"", this.eventHelper?.bean?.execId?:"", beanType = this.eventHelper?.beanType?:""))
        }
        if (adapter.data.size > 0) {
            // The LoginDialog callback calls doPay again, so after logging in the same selected
            // product is bought.
            if (AccountManager.isLoginRequired() && !SessionManager.hasLoginUser) {
                showLoginDialog()
            } else {
                doPay()
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun onRenewClick(it: View){
        WebLauncher.open(context, "${StringDecoder.decode("")}${SessionManager.getTitleText()}${StringDecoder.decode("")}${StringDecoder.decode("")}${StringDecoder.decode("")}")
    }

    /**
     * selectProduct gets the current payType, so initPayView must have run first; its callback
     * fills the info row for the product it selects.
     */
    private fun initProductList(){
        PayManager.getProductList(onLoaded = {
            adapter.selectProduct(it, payType) { bean ->
                updateProductInfo(bean)
            }
        })
    }

    /**
     * Repeats the bounds check because it is also called later from the login callback, after the
     * list may have changed.
     */
    private fun doPay(){
        adapter.data.run {
            if (adapter.selectedPosition < size) {
                val bean = get(adapter.selectedPosition)
                startPurchase(bean)
            }
        }
    }

    /** 以给定商品发起开通 */
    fun startPurchase(bean: VipProductBean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), bean.showGoodsName?:"", eventHelper?.bean?.execId?:"", beanType = eventHelper?.beanType?:""))
        if (PayManager.isAutoRenewProduct(bean)) {
            aliPayHelper.setVipProduct(bean)
        }
        val vipHelper = VipPurchaseHelper(mContext as Activity,bean)
        val helper = this@OpenVipDialog.eventHelper
       vipHelper.apply {
           intCallback = object :ResultCallback<Int,Int>{
               override fun onSuccess(code:Int) {
                   closeState = 2
                   dismiss()
               }

               override fun onFailure(code: Int) {
                   closeState = 3
                   dismiss()
               }
           }
            // Inside apply this assigns the helper's payType from the popup's getter, so the ALI
            // fallback applies here too.
            payType = this@OpenVipDialog.payType
           helper?.run {
               payScene = PayScene.PAY_DIALOG
           }
            // Must follow the payType assignment, because payMode copies vipHelper.payType.
            helper?.run {
                payMode = vipHelper.payType
            }
            this.eventHelper = helper
           payHelper = aliPayHelper
       }
        PayManager.startPay(vipHelper)
    }

    /**
     * Builds the pay-type selector before anything reads payType, then binds the shared adapter to
     * the horizontal listVip.
     */
    private fun initPayView() {
        //支付方式初始化
        val helper = PayTypeViewHelper(rlPayRoot)
        helper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        helper.execute()
        payTypeViewHelper = helper
        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip).run {
            layoutManager = LinearLayoutManager(this@OpenVipDialog.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@OpenVipDialog.adapter
        }
        // A full notifyDataSetChanged redraws both the old and the new selected item, because
        // selection only changes backgrounds inside convert.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            if (position < adapter.data.size) {
                adapter.selectedPosition = position
                updateProductInfo(adapter.data[adapter.selectedPosition])
                adapter.notifyDataSetChanged()
            }
        }

        //启动倒计时
        bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.registerPayEventListener(object : PayManager.PayEventListener {
                override fun onEvent(hour: String, second: String) {
                    runOnMainThread {
                        try {

                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                                bottomPopupContainer.findViewById<TextView>(R.id.tvHour).setText(hour)
                                bottomPopupContainer.findViewById<TextView>(R.id.tvSecond).setText(second)
                            } else {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                            }
                        } catch (e: Exception) {

                        }
                    }
                }

            })
        }
        bottomPopupContainer.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            WebLauncher.open(mContext,"${StringDecoder.decode("")}${SessionManager.getStatusText()}${StringDecoder.decode("")}${StringDecoder.decode("")}${StringDecoder.decode("")}")

        }
    }

    /**
     * Order matters: the pay view, and with it payTypeViewHelper, exists before initProductList
     * reads payType.
     */
    override fun onCreate() {
        super.onCreate()
        // Uses BaseVipActivity.helper, not this popup's eventHelper, for Alipay event reporting.
        aliPayHelper.setEventHelper(BaseVipActivity.helper)
        // An Alipay success confirmed by the user ends the popup as paid (closeState 2), like the
        // purchase callback.
        aliPayHelper.setAliPaySuccessfulAndClickSureCallBack {
            closeState = 2
            dismiss()
        }
        initPayView()
        initProductList()
        bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip).apply {
            setOnClickListener {
                onGrantVipClick(it)
            }
        }
        tvVipRenew.apply {
            setOnClickListener {
                onRenewClick(it)
            }
        }
        imgClose.apply {
            setOnClickListener {
                onCloseClick(it)
            }
        }
    }

    /**
     * Sends a close event, then lowers by one the chance count saved under vipStateKey, never
     * below zero: 2 becomes 1, 1 becomes 0, 0 stays 0. An empty or unparsable value is left as it
     * is.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),StringDecoder.decode(""), actionName = StringDecoder.decode(""), execId = eventHelper?.bean?.execId?:"", beanType = eventHelper?.beanType?:""))
        // 关闭时扣减当日剩余展示次数
        var vipStateBean = runCatching { SPUtils.getInstance().getString(vipStateKey) }.getOrNull()
        if (!TextUtils.isEmpty(vipStateBean)) {
            val bean: SavedChanceRecord = runCatching { GsonUtils.fromJson(vipStateBean, SavedChanceRecord::class.java) }.getOrNull() ?: return
            var playCount = bean.chanceNum - 1
            if (playCount < 0) playCount = 0
            bean.chanceNum = playCount
            Tag.infoTag("${StringDecoder.decode("")}${playCount}${StringDecoder.decode("")}${bean.isNewUser}")
            vipStateBean = GsonUtils.toJson(bean)
            SPUtils.getInstance().put(vipStateKey, vipStateBean)
        }
    }

    /**
     * closeState 2 with no callback only releases aliPayHelper and returns; 2 with a callback
     * reports onSuccess(0); 0, 1 and 3 report onFailure(0). Any other code reports nothing.
     */
    override fun onDismiss() {
        super.onDismiss()
        when(closeState){
            2 -> {
                if(null == commonTypeCallBack){
                    aliPayHelper.release()
                    return
                }
                commonTypeCallBack?.onSuccess(0)
            }
            0,1,3 -> {
                commonTypeCallBack?.onFailure(0)
            }
        }
        aliPayHelper.release()
    }


    /**
     * Tapping outside does not close the login dialog, so the user has to log in or cancel it
     * there.
     */
    private fun showLoginDialog(){
        DialogBuilder.Builder(context).dismissOnTouchOutside(false).asCustom(LoginDialog(context, OpenVipLoginCallback { doPay() })).show()
    }

    /**
     * Always returns true, so back never closes the popup directly. Only the CLOSE, PAY_SUCCESSFUL
     * and PAY_FAIL scenes from the helper set closeState and dismiss; any other scene keeps it
     * open.
     */
    override fun onBackPressed(): Boolean {
       detain4ClickBackHelper.handleBackPress(eventHelper,{
            when(it){
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }
                else -> {

                }
            }
        })
        return true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    /**
     * Binds one product card and marks the selected card by comparing selectedPosition with the
     * holder's layoutPosition.
     */
    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {

        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            val productType = item.type
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).run {
                // Assigning the flags replaces all existing paint flags with strike-through alone.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            try {
                // The struck-through price is showAmount plus the discount, as floats: 18 and 12
                // give 30.0. If parsing fails, the old text stays.
                val salePrice = (item.showAmount?.toFloat() ?: 0f) + (item.discountAmount?.amount?.toFloat() ?: 0f)
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text = "${StringDecoder.decode("")}${salePrice}"
            } catch (e: Exception) {

            }
            // Both hint views are hidden first because holders are reused, and only the selected
            // card with showDoc text shows them again.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            if (selectedPosition == holder.layoutPosition) {
                if (!TextUtils.isEmpty(item.showDoc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = item.showDoc
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }
}
