/*
 * Centered popup that offers to show a given pet either as an extra pet or in place of the only
 * pet PetManager currently holds. onCreate first records that single pet in pet1 and only then
 * wires the close, add and replace controls. Each handler records an event through EventTracker,
 * acts on PetManager where a pet changes, reports 1 to callBack in that case, and dismisses.
 * Teardown always records one more event, whichever control closed the popup.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4SingleDialog constructor(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: ValueListener<Int>? = null,
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    override fun getMaxWidth(): Int {
        // Example: a 1080px-wide screen at density 3 gives dp2px(64f) = 192, so the popup is at
        // most 888px wide, leaving 32dp on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // loadPet1 runs before the listeners are bound, so pet1 is already settled before any
        // button can be tapped.
        loadPet1()
        bindClickListeners()
    }

    /**
     * Stays null unless PetManager held exactly one pet when the popup was created, and it is not
     * refreshed afterwards.
     */
    var pet1: PetBean? = null

    /**
     * 处理关闭按钮点击
     */
    private fun onCloseClick(v: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    /**
     * 处理添加新桌宠按钮点击
     */
    private fun onAddPetClick(v: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        PetManager.showPet(petBean)
        // Both add and replace report the same value 1, while closing reports nothing.
        callBack?.call(1)
        dismiss()
    }

    /**
     * 处理替换桌宠按钮点击（第一个位置）
     */
    private fun onReplaceClick(v: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // With pet1 null (zero or several pets at creation), no replacement is made, but the
        // callback and dismiss below still run.
        pet1?.let {
            PetManager.replacePet(it, petBean)
        }
        callBack?.call(1)
        dismiss()
    }

    private fun bindClickListeners() {
        // 1. 关闭按钮点击事件
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        // 2. 添加新桌宠按钮点击事件
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            onAddPetClick(it)
        }

        // 3. 替换桌宠按钮点击事件
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            onReplaceClick(it)
        }
    }

    // 当前只有一只桌宠时，记下它作为可替换的对象
    private fun loadPet1() {
        val pets = PetManager.getPets()
        // For example, with 0 or 2 pets this test fails and pet1 stays null.
        if (pets.size == 1) {
            this.pet1 = pets[0].petBean
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every teardown, so the close, add and replace paths each produce two tracked
        // events.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }
}
