/*
 * A text view whose clicks always start an activity for a fixed URI. The setOnClickListener
 * override ignores the listener it is given and installs one that calls openUrl, and init calls it
 * once so this holds without any caller setting a listener.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // the click always opens the link, whatever listener is passed
        setOnClickListener(null)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            openUrl()
        }
    }

    private fun openUrl(){
        val uri = Uri.parse(StringDecoder.decode(""))
        // The intent's action and its data URI both come from decoded constants, so the system
        // picks the target activity from them.
        val intent = Intent(StringDecoder.decode(""), uri)
        context.startActivity(intent)
    }
}
