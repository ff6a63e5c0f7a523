/*
 * Shows a column-count stepper: an inflated layout with a number label and minus and plus buttons,
 * whose clicks move curNum one step within the bean's min and max. An accepted step updates the
 * label, writes the value into the held IconColumnNumBean and hands that same bean to the
 * listener. A step that would leave the range is undone silently. updateIconColumnNum replaces the
 * bean and syncs curNum and the label from it; until then the bounds come from the default bean.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class IconColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    var listener: OnNumChangeListener? = null

    private val viewCache = mutableMapOf<Int, View>()

    var iconColumnNum = IconColumnNumBean()
    /**
     * Working value changed by the buttons; it is copied from the bean only in
     * updateIconColumnNum.
     */
    var curNum = 4

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)
        refreshNumText()
        bindClickListeners()
        initViews()
    }

    private fun refreshNumText() {
        findViewCached<TextView>(R.id.tvNum).text = iconColumnNum.curNum.toString()
    }

    private fun bindClickListeners() {
        findViewCached<TextView>(R.id.tvSub).setOnClickListener(OnClickListener { decreaseNum() })
        findViewCached<TextView>(R.id.tvAdd).setOnClickListener(OnClickListener { increaseNum() })
    }

    private fun initViews() {

    }

    private fun decreaseNum() {
        // Steps first and undoes the step if it falls below min. For example, with min 1 and
        // curNum 1, it goes to 0, reverts to 1 and returns with no label change or callback.
        curNum -= 1
        if (curNum < iconColumnNum.min) {
            curNum += 1
            return
        }
        findViewCached<TextView>(R.id.tvNum).text = curNum.toString()
        iconColumnNum.curNum = curNum
        listener?.onNumChanged(iconColumnNum)
    }

    private fun increaseNum() {
        curNum += 1
        if (curNum > iconColumnNum.max) {
            curNum -= 1
            return
        }
        findViewCached<TextView>(R.id.tvNum).text = curNum.toString()
        iconColumnNum.curNum = curNum
        listener?.onNumChanged(iconColumnNum)
    }

    fun updateIconColumnNum(iconColumnNum: IconColumnNumBean) {
        Tag.log(StringDecoder.decode("") + iconColumnNum)
        this.iconColumnNum = iconColumnNum
        curNum = iconColumnNum.curNum
        findViewCached<TextView>(R.id.tvNum).text = curNum.toString()
    }

    // Looks up a child view once and keeps it by id.
    private fun <T : View> findViewCached(id: Int): T {
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }

    interface OnNumChangeListener {
        fun onNumChanged(iconColumnNum: IconColumnNumBean)
    }
}
