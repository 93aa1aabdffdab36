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

    /**
     * Both the older and the newer error callback show the bundled error page in place of the
     * failed page.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        this.fragment.webView.loadUrl("file:///android_asset/html/impressum_loading_error.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.contains("mailto:")) {
            // substring(7) removes the seven characters of a leading "mailto:".
            ShareHelper.sendMail(this.fragment.getActivity(), str.substring(7));
            return true;
        }
        // Returning true keeps the WebView from loading any URL itself.
        AppHelper.openUrl(this.fragment.getActivity(), str);
        return true;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        this.fragment.webView.loadUrl("file:///android_asset/html/impressum_loading_error.html");
    }
}
