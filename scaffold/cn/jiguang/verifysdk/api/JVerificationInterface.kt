package cn.jiguang.verifysdk.api

import android.content.Context

object JVerificationInterface {
    fun init(context: Context, timeout: Int, listener: (Int, String) -> Unit) {}
    fun isInitSuccess(): Boolean = false
    fun preLogin(context: Context, timeout: Int, listener: (Int, String, Any?) -> Unit) {}
}
