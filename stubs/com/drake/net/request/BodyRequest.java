// Stand-in for Drake Net's BodyRequest (com.drake.net, not served): builds the OkHttp request of a call.
package com.drake.net.request;

import com.drake.net.NetConfig;
import com.drake.net.convert.NetConverter;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import kotlinx.coroutines.CoroutineExceptionHandler;

public class BodyRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String url = "";
    private Method method = Method.POST;
    private Object tag;
    private RequestBody body;
    private NetConverter converter = NetConfig.INSTANCE.getConverter();
    private final OkHttpClient client = NetConfig.INSTANCE.getOkHttpClient();
    private final Request.Builder requestBuilder = new Request.Builder();
    private CoroutineExceptionHandler exceptionHandler;

    /** A whole URL, or a path put after {@link NetConfig#getHost()}. */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The scope's handler that the request's failure goes to. */
    public void setExceptionHandler(CoroutineExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /** The OkHttp request being built; tags set on it go with the request. */
    public Request.Builder getRequestType() {
        return requestBuilder;
    }

    public RequestBody getBody() {
        return body;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void json(JSONObject body) {
        this.body = RequestBody.create(body.toString(), JSON);
    }

    public void json(Map<String, ?> body) {
        json(new JSONObject(body));
    }

    public NetConverter getConverter() {
        return converter;
    }

    public void setConverter(NetConverter converter) {
        this.converter = converter;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Request build() {
        String whole = url.startsWith("http://") || url.startsWith("https://") ? url : NetConfig.INSTANCE.getHost() + url;
        RequestBody requestBody = body != null ? body : RequestBody.create(new byte[0], null);
        return requestBuilder.url(whole).method(method.name(), requestBody).tag(tag).tag(NetConverter.class, converter).build();
    }
}
