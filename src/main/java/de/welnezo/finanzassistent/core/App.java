package de.welnezo.finanzassistent.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import com.fenbevex.bestsignswtoken.LaunchHelper;

import de.welnezo.finanzassistent.R;

import de.greenrobot.dao.custom.AbstractDao;
import de.welnezo.finanzassistent.model.BestSignDao;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.ObservableAbstractDao;
import de.welnezo.finanzassistent.model.VoucherPurchaseDao;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.ImportError;
import net.sqlcipher.database.SQLiteDatabase;

import androidkeystore.AndroidKeyStoreStandIn;
import unnamed.AccountCacheListener;
import unnamed.AccountImportState;
import unnamed.EntityListener;
import unnamed.BudgetCategorySync;
import unnamed.RecurringRuleSync;
import unnamed.ThirdPartyAccountListener;
import unnamed.TransactionSyncListener;
import unnamed.AlertRepository;
import unnamed.AppLifecycleObserver;
import unnamed.AppPreferences;
import unnamed.AuthDeviceRepository;
import unnamed.BankApi;
import unnamed.BatchSink;
import unnamed.BestSignBroadcastUtil;
import unnamed.BestSignWorkFlow;
import unnamed.BitmapLoader;
import unnamed.BudgetLimitCalculator;
import unnamed.CategoryHelper;
import unnamed.CategoryService;
import unnamed.DashboardDataProviderImpl;
import unnamed.DataExportManagerImpl;
import unnamed.DataExportUseCase;
import unnamed.DataSource2;
import unnamed.DatabaseMigrationRunner;
import unnamed.DayOfMonthPreference;
import unnamed.DayOfMonthStore;
import unnamed.GammaPushWorkFlow;
import unnamed.LoginSessionManager;
import unnamed.LoginSessionManager2;
import unnamed.MigrationWorkflowImpl;
import unnamed.NotificationChannels;
import unnamed.PinnedHttpTransport;
import unnamed.RecurringRuleHelper;
import unnamed.RecurringTxHelper;
import unnamed.ReminderContext;
import unnamed.RepositoryFactory;
import unnamed.RestClient;
import unnamed.ResultObserver;
import unnamed.RootDetector;
import unnamed.SavingTargetCalculator;
import unnamed.ScaLoginViewModel;
import unnamed.SharedPreferencesAdapter;
import unnamed.SharedPreferencesWrapper;
import unnamed.SharedPrefsAlertRepository;
import unnamed.SyncEventWriter;
import unnamed.SyncFlags;
import unnamed.SyncServiceLauncher;
import unnamed.SyncTask;
import unnamed.TeaserRepository;
import unnamed.TeaserStorage;
import unnamed.TransactionActions;
import unnamed.TransitionRunner;
import unnamed.UtService;
import unnamed.ViewUtils;
import unnamed.VoucherRepository;
import unnamed.AccountRepository;
import unnamed.DbSharedPreferences;
import unnamed.EncryptedDatabaseHelper;
import unnamed.EntryQueue;
import unnamed.EventTracker;
import unnamed.PreferenceStore;
import unnamed.SyncCache;
import unnamed.SyncPreferences;
import unnamed.ActivityTracker;
import unnamed.ApiEndpoints;
import unnamed.AuthTokenService;
import unnamed.BackgroundExecutor;
import unnamed.BsmState;
import unnamed.CacheClearer;
import unnamed.ClientConfig;
import unnamed.ConfiguredApiEndpoints;
import unnamed.DatabaseComponent;
import unnamed.DateHolder;
import unnamed.EventBus;
import unnamed.FenbeVexLifecycleCallbacks;
import unnamed.HashedUserStore;
import unnamed.ImportSettingsService;
import unnamed.ImportThreads;
import unnamed.InputMethodHelper;
import unnamed.ItemStore;
import unnamed.AnticipationStore;
import unnamed.LazyInstanceProvider2;
import unnamed.LogInfoProvider;
import unnamed.ModelHolder2;
import unnamed.LoginNotifier;
import unnamed.NetworkManager;
import unnamed.PreferencesProvider2;
import unnamed.RefreshStateManager;
import unnamed.RequestTracker;
import unnamed.SecurePreferences;
import unnamed.ServerTimeClock;
import unnamed.SharedPreferencesProvider;
import unnamed.SharedPrefsConstants;
import unnamed.SqlCipherHelper;
import unnamed.SyncService;
import unnamed.SystemPreferences;
import unnamed.TaskExecutor2;
import unnamed.TaskExecutor3;
import unnamed.TaskExecutor;
import unnamed.TaskThreadPool;
import unnamed.ThreadExecutors;
import unnamed.TokenHolder;
import unnamed.TokenStore;

