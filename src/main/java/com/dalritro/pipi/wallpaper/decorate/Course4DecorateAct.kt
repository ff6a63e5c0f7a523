package com.dalritro.pipi.wallpaper.decorate

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import kotlinx.android.synthetic.main.activity_course_4_decorate.*

import unnamed.DialogBuilder
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_course_4_decorate

    override fun initOnCreate() {
        super.initOnCreate()

        rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.adapter = adapter
    }

    val adapter by lazy { Adapter() }

    override fun initData() {
        super.initData()
        adapter.setList(arrayListOf(
            DecorateItem(
                StringDecoder.decode(""),
                CourseType.PERMISSION_FOR_DECORATE_OPPO
            ),
            DecorateItem(
                StringDecoder.decode(""),
                CourseType.PERMISSION_FOR_DECORATE_VIVO
            ),
            DecorateItem(
                StringDecoder.decode(""),
                CourseType.PERMISSION_FOR_DECORATE_HW
            ),
            DecorateItem(
                StringDecoder.decode(""),
                CourseType.PERMISSION_FOR_DECORATE_HONOR
            ),
            DecorateItem(
                StringDecoder.decode(""),
                CourseType.PERMISSION_FOR_DECORATE_XM
            )
        ))
    }

    override fun initBackListener() {
        super.initBackListener()
        imgBack.setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showVideoDialog(adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    data class DecorateItem(
        var info: String,
        var type: CourseType
    )

    class Adapter : BaseQuickAdapter<DecorateItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    private fun showVideoDialog(item: DecorateItem) {
        DialogBuilder.Builder(this).asCustom(
            CourseVideoDialog(this, item.type)
        ).show()
    }
}
