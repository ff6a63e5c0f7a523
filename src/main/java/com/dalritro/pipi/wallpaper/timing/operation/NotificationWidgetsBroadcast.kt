/*
 * Receives a broadcast, reads an integer operation id from its intent and dispatches to the
 * matching TimingScheduler fetch, logging through Tag before each call. The id is compared in turn
 * against four OperationType ids, and an id matching none of them does nothing.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder
import unnamed.TimingScheduler

/**
 * Runs the timed operation whose id is carried in the intent.
 */
class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // The extra defaults to -1 when the intent carries no id under the decoded key.
        val operationType = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (operationType == OperationType.brandNewWallpapers.id){
            Tag.info(StringDecoder.decode(""))
            TimingScheduler.fetchBrandNewWallpapers()
        }else if (operationType == OperationType.dailyRecommendation.id){
            Tag.info(StringDecoder.decode(""))
            TimingScheduler.fetchDailyRecommendation()
        }else if (operationType == OperationType.timeWidgets.id){
            Tag.info(StringDecoder.decode(""))
            TimingScheduler.fetchTimeWidgets()
        }else if (operationType == OperationType.iconTimeWidgets.id){
            Tag.info(StringDecoder.decode(""))
            TimingScheduler.fetchIconTimeWidgets()
        }
    }
}
