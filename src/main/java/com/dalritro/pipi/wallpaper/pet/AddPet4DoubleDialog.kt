/*
 * Shows a centered confirmation popup that lets the user choose which of the first two pets from
 * PetManager the passed bean replaces. onCreate loads both preview images and then wires a close
 * button and two replace buttons, each of which tracks an event. A replace click swaps the chosen
 * pet through PetManager.replacePet, reports 1 to the optional callback and dismisses. onDestroy
 * tracks one more event whenever the popup is torn down, whichever button closed it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * 添加宠物（双宠）确认对话框
 */
class AddPet4DoubleDialog(context: Context, bean: PetBean, callback: ValueListener<Int>? = null) :
    BaseCenterPopupView(context) {
    var mContext = context
    /**
     * Both stay null when fewer than two pets exist. The replace buttons then skip the swap but
     * still call the callback and dismiss.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null
    var petBean = bean
    var callBack = callback


    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_double

    override fun onCreate() {
        super.onCreate()

        val pets = PetManager.getPets()

        // Only the first two entries are read, so any further pets are ignored. With fewer than
        // two pets, neither image is loaded.
        if (pets.size >= 2) {
            pet1 = pets[0].petBean
            ImageLoader.with(mContext)
                .load(pet1?.previewImage)
                .into(findViewById(R.id.imgPet1))
            pet2 = pets[1].petBean
            ImageLoader.with(mContext)
                .load(pet2?.previewImage)
                .into(findViewById(R.id.imgPet2))
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            dismiss()

        }
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener { view ->

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pet1?.wallpaperName ?: ""
                )
            )

            pet1?.let {
                PetManager.replacePet(it, petBean)
            }
            // The callback receives 1 even when pet1 was null and no swap took place.
            callBack?.call(1)
            dismiss()

        }
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener { view ->

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pet2?.wallpaperName ?: ""
                )
            )

            pet2?.let {
                PetManager.replacePet(it, petBean)
            }
            callBack?.call(1)
            dismiss()

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    /**
     * Caps the width at the screen width minus 64dp. For example, a 1080px screen at density 3
     * gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
}
