package unnamed;

import android.os.Bundle;
import android.webkit.WebView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * An info tab of {@link ResultTabsFragment}: shows the imprint that the bank server sends
 * (status/impressum) in a web view; links leave the app through {@link ImpressumWebViewClient},
 * and a failed load shows the bundled error page. The type (0, 1, 3 or 4, by tab) is kept but
 * selects nothing: the server has one legal text, and no caller reads the type.
 */
public class ImpressumFragment extends BaseFragment {
    public static final String ARG_TYPE = "ImpressumFragment.ARG_TYPE";

    public WebView webView;
    public int type;

    public static ImpressumFragment newInstance(int type) {
        ImpressumFragment fragment = new ImpressumFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(ARG_TYPE, 0);
        }
        layoutResId = R.layout.fragment_impressum;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        webView = (WebView) findTypedViewInRoot(R.id.impressum_web_view);
        final ImpressumWebViewClient client = new ImpressumWebViewClient(this);
        webView.setWebViewClient(client);
        final LoginSessionManager2.ImpressumRequest request = App.get(LoginSessionManager2.class).new ImpressumRequest();
        App.runInBackground(new Runnable() {
            @Override
            public void run() {
                ImprintInfo info;
                try {
                    request.start();
                    info = request.await(null, null);
                } catch (Exception e) {
                    info = null;
                }
                final ImprintInfo result = info;
                App.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        if (result != null && result.isSuccess()) {
                            webView.loadDataWithBaseURL(null, result.getImpressum(), "text/html", "UTF-8", null);
                        } else {
                            client.onReceivedError(webView, 0, null, null);
                        }
                    }
                });
            }
        });
    }
}
