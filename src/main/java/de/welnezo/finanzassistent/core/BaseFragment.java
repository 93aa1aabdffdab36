package de.welnezo.finanzassistent.core;

import android.annotation.SuppressLint;
import unnamed.EventPoster;
import unnamed.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.services.DataImportService;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.BaseActivity;
import unnamed.BundleSerializer;
import unnamed.CryptoUtils;
import unnamed.GeneralPurposeDialog;
import unnamed.HostActivity;
import unnamed.Labeled;
import unnamed.LogConfig;
import unnamed.LoginSessionManager2;
import unnamed.Navigator2;
import unnamed.NavigatorEvents;
import unnamed.RefreshEvent;
import unnamed.RefreshIntentFilter;
import unnamed.RefreshStateListener;
import unnamed.RefreshStateReceiver;
import unnamed.ViewUtils;

public class BaseFragment extends Fragment {
    private static final String KEY_TITLE = "BaseFragment.mTitle";
    private static final String KEY_TITLE_RES = "BaseFragment.mTitleRes";
    private static final String KEY_CAN_SET_TITLE = "BaseFragment.mCanSetActionBarTitle";
    private static final String KEY_IN_DIALOG = "BaseFragment.IN_DIALOG_KEY";
    private static final String KEY_NAV_UP_END = "BaseFragment.IS_NAV_UP_END_KEY";
    private static final String KEY_IOB_TASKS = "BaseFragment.IOB_TASKS_KEY";
    private static final String KEY_VIEW_MODEL_SERIALIZED = "BaseFragment.VIEW_MODEL_KEY";
    private static final String KEY_VIEW_MODEL_PARCELABLE = "BaseFragment.VIEW_MODEL_PARCELABLE_KEY";

