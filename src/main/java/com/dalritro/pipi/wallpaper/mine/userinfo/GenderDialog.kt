/*
 * Bottom popup for choosing a gender, where 1 is the boy image and 2 the girl image. onCreate
 * writes a boolean preference, logs a tracking event and checks the image that matches the
 * incoming gender. Tapping an image swaps both images, sets selectedGender and submits it at once
 * through EventReporter.report25, with this dialog as the callback. onSuccess refreshes user info
 * through SessionManager and notifies the listener; onFailure sets selectedGender to 3 and passes
 * null. Each of these paths dismisses, and onDismiss picks a toast from selectedGender.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.GenderSelectListener
import unnamed.SessionManager
import unnamed.StringDecoder

class GenderDialog(
    context: Context,
    var gender: Int = 0,
    val listener: GenderSelectListener? = null
) : BaseBottomPopupView(context), AdNetwork.JsonCallback {

    /**
     * Kept separate from gender. It stays 0 until a tap, so closing without choosing reaches the
     * final else branch in onDismiss.
     */
    private var selectedGender: Int = 0

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onCreate() {
        super.onCreate()
        SPUtils.getInstance().put(StringDecoder.decode(""),false)
        EventTracker.track(StringDecoder.decode(""), userInfoModel = EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), event = StringDecoder.decode("")))
        if (gender == 1) {
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
        } else if (gender == 2) {
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
        }

        boysImge.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), userInfoModel = EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1

            submitGender()
        }

        girlImge.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), userInfoModel = EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2

            submitGender()
        }

        // Close leaves selectedGender unchanged. If a gender was tapped earlier, onDismiss still
        // shows that gender's toast after this one.
        close.setOnClickListener {
            Toast.makeText(getContext(),StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderSelected(null)
            dismiss()
        }
    }

    /**
     * 提交选中的性别
     */
    fun submitGender() {
        val jsonObject = JSONObject()

        jsonObject.put(StringDecoder.decode(""),selectedGender)
        EventReporter().report25(jsonObject,this)
    }

    override fun onSuccess(json: JSONObject?) {
        SessionManager.requestUserInfo()
        if (selectedGender == 1) {
            listener?.onGenderSelected(StringDecoder.decode(""))
        }else {
            listener?.onGenderSelected(StringDecoder.decode(""))
        }
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        // The value 3 marks a failed submission, so onDismiss can choose its own toast for it.
        selectedGender = 3
        listener?.onGenderSelected(null)
        dismiss()
    }
    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(StringDecoder.decode(""), userInfoModel = EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        if (selectedGender == 1) {
            Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }else if (selectedGender == 2) {
            Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        } else if (selectedGender == 3){
            Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }else {
            Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
