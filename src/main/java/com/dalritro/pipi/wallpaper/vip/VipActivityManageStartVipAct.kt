/*
 * Runs a pre-check request with the session's phone number, then opens the member center through
 * VipActivityManage.openVip or falls back to GrantVipAct.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.vip.bean.AiMusicCheckBeforeBean
import kotlinx.coroutines.launch
import unnamed.FormParams
import unnamed.SessionManager
import unnamed.StringDecoder

//启动会员中心
fun VipActivityManage.FromScene.startVipAct(context: Context) {
    coroutineScope.launch {
        val mobile = SessionManager.getPhoneNumber()
        val path = StringDecoder.mDecrypt("")

        //AI 音乐预检
        val resp = runCatching {
            Post<AiMusicCheckBeforeBean?>(path) {
                json(FormParams(StringDecoder.mDecrypt("") to mobile))
            }.await()
        }.getOrNull()
        // A failed request or a missing field leaves null, so only checkAble 1 or the HomeBell
        // scene reaches openVip.
        val checkAble = resp?.checkAble
        if (checkAble == 1 || this@startVipAct == VipActivityManage.FromScene.HomeBell) {
            VipActivityManage.openVip(context, this@startVipAct)
        } else {
            GrantVipAct.start(context)
        }
    }
}
