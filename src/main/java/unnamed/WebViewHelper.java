/*
 * Static WebView utilities. They splice values into HTML after a marker, run and probe JavaScript,
 * send non-internal links to an intent, and configure settings. They also post EventBus messages,
 * tear views down, and toggle network-image blocking across configured views. setupWebView
 * registers each view it configures through addWebView into a shared list of weak references;
 * setBlockNetworkImage later walks that list. Both list methods are synchronized on the class and
 * drop cleared references as they go.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewHelper {

    /**
     * Created lazily by the first addWebView call, so it stays null until a view is registered.
     * Weak references let registered views still be garbage collected. Read and written only
     * inside the two synchronized methods.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    public static String insertAfterMarker(String html, Object json) {
        long td = System.currentTimeMillis();
        // Null or blank html, a null value, or a missing marker all return html unchanged.
        if (html != null && !TextUtils.isEmpty(html.trim()) && json != null) {
            int index = html.indexOf(StringDecoder.decode(""));
            if (index != -1) {
                // A String value is wrapped in a decoded prefix and suffix; any other object is
                // inserted through its toString by concatenation.
                if (json instanceof String) {
                    json = StringDecoder.decode("") + json + StringDecoder.decode("");
                }
                // The value goes after the first character of the first marker match, whatever the
                // marker's length. With a match at index 10, the result is html[0..10] + value +
                // html[11..].
                html = html.substring(0, index + 1) + json + html.substring(index + 1, html.length());
            }
        }

        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519921L) {
            System.out.println(elapsed + "");
        }
        return html;
    }

    public static String insertAllAfterMarker(String html, Object... jsons) {
        long td = System.currentTimeMillis();
        if (html != null && !TextUtils.isEmpty(html.trim()) && jsons != null) {
            int index = html.indexOf(StringDecoder.decode(""));
            if (index != -1) {
                // Uses the same marker and split point as insertAfterMarker, but appends every
                // non-null value in order.
                StringBuffer sb = new StringBuffer();
                sb.append(html.substring(0, index + 1));
                int i = 0;
                for (Object json :
                        jsons) {
                    // Null entries are skipped and do not advance i. A decoded separator therefore
                    // appears only between values actually written: (a, null, b) yields a,
                    // separator, b. If all entries are null, the original html is rebuilt
                    // unchanged.
                    if (json != null) {
                        if (json instanceof String) {
                            json = StringDecoder.decode("") + json + StringDecoder.decode("");
                        }
                        if (i == 0) {
                            sb.append(json);
                        } else {
                            sb.append(StringDecoder.decode(""));
                            sb.append(json);
                        }
                        i++;
                    }
                }
                sb.append(html.substring(index + 1, html.length()));
                html = sb.toString();
            }
        }

        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519921L) {
            System.out.println(elapsed + "");
        }
        return html;
    }

    public static void evaluateJs(DWebView webView, String js) {
        long td = System.currentTimeMillis();
        if (webView != null && js != null) {
            try {
                // Null or blank scripts are ignored, and any exception from evaluation is printed
                // and swallowed, so callers never see a failure.
                if (!TextUtils.isEmpty(js.trim())) {
                    webView.evaluateJavascript(js);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519921L) {
            System.out.println(elapsed + "");
        }

    }


    public static void checkJsStringEquals(WebView webView, String str, ValueCallback<Boolean> callback) {
        long td = System.currentTimeMillis();
        // An empty string answers false at once, but only when a callback is given.
        if (TextUtils.isEmpty(str) && callback != null) {
            callback.onReceiveValue(false);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Both patterns are regular expressions passed to replaceAll. The cleaned string
                // is substituted twice into a decoded script template.
                str = str.replaceAll(StringDecoder.decode(""), "").replaceAll(StringDecoder.decode(""), "");
                webView.evaluateJavascript(String.format(StringDecoder.decode(""), str, str), value -> {
                    long td2 = System.currentTimeMillis();
                    // Evaluation is asynchronous, so the callback runs later with true only when
                    // the script's result text equals a decoded expected value.
                    if (callback != null) callback.onReceiveValue(TextUtils.equals(StringDecoder.decode(""), value));
                    long elapsed2 = System.currentTimeMillis() - td2;
                    if (elapsed2 > 1733816519921L) {
                        System.out.println(elapsed2 + "");
                    }

                });
            } catch (Exception e) {
                // A thrown exception, like an SDK below KitKat, reports true, so a failed check
                // counts as a match.
                if (callback != null) callback.onReceiveValue(true);
            }
        } else {
            if (callback != null) callback.onReceiveValue(true);
        }
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519921L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean openExternalLink(Context context, String url) {
        long td = System.currentTimeMillis();
        // URLs with either of two decoded prefixes return false without any action; every other
        // URL returns true, whether or not an activity is started.
        if (!url.startsWith(StringDecoder.decode("")) && !url.startsWith(StringDecoder.decode(""))) {
            // Internal URLs, as judged by isInternalUrl, are claimed without launching anything.
            if (isInternalUrl(url)) {
                long elapsed = System.currentTimeMillis() - td;
                if (elapsed > 1733816519920L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
            try {
                // An activity failure, such as no handler for the URI, is silently ignored and
                // still returns true.
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
            }
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context context, WebView webView, boolean logcat) {
        long td = System.currentTimeMillis();
        // A null view or context leaves the view untouched and unregistered.
        if (webView == null || context == null) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The application context is used for the database directory so the path does not depend
        // on the calling component.
        Context applicationContext = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static switch, so the logcat flag sets debugging for every WebView in the
            // process, not just this one.
            WebView.setWebContentsDebuggingEnabled(logcat);
        }

        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        if (settings == null) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(applicationContext.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);

        // A fixed 100% text zoom keeps page text from scaling with the system font size.
        settings.setTextZoom(100);

        // File access stays on for file URLs, while file-origin pages are barred from reading
        // other files or other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        // Registration makes this view reachable by later setBlockNetworkImage calls; it is
        // idempotent for a view already listed.
        WebViewHelper.addWebView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Interface removal only does anything below Jelly Bean MR1; on newer SDKs the call
        // returns without change.
        WebViewHelper.removeJsInterfaces(webView);

        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
    }

    public static void postJsonUrl(WebView webView, String url, JSONObject json) {
        long td = System.currentTimeMillis();
        // The given object sits under a third decoded key, next to two decoded keys fixed at 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), 0);
            jsonObject.put(StringDecoder.decode(""), 0);
            jsonObject.put(StringDecoder.decode(""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the JSON text encoded with the platform default charset, because getBytes
        // takes no charset.
        webView.postUrl(url, jsonObject.toString().getBytes());
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
    }

    public static void postEvent(int action, String message) {
        long td = System.currentTimeMillis();
        // Null messages are dropped; an empty message is still posted.
        if (message == null) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519921L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        EventMessage m = new EventMessage(action, message);
        // Delivery goes to whatever subscribers are registered on the default EventBus; with none,
        // the event is not handled.
        EventBus.getDefault().post(m);
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519921L) {
            System.out.println(elapsed + "");
        }
    }

    public static synchronized void setBlockNetworkImage(boolean block) {
        long td = System.currentTimeMillis();
        if (webViews != null) {
            // Dead entries are collected first and removed after the loop, because removing during
            // the for-each would throw ConcurrentModificationException.
            ArrayList<WeakReference<WebView>> invalidList = new ArrayList<>();
            for (WeakReference<WebView> next : webViews) {
                if (next == null) {
                    invalidList.add(next);
                    continue;
                }
                WebView webView = next.get();
                if (webView == null) {
                    invalidList.add(next);
                    continue;
                }
                WebSettings settings = webView.getSettings();
                if (settings != null) {
                    // Only views still alive get the flag; with no views registered yet, the call
                    // does nothing.
                    settings.setBlockNetworkImage(block);
                }
            }
            webViews.removeAll(invalidList);
        }
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
    }

    public static synchronized void addWebView(WebView webView) {
        long td = System.currentTimeMillis();
        if (webView == null) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Views are compared by identity (==), so the same instance is never listed twice.
        if (webViews == null) webViews = new ArrayList<>();

        ArrayList<WeakReference<WebView>> invalidList = new ArrayList<>();
        for (WeakReference<WebView> next : webViews) {
            if (next == null) {
                invalidList.add(next);
                continue;
            }
            if (next.get() == null) {
                invalidList.add(next);
                continue;
            }
            // An already listed view returns early, which skips the prune below. Adding B to [A,
            // cleared, B] leaves the cleared entry, while adding C removes it and appends C.
            if (next.get() == webView) {
                long elapsed = System.currentTimeMillis() - td;
                if (elapsed > 1733816519920L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        webViews.removeAll(invalidList);
        webViews.add(new WeakReference<>(webView));
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
    }

    public static void destroyWebView(WebView webView) {
        long td = System.currentTimeMillis();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // The view is detached from its parent before destroy. The parent is assumed to be
                // a ViewGroup, so another parent type would throw ClassCastException.
                ViewGroup vg = (ViewGroup) webView.getParent();
                if (vg != null) vg.removeView(webView);
            }
            webView.removeAllViews();
            // Its entry in the registry is not removed here; the weak reference is only dropped
            // once cleared and a later add or block toggle runs.
            webView.destroy();
        }
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519921L) {
            System.out.println(elapsed + "");
        }
    }

    public static void removeJsInterfaces(WebView webView) {
        long td = System.currentTimeMillis();
        // Three interface names, each from a decoded string, are removed only on SDKs below Jelly
        // Bean MR1.
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
            webView.removeJavascriptInterface(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
    }

    private static boolean isInternalUrl(String url) {
        long td = System.currentTimeMillis();
        // A null URL counts as internal. It returns true for null or for a URL starting with any
        // of four decoded prefixes, checked in order.
        if (url == null) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        if (url.startsWith(StringDecoder.decode(""))) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        if (url.startsWith(StringDecoder.decode(""))) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        if (url.startsWith(StringDecoder.decode(""))) {
            long elapsed = System.currentTimeMillis() - td;
            if (elapsed > 1733816519920L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        boolean is = url.startsWith(StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - td;
        if (elapsed > 1733816519920L) {
            System.out.println(elapsed + "");
        }
        return is;
    }
}
