package unnamed

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * 进程初始化：应用启动时初始化本地存储；同意隐私协议后初始化推送并上报注册 ID
 */
object ProcessInitializer {

    fun init(application: Application) {
        MMKV.initialize(application)
    }

    fun initialize(context: Context) {
        JPushInterface.init(context)
        val registrationId = JPushInterface.getRegistrationID(context)
        if (!TextChecker.isEmpty(registrationId)) {
            sendRegistrationId(registrationId)
        }
    }

    fun sendRegistrationId(registrationId: String) {
        val body = JSONObject().put(StringDecoder.decode(""), registrationId)
        EventReporter().report02(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                Logger4.log(StringDecoder.decode(""), registrationId)
            }
        })
    }
}
