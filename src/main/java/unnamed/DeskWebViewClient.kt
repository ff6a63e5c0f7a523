/*
 * Shows the no-network view beside the WebView when a page's main frame fails to load.
 */
package unnamed

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalritro.pipi.wallpaper.R

class DeskWebViewClient : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Failed subresources are ignored. Nothing happens if the parent isn't a View or has no
        // clNoNetRoot.
        if (request.isForMainFrame) {
            (view.parent as? View)?.findViewById<View>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
        }
    }
}
