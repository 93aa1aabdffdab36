/*
 * Keeps the impressum WebView from navigating itself. Both error callbacks, the older one with an
 * error code and the one with a request, load the same bundled error page into the fragment's web
 * view, and every link is handed outside the WebView.
 */
package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ImpressumWebViewClient extends WebViewClient {

    public final ImpressumFragment fragment;

    public ImpressumWebViewClient(ImpressumFragment impressumFragment) {
        this.fragment = impressumFragment;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        this.fragment.webView.loadUrl("file:///android_asset/html/impressum_loading_error.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.contains("mailto:")) {
            // substring(7) drops the seven characters of "mailto:", e.g. "mailto:name" gives
            // "name".
            ShareHelper.sendMail(this.fragment.getActivity(), url.substring(7));
            return true;
        }
        AppHelper.openUrl(this.fragment.getActivity(), url);
        // Returning true stops the WebView from loading the link itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        this.fragment.webView.loadUrl("file:///android_asset/html/impressum_loading_error.html");
    }
}
