/*
 * Keeps a WebView and its listener behind weak references so this holder alone does not keep them
 * alive, while the Context is held strongly until destroy. getWebView and getListener return null
 * once either object has been garbage collected or after destroy has run.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Holds weak references to a WebView and its listener.
 */
public class WebViewHolder {
    private static final String TAG = StringDecoder.decode("");

    public Context context;
    
    public WeakReference<WebView> webViewRef;
    
    public WeakReference<WebViewListener> listenerRef;
    
    /**
     * Set to true by destroy and never reset here, so a holder cannot be reused after destroy.
     */
    public boolean isDestroyed = false;

    public WebViewHolder(Context context, WebView webView, WebViewListener listener) {
        this.context = context;
        this.webViewRef = new WeakReference<>(webView);
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Destroy references.
     */
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // Safe to call repeatedly: the null checks skip references already cleared and nulled by
        // an earlier call.
        isDestroyed = true;
        
        if (webViewRef != null) {
            webViewRef.clear();
            webViewRef = null;
        }
        
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
        
        // Releases the only strong reference this holder keeps.
        context = null;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816523876L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Get WebView from reference.
     */
    public WebView getWebView() {
        long startTime = System.currentTimeMillis();
        // Needs both checks: destroy nulls the reference itself, and get() returns null once the
        // WebView has been collected.
        WebView webView = webViewRef != null ? webViewRef.get() : null;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816523876L) {
            System.out.println(endTime - startTime + "");
        }
        return webView;
    }

    /**
     * Get listener from reference.
     *
     * @return Listener instance or null
     */
    public WebViewListener getListener() {
        long startTime = System.currentTimeMillis();
        // Same rule as getWebView: null after destroy or after the listener has been garbage
        // collected.
        WebViewListener listener = listenerRef != null ? listenerRef.get() : null;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816523876L) {
            System.out.println(endTime - startTime + "");
        }
        return listener;
    }
}
