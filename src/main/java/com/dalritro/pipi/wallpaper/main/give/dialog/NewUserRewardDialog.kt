/*
 * Full-screen popup that shows a new-user reward chosen by rewardType, tracks its opening and
 * button taps, and grants the reward when it closes. onCreate fills the views for the reward type
 * and then binds the listeners. The close and confirm buttons both lead to onConfirm. onConfirm
 * either dismisses the gift float view (week VIP) or adds rewardAmount to the set count, and then
 * dismisses the dialog.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import java.util.Random
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 新用户奖励 弹框
 */
class NewUserRewardDialog(
    var mContext: Activity,
    var rewardType: RewardType
) : BaseFullScreenPopupView(mContext) {

    /**
     * Set count credited in onConfirm: it stays 1 unless showRandomReward replaces it with 2 or 3
     * (freeDoubleSetup only).
     */
    private var rewardAmount: Int = 1

    override fun getImplLayoutId(): Int {
        return  R.layout.dialog_new_user_reward
    }

    override fun onCreate() {
        reportClick("", StringDecoder.decode(""))

        // freeSetup and firstReward share showFreeSetupReward, which changes no view, so those
        // types keep the layout's default content.
        when(rewardType){
            RewardType.weekVip -> {
                showWeekVipReward()
            }
            RewardType.freeSetup -> {
                showFreeSetupReward()
            }
            RewardType.freeDoubleSetup -> {
                showRandomReward()
            }
            RewardType.firstReward -> {
                showFreeSetupReward()
            }
            else -> {}
        }
        // Listeners are bound after the views are filled, so a tap always sees the final
        // rewardAmount.
        bindClickListeners()
    }

    private fun bindClickListeners(){
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onConfirm()
            }
        })
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                //去领取
                reportClick(StringDecoder.decode(""))
                onConfirm()
            }
        })
    }

    private fun showWeekVipReward(){
        findViewById<TextView>(R.id.rewardTitle).text=StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text=StringDecoder.decode("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun showFreeSetupReward(){

    }

    private fun showRandomReward(){
        rewardAmount= randomAmount()
        findViewById<TextView>(R.id.rewardTitle).text=rewardAmount.toString()+StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text=StringDecoder.decode("")+rewardAmount
    }

    /**
     * Every event appends rewardType.detail as its last field, so all clicks can be grouped by
     * reward type.
     */
    private fun reportClick(buttonName: String, clickContent: String = StringDecoder.decode("")){
        EventTracker.track(StringDecoder.decode(""),
        EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),buttonName,clickContent,rewardType.detail.toString()))
    }

    private fun onConfirm() {
        reportClick(StringDecoder.decode(""))
        // Week VIP grants no set count here; it only removes the gift float view and sends an
        // extra event.
        if(rewardType==RewardType.weekVip){
            NewUserGiftManage.dismissFloatView()
           EventTracker.track(StringDecoder.decode(""),EventTracker.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),"",StringDecoder.decode("")))
        }else{
            //设置成功 加1，双倍加随机2-3
            WallPaperModuleHelper.addSetCount(rewardAmount)
        }
        dismiss()
    }

    private fun randomAmount(): Int {
        // nextInt(2) returns 0 or 1, so the result is 2 or 3.
        return Random().nextInt(2) + 2
    }


}
