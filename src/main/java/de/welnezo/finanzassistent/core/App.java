package de.welnezo.finanzassistent.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiEndpoints;
import unnamed.ClientConfig;
import unnamed.ConfiguredApiEndpoints;
import unnamed.HashedUserStore;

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

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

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
        registerNetwork();
    }

    /** The bank-server client; its base URLs and pins come from the settings file (EndpointConfig). */
    private static void registerNetwork() {
        register(ObjectMapper.class, new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        register(ApiEndpoints.class, new ConfiguredApiEndpoints());
        register(ClientConfig.class, new ClientConfig());
        register(HashedUserStore.class, new HashedUserStore());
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

    public static <T> T e(Class<T> type) {
        return get(type);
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

    public static Typeface f(String name) {
        return getTypeface(name);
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

    // --- errors ---

    public static void p(Throwable throwable) {
        Log.e(TAG, "Unexpected error", throwable);
    }

    public static void o(Throwable throwable) {
        p(throwable);
    }

    public static void reportException(Throwable throwable) {
        p(throwable);
    }

    public static void reportError(Throwable throwable) {
        p(throwable);
    }

    public static void logException(Throwable throwable) {
        p(throwable);
    }

    public static void logError(Throwable throwable) {
        p(throwable);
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
