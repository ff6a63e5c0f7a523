/*
 * Ad listener for one WallPaperListAdapter row: it shows a loaded ad only while it still matches
 * that row, and removes the ad's item when the ad closes.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdLauncher
import unnamed.AdLauncherListener

class WallPaperListAdapterAdListener(val holder: BaseViewHolder,val adapter: WallPaperListAdapter) : AdLauncherListener() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onAdClosed(adLauncher: AdLauncher) {
        super.onAdClosed(adLauncher)
        try {
            // The payload serves as a data index; a non-Int or out-of-range payload throws and is
            // only logged.
            adapter.data.removeAt(adLauncher.getPayload() as Int)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoaded(adLauncher: AdLauncher) {
        super.onAdLoaded(adLauncher)
        // Subtracting headerLayoutCount turns the holder position into a data index.
        if(adLauncher.getPayload() == holder.layoutPosition - adapter.headerLayoutCount){
            adLauncher.clearViews()
            adLauncher.show(adapter.activity)
        }
    }
}
