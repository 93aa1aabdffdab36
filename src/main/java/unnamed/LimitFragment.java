/*
 * Shows and edits the day-of-month limit setting kept in a DayOfMonthStore. After the view is
 * restored, the limit row opens a day picker for a result with request code 4. onActivityResult
 * handles that code: it stores or clears the chosen day, pushes the change to dependent data and
 * redraws the text. updateLimitText is the one place the two text views are filled, so
 * onRestoreExtraState must bind them first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;

public class LimitFragment extends BaseFragment implements ScrollableTitle {

    public static final int DEFAULT_ARG = 0;
    public final DayOfMonthStore limitSettings = App.get(DayOfMonthStore.class);
    public TextView limitText;
    public TextView titleText;


    @Dispatch
    public void onDrawerStateChanged(TransitionHolder holder) {
        // Only the OPENED state is tracked; other drawer transitions are ignored.
        if (holder.state == TransitionHolder.State.OPENED) {
            EventTracker.getInstance().trackSimpleEvent("Profil zu Sidemenu");
        }
    }

    public final void updateLimitText() {
        // null means no day is set and selects the general texts; a set day such as 15 is passed
        // as the string "15" into the date text.
        Integer dayOfMonth = limitSettings.getDayOfMonth();
        if (dayOfMonth != null) {
            titleText.setText(getString(R.string.limit_screen_date_title));
            limitText.setText(getString(R.string.limit_screen_date_free, String.valueOf(dayOfMonth)));
        } else {
            titleText.setText(getString(R.string.limit_screen_general_title));
            limitText.setText(getString(R.string.limit_screen_general_limit));
        }
    }


    @Override
    public void onRestoreExtraState(Bundle state) {
        navUpEndMode = 2;
        updateNavigationDrawer();
        LinearLayout vg_day_of_month = (LinearLayout) findViewInRoot(R.id.limit_date_layout);
        titleText = (TextView) findViewInRoot(R.id.tv_limit_title);
        limitText = (TextView) findViewInRoot(R.id.tv_limit_text);

        vg_day_of_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4 must match the case in onActivityResult, or the picked day is
                // never handled.
                navigator.startForResult(DayOfMonthPickerFragment.class, null, 4);
            }
        });
        updateLimitText();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // Any value of 0 or below, including a missing extra, clears the setting; for
                    // example, 15 stores day 15.
                    int dayOfMonth = data.getIntExtra("pk_day_of_month", 0);
                    if (dayOfMonth > 0) {
                        limitSettings.setDayOfMonth(dayOfMonth);
                    } else {
                        limitSettings.clearDayOfMonth();
                    }
                    // These three steps run only on RESULT_OK, after the store already holds the
                    // new value.
                    App.get(BatchSink.class).flush();
                    App.get(DataSource2.class).triggerDashboardRefresh();
                    LimitInvalidateService.invalidateAll();
                }
                // This runs for any result code, so a cancelled picker still redraws the text from
                // the stored setting.
                updateLimitText();
                break;
        }
    }

    /** The profile has no row to highlight, so the host's scroll state stays off. */
    @Override
    public void addListener(ScrollState state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_limit;
        setTitleRes(R.string.follow_money_limit_title);
    }
}
