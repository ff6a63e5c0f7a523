/*
 * Builder for a fire-and-forget GET request. from and the doOn methods store the URL and
 * callbacks, each call replacing the previous value. subscribe returns the same object and does
 * nothing else. start reads the fields at call time, so it must come last. It either reports an
 * error at once or queues a Volley request whose result goes to the stored callbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.function.Consumer;

/**
 * 一次 GET 请求（竞价胜负通知、展示回执这类只需发出的地址）：
 * {@code AdTask.of(ctx).from(url).doOnNext(..).doOnError(..).subscribe().start()}
 */
public class AdTask {
    private final Context context;
    private String url;
    private Consumer<String> onNext;
    private Consumer<VolleyError> onError;

    private AdTask(Context context) {
        this.context = context;
    }

    public static AdTask of(Context context) {
        return new AdTask(context);
    }

    public AdTask from(String url) {
        this.url = url;
        return this;
    }

    public AdTask doOnNext(Consumer<String> onNext) {
        this.onNext = onNext;
        return this;
    }

    public AdTask doOnError(Consumer<VolleyError> onError) {
        this.onError = onError;
        return this;
    }

    public AdTask subscribe() {
        return this;
    }

    /** 发出请求；地址为空或不是 http(s) 时报告错误，不发请求 */
    public void start() {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            if (onError != null) {
                onError.accept(new VolleyError("no url: " + url));
            }
            return;
        }
        // Volley delivers these listeners on the main thread by default. A missing callback just
        // drops that outcome.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (onNext != null) {
                        onNext.accept(response);
                    }
                },
                error -> {
                    if (onError != null) {
                        onError.accept(error);
                    }
                });
        // Queued on the request queue that HttpQueues returns for this context.
        HttpQueues.getDefaultRequestQueue(context).add(request);
    }
}
