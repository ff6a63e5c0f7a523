package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    fun setDebugMode(debug: Boolean) {}
    fun init(context: Context) {}
    fun setBadgeNumber(context: Context, number: Int) {}
    fun getRegistrationID(context: Context): String = ""
}