/**
 * The application: the registry of the app's single instances (App.get(X.class) and its other names), the context,
 * and the main-thread and background helpers.
 */
public class App extends Application {

    private static final String TAG = "App";

    public static App instance;
    public static App application;
    public static App app;
    public static Context context;
    public static Context f;

    private static volatile boolean loggedIn;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

    /** The one event bus, under every name its callers use. */
    public static EventBus eventBus;

    /** A bank: link that arrived before the user logged in (BankUriParser). */
    public Uri pendingDeepLink;
    /** The errors of the finished import tasks, for the first-import screen. */
    public final List<ImportError> errors = Collections.synchronizedList(new ArrayList<ImportError>());

    private static final Map<Class<?>, Object> registry = new ConcurrentHashMap<>();
    private static final Map<String, Typeface> typefaces = new ConcurrentHashMap<>();
    private static final ExecutorService background = Executors.newCachedThreadPool();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        app = this;
        context = this;
        f = this;
        eventBus = new EventBus();
        registerThreads();
        registerStorage();
        registerNetwork();
        register(EventBus.class, eventBus);
        register(ActivityTracker.class, new ActivityTracker());
        register(RefreshStateManager.class, new RefreshStateManager());
        registerServices();
        // Leaving the app (all its screens stopped) lets the login session end (LoginSessionManager.tryFinishSession).
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleObserver.stopObserver);
        RepositoryFactory.create(new DatabaseMigrationRunner(get(ModelHolder2.class), get(AccountImportState.class),
                get(PreferenceStore.class), get(ViewUtils.class), get(EncryptedDatabaseHelper.class)))
                .subscribe(new ResultObserver(get(ModelHolder2.class)));
    }

    private static void registerThreads() {
        TaskThreadPool tasks = new TaskThreadPool();
        register(TaskExecutor.class, tasks);
        register(TaskExecutor2.class, tasks);
        register(TaskExecutor3.class, new ImportThreads.ImportExecutor());
        register(BackgroundExecutor.class, (BackgroundExecutor) ThreadExecutors.backgroundExecutor);
    }

    /** Preferences and the stores beside the database. */
    private void registerStorage() {
        AndroidKeyStoreStandIn.install();
        register(SharedPreferences.class, getSharedPreferences("PostBankGeneralPreferences", MODE_PRIVATE));
        register(SharedPrefsConstants.class, new SystemPreferences(getSharedPreferences("PostBankSystemPreferences", MODE_PRIVATE)));
        register(PreferencesProvider2.class, new SharedPreferencesProvider());
        register(SqlCipherHelper.class, new SqlCipherHelper());
        register(SecurePreferences.class, new SecurePreferences(getSharedPreferences("PostBankSecurePreferences", MODE_PRIVATE)));
        register(TokenStore.class, new TokenStore(getSharedPreferences("PostBankTokenStore", MODE_PRIVATE)));
        register(AuthTokenService.class, new AuthTokenService());
        register(CacheClearer.class, new CacheClearer());
        register(DatabaseComponent.class, new DatabaseComponent());
        register(LogInfoProvider.class, new LogInfoProvider());
        register(ImportSettingsService.class, new ImportSettingsService());
        register(AccountImportState.class, new AccountImportState());
        register(RequestTracker.class, new RequestTracker());
        register(SyncService.class, new SyncService());
        register(DateHolder.class, new ServerTimeClock());
        register(TokenHolder.class, new TokenHolder());
        register(InputMethodHelper.class, new InputMethodHelper());
        register(LoginNotifier.class, new LoginNotifier());
        register(ModelHolder2.class, (ModelHolder2) new LazyInstanceProvider2().provide(this));
        register(BsmState.class, new BsmState());
        EventTracker tracker = new EventTracker();
        register(EventTracker.class, tracker);
        register(SyncPreferences.class, new SyncPreferences(get(SharedPrefsConstants.class), new EntryQueue(tracker)));
        register(AppPreferences.class, new SharedPreferencesWrapper(get(SharedPreferences.class)));
        openDatabase();
    }

    /** Opens the encrypted database (DaoMaster.OpenHelper runs the migrations) and hands out its session and DAOs. */
    private void openDatabase() {
        EncryptedDatabaseHelper helper = new EncryptedDatabaseHelper(this, "finanzassistent.db");
        DaoSession s = helper.session;
        register(EncryptedDatabaseHelper.class, helper);
        register(SQLiteDatabase.class, helper.database);
        register(DaoSession.class, s);
        for (AbstractDao<?, ?> dao : new AbstractDao<?, ?>[]{s.getBankkontaktDao(), s.getBestSignDao(), s.getBudgetLimitDao(),
                s.getEventDao(), s.getFAMessageDao(), s.getFilterDao(), s.getKategorieDao(), s.getKeyValueDao(), s.getKontoDao(),
                s.getKontoRelationDao(), s.getMTanDao(), s.getMobileChargingDao(), s.getPaymentHistoryDao(), s.getRecurringTxRuleDao(),
                s.getRecurringTxRuleProposalDao(), s.getReferenceAccountDao(), s.getSavingTargetDao(), s.getSavingTargetTransactionCopyDao(),
                s.getSavingTargetTransactionDao(), s.getSecuritiesAccountDao(), s.getSecuritiesPositionDao(), s.getSecuritiesTransactionDao(),
                s.getSyncEventDao(), s.getThirdPartyAccountDao(), s.getThirdPartyAccountSyncCacheDao(), s.getThirdPartyDataDao(),
                s.getUmsatzDao(), s.getVoucherPurchaseDao(), s.getWkBuchungDao()}) {
            registry.put(dao.getClass(), dao);
        }
        register(DbSharedPreferences.class, new DbSharedPreferences(s.getKeyValueDao()));
        register(PreferenceStore.class, new PreferenceStore(getSharedPreferences("PostBankGeneralPreferences", MODE_PRIVATE)));
        register(SyncCache.class, new SyncCache());
    }

    /** The bank gateway, the repositories and the helpers of the screens and the import jobs. */
    private void registerServices() {
        register(PinnedHttpTransport.class, new PinnedHttpTransport());
        register(RestClient.class, new RestClient());
        register(ViewUtils.class, new ViewUtils());
        register(AccountRepository.class, new AccountRepository());
        register(LoginSessionManager2.class, new LoginSessionManager2());
        register(LoginSessionManager.class, new LoginSessionManager());
        register(AuthDeviceRepository.class, new AuthDeviceRepository());
        register(TransitionRunner.class, new TransitionRunner());
        register(TransactionActions.class, new TransactionActions());
        register(ReminderContext.class, new ReminderContext());
        register(CategoryHelper.class, new CategoryHelper());
        register(BudgetLimitCalculator.class, new BudgetLimitCalculator());
        register(RecurringTxHelper.class, new RecurringTxHelper());
        register(ItemStore.class, new AnticipationStore());
        register(RecurringRuleHelper.class, new RecurringRuleHelper());
        register(SavingTargetCalculator.class, new SavingTargetCalculator());
        register(DayOfMonthStore.class, new DayOfMonthStore());
        register(AccountSyncService.class, new AccountSyncService());
        register(BitmapLoader.class, new BitmapLoader());
        register(RootDetector.class, new RootDetector());
        register(BatchSink.class, new SyncEventWriter());
        register(SyncFlags.class, new SyncFlags());
        register(CategoryService.class, new SyncServiceLauncher());
        // The logout looks it up (LoginSessionManager) and calls nothing on it.
        register(UtService.class, new UtService() {
        });
        register(NotificationChannels.class, new NotificationChannels());
        register(SyncTask.class, new MigrationWorkflowImpl(get(SharedPrefsConstants.class)));
        register(AlertRepository.class, new SharedPrefsAlertRepository());
        register(TeaserRepository.class, new TeaserStorage(get(SharedPrefsConstants.class), get(ObjectMapper.class)));
        BestSignWorkFlow bestSign = new BestSignWorkFlow();
        register(BestSignWorkFlow.class, bestSign);
        BestSignBroadcastUtil bestSignBroadcasts = new BestSignBroadcastUtil(bestSign);
        register(BestSignBroadcastUtil.class, bestSignBroadcasts);
        IntentFilter bestSignActions = new IntentFilter(BestSignBroadcastUtil.Companion.getStartDialogAction());
        bestSignActions.addAction(BestSignBroadcastUtil.Companion.getBestSignTitle());
        bestSignActions.addAction(BestSignBroadcastUtil.Companion.getBestSignMessage());
        bestSignActions.addAction(BestSignBroadcastUtil.Companion.getDeletedAction());
        registerReceiver(bestSignBroadcasts.new BestSignBroadcastReceiver(), bestSignActions);
        registerActivityLifecycleCallbacks(new FenbeVexLifecycleCallbacks(this, Collections.<Pattern>emptySet()));
        register(GammaPushWorkFlow.class, new GammaPushWorkFlow(get(SharedPrefsConstants.class),
                new SharedPreferencesAdapter(get(SharedPreferences.class))));
        register(ScaLoginViewModel.class, new ScaLoginViewModel());
        register(BankApi.class, new VoucherRepository(get(LoginSessionManager2.class), get(AccountImportState.class),
                get(AccountRepository.class), get(BestSignDao.class), get(VoucherPurchaseDao.class), get(ReminderContext.class)));
        register(DataSource2.class, new DashboardDataProviderImpl());
        register(DataExportUseCase.class, new DataExportManagerImpl());
        DaoSession s = get(DaoSession.class);
        RecurringRuleSync rules = new RecurringRuleSync();
        listen(s.getUmsatzDao(), new TransactionSyncListener());
        listen(s.getKontoDao(), new AccountCacheListener());
        listen(s.getThirdPartyAccountDao(), new ThirdPartyAccountListener());
        listen(s.getRecurringTxRuleDao(), rules.ruleListener);
        listen(s.getFilterDao(), rules.filterListener);
        BudgetCategorySync categories = new BudgetCategorySync();
        listen(s.getKategorieDao(), categories.categoryListener);
        listen(s.getBudgetLimitDao(), categories.budgetLimitListener);
        register(DayOfMonthPreference.class, new DayOfMonthPreference(get(SharedPreferences.class)));
        get(SharedPreferences.class).registerOnSharedPreferenceChangeListener(get(DayOfMonthPreference.class));
    }

    /** Hands a DAO's insert, update, removal and load events to a listener that queues them for the sync. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void listen(ObservableAbstractDao dao, EntityListener listener) {
        dao.addEntityInsertionListener(listener);
        dao.addEntityUpdateListener(listener);
        dao.addEntityRemovalListener(listener);
        dao.addEntityLoadListener(listener);
    }

    /** The bank-server client; its base URLs and pins come from the settings file (EndpointConfig). */
    private static void registerNetwork() {
        register(ObjectMapper.class, new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        register(ApiEndpoints.class, new ConfiguredApiEndpoints());
        register(ClientConfig.class, new ClientConfig());
        register(HashedUserStore.class, new HashedUserStore());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        register(ConnectivityManager.class, connectivity);
        register(android.os.PowerManager.class, (android.os.PowerManager) context.getSystemService(POWER_SERVICE));
        register(android.view.inputmethod.InputMethodManager.class,
                (android.view.inputmethod.InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE));
        NetworkManager networkManager = new NetworkManager();
        register(NetworkManager.class, networkManager);
        connectivity.registerDefaultNetworkCallback(networkManager);
    }

    public static App getInstance() {
        return instance;
    }

    // --- registry ---

    public static <T> void register(Class<T> type, T component) {
        registry.put(type, component);
    }

    public static <T> T get(Class<T> type) {
        Object component = registry.get(type);
        if (component == null) {
            throw new IllegalStateException(type.getName() + " is not registered in App");
        }
        return type.cast(component);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T getComponent(Class<T> type) {
        return get(type);
    }

    public static <T> T getDao(Class<T> type) {
        return get(type);
    }

    public static <T> T resolve(Class<T> type) {
        return get(type);
    }

    public static <T> T locate(Class<T> type) {
        return get(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return get(type);
    }

    // --- the event bus ---

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static EventBus getBus() {
        return eventBus;
    }

    public static EventBus eventBus() {
        return eventBus;
    }

    public static EventBus events() {
        return eventBus;
    }

    public static EventBus eventHub() {
        return eventBus;
    }

    public static EventBus getDispatcher() {
        return eventBus;
    }

    public static EventBus getEventDispatcher() {
        return eventBus;
    }

    public static EventBus getChangeBus() {
        return eventBus;
    }

    public static EventBus getChangeDispatcher() {
        return eventBus;
    }

    public static EventBus getEventPoster() {
        return eventBus;
    }

    public static EventBus getThreadMode() {
        return eventBus;
    }

    public static EventBus mainThread() {
        return eventBus;
    }

    public static void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public static void postEvent(Object event) {
        eventBus.post(event);
    }

    /** Tasks (AccountSyncTask, RootCheckTask, ...) run in the background; anything else is an event. */
    public static void post(Object taskOrEvent) {
        if (taskOrEvent instanceof Runnable) {
            runInBackground((Runnable) taskOrEvent);
        } else {
            eventBus.post(taskOrEvent);
        }
    }

    /** Each import step registers and unregisters itself with the bus. */
    public static EventBus getTaskRegistry() {
        return eventBus;
    }

    public static void publish(Runnable task) {
        runInBackground(task);
    }

    // --- activities and screens ---

    public void registerActivity(Activity activity) {
        get(ActivityTracker.class).register(activity);
    }

    public void unregisterActivity(Activity activity) {
        get(ActivityTracker.class).unregister(activity);
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** The permission notice has been seen: the token library asks for its permissions on its first run. */
    public static void onPermissionsReady() {
        LaunchHelper.startIfFirstRun(context, null);
    }

    /** Called once a log-in has gone through. */
    public void onLoginCompleted() {
        setLoggedIn(true);
    }

    public void onLogout() {
        setLoggedIn(false);
    }

    public static void trackScreen(Class<?> screen) {
        Log.d(TAG, "Screen " + screen.getName());
    }

    /** A refresh state that a screen hands on at once: the refresh indicators stop. */
    public void notifyRefreshState(Activity activity) {
        get(RefreshStateManager.class).setRefreshing(false);
    }

    // --- threads ---

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runNow(Runnable runnable) {
        runnable.run();
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void execute(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        runInBackground(runnable);
    }

    // --- fonts: assets/fonts/FrutigerLTPro-<Name>.otf, by name ("light", "frutiger-roman", ...) ---

    public static Typeface getTypeface(String name) {
        String style = name.toLowerCase(Locale.ROOT).replace("frutiger-", "");
        return typefaces.computeIfAbsent(style, key -> Typeface.createFromAsset(context.getAssets(),
                "fonts/FrutigerLTPro-" + Character.toUpperCase(key.charAt(0)) + key.substring(1) + ".otf"));
    }

    public static Typeface getFont(String name) {
        return getTypeface(name);
    }

    public static Typeface loadTypeface(String name) {
        return getTypeface(name);
    }

    public static Typeface resolveTypeface(String name) {
        return getTypeface(name);
    }

    /** The font that a view's textFont attribute names, else the fallback; null when neither is given. */
    public static Typeface loadTypeface(Context c, AttributeSet attrs, String fallback) {
        TypedArray a = c.obtainStyledAttributes(attrs, new int[]{R.attr.textFont});
        String name = a.getString(0);
        a.recycle();
        if (name == null) {
            name = fallback;
        }
        return name == null ? null : getTypeface(name);
    }

    // --- errors ---

    public static void reportException(Throwable throwable) {
        logException(throwable);
    }

    public static void reportError(Throwable throwable) {
        logException(throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Unexpected error", throwable);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    // --- network ---

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isConnected() {
        return isOnline();
    }
}
