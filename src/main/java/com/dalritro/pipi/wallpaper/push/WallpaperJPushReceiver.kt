/*
 * Receives callbacks from the JPush SDK by extending JPushMessageReceiver. Most callbacks only log
 * through Tag.print. Registration passes the ID to ProcessInitializer, and custom messages go to
 * WallpaperWidgetManager.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ProcessInitializer
import unnamed.StringDecoder
import unnamed.WallpaperWidgetManager

class WallpaperJPushReceiver : JPushMessageReceiver() {
  override fun onRegister(context: Context?, registrationId: String?) {
    Tag.print(StringDecoder.decode("") + registrationId)
    // The !! requires a non-null ID: a null registration ID throws here before anything is sent.
    ProcessInitializer.sendRegistrationId(registrationId!!)
  }

  override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
    Tag.print(StringDecoder.decode("") + cmdMessage?.cmd)
  }

  override fun onMultiActionClicked(
    context: Context?,
    intent: Intent?
  ) {
    Tag.print(StringDecoder.decode(""))
  }

  override fun onNotifyMessageArrived(
    context: Context?,
    notificationMessage: NotificationMessage?
  ) {
    Tag.print(StringDecoder.decode(""))
  }

  override fun onMessage(context: Context?, customMessage: CustomMessage?) {
    // If either argument is null the callback ends without doing anything, so handleMessage only
    // ever receives a non-null context and message.
    context ?: return
    customMessage ?: return
    Tag.info(StringDecoder.decode("") + customMessage)
      //处理消息
      WallpaperWidgetManager.handleMessage(context, customMessage)
  }

  override fun onNotifyMessageOpened(
    context: Context?,
    notificationMessage: NotificationMessage?
  ) {
    Tag.print(StringDecoder.decode(""))
  }
}
