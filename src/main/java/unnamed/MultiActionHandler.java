/*
 * Bundles several callbacks in one class. The constructor's variant picks what accept and apply do
 * with the target, while onViewEvent and onMenuItemClick always treat the target as an account
 * list fragment and an SCA login fragment. accept either shows a user alert as a dialog (variant
 * 0) or pushes a loaded teaser into a repository. apply either looks up an alert in a map (4),
 * clears the pending-alerts flag (5) or loads alerts from a repository. Each branch casts the
 * target and the argument, so a handler must be built with the target type its variant expects.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.map.CashMachineActivity;

import java.util.HashMap;
import java.util.Objects;

public final class MultiActionHandler implements ThrowingConsumer2, OnViewEventListener, Toolbar.OnMenuItemClickListener, ThrowingFunction {
    public final int variant;
    public final Object target;

    @Override
    public final void accept(Object obj) throws JsonProcessingException {
        // Only variant 0 is special-cased here; every other value, including those that apply
        // handles, falls to the teaser branch.
        switch (this.variant) {
            case 0:
                {
                    AlertsFragment alertsFragment = (AlertsFragment) this.target;
                    UserAlert2 userAlert = (UserAlert2) obj;
                    Intrinsics.checkNotNullParameter(alertsFragment, "this$0");
                    AlertStore config = AlertStore.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(alertsFragment.androidUtils, "this.androidUtils");
                    FragmentActivity activity = alertsFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    Intrinsics.checkNotNullExpressionValue(userAlert, "userAlert");
                    Intent intent = new Intent();
                    intent.putExtra("DATA_USER_ALERT", userAlert);
                    String title = userAlert.getTitle();
                    String text = userAlert.getText();
                    // Show the alert as a dialog unless one with the same tag is already open.
                    if (title != null && text != null) {
                        // The tag joins a fixed prefix with the title minus its spaces, e.g. the
                        // title "New Offer" gives the prefix followed by "NewOffer", so alerts
                        // with equal titles share one dialog.
                        String tag = "TAG_PREFIX_de.welnezo.finanzassistent.utils.AndroidUtils_" + title.replaceAll(" ", "");
                        // Running pending transactions first lets findDialog see a dialog whose
                        // show was only just committed, so quick repeated alerts don't open
                        // duplicates.
                        activity.getSupportFragmentManager().executePendingTransactions();
                        if (GeneralPurposeDialog2.findDialog(activity.getSupportFragmentManager(), tag) == null) {
                            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                            builder.title = title;
                            builder.message = text;
                            builder.addButton(2131296267);
                            builder.defaultButtonId = 2131296267;
                            builder.requestCode = 68;
                            builder.requestData = intent;
                            builder.noCancel = false;
                            builder.cancelableOnTapDefault = true;
                            builder.showWithTag(activity.getSupportFragmentManager(), tag);
                        }
                    }
                    return;
                }
            default:
                {
                    TeaserRepository repository = (TeaserRepository) this.target;
                    Optional response = (Optional) obj;
                    // Teasers are updated only when the Optional holds a value whose hasContent is
                    // true; an empty response, or one without content, leaves the repository
                    // unchanged.
                    if (response.isPresent() && ((Teaser2) response.get()).hasContent()) {
                        Object value = response.get();
                        Intrinsics.checkNotNullExpressionValue(value, "response.get()");
                        repository.updateTeasers((Teaser2) value);
                    }
                    return;
                }
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 4:
                {
                    UserAlert2 alert = (UserAlert2) this.target;
                    HashMap map = (HashMap) obj;
                    Intrinsics.checkNotNullParameter(alert, "$alert");
                    Intrinsics.checkNotNullParameter(map, "it");
                    // Looks up the alert's key in the map; a missing key or a null entry goes
                    // through ofNullable instead of being wrapped as a plain value.
                    return SingleValueSource.ofNullable(map.get(alert.getKey()));
                }
            case 5:
                {
                    SharedPreferences prefs = (SharedPreferences) this.target;
                    UserAlert2 alert = (UserAlert2) obj;
                    AlertStore config = AlertStore.INSTANCE;
                    Intrinsics.checkNotNullParameter(prefs, "$prefs");
                    Intrinsics.checkNotNullParameter(alert, "it");
                    // apply() writes the cleared ALERTS_PENDING flag asynchronously, and the alert
                    // itself passes through unchanged.
                    prefs.edit().putBoolean("ALERTS_PENDING", false).apply();
                    return new SingleValueSource<>(alert);
                }
            default:
                {
                    AlertRepository repository = (AlertRepository) this.target;
                    Boolean value = (Boolean) obj;
                    AlertStore config = AlertStore.INSTANCE;
                    Intrinsics.checkNotNullParameter(repository, "$repo");
                    Intrinsics.checkNotNullParameter(value, "it");
                    // The Boolean is only null-checked; whatever its value, the result is whatever
                    // getAlerts returns.
                    return repository.getAlerts();
                }
        }
    }

    /**
     * variant selects the branches in accept (0, else default) and in apply (4, 5, else default);
     * target must match the type that branch expects.
     */
    public MultiActionHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onViewEvent(View view) {
        AccountListFragment accountListFragment = (AccountListFragment) this.target;
        // A null target fails here with NullPointerException before any tracking or refresh
        // starts.
        Objects.requireNonNull(accountListFragment);
        EventTracker.getInstance().trackSimpleEvent("Refresh in account list");
        // The list's refresh helper is registered and the popup closed before the account
        // repository starts its refreshes.
        ViewUtils.registerListener(accountListFragment.refreshHelper);
        accountListFragment.hidePopup();
        App.get(AccountRepository.class).startAccountRefreshes();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Fragment scaLoginFragment = (ScaLoginFragment) this.target;
        int noFlags = ScaLoginFragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(scaLoginFragment, "this$0");
        // Returning true marks the item as handled; unknown ids return false so that other
        // handling can process them.
        switch (menuItem.getItemId()) {
            case 2131296349:
                EventTracker.getInstance().trackSimpleEvent("Info Startmaske");
                Activity requireActivity = scaLoginFragment.getActivity();
                requireActivity.startActivity(SingleFragmentHostActivity.createIntent(requireActivity, ResultTabsFragment.class, null));
                return true;
            case 2131296353:
                Activity requireActivity2 = scaLoginFragment.requireActivity();
                FragmentActivity fragmentActivity = scaLoginFragment.requireActivity();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", LocationSearchFragment.class);
                // The bundle passes LocationSearchFragment under the master-class key, together
                // with BackgroundColorFragment and CashMachineActivity, to the intent builder.
                requireActivity2.startActivity(SingleFragmentHostActivity.createIntentForActivity(fragmentActivity, BackgroundColorFragment.class, bundle, CashMachineActivity.class));
                EventTracker.getInstance().trackSimpleEvent("Bargeldsuche");
                return true;
            case 2131296364:
                Activity requireActivity3 = scaLoginFragment.getActivity();
                requireActivity3.startActivity(SingleFragmentHostActivity.createIntent(requireActivity3, SupportFragment.class, new Bundle()));
                return true;
            case 2131296390:
                String fenbeVexId = FenbeVexServiceManager.getInstance().serviceGetFenbeVexId();
                boolean useFallback = true;
                // A null or empty id switches to a fallback string resource, e.g. "" shows the
                // fallback text instead of a blank dialog.
                boolean isEmpty = fenbeVexId == null || fenbeVexId.length() == 0;
                if (!isEmpty) {
                    useFallback = false;
                }
                if (useFallback) {
                    fenbeVexId = scaLoginFragment.getString(2131821654);
                }
                GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();
                builder.addButton(2131296267);
                builder.title = scaLoginFragment.getString(2131821655);
                builder.message = fenbeVexId;
                // The dialog with the id is shown through the child fragment manager, so it
                // belongs to this fragment.
                builder.showDefault(scaLoginFragment.getChildFragmentManager());
                return true;
            default:
                return false;
        }
    }
}
