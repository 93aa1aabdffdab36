/*
 * Settings screen fragment. onCreate obtains the view model, sets the layout and observes the
 * workflow's live data, so that registration changes rerun updateBestSignVisibility.
 * onRestoreExtraState looks up the rows, attaches the shared clickListener and tints the icons;
 * onResume and refresh re-check visibility. observeBestSignStatus starts a sync-box fetch whose
 * subscription is held in disposables, which onPause clears. onActivityResult routes three request
 * codes to follow-up screens or deferred actions.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.bestsign.inapp.BestSignViewNavigation;

public final class SettingsFragment extends BaseFragment {
  public static final int ZERO = 0;
  /**
   * Resolved once, at construction, from App. Visibility checks read this instance, while
   * observeBestSignStatus fetches the workflow again.
   */
  public final BestSignWorkFlow bestSignState = App.get(BestSignWorkFlow.class);
  public BestSignViewNavigation bestSignNavigation;
  public View bestsignView;
  public ProgressBar bestsignProgress;
  public Resettable bestSignSubscription;
  public ImageView profileIcon;
  public ImageView recurringRulesIcon;
  public ImageView bestsignIcon;
  public SettingsViewModel viewModel;
  /**
   * One listener is attached to every clickable row and is reattached by setLoadingState, so all
   * row clicks go through it.
   */
  public View.OnClickListener clickListener = new DispatchingClickListener(this, 5);
  public CompositeDisposable disposables = new CompositeDisposable();

  public SettingsFragment() {
  }

  /**
   * Each call loads a fresh drawable with no theme and tints it with one fixed color from the
   * context.
   */
  public final Drawable loadTintedDrawable(int resId) {
    Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
    drawable.setTint(requireContext().getColor(2131099850));
    return drawable;
  }

  public final void observeBestSignStatus() {
    BestSignWorkFlow workFlow = App.get(BestSignWorkFlow.class);


    LoginSessionManager2 loginSessionManager = App.get(LoginSessionManager2.class);

    FenbeVexServiceManager currentFenbeVexServiceManager = FenbeVexServiceManager.getInstance();

    // doOnSubscribe runs BestSignResultHandler code 0 when the fetch starts. Results are observed
    // on Schedulers.mainThread() and go to BestSignStatusConsumer, while errors go to
    // BestSignResultHandler code 1.
    Resettable subscription = loginSessionManager.fetchSyncBoxes().doOnSubscribe(new BestSignResultHandler(this, 0)).observeOn(Schedulers.mainThread()).subscribe(new BestSignStatusConsumer(this, workFlow, currentFenbeVexServiceManager, 2), new BestSignResultHandler(this, 1), SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);
    // Replace any previous subscription
    Resettable previous = bestSignSubscription;
    // The old subscription is removed from disposables and reset before the new one is stored.
    // Calling this twice in a row therefore resets the first fetch, and only the newest one stays
    // tracked.
    if (previous != null) {
      disposables.remove(previous);
      previous.reset();
    }

    bestSignSubscription = subscription;

    disposables.add(subscription);
  }

  public final void updateBestSignVisibility() {
    View rowView = findTypedViewInRoot(R.id.settings_besign);
    ImageView rowIcon = (ImageView) findTypedViewInRoot(R.id.settings_bestsign_icon);

    // The row is shown only when the in-app identifier is non-empty and the state is REGISTERED.
    // Otherwise it becomes GONE and takes no layout space.
    if (!TextUtils.isEmpty(bestSignState.getInAppBestSignIdentifier()) && bestSignState.getRegistrationState() == RegistrationState.REGISTERED) {

      rowIcon.setImageDrawable(loadTintedDrawable(R.drawable.ic_bestsign_settings));

      rowView.setVisibility(View.VISIBLE);
      rowView.setOnClickListener(clickListener);

    } else {
      rowView.setVisibility(View.GONE);
    }
  }

  /**
   * The two flags act independently. loading detaches the row click and shows a tinted spinner;
   * hideLoadingState reattaches clickListener and makes the spinner INVISIBLE, keeping its space.
   * Passing both as true ends with the click reattached and the spinner hidden.
   */
  public final void setLoadingState(View settingsView, ProgressBar loadingIndicator, boolean loading, boolean hideLoadingState) {
    int color = requireContext().getColor(2131099984);
    if (loading) {
      settingsView.setOnClickListener(null);
      loadingIndicator.setVisibility(View.VISIBLE);
      loadingIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    if (hideLoadingState) {
      settingsView.setOnClickListener(clickListener);
      loadingIndicator.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onRestoreExtraState(Bundle savedInstanceState) {
    setTitleRes(R.string.title_settings);
    // The view fields such as bestsignView are assigned here, so they stay null until this method
    // runs.
    View profileSettingsView = findTypedViewInRoot(R.id.settings_profile);
    profileIcon = (ImageView) findTypedViewInRoot(R.id.settings_profile_icon);
    View recurringActionsView = findTypedViewInRoot(R.id.settings_recurring_rules);
    recurringRulesIcon = (ImageView) findTypedViewInRoot(R.id.settings_recurring_rules_icon);
    bestsignView = findViewInRoot(R.id.settings_bestsign_settings);
    bestsignProgress = (ProgressBar) findTypedViewInRoot(R.id.settings_bestsign_progress_view);
    bestsignIcon = (ImageView) findTypedViewInRoot(R.id.settings_bestsign_settings_icon);
    View dtaggerView = findTypedViewInRoot(R.id.settings_dtagger);
    ImageView dtaggerIcon = (ImageView) findTypedViewInRoot(R.id.settings_dtagger_icon);

    profileSettingsView.setOnClickListener(clickListener);
    recurringActionsView.setOnClickListener(clickListener);
    bestsignView.setOnClickListener(clickListener);
    findTypedViewInRoot(R.id.settings_notifications).setOnClickListener(clickListener);
    findTypedViewInRoot(R.id.settings_syncBox).setOnClickListener(clickListener);
    findTypedViewInRoot(R.id.settings_data_export).setOnClickListener(clickListener);

    ImportSettingsService importSettingsService = App.get(ImportSettingsService.class);

    // A null service is handled like importPending being false: the row is hidden and its listener
    // removed.
    if (importSettingsService != null && importSettingsService.importPending) {
      dtaggerView.setVisibility(View.VISIBLE);
      dtaggerView.setOnClickListener(clickListener);
      dtaggerIcon.setImageDrawable(loadTintedDrawable(R.drawable.ic_account_sync));

    } else {
      dtaggerView.setVisibility(View.GONE);
      dtaggerView.setOnClickListener(null);
    }

    View rowView = findTypedViewInRoot(R.id.settings_besign);
    ImageView rowIcon = (ImageView) findTypedViewInRoot(R.id.settings_bestsign_icon);

    if (!TextUtils.isEmpty(bestSignState.getInAppBestSignIdentifier()) && bestSignState.getRegistrationState() == RegistrationState.REGISTERED) {

      rowIcon.setImageDrawable(loadTintedDrawable(R.drawable.ic_bestsign_settings));

      rowView.setVisibility(View.VISIBLE);
      rowView.setOnClickListener(clickListener);

    } else {
      rowView.setVisibility(View.GONE);
    }

    updateBestSignVisibility();

    // The icons are tinted after the lookups above, because those lookups assign the fields.
    profileIcon.setImageDrawable(loadTintedDrawable(R.drawable.ic_user_settings));
    recurringRulesIcon.setImageDrawable(loadTintedDrawable(R.drawable.ic_settings_recurring_payment));
    bestsignIcon.setImageDrawable(loadTintedDrawable(R.drawable.ic_bestsign));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request and result codes not listed here are ignored after the super call.
    switch (requestCode) {
      case 2600:
        switch (resultCode) {
          case 110011:

            // For request 2600, result 110011 opens MTanApprovalFragment with request code 2610
            // and 110012 opens PostalStatusFragment. Any other result code does nothing.
            MTanApprovalFragment.Companion.start(requireActivity(), false, 2610);
            break;

          case 110012:

            PostalStatusFragment.Companion.start(requireActivity(), false, false);
            break;

        }
        break;
      case 2614:
        if (resultCode == android.app.Activity.RESULT_OK) {
          // Deferred through runWhenResumed because a result can be delivered before the fragment
          // resumes. DelayedAction code 1 serves request 2614 and code 0 serves 2603.
          runWhenResumed(new DelayedAction(this, 1));
        }
        break;
      case 2603:
        if (resultCode == android.app.Activity.RESULT_OK) {
          runWhenResumed(new DelayedAction(this, 0));
        }
        break;

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Scoping the view model to this fragment lets it survive configuration changes.
    SettingsViewModel result = ViewModelProviders.of(this).get(SettingsViewModel.class);

    viewModel = result;

    layoutResId = R.layout.fragment_settings;
    setHasOptionsMenu(true);

    this.bestSignNavigation = new BestSignViewNavigation(requireActivity());

    // A zero-arity lambda whose getResult reruns updateBestSignVisibility and returns
    // UnitValue.INSTANCE.
    final class VisibilityUpdate extends Lambda implements ResultSupplier {
      VisibilityUpdate() {
        super(0);
      }

      @Override
      public Object getResult() {

        SettingsFragment.this.updateBestSignVisibility();
        return UnitValue.INSTANCE;
      }
    }

    bestSignNavigation.observeState(this, this.bestSignState.liveData, new VisibilityUpdate());
  }

  /**
   * The BestSign registration changed elsewhere: its rows are shown again from the stored state.
   */
  public final void refresh() {
    updateBestSignVisibility();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Subscriptions added by observeBestSignStatus are held in disposables, and disposables is
    // cleared on every pause.
    disposables.clear();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-checks on resume so that changes made while paused, such as those following an activity
    // result, become visible.
    updateBestSignVisibility();
  }
}
