package unnamed;

import android.content.Context;

import org.json.JSONObject;

// scaffold: JsonRequestBuilder belongs to area A12; declarations only, until its real file is in the build
public final class JsonRequestBuilder extends AbstractRequestBuilder<JsonRequestBuilder, JSONObject> {
    public static AbstractRequestBuilder.Builder<JsonRequestBuilder, JSONObject> newBuilder(Context context) {
        return null;
    }
}
