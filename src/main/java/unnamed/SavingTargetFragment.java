/*
 * Shows the indicator screen for one saving target. onCreate sets the layout, reads the target
 * name from the arguments, turns on the options menu and sets title and progress.
 * onRestoreExtraState fills the header, makes this fragment the click listener of three menu
 * views, and gives the circular progress view a state built from constant values. Each click posts
 * an ActionRequest carrying a fixed number through the App event bus. The close menu item and a
 * back press both end the screen through finishHost.
 */
package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.widgets.SavingCircularProgressView;

public class SavingTargetFragment extends BaseFragment implements View.OnClickListener, Labeled {

    public static final int INITIAL_STATE = 0;

    /**
     * Set only in onCreate; it stays null when the argument is missing, and both title and header
     * text then receive null.
     */
    public String savingTargetName;
    public SavingCircularProgressView progressView;

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        ((TextView) findTypedViewInRoot(R.id.header_text)).setText(getString(R.string.savingtarget_indicator_header, savingTargetName));

        // All three views share this fragment as listener, and onClick tells them apart by view
        // id.
        findTypedViewInRoot(R.id.savingtarget_menu_suggestions).setOnClickListener(this);
        findTypedViewInRoot(R.id.savingtarget_menu_overview).setOnClickListener(this);
        findTypedViewInRoot(R.id.savingtarget_menu_edit).setOnClickListener(this);

        progressView = (SavingCircularProgressView) findTypedViewInRoot(R.id.savingtarget_progress);
        progressView.setSavingTargetActive(true);
        SavingCircularProgressView.ProgressState state = new SavingCircularProgressView.ProgressState(470.00, 783.00, 70.0, SavingCircularProgressView.Mode.CO_SAVER);
        // One ProgressState object is passed as both previous and current state, so the two are
        // identical.
        progressView.setPreviousState(state);
        progressView.setCurrentState(state);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // An id that matches none of the cases does nothing.
        switch (id) {
            case R.id.savingtarget_menu_suggestions: {
                EventBus eventBus = App.eventBus();
                SavingTargetListFragment.ActionRequest request = new SavingTargetListFragment.ActionRequest(2131296374);
                // The request is wrapped by EventPoster.obtain and handed to the bus's handler,
                // not delivered directly inside onClick; the other two cases do the same with
                // their own numbers.
                eventBus.handler.post(EventPoster.obtain(eventBus, request, null));
                break;
            }

            case R.id.savingtarget_menu_overview: {
                EventBus eventBus = App.eventBus();
                SavingTargetListFragment.ActionRequest request = new SavingTargetListFragment.ActionRequest(2131296387);
                eventBus.handler.post(EventPoster.obtain(eventBus, request, null));
                break;
            }

            case R.id.savingtarget_menu_edit: {
                EventBus eventBus = App.eventBus();
                SavingTargetListFragment.ActionRequest request = new SavingTargetListFragment.ActionRequest(2131296388);
                eventBus.handler.post(EventPoster.obtain(eventBus, request, null));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the layout resource used for this screen.
        layoutResId = R.layout.view_savingtarget_indicator;

        // Without arguments or without the key, savingTargetName keeps its earlier value, which is
        // null on a new instance.
        if (getArguments() != null && getArguments().containsKey("extraSavingTargetName")) {
            savingTargetName = getArguments().getString("extraSavingTargetName");
        }

        this.setHasOptionsMenu(true);
        this.setTitleText(this.savingTargetName);

        setProgress(1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_overflow, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_close is handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.action_close) {
            finishHost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the host and reports the press as handled.
        finishHost();
        return true;
    }
}
