/*
 * Shows a centred hint popup whose message depends on textType and which reports only a
 * confirmation to its caller. onCreate wires the close, left and right controls and defers filling
 * the message with post, so setHintText runs after onCreate returns. The message is a three-part
 * span whose middle part is picked by textType and coloured. Only the right control calls
 * callBack, with 1; the close and left controls just dismiss.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ValueListener
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * 提示弹窗
 */


class HintDialog(var mContext: Context, var textType:Int = 0, var callBack: ValueListener<Int>? = null) :
    BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    /**
     * Screen width minus a 32dp margin on each side; for a 1080px screen at density 3 that is 1080
     * - 192 = 888px.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    /**
     * Same value as getPopupWidth, so the popup cannot grow past the width it is given.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // post queues setHintText on the view's message queue, so it runs after onCreate finishes.
        findViewById<TextView>(R.id.tvContext)!!.post {
            setHintText()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeClick()
        }
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            cancelClick()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            confirmClick()
        }
    }

    private fun setHintText() {
        // textType 0, 1 and 2 each select their own text; any other value, negative ones included,
        // falls to the else text.
        val text = when(textType){
            0->{
                StringDecoder.decode("")
            }
            1->{
                StringDecoder.decode("")
            }
            2->{
                StringDecoder.decode("")
            }
            else->{
                StringDecoder.decode("")
            }
        }
        // SpanUtils styles the segment appended just before setForegroundColor, so only the
        // textType-specific part is coloured; create() sets the finished span on tvContext.
        SpanUtils.with(findViewById<TextView>(R.id.tvContext))
            .append(StringDecoder.decode(""))
            .append(text)
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
    }

    /**
     * 确认
     */
    private fun confirmClick() {
        // 1 is the only value ever passed to callBack, and it is sent before dismiss().
        callBack?.call(1)
        dismiss()
    }

    /**
     * 关闭
     */
    private fun closeClick() {
        dismiss()
    }

    /**
     * 取消
     */
    private fun cancelClick() {
        dismiss()
    }

}
