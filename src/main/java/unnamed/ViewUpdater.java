/*
 * One LiveData observer class shared by several screens. `type` selects a branch, and that branch
 * casts `target` to the object it updates and the emitted value to the payload it expects. A
 * `type`/`target` pairing that does not match fails with ClassCastException on the first emission.
 * Boolean branches compare with `areEqual(…, TRUE)`, so a null value acts as false, except where
 * the value is null-checked.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public final class ViewUpdater implements androidx.lifecycle.Observer<Object> {
    /**
     * Values 0 to 10 select the matching case. Any other value runs the default branch, which sets
     * up a web view.
     */
    public final int type;
    /**
     * The object the selected branch updates; its required class depends on `type`.
     */
    public final Object target;

    public ViewUpdater(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0: {
                // A TRUE value shows the dialog tagged "progress_dlg". False or null dismisses the
                // dialog with that same tag.
                BestSignSetupFragment bestSignSetupFragment = (BestSignSetupFragment) this.target;
                Boolean showProgress = (Boolean) obj;
                BestSignSetupFragment.Companion companion = BestSignSetupFragment.Companion;
                Intrinsics.checkNotNullParameter(bestSignSetupFragment, "this$0");
                if (Intrinsics.areEqual(showProgress, Boolean.TRUE)) {
                    ViewUtils.showDialog(bestSignSetupFragment.getParentFragmentManager(), "progress_dlg");
                    return;
                }
                ViewUtils.dismissDialog(bestSignSetupFragment.getParentFragmentManager(), "progress_dlg");
                return;
            }
            case 1: {
                EditText editText = (EditText) this.target;
                Boolean enabled = (Boolean) obj;
                BestSignSetupFragment.Companion companion = BestSignSetupFragment.Companion;
                // The field is enabled only for TRUE; false and null both disable it.
                editText.setEnabled(Intrinsics.areEqual(enabled, Boolean.TRUE));
                return;
            }
            case 2: {
                TextView textView = (TextView) this.target;
                SecurityMethod securityMethod = (SecurityMethod) obj;
                BestSignSetupFragment.Companion companion = BestSignSetupFragment.Companion;
                // A null method leaves `methodName` null, and `TextView` shows null text as empty.
                String methodName = null;
                if (securityMethod != null) {
                    methodName = securityMethod.name;
                }
                textView.setText(methodName);
                return;
            }
            case 3: {
                SecurityMethodAdapter securityMethodAdapter = (SecurityMethodAdapter) this.target;
                ArrayList methods = (ArrayList) obj;
                BestSignSetupFragment.Companion companion = BestSignSetupFragment.Companion;
                Intrinsics.checkNotNullParameter(securityMethodAdapter, "$adapter");
                // A null list leaves the adapter's items unchanged. Otherwise the items are
                // replaced wholesale and the adapter is notified once.
                if (methods != null) {
                    securityMethodAdapter.items.clear();
                    securityMethodAdapter.items.addAll(methods);
                    securityMethodAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 4: {
                MutableLiveValue mutableLiveValue = (MutableLiveValue) this.target;
                Boolean visible = (Boolean) obj;
                int code = DashboardFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mutableLiveValue, "$loadingEvents");
                // Converts the boolean into the visible or hidden event singleton on another live
                // value, so a null maps to hidden.
                mutableLiveValue.setValue(Intrinsics.areEqual(visible, Boolean.TRUE) ? ViewEvent.ViewEventVisible.INSTANCE : ViewEvent.ViewEventHidden.INSTANCE);
                return;
            }
            case 5: {
                PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) this.target;
                Boolean refreshing = (Boolean) obj;
                int code = DashboardFragment.REQUEST_CODE;
                pullToRefreshLayout.setRefreshing(Intrinsics.areEqual(refreshing, Boolean.TRUE));
                return;
            }
            case 6: {
                ArrayAdapter arrayAdapter = (DashboardAdapter) this.target;
                DashboardFeed dashboardFeed = (DashboardFeed) obj;
                int code = DashboardFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(arrayAdapter, "$dashboardFeedAdapter");
                // A null feed is ignored. Otherwise `ArrayAdapter.clear` and `addAll` replace the
                // rows, and with the adapter's default notify setting each call refreshes views.
                if (dashboardFeed != null) {
                    arrayAdapter.clear();
                    arrayAdapter.addAll(dashboardFeed.items);
                    return;
                }
                return;
            }
            case 7: {
                FeedSectionHolder feedSectionHolder = (FeedSectionHolder) this.target;
                ViewEvent feedEvent = (ViewEvent) obj;
                Intrinsics.checkNotNullParameter(feedSectionHolder, "this$0");
                // Only `ActionEvent` values run their action, with the holder's fragment as
                // argument; every other event is ignored.
                if (feedEvent instanceof ViewEvent.ActionEvent) {
                    ((ViewEvent.ActionEvent) feedEvent).action.onAction(feedSectionHolder.fragment);
                    return;
                }
                return;
            }
            case 8: {
                FeedCardHolder feedCardHolder = (FeedCardHolder) this.target;
                LoadResult loadResult = (LoadResult) obj;
                Intrinsics.checkNotNullParameter(feedCardHolder, "this$0");
                // Only a `Success` result publishes its value to the holder's output; other
                // results are ignored.
                if (loadResult instanceof LoadResult.Success) {
                    feedCardHolder.output.publish(((LoadResult.Success) loadResult).value);
                    return;
                }
                return;
            }
            case 9: {
                SwitchCompat switchCompat = (SwitchCompat) this.target;
                Boolean checked = (Boolean) obj;
                int code = SettingsFragment.ZERO;
                // A null value fails this check and throws before `setChecked` runs, so this
                // branch needs a non-null Boolean.
                Intrinsics.checkNotNullExpressionValue(checked, "it");
                switchCompat.setChecked(checked.booleanValue());
                return;
            }
            case 10: {
                ForecastAdapter forecastAdapter = (ForecastAdapter) this.target;
                List list = (List) obj;
                ForecastFragment.Companion companion = ForecastFragment.Companion;
                Intrinsics.checkNotNullParameter(forecastAdapter, "$adapter");
                // A null list throws here. Otherwise the adapter's items are replaced and it is
                // notified once.
                Intrinsics.checkNotNullExpressionValue(list, "it");
                forecastAdapter.items.clear();
                forecastAdapter.items.addAll(list);
                forecastAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                AdvantageWebFragment advantageWebFragment = (AdvantageWebFragment) this.target;
                // The emitted value is a map of extra HTTP headers, sent with the page request
                // through `loadUrl(url, headers)`.
                Map map = (Map) obj;
                int code = AdvantageWebFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(advantageWebFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(map, "headers");
                // The web view is looked up and stored on the fragment, then JavaScript and the
                // fragment's client are set up before the progress bar is checked. So a missing
                // progress bar throws only after this setup has already run.
                View view = advantageWebFragment.findTypedViewInRoot(2131298097);
                Intrinsics.checkNotNullExpressionValue(view, "findViewByIdAs(R.id.web_view_woa)");
                WebView webView = (WebView) view;
                advantageWebFragment.webView = webView;
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new AdvantageWebViewClient(advantageWebFragment));
                ProgressBar progressBar = advantageWebFragment.mProgress;
                // With a progress bar present it is made visible and the page is loaded. Without
                // one, Kotlin's uninitialised-property exception is thrown for "mProgress".
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    String url = advantageWebFragment.urlFactory.createWorldOfAdvantageURL().toString();
                    Intrinsics.checkNotNullExpressionValue(url, "createWorldOfAdvantageURL().toString()");
                    webView.loadUrl(url, map);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mProgress");
                throw null;
            }
        }
    }
}
