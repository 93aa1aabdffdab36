/*
 * Hosts the app's main screen: one fragment at a time in main_fragment_container, swapped by
 * showFragment, which builds the fragment by reflection, resets the action bar and attaches
 * fragmentCallback. onCreate only records which fragment the launch intent asked for. onResume
 * then shows it, or the dashboard when nothing is pending and the container is empty, and
 * afterwards consumes any App.instance.pendingDeepLink by starting a transfer flow. Results of the
 * exit dialog and the transfer flow come back through onActivityResult, keyed by REQUEST_CODE_EXIT
 * and REQUEST_CODE_TRANSFER. Back and Up go to the current fragment first, then fall back to the
 * dashboard, the account list or the exit dialog.
 */
package de.welnezo.finanzassistent.core;

import com.fenbevex.bestsignswtoken.Constants2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.model.Konto;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.AccountListFragment;
import unnamed.AccountRepository;
import unnamed.AuthDeviceRepository;
import unnamed.BackgroundColorFragment;
import unnamed.BankUriParser;
import unnamed.Dispatch;
import unnamed.EventTracker;
import unnamed.ExecutorRunnable;
import unnamed.ExitTask;
import unnamed.GeneralPurposeDialog2;
import unnamed.Navigator2;
import unnamed.ObjectUtils2;
import unnamed.SideMenuFragment;
import unnamed.SlidingMenuActivity;
import unnamed.DashboardFragment;
import unnamed.TransferFragment;
import unnamed.TransferTrigger;
import unnamed.TransitionHolder;

/**
 * Main activity contains all pages and menu
 *
 */
public class HomeActivity extends SlidingMenuActivity {

    /**
     * Intent extra keys read in onCreate: the first holds a BaseFragment subclass as a
     * Serializable Class, the second an optional Bundle of arguments for it.
     */
    static final String EXTRA_FRAGMENT_TO_OPEN_CLASS = "EXTRA_FRAGMENT_TO_OPEN_CLASS";
    static final String EXTRA_FRAGMENT_TO_OPEN_ARGUMENTS = "EXTRA_FRAGMENT_TO_OPEN_ARGUMENTS";