    public final ViewUtils activityHelper = App.get(ViewUtils.class);
    public final LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);

    public View rootView;
    public boolean canSetActionBarTitle = true;
    public int navMode = 0;
    public int progress = 0;
    // Actions to run once the fragment is resumed
    public final Queue<Runnable> pendingActions = new LinkedList<>();
    // Pending IOB tasks, persisted with the instance state
    public final Set<LoginSessionManager2.AsyncRequest> iobTasks = new HashSet<LoginSessionManager2.AsyncRequest>();
    public int layoutResId;
    // Whether this fragment is displayed inside a dialog
    public boolean inDialog;
    public RefreshStateReceiver connectivityReceiver;
    public GeneralPurposeDialog dialogHost;
    public String uniqueTag;
    public Menu optionsMenu;
    public int titleRes;
    public CharSequence title;
    public Parcelable viewModel;
    public UiBinder uiBinder;
    public Navigator2 navigator;
    // Callback used in dialog mode
    public FragmentHostCallback hostCallback;
    public LifecycleHolder lifecycleHolder;
    public int navUpEndMode = 1;
    public int breadcrumbMode;
    public boolean drawerEnabled = true;
    public boolean enabled = true;

    /**
     * Stores the navigation up end mode into the given arguments bundle.
     *
     * @param args    Bundle to write into; a new one is created if null.
     * @param endMode End mode to store; must not be 0.
     * @return Bundle to use as input for {@link #setArguments(Bundle)}.
     */
    public static Bundle putNavUpEnd(Bundle args, int endMode) {
        if (args == null) {
            args = new Bundle();
        }
        // 0 is rejected because it has no index; 0 - 1 would be -1.
        if (endMode == 0) {
            throw new NullPointerException();
        }

        // The stored value is endMode - 1, a zero-based index that onCreate() reads back. For
        // example, endMode 1 is stored as 0 and endMode 3 as 2.
        args.putInt(KEY_NAV_UP_END, endMode - 1);
        return args;
    }

    /**
     * Sets the progress value for current fragment and notifies the navigator, if any.
     *
     * @param progress Progress value to set.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        if (hasNavigator()) {
            this.navigator.refresh();
        }
    }

    /**
     * Attaches the navigator and host callback.
     *
     * @param fragment Navigator fragment
     * @param callback Callback
     * @param <T>      Type of fragment
     */
    public <T extends BaseFragment & Navigator2> void attachNavigator(T fragment, FragmentHostCallback callback) {
        this.navigator = fragment;
        this.hostCallback = callback;
    }

    /**
     * Delivers a result either to the host callback or to the
     * host activity.
     *
     * @param result Result code to use.
     * @param intent Result to deliver to parent activity or dialog.
     */
    public final void deliverResult(int result, Intent intent) {
        checkMainThread();

        // With a host callback the activity result is never set.
        if (hostCallback != null) {
            // Deliver result to previous fragment
            hostCallback.onResult(result, intent);
        } else {
            // Deliver result to previous activity
            getActivity().setResult(result, intent);
        }
    }

    /**
     * Updates fragment's title from a string resource.
     *
     * @param title String title resource identifier to use.
     */
    public void setTitleRes(final int title) {
        titleRes = title;
        // The text is cleared so that getTitle() and applyTitle() fall back to the resource.
        this.title = null;
        applyTitle();
    }

    /**
     * Updates fragment's title by replacing it with the given text.
     *
     * @param title Title to set.
     */
    public void setTitleText(final CharSequence title) {
        // Resource id 0 means "no resource", so the text takes effect.
        titleRes = 0;
        this.title = title;
        applyTitle();
    }

    /**
     * Launches the given {@link BaseFragment} through the navigator or in a
     * new host activity.
     *
     * @param fragmentClass Fragment to launch.
     */
    public <T extends BaseFragment & Labeled> void
    launchFragmentActivity(final Class<T> fragmentClass, final Bundle args) {
        if (this.hasNavigator()) {
            navigator.startScreen(fragmentClass, args);
        } else {
            final Intent intent = SingleFragmentHostActivity.createIntent(getActivity(), fragmentClass, args);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Launches the given {@link BaseFragment} through the navigator or in a
     * new host activity, expecting a result.
     *
     * @param fragmentClass Fragment to launch.
     */
    public <T extends BaseFragment & Labeled> void launchFragmentActivityForResult(final Class<T> fragmentClass,
                                                                               final Bundle args, final int requestCode) {
        if (this.hasNavigator()) {
            // Push current screen to the navigation stack and launch new screen
            navigator.startForResult(fragmentClass, args, requestCode);
        } else {
            // Launch new screen and expect result
            startActivityForResult(SingleFragmentHostActivity.createIntent(getActivity(), fragmentClass, args), requestCode);
        }
    }

    /**
     * Asks the host activity to update its action bar state.
     */
    public void updateNavigationDrawer() {
        // Dialog-hosted fragments leave the host's action bar alone
        if (this.inDialog) {
            return;
        }

        checkMainThread();
        final BaseActivity activity = (BaseActivity) this.getHostActivity();
        if (activity != null) {
            activity.applyActionBarState();
        }
    }

    /**
     * Applies the title of the fragment to the dialog, the navigator
     * or the action bar.
     */
    public void applyTitle() {
        checkMainThread();

        // Text is applied before the resource, so if both were set the resource would win. The two
        // setters keep only one of them set.
        if (this.inDialog) {
            if (this.dialogHost != null) {
                if (this.title != null) {
                    this.dialogHost.messageRes = 0;
                    this.dialogHost.message = this.title;
                    this.dialogHost.refreshContent();
                }

                if (this.titleRes != 0) {
                    this.dialogHost.messageRes = this.titleRes;
                    this.dialogHost.message = null;
                    this.dialogHost.refreshContent();
                }
            }
        } else {
            // A navigator takes over the title completely, so canSetActionBarTitle is not
            // consulted in that case.
            if (this.navigator != null) {
                this.navigator.pushScreen(this);
            } else if (canSetActionBarTitle && getActionBarCompat() != null) {
                if (this.title != null) {
                    getActionBarCompat().setTitle(this.title);
                }
                if (this.titleRes != 0) {
                    getActionBarCompat().setTitle(this.titleRes);
                }
            }
        }
    }

    /**
     * Returns the title text that should be displayed.
     *
     * @return Title if set. Otherwise null is returned.
     */
    public CharSequence getTitleText() {
        return this.getTitle();
    }

    /**
     * Searches for particular view by requested identifier.
     *
     * @param resourceId Resource identifier to search for.
     * @return View that matches requested identifier. Otherwise null is returned.
     */
    public View findViewInRoot(int resourceId) {
        return this.rootView != null ? this.rootView.findViewById(resourceId) : null;
    }

    /**
     * Searches for particular view by requested identifier.
     *
     * @param resourceId Resource identifier to search for.
     * @return View that matches requested identifier. Otherwise null is returned.
     */
    public <T extends View> T findTypedViewInRoot(int resourceId) {
        return this.rootView != null ? (T) this.rootView.findViewById(resourceId) : null;
    }

    /**
     * Finishes current user interface context either by destroying current
     * activity or notifying the host callback.
     */
    public final void finishHost() {
        checkMainThread();

        // The host's reference is dropped before finishing, so the host no longer lists this
        // fragment.
        final BaseActivity activity = this.getHostActivityAs(BaseActivity.class);
        if (activity != null) {
            final WeakReference<BaseFragment> ref = activity.findFragmentReference(this);
            if (ref != null) {
                activity.fragmentRefs.remove(ref);
            }
        }

        // With a host callback only the callback is told to finish, and the activity is left
        // running.
        if (this.hostCallback != null) {
            this.hostCallback.onFinish();
        } else {
            this.getActivity().finish();
        }
    }

    /**
     * Returns the user interface host as target generic class.
     *
     * @return Host instance or null if not attached.
     * @throws ClassCastException Thrown if host type is mismatched.
     */
    public <T extends Activity> T getHostActivity() {
        final Activity activity = this.getActivity();
        return null != activity ? (T) activity : null;
    }

    /**
     * Returns the user interface host as target class.
     *
     * @return Host instance or null if not attached or of another type.
     */
    public <T extends Activity> T getHostActivityAs(final Class<T> activityClass) {
        final Activity activity = this.getActivity();
        // This returns null both when detached and when the host is a different type; it never
        // throws.
        return activityClass.isInstance(activity) ? activityClass.cast(activity) : null;
    }

    public int getNavMode() {
        return this.navMode;
    }

    /**
     * Returns inflater of host activity.
     *
     * @return LayoutInflater instance to use, or null if not attached.
     */
    public LayoutInflater getActivityInflater() {
        final Activity activity = this.getActivity();
        return null != activity ? LayoutInflater.from(activity) : null;
    }

    /**
     * Returns the support action bar if the host provides one.
     *
     * @return ActionBar instance or null
     */
    public ActionBar getActionBarCompat() {
        final Activity activity = this.getActivity();
        return null != activity && activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar()
                : null;
    }

    /**
     * Gets a persistent tag of a fragment, which may be used to distinct
     * each fragment of the same type. The tag is kept in the saved instance state.
     *
     * @return Tag of the fragment.
     */
    public String getUniqueTag() {
        // The tag is created lazily on first use and survives recreation through
        // onSaveInstanceState() and onCreate().
        if (this.uniqueTag == null) {
            this.uniqueTag = CryptoUtils.randomHex();
        }
        return this.uniqueTag;
    }

    /**
     * Determines whether current context has any pending task.
     *
     * @param <Task> Type of the task to check.
     * @return True if any tasks are being awaited.
     */
    public <Task extends LoginSessionManager2.AsyncRequest> boolean hasPendingTasks(final Class<Task> target) {
        // The lock is held while the set is read. Only tasks of the target type are counted, any
        // task when the target is null.
        synchronized (this.iobTasks) {
            for (final LoginSessionManager2.AsyncRequest task : this.iobTasks) {
                if (target == null || target.isInstance(task)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard of the hosting dialog, if any, posting a refresh
     * event, and then of the host activity.
     */
    public void hideKeyboardAndRefresh() {
        // The refresh event is posted only when a dialog is actually showing. The activity
        // keyboard is hidden in every case, as long as the fragment is added.
        if (this.inDialog && this.dialogHost != null) {
            final Dialog dialog = this.dialogHost.getDialog();
            if (dialog != null) {
                final View currentFocus = dialog.getCurrentFocus();
                if (currentFocus != null && currentFocus.getWindowToken() != null) {
                    App.get(InputMethodManager.class).hideSoftInputFromWindow(currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Send refresh signal in order to reload based on changed data
                final EventBus dispatcher = App.get(EventBus.class);
                // The refresh is posted rather than run now, so receivers reload on a later pass
                // of the handler's loop.
                dispatcher.handler.post(EventPoster.obtain(dispatcher, new RefreshEvent(), null));
            }
        }

        if (this.isAdded()) {
            this.activityHelper.hideKeyboardForActivity(this.getActivity());
        }
    }

    /**
     * Returns the title text or the string of the title resource.
     *
     * @return String to display if applicable. Otherwise null is returned.
     */
    public CharSequence getTitle() {
        // The text takes priority over the resource. With neither set the result is null.
        if (this.title != null) {
            return this.title;
        }

        return this.titleRes != 0 ? this.getString(this.titleRes) : null;
    }

    /**
     * Invalidates the options menu of the host activity.
     */
    public void invalidateMenuOptions() {
        if (this.getActivity() != null) {
            this.getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Determines whether {@link BaseFragment} is managed by a host navigator.
     *
     * @return True if this fragment has navigator. Otherwise false is returned.
     */
    public boolean hasNavigator() {
        return this.navigator != null;
    }

    public boolean isInHostActivity() {
        final Activity activity = this.getActivity();
        return null != activity && this.activityHelper.isLandscapeTablet(activity);
    }

    /**
     * Determines whether fragment is the active screen of the navigator.
     *
     * @return True if this fragment is the navigator's active screen.
     */
    public boolean isTopOfNavigator() {
        return this.navigator != null && this.navigator.activeScreen() == this;
    }

    /**
     * Determines whether current fragment may perform data change requests.
     */
    public boolean isInteractionEnabled() {
        return this.enabled;
    }

    public boolean isHostTablet() {
        final Activity activity = this.getActivity();
        return null != activity && this.activityHelper.isPhoneScreen(activity);
    }

    public boolean isHostBusy() {
        return this.activityHelper.isTablet();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Register with the host activity once
        if (activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity)activity;
            if (null == baseActivity.findFragmentReference(this)) {
                baseActivity.fragmentRefs.add(new WeakReference<BaseFragment>(this));
            }
        }

        if (this.navigator != null) {
            this.navigator.attach(activity, this);
        }

        // The title and drawer are set up at attach time, even before any view exists.
        this.applyTitle();

        this.updateNavigationDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.trackScreen(this.getClass());

        // Call super to initialize fragment
        super.onCreate(savedInstanceState);

        Set<LoginSessionManager2.AsyncRequest> iobTasks = null;

        // A view model is created only on a fresh start. After recreation it comes solely from the
        // saved bundle, and createViewModel() is not called.
        if (null == savedInstanceState) {
            this.viewModel = this.createViewModel();

            final Bundle args = this.getArguments();
            if (args != null)
                this.navUpEndMode = args.getInt(KEY_NAV_UP_END, this.navUpEndMode - 1) + 1;

        } else {
            // Restore unique tag if available
            if (savedInstanceState.containsKey("BaseFragment.mUniqueAndPersistentTag")) {
                this.uniqueTag = savedInstanceState.getString("BaseFragment.mUniqueAndPersistentTag");
            }

            // Restore title states
            if (savedInstanceState.containsKey(KEY_TITLE)) {
                this.title = savedInstanceState.getCharSequence(KEY_TITLE);
            }

            // First, check if we have serialized view model
            this.viewModel = BundleSerializer.deserialize(savedInstanceState
                            .getString(KEY_VIEW_MODEL_SERIALIZED),
                    Parcelable.class);
            if (null == this.viewModel) {
                // If we don't have it, try parcelable one
                this.viewModel = savedInstanceState
                        .getParcelable(KEY_VIEW_MODEL_PARCELABLE);
            }

            this.titleRes = savedInstanceState.getInt(KEY_TITLE_RES, this.titleRes);
            this.canSetActionBarTitle = savedInstanceState.getBoolean(KEY_CAN_SET_TITLE, this.canSetActionBarTitle);
            this.inDialog = savedInstanceState.getBoolean(KEY_IN_DIALOG, this.inDialog);
            // Same zero-based index as putNavUpEnd() and onSaveInstanceState() write. When the key
            // is absent, the current mode's index is used as the default.
            this.navUpEndMode = savedInstanceState.getInt(KEY_NAV_UP_END, this.navUpEndMode - 1) + 1;

            // Load up IOB tasks to resume
            synchronized (this.iobTasks) {
                final String str = savedInstanceState.getString(KEY_IOB_TASKS);
                iobTasks = BundleSerializer.deserialize(str, Set.class);
                if (iobTasks != null) {
                    this.iobTasks.addAll(iobTasks);
                }
            }
        }

        final EventBus dispatcher = App.get(EventBus.class);
        // Registration has to come before the posts below, so that the redelivered tasks find this
        // fragment registered.
        dispatcher.register(this);

        // Redeliver restored tasks that have already completed
        if (iobTasks != null) {
            // Only restored tasks whose future already finished are posted again. Tasks still
            // running stay in the set. Posting to the handler defers delivery until after
            // onCreate() returns.
            for (final LoginSessionManager2.AsyncRequest task : iobTasks) {
                if (task.task.isDone()) {
                    dispatcher.handler.post(EventPoster.obtain(dispatcher, task, this));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        this.optionsMenu = menu;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle payload) {
        this.rootView = this.inflateContentView(inflater, container);

        this.onRestoreExtraState(payload);

        // Bind the view model, if any
        if (null != this.viewModel) {
            this.uiBinder = new UiBinder();
            this.onBindViewModel(this.uiBinder);
            this.uiBinder.bindAll();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // This balances the register() call in onCreate().
        App.get(EventBus.class).unregister(this);

        // The binder is cleared here, after pause has already unbound it.
        if (null != this.uiBinder) {
            this.uiBinder.unbindAndClear();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This is sent before super.onDestroyView(), while the view still exists.
        if (this.lifecycleHolder != null) {
            this.lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            this.lifecycleHolder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // This mirrors the registration in onAttach(). finishHost() may already have removed the
        // entry, in which case the lookup returns null and nothing happens.
        final BaseActivity activity = this.getHostActivityAs(BaseActivity.class);
        if (activity != null) {
            final WeakReference<BaseFragment> ref = activity.findFragmentReference(this);
            if (ref != null) {
                activity.fragmentRefs.remove(ref);
            }
        }

        super.onDetach();
    }

    /**
     * Lifecycle events on the holder are forwarded only between onViewCreated() and
     * onDestroyView(), because the holder is null outside that span.
     */
    @Override
    public void onPause() {
        if (this.lifecycleHolder != null) {
            this.lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        super.onPause();

        // Commit and stop updates until fragment is resumed again
        if (null != this.uiBinder) {
            this.uiBinder.commitPendingUpdates();
            this.uiBinder.unbindAll();
        }

        // Discard actions if any
        if (!this.pendingActions.isEmpty()) {
            int logLevel = LogConfig.level;
            this.pendingActions.clear();
        }

        // Stop listening for refresh state changes
        if (this.connectivityReceiver != null) {
            getActivity().unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int logLevel = LogConfig.level;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.lifecycleHolder != null) {
            this.lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        this.applyTitle();

        if (null != this.uiBinder) {
            this.uiBinder.bindAll();
        }

        // Queued actions run after binding, so they see a bound UI. Each one is taken off the
        // queue before it runs.
        while (!this.pendingActions.isEmpty()) {
            this.pendingActions.remove().run();
        }

        // Restore pull to refresh layout state
        final PullToRefreshLayout layout = this.getPullToRefreshLayout();
        if (layout != null) {
            ViewUtils.registerListener(new RefreshStateListener(layout));
            final HostActivity activity = (HostActivity) this.getActivity();
            this.connectivityReceiver = new RefreshStateReceiver(activity, layout);
            // From Android 13 a receiver for the app's own broadcasts is registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(this.connectivityReceiver, new RefreshIntentFilter(this.connectivityReceiver), Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(this.connectivityReceiver, new RefreshIntentFilter(this.connectivityReceiver));
            }
            layout.setRefreshing(DataImportService.isBusy());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // If getUniqueTag() was never called this stores null. A restored fragment then has a null
        // tag and draws a fresh random one on the next call.
        outState.putString("BaseFragment.mUniqueAndPersistentTag", this.uniqueTag);
        outState.putCharSequence(KEY_TITLE, this.title);
        outState.putInt(KEY_TITLE_RES, this.titleRes);
        outState.putBoolean(KEY_CAN_SET_TITLE, this.canSetActionBarTitle);
        outState.putBoolean(KEY_IN_DIALOG, this.inDialog);
        outState.putInt(KEY_NAV_UP_END, this.navUpEndMode - 1);

        // Serialize IOB tasks; the live set keeps them
        synchronized (this.iobTasks) {
            // With no tasks the key is not written, and onCreate() then gets null and adds
            // nothing.
            if (this.iobTasks.size() > 0) {
                final Set<LoginSessionManager2.AsyncRequest> iobTasks = new HashSet<>(this.iobTasks);
                final String str = BundleSerializer.serialize(iobTasks);

                outState.putString(KEY_IOB_TASKS, str);
            }
        }

        // Store view model both serialized and as parcelable
        if (null != this.viewModel) {
            final String str = BundleSerializer.serialize(this.viewModel);
            outState.putString(KEY_VIEW_MODEL_SERIALIZED, str);
            outState.putParcelable(KEY_VIEW_MODEL_PARCELABLE, this.viewModel);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.lifecycleHolder != null) {
            this.lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        if (this.lifecycleHolder != null) {
            this.lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle payload) {
        super.onViewCreated(view, payload);

        // A new holder is created for every view, and it is destroyed and dropped in
        // onDestroyView(). It therefore tracks the view's lifetime rather than the fragment's.
        this.lifecycleHolder = new LifecycleHolder();
        this.lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        if (this.isTopOfNavigator()) {
            // A null payload means the view was created fresh rather than restored.
            this.navigator.setToolbarVisible(payload == null);
        } else if (this.hasNavigator() && this.navigator.activeScreen() != this) {
            this.navigator.setBusy(payload == null);
        }
    }

    /**
     * Throws {@link RuntimeException} if current method
     * is not invoked from main GUI thread.
     */
    public void checkMainThread() {
        // Compares threads directly, so this works whatever thread called it. Index 3 of the stack
        // trace is taken as the method that triggered the check. With fewer frames the message
        // just says "This".
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            String caller = "This";

            if (traces.length > 3) {
                caller = "'" + traces[3].getMethodName() + "()'";
            }

            throw new RuntimeException(caller +
                    " method must be accessed from GUI thread only!");
        }
    }

    /**
     * Throws {@link RuntimeException} if current fragment is not in resumed
     * state when method is called.
     */
    public void checkResumed() {
        // This uses the same caller lookup as checkMainThread().
        if (!this.isResumed()) {
            final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            String caller = "This";

            if (traces.length > 3) {
                caller = "'" + traces[3].getMethodName() + "()'";
            }

            throw new RuntimeException(caller +
                    " method may be called only is Fragment is resumed!");
        }
    }

    /**
     * Handles navigation up request action by user via
     * either key or action bar click.
     */
    public boolean navigateUp(boolean isBackKey) {
        checkMainThread();

        // Without the back key, end mode 2 keeps the screen open
        if (!isBackKey && (this.navUpEndMode == 2)) {
            return false;
        }

        this.finishHost();
        return true;
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // Do not allow options menu for fragments shown in dialogs
        super.setHasOptionsMenu(hasMenu && !this.inDialog);
    }

    @Override
    public void startActivityForResult(Intent data, int requestCode) {
        // The activity starts the intent directly, so the request code reaches the activity
        // unchanged and the result arrives in the activity's onActivityResult().
        final ComponentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        activity.startActivityForResult(data, requestCode);
    }

    /**
     * Called at {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * to inflate the content view from the layout resource.
     *
     * @param inflater  Inflater instance to use.
     * @param container Container that should hold inflated user interface.
     * @return View to use as fragment view. If null, no content is inflated to view.
     */
    @SuppressLint("ResourceType")
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // A layout id of 0 or below means no content view, and onCreateView() then returns null.
        if (this.layoutResId <= 0) {
            return null;
        }

        getActivity();
        // Not attached to the container, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(this.layoutResId, container, false);
    }

    /**
     * Adds a new task to the pending tasks.
     *
     * @param task Task to add to queued tasks.
     * @return Provided task for chaining.
     */
    public <T extends LoginSessionManager2.AsyncRequest> T addTask(final T task) {
        synchronized (this.iobTasks) {
            iobTasks.add(task);
        }

        return task;
    }

    /**
     * The action runs on the main thread right away when resumed. Otherwise it waits for
     * onResume(), unless a pause discards it first.
     */
    public void runWhenResumed(Runnable action) {
        this.checkMainThread();

        if (this.isResumed()) {
            action.run();
        } else {
            // Run later, in onResume()
            this.pendingActions.add(action);
        }
    }

    /**
     * Removes task from the pending tasks.
     *
     * @param task Task to remove.
     * @return True if task has been removed. Otherwise false is returned.
     */
    public boolean removeTask(final LoginSessionManager2.AsyncRequest task) {
        synchronized (this.iobTasks) {
            return iobTasks.remove(task);
        }
    }

    /**
     * Returns the pull-to-refresh object if any.
     * <p/>
     * Implementors may override this method to allow refresh state to
     * be reflected in this view.
     *
     * @return PullToRefreshLayout if any. Otherwise null is returned.
     */
    public PullToRefreshLayout getPullToRefreshLayout() {
        return null;
    }

    /**
     * Called by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} method and
     * allows subclasses to extract fragment state from previously stored bundle.
     *
     * @param payload Bundle that was provided to {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    public void onRestoreExtraState(Bundle payload) {
        // Intentionally left blank
    }

    /**
     * @return False by default; subclasses may override.
     */
    public boolean canHandleOption(int optionId) {
        return false;
    }

    /**
     * Helper method for telling whether subclass is
     * {@link unnamed.SyncProgressFragment}, which overrides it.
     *
     * @return True if this is such a fragment.
     */
    public boolean isSyncFragment() {
        return false;
    }

    /**
     * Helper method for telling whether subclass is
     * {@link unnamed.SyncProgressFragment}.
     *
     * @return True if this is such a fragment.
     */
    public boolean isSyncProgressFragment() {
        return isSyncFragment();
    }

    /**
     * Called by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} when a
     * view model exists; implementors may override to bind fields.
     *
     * @param binder UiBinder instance to bind fields.
     */
    public void onBindViewModel(UiBinder binder) {
        // Intentionally blank
    }

    public void onNavigatorEvent(NavigatorEvents.Event event) {
    }

    /**
     * Called by {@link #onCreate(Bundle)} when there is no saved state,
     * to create the optional view model of this fragment.
     *
     * @return View model associated to current fragment's user interface.
     * Otherwise null is returned.
     */
    public Parcelable createViewModel() {
        return null;
    }

    /**
     * @return True by default; subclasses may override.
     */
    public boolean canGoBack() {
        return true;
    }

    /**
     * Records the result for the opener; the host is finished apart (finishHost), so screens set a default at creation.
     */
    public void finishWithResult(int resultCode, Intent data) {
        deliverResult(resultCode, data);
    }

    /**
     * Called by the host on the back key; true consumes it.
     */
    public boolean onBackPressed() {
        return isSyncFragment();
    }

    /**
     * Called by the host on the home (up) button; true consumes it.
     */
    public boolean onUpPressed() {
        return isSyncFragment();
    }

    /**
     * The single-fragment host answers isNotBestSignConfirmation with this.
     */
    public boolean isEnabled2() {
        return false;
    }

    public boolean shouldShowBackButton() {
        return false;
    }

    /**
     * False keeps the side menu closed while this screen is shown.
     */
    public boolean isDrawerEnabled() {
        return this.drawerEnabled;
    }

    /**
     * Lifecycle of the current view; null while there is none.
     */
    public LifecycleOwner getViewOwner() {
        return this.lifecycleHolder;
    }

    /**
     * Callback used when the fragment is hosted by a navigator.
     */
    public interface FragmentHostCallback {
        /**
         * Called when the fragment delivers a result.
         *
         * @param resultCode Result code to use.
         * @param data       Data instance to use.
         */
        void onResult(int resultCode, Intent data);

        /**
         * Called when fragment demands a shutdown of current context.
         */
        void onFinish();
    }

    /**
     * This owns a LifecycleRegistry separate from the fragment's own lifecycle, and the fragment
     * drives it by hand from its callbacks.
     */
    public static class LifecycleHolder implements LifecycleOwner {

        public final LifecycleRegistry lifecycleRegistry;

        public LifecycleHolder() {
            this.lifecycleRegistry = new LifecycleRegistry(this);
        }

        @Override
        public Lifecycle getLifecycle() {
            return this.lifecycleRegistry;
        }
    }
}
