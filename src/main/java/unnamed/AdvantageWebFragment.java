package unnamed;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Shows the World of Advantage page. ViewUpdater (kind 11) sets up webView and loads the page
 * with the request headers it receives.
 */
public class AdvantageWebFragment extends BaseFragment {
    public static final int REQUEST_CODE = 1;

    public final ApiEndpoints urlFactory = App.get(ApiEndpoints.class);
    public WebView webView;
    public ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_advantage_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgress = findTypedViewInRoot(R.id.progress);
    }
}
