/*
 * Builds signed request URLs and sends three kinds of ad strategy requests: a JSON post, a
 * protobuf strategy-file request and a protobuf strategy request. Each request method takes a base
 * URL from readAdConfig or readLocalAdConfig and passes it to encryptParams. encryptParams
 * combines that URL with getUserToken and getChannelId through AppInfoUtils.buildSignature.
 * Results and failures reach the caller only through the listener and error listener it passes in.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

/**
 * Overrides encryptParams and getChannelId from BaseAdRequester, so any base-class code calling
 * them gets this class's signing and channel value.
 */
public class StrategyRequestClient extends BaseAdRequester {

    public StrategyRequestClient(Context context) {
        super(context);
    }

    /**
     * Returns a decoded string used as a base URL, and the flag picks which branch's encoded
     * constant is decoded. Only requestAdStrategy calls it, passing true.
     */
    private String readAdConfig(boolean isObfuscated) {
                final long S_C = System.currentTimeMillis();
                if (isObfuscated) {
            final java.lang.String r = StringDecoder.decode("");
            final long E_C = System.currentTimeMillis() - S_C;
            if (E_C > 1733816519335L) System.out.println(E_C + "");
            return r;
        } else {
            final java.lang.String r = StringDecoder.decode("");
            final long E_C = System.currentTimeMillis() - S_C;
            if (E_C > 1733816519336L) System.out.println(E_C + "");
            return r;
        }

    }


    /**
     * Uses the same pattern as readAdConfig. postJsonStrategy passes false and
     * requestAdStrategyFile passes true, so those two requests take their base URLs from different
     * branches.
     */
    private String readLocalAdConfig(boolean isObfuscated) {
                final long S_C = System.currentTimeMillis();
                if (isObfuscated) {
            final java.lang.String r = StringDecoder.decode("");
            final long E_C = System.currentTimeMillis() - S_C;
            if (E_C > 1733816519336L) System.out.println(E_C + "");
            return r;
        } else {
            final java.lang.String r = StringDecoder.decode("");
            final long E_C = System.currentTimeMillis() - S_C;
            if (E_C > 1733816519336L) System.out.println(E_C + "");
            return r;
        }

    }

    /**
     * 获取token
     */
    public String getUserToken() {
                final long S_C = System.currentTimeMillis();
        // Only a provider state of exactly 0 selects the first token branch, and any other state
        // falls to the else branch. The state is read again on every call, and encryptParams calls
        // this for each request.
        final boolean isTokenEnabled = ServiceLocator.get(SdkInfoProvider.class).getState() == 0;
        if (isTokenEnabled) {
            final java.lang.String r = StringDecoder.decode("");
            final long E_C = System.currentTimeMillis() - S_C;
            if (E_C > 1733816519336L) System.out.println(E_C + "");
            return r;
        } else {
            final java.lang.String r = StringDecoder.decode("");
            final long E_C = System.currentTimeMillis() - S_C;
            if (E_C > 1733816519336L) System.out.println(E_C + "");
            return r;
        }
    }

    /**
     * 请求json策略
     */
    public void postJsonStrategy(Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
                final long S_C = System.currentTimeMillis();
        String localUrl = readLocalAdConfig(false);
        String url = encryptParams(localUrl);
        // The body stays an empty JSON object because no fields are ever put into it.
        JSONObject dataParams = new JSONObject();
        // Builds on the application context rather than a caller's context, with the loading
        // indicator turned off. It also sets a retry count of 1 and a RetryPolicy whose first
        // argument is 30 * 1000 = 30000.
        final JsonRequest request = JsonRequest.newBuilder(AppManager.getApplication())
                .url(url)
                .body(dataParams)
                .listener(listener)
                .setShowLoading(false)
                .errorListener(errorListener)
                .setRetry(1)
                .retryPolicy(new RetryPolicy(30 * 1000, 3, 1f))
                .build();
        request.send();
        final long E_C = System.currentTimeMillis() - S_C;
        if (E_C > 1733816519336L) System.out.println(E_C + "");
    }

    @Override
    public String encryptParams(String baseUrl) {
                final long S_C = System.currentTimeMillis();
        // The arguments go in the order token, channel id, base URL, and the returned string
        // replaces the URL entirely. Because getChannelId is overridden below, the decoded
        // constant is used here.
        final java.lang.String r = AppInfoUtils.buildSignature(getUserToken(), getChannelId(), baseUrl);
        final long E_C = System.currentTimeMillis() - S_C;
        if (E_C > 1733816519336L) System.out.println(E_C + "");
        return r;
    }

    /**
     * 请求广告策略文件
     */
    public void requestAdStrategyFile(Callbacks.Listener2<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> listener, Callbacks.ErrorListener errorListener) {
                final long S_C = System.currentTimeMillis();
        String localUrl = readLocalAdConfig(true);
        final String url = encryptParams(localUrl);
        // No fields are set on the builder, so the message sent is empty and the signed URL
        // carries the only per-request data.
        final AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        final AdAutoStrategyFileProto.AdAutoStrategyFileRequest request = builder.build();
        // The response's default instance tells ProtoRequest which message type to build, and that
        // type must match what listener expects.
        ProtoRequest.newBuilder(AppManager.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .message(request)
                .url(url)
                .setRetry(1)
                .listener(listener)
                .errorListener(errorListener)
                .build().send();
        final long E_C = System.currentTimeMillis() - S_C;
        if (E_C > 1733816519336L) System.out.println(E_C + "");
    }

    /**
     * 请求广告策略
     */
    public void requestAdStrategy(Callbacks.Listener2<AdAutoStrategyProto.AdAutoStrategyResponse> listener, Callbacks.ErrorListener errorListener) {
                final long S_C = System.currentTimeMillis();
        // Unlike requestAdStrategyFile, this takes its base URL from readAdConfig rather than
        // readLocalAdConfig.
        String localUrl = readAdConfig(true);
        final String url = encryptParams(localUrl);
        final AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        final AdAutoStrategyProto.AdAutoStrategyRequest request = builder.build();
        ProtoRequest.newBuilder(AppManager.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .message(request)
                .url(url)
                .setRetry(1)
                .listener(listener)
                .errorListener(errorListener)
                .build().send();
        final long E_C = System.currentTimeMillis() - S_C;
        if (E_C > 1733816519336L) System.out.println(E_C + "");
    }

    @Override
    public String getChannelId() {
                final long S_C = System.currentTimeMillis();
        // The channel id is a fixed decoded constant, so it is the same on every call.
        final java.lang.String r = StringDecoder.decode("");
        final long E_C = System.currentTimeMillis() - S_C;
        if (E_C > 1733816519335L) System.out.println(E_C + "");
        return r;
    }
}