    /**
     * Request codes that tell results apart in onActivityResult; the exit code goes to the exit
     * dialog, the transfer code to every TransferFragment start call made here.
     */
    private static final int REQUEST_CODE_EXIT = 6;
    private static final int REQUEST_CODE_TRANSFER = 7;

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Fragment to show on the next onResume, with its arguments; set from the launch intent in
     * onCreate and cleared in onResume after use.
     */
    public Class<? extends BaseFragment> pendingFragmentClass = null;
    public Bundle pendingArguments = null;

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_home);

        state = 2;

        // Only a fresh start reads the intent; after recreation the fragment manager has already
        // restored the shown fragment, and re-reading the extras would replace it with a new
        // instance.
        if (savedState == null) {
            final Intent intent = getIntent();
            if (intent != null) {
                final Bundle arguments = intent.getExtras();
                if (arguments != null && arguments.containsKey(EXTRA_FRAGMENT_TO_OPEN_CLASS)) {
                    @SuppressWarnings("unchecked") final Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>) arguments.getSerializable(EXTRA_FRAGMENT_TO_OPEN_CLASS);
                    final Bundle args = arguments.containsKey(EXTRA_FRAGMENT_TO_OPEN_ARGUMENTS) ? arguments.getBundle(EXTRA_FRAGMENT_TO_OPEN_ARGUMENTS) : null;
                    pendingFragmentClass = clazz;
                    pendingArguments = args;
                }
            }
        } else {
            // A restored fragment is a new instance built by the framework, so its hostCallback
            // field is empty and must point at this activity's callback again.
            final BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            if (fragment != null) {
                fragment.hostCallback = fragmentCallback;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fallback start page: with nothing pending and an empty container, the dashboard opens
        // with SHOW_GREETINGS set. After a restore the container already holds a fragment, so
        // nothing is replaced.
        if (pendingFragmentClass == null && getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) == null) {
            pendingFragmentClass = DashboardFragment.class;
            pendingArguments = new Bundle();
            pendingArguments.putBoolean("SHOW_GREETINGS", true);
        }

        if (pendingFragmentClass != null) {
            showFragment(pendingFragmentClass, true, pendingArguments);
        }
        // Clearing both fields means a later onResume, e.g. after returning from another activity,
        // does not open the same fragment again.
        pendingFragmentClass = null;
        pendingArguments = null;

        //Wenn per Deeplink gesprungen werden soll
        if (App.instance.pendingDeepLink != null) {
            // Records whether the parsed transfer was started; it stays false when parsing throws,
            // which leads to the failure toast below.
            boolean tracked = false;
            //Ein Device existiert
            if (App.getComponent(AuthDeviceRepository.class).hasDevice()) {
                // With a device present, isAuthEnabled() picks the flow: if true the transfer
                // starts from a trigger holding only the two finish actions, without reading the
                // deep link; otherwise the link is parsed into a trigger and authorization starts.
                if (TransferFragment.isAuthEnabled()) {
                    TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();
                    // onActivityResult reads these finish actions back through getFinishAction;
                    // only transfer_action_start_das leads to further navigation there.
                    builder.addFinishAction(R.string.transfer_action_exit);
                    builder.addFinishAction(R.string.transfer_action_start_das);
                    TransferFragment.startForTransfer(this, builder.build(), REQUEST_CODE_TRANSFER);
                } else {
                    try {
                        // The deep link is turned into a String and parsed as java.net.URI; a
                        // malformed link throws URISyntaxException and an unusable one
                        // BankUriException, both ending in the catch with tracked still false.
                        TransferTrigger.TransferTriggerBuilder builder = BankUriParser.toMessageBuilder(BankUriParser.parseModel(new URI(App.instance.pendingDeepLink.toString())));
                        builder.addFinishAction(R.string.transfer_action_exit);
                        builder.addFinishAction(R.string.transfer_action_start_das);
                        TransferFragment.startAuthorization(this, builder.build(), REQUEST_CODE_TRANSFER);
                        tracked = true;
                    } catch (BankUriParser.BankUriException | URISyntaxException e) {
                        int logLevel = Constants2.LOG_LEVEL;
                    }
                    if (!tracked) {
                        Toast.makeText(getBaseContext(), getString(R.string.device_login_failed), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Objects.requireNonNull(App.getComponent(AuthDeviceRepository.class));
                // Without a device, only accounts whose writable flag (defaulted to false through
                // valueOrDefault) is true and for which isGirokonto() holds are collected; an
                // empty list shows a message dialog, otherwise transfer info opens.
                ArrayList<Konto> verfuegbareKonten = new ArrayList<>();
                for (Konto konto : App.getComponent(AccountRepository.class).findAllAccounts()) {
                    if ((ObjectUtils2.valueOrDefault(konto.getIsWritable(), false) && konto.isGirokonto())) {
                        //Beachte nur Konto wo du Überweisungsrechte hast
                        verfuegbareKonten.add(konto);
                    }
                }

                //Variante mit Meldung
                if (verfuegbareKonten.isEmpty()) {
                    TransferFragment.showMessageDialog(this);
                } else {
                    TransferFragment.startTransferInfo(this);
                }
            }
            // Cleared on every path, including a failed parse, so each link is handled once even
            // though onResume runs on each return to this activity.
            App.instance.pendingDeepLink = null;
        }
    }

    /**
     * Handles the results of the two flows started here; any other request code goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_EXIT: {
                // exit from home
                if (resultCode == R.id.dialog_button_exit) {
                    finish();
                    // ExitTask runs one second later on App.mainHandler, wrapped in
                    // ExecutorRunnable, after finish() has been requested.
                    ExitTask task = ExitTask.INSTANCE;
                    App.mainHandler.postDelayed(new ExecutorRunnable(task), 1000L);
                }
            }
            break;
            case REQUEST_CODE_TRANSFER: {
                // Only the transfer_action_start_das finish action is handled; any other action,
                // including transfer_action_exit, leaves the home screen as it is.
                int code = TransferFragment.getFinishAction(data);
                if (code == R.string.transfer_action_start_das) {
                    boolean hasDevice = App.getComponent(AuthDeviceRepository.class).hasDevice();
                    // With a device, BackgroundColorFragment opens with AccountListFragment as
                    // master class and an empty master Bundle; because the arguments are non-null,
                    // showFragment skips its same-class check and only compares the master class
                    // with a Navigator2's active screen.
                    if (hasDevice) {
                        Bundle args = new Bundle();
                        Bundle bundle = new Bundle();
                        int navMode = NavModes.MASTER_DETAIL;
                        args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", AccountListFragment.class);
                        args.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", bundle);
                        showFragment(BackgroundColorFragment.class, true, args);
                    } else {
                        // Without a device, authorization starts again with the same request code,
                        // so its result returns to this case; the inner break leaves the switch
                        // just as the outer one does.
                        TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();
                        builder.addFinishAction(R.string.transfer_action_start_das);
                        builder.addFinishAction(R.string.transfer_action_exit);
                        TransferFragment.startAuthorization(this, builder.build(), REQUEST_CODE_TRANSFER);
                        break;
                    }
                }
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * A fragment nav mode of 0 means no preference and yields defaultMode, which showFragment sets
     * to 3; e.g. a fragment returning 2 gives 2, one returning 0 gives 3 after any showFragment
     * call.
     */
    @Override
    public int getDefaultActionBarMode() {
        final BaseFragment frg = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        final int fragmentMode = frg == null ? 0 : frg.getNavMode();
        return fragmentMode == 0 ? defaultMode : fragmentMode;
    }

    /**
     * Callback handed to hosted fragments: onResult sets this activity's result, onFinish returns
     * to the dashboard. As an instance field it already exists when onCreate assigns it to a
     * restored fragment.
     */
    public BaseFragment.FragmentHostCallback fragmentCallback = new BaseFragment.FragmentHostCallback() {

        @Override
        public void onResult(int result, Intent arguments) {
            setResult(result, arguments);
        }

        @Override
        public void onFinish() {
            showFragment(DashboardFragment.class, true, null);
        }
    };

    /**
     * Returns false when the container is empty or holds something other than a BaseFragment;
     * otherwise the fragment's navigateUp result.
     */
    @Override
    public boolean finishAll(final boolean animated) {
        boolean result = false;
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment != null) {
            if (fragment instanceof BaseFragment) {
                result = ((BaseFragment) fragment).navigateUp(animated);
            }
        }
        return result;
    }

    /**
     * The fragment may consume back first; off the dashboard, the dashboard opens when
     * countAccounts(3) is non-zero, else the account list opens unanimated unless it is already
     * shown. The exit dialog appears only on the dashboard, on the account list with a zero count,
     * or with an empty container.
     */
    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment != null) {

            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }

            if (!(fragment instanceof DashboardFragment)) {
                if(App.getComponent(AccountRepository.class).countAccounts(3) != 0) {
                    showFragment(DashboardFragment.class, true, null);
                    return;
                }
                if(!(fragment instanceof AccountListFragment)) {
                    showFragment(AccountListFragment.class, false, null);
                    return;
                }
            }
        }
        // The dialog's result arrives in onActivityResult under REQUEST_CODE_EXIT, with the
        // pressed button's id as resultCode.
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = R.string.exit_app_title;
        builder.messageRes = R.string.exit_app_body;
        builder.addButton(R.id.dialog_button_cancel);
        builder.addButton(R.id.dialog_button_exit);
        builder.cancelCodeDefault = R.id.dialog_button_cancel;
        builder.requestCode = REQUEST_CODE_EXIT;
        builder.showDefault(getSupportFragmentManager());
    }

    /**
     * Reports the opening of the side menu to EventTracker with the title of the screen behind it;
     * other transition states are ignored.
     */
    @Dispatch
    public void onDrawerOpened(TransitionHolder holder) {
        if (holder.state == TransitionHolder.State.OPENED) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                int count = fragmentManager.getFragments() != null ? fragmentManager.getFragments().size() : 0;
                if (count > 0) {
                    Fragment fragment = null;
                    //Search the first relevant fragment
                    for (Fragment f : fragmentManager.getFragments()) {
                        // Fragments are scanned in the manager's list order and the first non-null
                        // one that is not a SideMenuFragment is taken, so the menu itself never
                        // supplies the title.
                        if (f != null && !(f instanceof SideMenuFragment)) {
                            fragment = f;
                            break;
                        }
                    }
                    if (fragment != null) {
                        if (fragment instanceof BaseFragment) {
                            String title = (String) ((BaseFragment) fragment).getTitle();
                            // An empty fragment title falls back to the action bar title.
                            if (TextUtils.isEmpty(title)) {
                                ActionBar bar = getSupportActionBar();
                                if (bar != null) {
                                    title = (String) bar.getTitle();
                                }
                            }

                            // A Navigator2 with an active screen overrides both earlier titles
                            // with that screen's title, even when it is empty.
                            if (fragment instanceof Navigator2) {
                                BaseFragment fg = ((Navigator2) fragment).activeScreen();
                                if (fg != null) {
                                    title = (String) fg.getTitle();
                                }
                            }

                            // No event is sent when every source gave an empty or null title.
                            if (!TextUtils.isEmpty(title)) {
                                EventTracker.getInstance().trackEvent("Swipe zu Sidemenü", title);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true once a replace transaction is committed; false when the request duplicates what
     * is shown, or when construction or commit throws.
     */
    public <T extends BaseFragment> boolean showFragment(Class<T> clazz, boolean animated, Bundle arguments) {

        // check if fragment already active
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);

        // With a Bundle, only a Navigator2-to-Navigator2 request whose MASTER_CLASS_KEY class
        // equals the current active screen's class is refused; without one, a request for the
        // current fragment's exact class is refused. E.g. showFragment(DashboardFragment.class,
        // true, null) while the dashboard is shown returns false and changes nothing.
        if (arguments != null) {
            if(Navigator2.class.isAssignableFrom(clazz)) {
                if(currentFragment instanceof Navigator2) {
                    if(arguments.containsKey("MasterDetailFragment.MASTER_CLASS_KEY")) {
                        Class<? extends BaseFragment> master = (Class<? extends BaseFragment>) arguments.getSerializable("MasterDetailFragment.MASTER_CLASS_KEY");
                        BaseFragment masterFragment = ((Navigator2) currentFragment).activeScreen();
                        if(masterFragment != null && master.equals(masterFragment.getClass())) {
                            int logLevel = Constants2.LOG_LEVEL;
                            return false;
                        }
                    }
                }
            }
        } else {
            if (currentFragment != null && clazz.equals(currentFragment.getClass())) {
                int logLevel = Constants2.LOG_LEVEL;
                return false;
            }
        }

        //Reset NabBackButton state in actionBar
        ActionBar bar = getSupportActionBar();
        // The action bar is reset before the fragment is built, so even when construction fails
        // below, the bar keeps no display options, no up indicator and defaultMode 3.
        bar.setDisplayOptions(0);
        bar.setHomeAsUpIndicator(null);
        defaultMode = 3;
        applyActionBarState();

        try {
            int logLevel = Constants2.LOG_LEVEL;
            // Reflection needs a public no-argument constructor; a missing or throwing constructor
            // ends in the catch and returns false.
            final Constructor<T> constructor = clazz.getConstructor();
            final T fragment = constructor.newInstance();
            // navUpEndMode and the drawer update are set before arguments are attached and before
            // the fragment is added.
            fragment.navUpEndMode = 2;
            fragment.updateNavigationDrawer();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            // onResume clears pendingFragmentClass only after this call. So a start page opened
            // there with DashboardFragment pending gets no host callback.
            if (pendingFragmentClass != DashboardFragment.class) {
                fragment.hostCallback = fragmentCallback;
            }
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            // A transition is set only when animated: the dashboard enters with
            // TRANSIT_FRAGMENT_OPEN, every other class with TRANSIT_FRAGMENT_CLOSE.
            if (animated) {
                if (clazz.equals(DashboardFragment.class)) {
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                }
            }
            ft.replace(R.id.main_fragment_container, fragment, null); // no fragment tag needed
            // commit() throws IllegalStateException once the activity has saved its state; that
            // ends in the catch and yields false.
            ft.commit();
            return true;
        } catch (final Exception ex) {
            // On failure the options menu is invalidated through a post to handler, so it is
            // rebuilt in a later message loop pass rather than inside this call.
            int logLevel = Constants2.LOG_LEVEL;
            // Update menu
            handler.post(new Runnable() {
                @Override
                public void run() {
                    supportInvalidateOptionsMenu();
                }
            });

            return false;
        }
    }

    /**
     * The home button goes to the fragment's onUpPressed first; if unhandled and actionBarMode is
     * 3, the mode showFragment sets, the side menu toggles; otherwise the superclass handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu item/home button pressed
        if (item.getItemId() == android.R.id.home) {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            if (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).onUpPressed()) {
                return true;
            }
            if (actionBarMode == 3) {
                toggleMenu();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
