/*
 * Lets the user pick a reporting period from a list and, on apply, stores it as the category
 * reporting range before finishing the host with a result. onRestoreExtraState takes the starting
 * period from saved state or from CategoryHelper. It then builds the list with a PeriodAdapter
 * that calls back into getSelectedPeriod, and item clicks change reportingPeriod. initialPeriod
 * holds the stored preference so the apply item can tell whether anything changed, while up and
 * back both cancel. The adapter needs the inflater captured in onCreateView.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

public class CategoryReportingFragment extends BaseFragment implements Labeled, PeriodAdapter.Callback {

  public ListView listView;
  public PeriodAdapter periodAdapter;
  public LayoutInflater layoutInflater;

  /**
   * Both restore branches fill this from the preference store, so the apply check compares against
   * what is saved, not against the first selection shown.
   */
  public ReportPeriod initialPeriod;
  public ReportPeriod reportingPeriod;

  public CategoryHelper settingsStore;

  public CategoryReportingFragment() {
    settingsStore = App.get(CategoryHelper.class);
  }

  @Override
  public void onRestoreExtraState(Bundle savedInstanceState) {
    if(savedInstanceState == null) {
      initialPeriod = reportingPeriod = settingsStore.loadRangePreference();
      final boolean profileAllowed = DateFormatter.hasDayOfMonth();
      // When DateFormatter reports no day-of-month, a stored PROFILE starts the list on MONTH
      // while initialPeriod stays PROFILE. Pressing apply without touching the list then saves
      // MONTH, because the two differ.
      if(reportingPeriod == ReportPeriod.PROFILE && !profileAllowed) {
        reportingPeriod = ReportPeriod.MONTH;
      }
    } else {
      initialPeriod = settingsStore.loadRangePreference();
      // After a configuration change, the unsaved choice comes back from the code written by
      // onSaveInstanceState.
      reportingPeriod = ReportPeriod.fromCode(savedInstanceState.getInt(RetainedRangeExtraKey));
    }

    listView = (ListView) findTypedViewInRoot(R.id.categoryDatePeriodAdapter);

    // Create Adapter
    periodAdapter = new PeriodAdapter(this, getActivity(), layoutInflater);
    listView.setAdapter(periodAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // Rows for which getLabeledItem returns null leave the selection unchanged but still cause
        // a redraw below.
        LabeledItem labeledItem = periodAdapter.getLabeledItem(i);
        if(labeledItem != null) {
          reportingPeriod = labeledItem.period;
          // The label is sent in parentheses, so a label X is tracked as (X).
          EventTracker.getInstance().trackEvent("CategoryReportingPeriod",
              new StringBuilder().append("(").append(labeledItem.label).append(")").toString());
        }
        periodAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
    setTitleRes(R.string.categoryingDateRangeSelectionTitle);
    layoutResId = R.layout.layout_categoryreporting;

    if(isHostBusy()) {
      navMode = 2;
      updateNavigationDrawer();
    }

    // A result is recorded as soon as the fragment is created. The apply, up and back paths call
    // finishWithResult again with RESULT_OK or RESULT_CANCELED before finishing the host.
    finishWithResult(-10002, null);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    this.optionsMenu = menu;
    inflater.inflate(R.menu.menu_categoryreporting_activity, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutInflater = inflater;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int itemId = item.getItemId();
    if(itemId == R.id.menu_apply_category) {
      // Saves only on a real change, so applying the already stored period reports RESULT_CANCELED
      // and leaves the preference untouched. Both branches then finish the host.
      if(initialPeriod != reportingPeriod) {
        settingsStore.saveRangePreference(reportingPeriod);
        finishWithResult(Activity.RESULT_OK, null);
      } else {
        finishWithResult(Activity.RESULT_CANCELED, null);
      }

      finishHost();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(RetainedRangeExtraKey, reportingPeriod.code);
  }

  @Override
  public boolean onBackPressed() {
    // Back is handled exactly like up: the host finishes with RESULT_CANCELED, nothing is saved,
    // and returning true consumes the event.
    onUpPressed();
    return true;
  }

  @Override
  public boolean onUpPressed() {
    finishWithResult(Activity.RESULT_CANCELED, null);
    finishHost();
    return true;
  }

  @Override
  public ReportPeriod getSelectedPeriod() {
    return reportingPeriod;
  }

  final static String RetainedRangeExtraKey = "extraRetainedRange";
}
