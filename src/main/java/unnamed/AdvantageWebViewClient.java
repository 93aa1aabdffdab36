package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the fragment's progress bar once a page has loaded.
 */
public final class AdvantageWebViewClient extends WebViewClient {
    public final AdvantageWebFragment fragment;

    public AdvantageWebViewClient(AdvantageWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.mProgress != null) {
            fragment.mProgress.setVisibility(android.view.View.GONE);
        }
    }
}
