/*
 * Binds each row of a recommendation list. convert first sizes the preview image, then sets the
 * play icon, button text, preview image and lock overlays. The mode string given to the
 * constructor selects the button text, the preview height and which overlay shows. Because mode is
 * a var, a change reaches only rows bound afterwards. Items are BaseBean, but only WallPaperBean
 * and ThemeBean load a picture.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.GlideLoader
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 设置成功推荐作品列表数据适配器
 */
class SetSuccessRecommendListAdapter(var mode: String) : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list,null) {


    public override fun convert(helper: BaseViewHolder, item: BaseBean) {


        // Height is reapplied on every bind because it depends on mode, not on the item.
        setPreviewHeight(helper, item)
        bindItemViews(helper,item)
    }

    private fun bindItemViews(holder: BaseViewHolder, bean: BaseBean) {
        // 根据 VIP 状态更新播放图标可见性
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (SessionManager.hasAnyVip()) View.GONE else View.VISIBLE

        // 更新按钮文字
        val tvSet = holder.itemView.findViewById<TextView>(R.id.tvSet)
        // The first decoded constant equal to mode wins, and a mode matching none of them falls to
        // the else text.
        tvSet.text = when (mode) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // 加载预览图
        when (val item: Any = bean) {
            is WallPaperBean -> {
                // A BaseBean of any other type loads no image here.
                GlideLoader.with(context).load(item.reSizeImg)
                    .into(holder.itemView.findViewById(R.id.imgPreView))
            }
            is ThemeBean -> {
                GlideLoader.with(context).load(item.coverImg)
                    .into(holder.itemView.findViewById(R.id.imgPreView))
            }
        }

        // 默认状态：不透明
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f

        // 默认隐藏锁相关图标
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        // These defaults must be reapplied before the mode switch because holders are recycled.
        // Otherwise a row last bound in a dimmed or locked style keeps that alpha and icon.
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE

        // 根据 mode 应用不同的样式
        when (mode) {
            StringDecoder.decode("") -> {
                // 显示微信图标，预览图半透明
                holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
                // Alpha 0.6 dims the preview while the icon is shown.
                holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
            }
            StringDecoder.decode("") -> {
                // 显示文字锁图标
                holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置预览图高度，根据不同的 mode 动态设置
     */
    private fun setPreviewHeight(holder: BaseViewHolder, bean: BaseBean) {
        val height = when (mode) {
            // Only one mode gets the taller size. Every other mode, including an unmatched one,
            // gets the shorter size.
            StringDecoder.decode("") -> context.resources.getDimension(R.dimen.pipi_dp_347)
            else -> context.resources.getDimension( R.dimen.pipi_dp_287)
        }
        // getDimension returns pixels as a float and toInt truncates, so 287.75 px becomes 287.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams.height = height.toInt()
    }
}
