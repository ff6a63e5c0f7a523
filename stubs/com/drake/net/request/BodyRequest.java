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

public class BodyRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String url = "";
    private Method method = Method.POST;
    private Object tag;
    private RequestBody body;
    private NetConverter converter = NetConfig.INSTANCE.getConverter();
    private final OkHttpClient client = NetConfig.INSTANCE.getOkHttpClient();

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
        return new Request.Builder().url(whole).method(method.name(), requestBody).tag(tag).build();
    }
}
