package unnamed

import com.blankj.utilcode.util.GsonUtils
import org.json.JSONObject

/** Posts a report (a ReportEvent or an ExecRecord) as JSON to the report endpoint. */
object ReportSender {
    fun send(report: Any) {
        AdNetwork.RequestBuilder()
            .setUrl(StringDecoder.decode(""))
            .setBody(JSONObject(GsonUtils.toJson(report)))
            .execute()
    }
}
