/*
 * Shares a webpage to WeChat. shareWebpage builds a message with the stored title and description
 * and attaches the app icon, scaled to 150x150 and PNG-encoded, as the thumbnail. It then sends
 * the message through an IWXAPI that is created lazily. A scene of 1 selects the timeline, and any
 * other value, including the default 0, selects a chat session.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream

object  ShareManager {
    // 分享标题
    private val shareTitle: String = ""
    // 分享描述
    private val shareDescription: String = ""

    /**
     * 将 Bitmap 转换为字节数组.
     *
     * @param bitmap   待转换的位图对象
     * @param isRecycle 是否回收传入的位图，若为 true，则位图将被回收。
     * @return byte[]  返回表示位图的字节数组
     */
    private fun bitmapToPngBytes(bitmap: Bitmap, isRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 has no effect; compression must happen
        // before the optional recycle, because a recycled bitmap can no longer be read.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (isRecycle) {
            bitmap.recycle()
        }
        // Bytes are copied out before closing; closing a ByteArrayOutputStream has no effect on
        // data already written.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    // 微信 API 实例，首次使用时创建
    private val api: IWXAPI by lazy {
        // Runs on the first access to api, which happens inside the first shareWebpage call.
        WXAPIFactory.createWXAPI(MainApplication.instance, "", false)
    }
    /**
     * 构建一个新的唯一事务 ID 字符串。
     *
     * @param type 事务类型前缀（可选）；若为 null，则仅使用时间戳作为 ID。
     * @return 返回格式为 type + 当前系统相对于 1970年1月1日 UTC 经过毫秒数 的唯一字符串 ID；或者在 type 为 null 时只返回时间戳字符串
     */
    private fun buildTransaction(type: String?): String {
        // Example: type "img" at millis 12345 gives "img12345"; null gives "12345".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 分享网页到微信
     *
     * @param scene 分享的场景，1 表示朋友圈，其他值表示会话
     */
    fun shareWebpage(context: Context, scene: Int = 0) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = ""
        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareDescription
        // 获取图像资源并缩放至150x150像素。
        val bmp: Bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        bmp.recycle()
        // Passing true recycles the scaled thumbnail once its bytes are taken, so thumbBmp must
        // not be used afterwards.
        msg.thumbData = bitmapToPngBytes(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("")
        req.message = msg
        // 设置分享场景。若为1表示朋友圈，则设置为SendMessageToWX.Req.WXSceneTimeline；
        // 其他值表示会话，则设置为SendMessageToWX.Req.WXSceneSession。
        req.scene =
            if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

        // 调用api接口，发送数据到微信
        api.sendReq(req)
    }
}
