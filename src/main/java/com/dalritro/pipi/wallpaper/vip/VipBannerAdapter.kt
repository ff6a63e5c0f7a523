/*
 * Binds member banner slides: onCreateHolder inflates item_open_vip_banner into a VipBannerHolder,
 * and onBindView sets the name and loads the avatar.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R
import unnamed.GlideLoader

//会员 Banner Adapter
class VipBannerAdapter(var mContext: Context, var mData: ArrayList<OpenVipBannerItemBean>?) :
    BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(mData) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        return VipBannerHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_open_vip_banner, parent, false)
        )
    }

    override fun onBindView(
        holder: VipBannerHolder?, data: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        holder?.authorNameView?.text = data?.userName
        // The icon shows as the placeholder while the avatar loads, and a null item passes a null
        // URL.
        holder?.authorPhotoView?.let { photoView ->
            GlideLoader.with(mContext)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(photoView)
        }
    }

    //追加新数据
    fun addItems(newItems: ArrayList<OpenVipBannerItemBean>) {
        // Adds to the constructor's list in place, so the call does nothing when that list was
        // null, and nothing here notifies the banner.
        mData?.also { oldList ->
            oldList.addAll(newItems)
        }
    }
}
