/*
 * Sends JSON POST requests through one shared OkHttp client and routes each outcome to
 * Volley-style listeners. postRequest builds a device-info object, stamps and signs it with
 * Convert.sign, and sends it as a single header. It wraps the parameters in an outer object,
 * encodes them with Convert.encode, and enqueues the call. The callback decodes the reply with
 * Convert.decode and reads an integer code. It then posts either the success listener (code 0) or
 * the error listener through ThreadHelper, logging the exchange first via logSuccess or
 * logFailure, which only write when Logger4 reports debug mode.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester {
    /**
     * Tag passed to every Logger4 line written by the success and failure loggers.
     */
    public static final String logTag = StringDecoder.decode("");

    /**日志 */
    public static void logFailure(Call call, String headerJson, JSONObject requestParams, Exception e) {
        long start = System.currentTimeMillis();
        doLogFailure(call, headerJson, requestParams, e);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1733816523912L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Built on the first getClient call and then reused by every request.
     */
    private static OkHttpClient client;

    /**
     默认的okHttp 请求
     */
    public static void postRequest(final Context context, final String requestUrl, final JSONObject requestParams,
                                   final Callbacks.Listener2<JSONObject> listener,
                                   final Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        // 创建公共头信息
        JSONObject finalInfo = CommonHeaderBuilder.buildDeviceInfo(context);
        try {
            // The timestamp goes in before signing so the signature covers it; the signature
            // itself is added afterwards and is therefore not part of the signed content.
            finalInfo = finalInfo.put(StringDecoder.decode(""), System.currentTimeMillis());
            String sign = Convert.sign(finalInfo);
            finalInfo = finalInfo.put(StringDecoder.decode(""), sign);
        } catch (JSONException e) {
        }
        // Captured once so every callback logs the same header string that went out.
        final String json = finalInfo.toString();
        Headers.Builder builder = new Headers.Builder();
        // addUnsafeNonAscii accepts non-ASCII characters in the value, which plain
        // Headers.Builder.add would reject, so device info with such characters still fits in one
        // header.
        builder.addUnsafeNonAscii(StringDecoder.decode(""), json);
        Headers headers = builder.build();
        // 请求体
        RequestBody body = null;
        // When requestParams is null no post() is applied, so the builder keeps OkHttp's default
        // GET method and sends no body.
        Request.Builder rbuilder = new Request.Builder().url(requestUrl)
                .headers(headers);
        if (requestParams != null) {
            // The caller's parameters are nested under a single key of a new object; if that put
            // throws, the trace is printed and the outer object is encoded without them.
            JSONObject requestParams0 = new JSONObject();
            try {
                requestParams0.put(StringDecoder.decode(""), requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            body = RequestBody.create(MediaType.parse(StringDecoder.decode("")),
                    Convert.encode(requestParams0.toString()));
            rbuilder = rbuilder.post(body);
        }
        final Request request = rbuilder.build();
        Call call = getClient().newCall(request);
        // enqueue returns at once; the callbacks run on an OkHttp worker thread, which is why each
        // listener call is handed to ThreadHelper.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                long start = System.currentTimeMillis();
                // 会在工作线程中运行
                if (null != errorListener) {
                    ThreadHelper.post(() -> {
                        long start0 = System.currentTimeMillis();
                        logFailure(call, json, requestParams, e);
                        errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                        long duration0 = System.currentTimeMillis() - start0;
                        if (duration0 > 1733816523912L) {
                            System.out.println(duration0 + "");
                        }
                    });
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1733816523912L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                long start = System.currentTimeMillis();
                // OkHttp delivers every HTTP reply here, including non-2xx statuses; the status is
                // not checked and the body is decoded regardless.
                try {
                    ResponseBody body = response.body();
                    if (null != body) {
                        // string() reads the whole body and closes it, so the body cannot be read
                        // again.
                        String string = body.string();
                        // A failed decode or malformed JSON throws here and ends in the catch
                        // below as a ParseError.
                        JSONObject jsonObject = new JSONObject(Convert.decode(string));
                        int code = jsonObject.optInt(StringDecoder.decode(""));
                        // optInt returns 0 when the code field is missing or not numeric, so a
                        // reply without a code is treated as success.
                        if (code == 0) {
                            if (null != listener) {
                                ThreadHelper.post(() -> {
                                    long start0 = System.currentTimeMillis();
                                    logSuccess(call, json, requestParams, jsonObject);
                                    // The listener gets only the nested object under one key;
                                    // optJSONObject yields null when that key is absent or not an
                                    // object, so the listener may receive null.
                                    listener.onResponse(jsonObject.optJSONObject(StringDecoder.decode("")));
                                    long duration0 = System.currentTimeMillis()
                                            - start0;
                                    if (duration0 > 1733816523912L) {
                                        System.out.println(duration0 + "");
                                    }
                                });
                            }
                        } else {
                            // 服务端错误
                            String message = jsonObject.optString(StringDecoder.decode(""));
                            // A non-zero code becomes a YGServerError carrying the server's code
                            // and message; it is logged with logSuccess because the HTTP exchange
                            // itself completed.
                            YGServerError volleyError = new YGServerError();
                            volleyError.setErrorCode(code);
                            volleyError.setMessage(message);
                            if (null != errorListener) {
                                ThreadHelper.post(() -> {
                                    long start0 = System.currentTimeMillis();
                                    logSuccess(call, json, requestParams, jsonObject);
                                    errorListener.onErrorResponse(volleyError);
                                    long duration0 = System.currentTimeMillis()
                                            - start0;
                                    if (duration0 > 1733816523912L) {
                                        System.out.println(duration0 + "");
                                    }
                                });
                            }
                        }
                    } else {
                        // A missing body is reported as a ParseError wrapping this exception, with
                        // its stack trace copied so it points at this spot.
                        NullPointerException npe = new NullPointerException(
                                StringDecoder.decode(""));
                        VolleyError volleyError = new ParseError(npe);
                        volleyError.setStackTrace(npe.getStackTrace());
                        if (null != errorListener) {
                            ThreadHelper.post(() -> {
                                long start0 = System.currentTimeMillis();
                                logFailure(call, json,
                                        requestParams, npe);
                                errorListener.onErrorResponse(volleyError);
                                long duration0 = System.currentTimeMillis()
                                        - start0;
                                if (duration0 > 1733816523912L) {
                                    System.out.println(duration0 + "");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Catches body-read, decode and parse failures; the trace is printed only in
                    // debug mode, but the error listener is notified either way.
                    if (Logger4.isDebug()) {
                        e.printStackTrace();
                    }
                    VolleyError volleyError = new ParseError(e);
                    volleyError.setStackTrace(e.getStackTrace());
                    if (null != errorListener) {
                        ThreadHelper.post(() -> {
                            long start0 = System.currentTimeMillis();
                            logFailure(call, json,
                                    requestParams, e);
                            errorListener.onErrorResponse(volleyError);
                            long duration0 = System.currentTimeMillis()
                                    - start0;
                            if (duration0 > 1733816523912L) {
                                System.out.println(duration0 + "");
                            }
                        });
                    }
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1733816523912L) {
                    System.out.println(duration + "");
                }
            }
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1733816523912L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Writes a block of lines with the method, URL, parameters, header JSON and exception message,
     * only in debug mode; null parameters are logged as an empty string.
     */
    private static void doLogFailure(@NonNull Call call, String headerJson, JSONObject requestParams,
                                     Exception e) {
        long start = System.currentTimeMillis();
        if (Logger4.isDebug()) {
            Logger4.log(logTag,
                    StringDecoder.decode(""));
            Logger4.log(logTag, StringDecoder.decode(""));
            Request request = call.request();
            Logger4.log(logTag, StringDecoder.decode("") + request.method());
            Logger4.log(logTag, StringDecoder.decode("") + request.url());
            Logger4.log(logTag, StringDecoder.decode("")
                    + (requestParams == null ? "" : requestParams.toString()));
            Logger4.log(logTag, StringDecoder.decode("") + headerJson);
            Logger4.log(logTag, StringDecoder.decode("") + e.getMessage());
            Logger4.log(logTag, StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1733816523912L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Uses a 30-second connect timeout, retries on connection failure and attaches the event
     * listener factory from HttpEventListener.get().
     */
    public static OkHttpClient getClient() {
        long start = System.currentTimeMillis();
        OkHttpClient result;
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).eventListenerFactory(HttpEventListener.get())
                    .retryOnConnectionFailure(true).build();
        }
        result = client;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1733816523912L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Used both for code-0 replies and for server error codes, since both carry a decoded response
     * body.
     */
    public static void logSuccess(Call call,
                                  String headerJson, JSONObject requestParams, JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        doLogSuccess(call, headerJson, requestParams, jsonObject);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1733816523912L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same layout as doLogFailure, but the final line holds the whole decoded response instead of
     * an exception message.
     */
    private static void doLogSuccess(@NonNull Call call, String headerJson, JSONObject requestParams,
                                     JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        if (Logger4.isDebug()) {
            Logger4.log(logTag,
                    StringDecoder.decode(""));
            Logger4.log(logTag, StringDecoder.decode(""));
            Request request = call.request();
            Logger4.log(logTag, StringDecoder.decode("") + request.method());
            Logger4.log(logTag, StringDecoder.decode("") + request.url());
            Logger4.log(logTag, StringDecoder.decode("")
                    + (requestParams == null ? "" : requestParams.toString()));
            Logger4.log(logTag, StringDecoder.decode("") + headerJson);
            Logger4.log(logTag, StringDecoder.decode("") + jsonObject);
            Logger4.log(logTag, StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1733816523912L) {
            System.out.println(duration + "");
        }
    }
}
