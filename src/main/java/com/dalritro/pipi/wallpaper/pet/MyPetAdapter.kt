/*
 * Binds each PetBean to a grid cell showing its name and a preview image through GlideLoader. Two
 * labels appear only while PetManager.getPets() contains a pet with the same id. Tapping the
 * cancel label removes that pet from PetManager and hides both labels directly in that cell.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * 我的宠物适配器
 */
class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    override fun convert(holder: BaseViewHolder, pet: PetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvName).let {
            // A null name is shown as empty text.
            it.text = pet.wallpaperName ?: ""
        }
        GlideLoader.imageLoad(context).load(pet.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).let {
            // In use means matched by id, not by object identity.
            it.visibility = if (isPetInUse(pet)) View.VISIBLE else View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tvUseIng).let {
            it.visibility = if (isPetInUse(pet)) View.VISIBLE else View.GONE
        }

        // The listener is set again on every bind, so a recycled holder always captures the pet it
        // currently shows.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener {
            onCancelPetClick(pet,holder,it)
        }
    }

    private fun isPetInUse(pet: PetBean): Boolean {
        // Scans PetManager's list on each call, and each bind calls it twice.
        return PetManager.getPets().any{
            it.petBean.id == pet.id
        }
    }

    /**
     * 处理取消打开桌宠按钮点击
     */
    private fun onCancelPetClick(pet: PetBean, holder: BaseViewHolder, v: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pet.wallpaperName.toString()
            )
        )
        PetManager.removePet(pet)
        // Hides the labels in place instead of rebinding, so other rows are only updated by a
        // later refresh such as the activity's TextValue handler.
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
    }
}
