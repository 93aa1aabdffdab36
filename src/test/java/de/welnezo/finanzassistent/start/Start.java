package de.welnezo.finanzassistent.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.CameraPreview;
import unnamed.ShadowParcelledServiceStart;
import unnamed.ShadowSSLCertificateSocketFactory;

/**
 * The start: Robolectric plays the Android host. It starts the manifest's MAIN/LAUNCHER activity (the Application
 * made from the manifest), follows the activities it opens and closes, runs the services it starts (a test that
 * opens a screen itself, without launch(), runs them itself), prints the texts on the screen and saves a screenshot.
 * Steps from -Dsteps, separated by ';', act as a user:
 * type:VIEW_ID=TEXT (the keyboard's keys, over the field's text), ime:VIEW_ID (the keyboard's action key on the field),
 * click:VIEW_ID, click:VIEW_ID@TEXT (the view with the id in the list row that shows the text), click:VIEW_ID#N (a
 * finger's touch on the N-th cell, from 1, of the list or grid with the id), tap:TEXT (the view showing it, in a popup or
 * dialog too, or in the list row a finger scrolls to; a list row gets a finger's touch), longtap:TEXT, drag:TEXT=N (the
 * list row showing it, held and moved N rows down, up if N is negative),
 * scan:TEXT (the camera shows the scanner a QR code of the text, \n a line break), back, home (the home button: the app
 * goes to the background), resume (back to the app), launch (the launcher's icon again), wait:MS, print, shot[:NAME],
 * allow / deny (answers the top activity's pending permission request, as the system's permission dialog would),
 * menu:ITEM_ID (a shown toolbar's or action mode's item, else the action bar's, e.g. menu:android:home), pull:VIEW_ID (a finger drags the view's content down).
 * A step waits for its view, then acts once: an exception from the app's handler ends the run, as it ends the app on a
 * device. A step reaches only the windows a finger reaches (touchable()): under an open dialog, none of the screen below;
 * and in them only a view some of which lies inside its window once a finger has scrolled it in (reached()): none that
 * the app has moved out of the window.
 * The device speaks German (de-DE: its resources and the default locale) and keeps German time (Europe/Berlin). The
 * host's TLS comes from the JVM (ShadowSSLCertificateSocketFactory), as on a device from the platform; a started service gets a parcelled copy of its
 * intent (ShadowParcelledServiceStart); the device has a back camera and a network that reaches the internet. The first
 * launch starts the app's process: the manifest's providers are made. Without steps it waits 3 s; it always prints and
 * takes a screenshot at the end. Not a test: surefire runs it only when asked for by name (README: mvn -B verify
 * -Dtest=Start ...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi", shadows = {ShadowSSLCertificateSocketFactory.class, ShadowParcelledServiceStart.class})
public class Start {

    // the device's language and time zone, German as on the app's users' phones (a test that names other qualifiers gets
    // them here; Robolectric sets the zone back after each test), its back camera, and its network: Robolectric's has no
    // internet capability and tells the app's network callbacks nothing; a device's reaches the internet, and the
    // callbacks hear of it
    {
        RuntimeEnvironment.setQualifiers("+de-rDE");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), new NetworkCapabilities.Builder(network
                .getNetworkCapabilities(network.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
    }

    // the device's apps that take a share: a mail app, and a messaging app for texts
    {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : new String[][] {{"com.example.mail/.Compose", "message/rfc822"}, {"com.example.chat/.Send", "text/plain"}}) {
            ComponentName name = ComponentName.unflattenFromString(app[0]);
            IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, app[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addActivityIfNotPresent(name);
            packages.addIntentFilterForActivity(name, filter);
        }
    }

    /** The started activities, bottom first, with the request code each was started for (-1: none). */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Integer> requestCodes = new ArrayList<>();
    public int shots;
    /** How long a step waits for the view it acts on (ms). */
    public static final long STEP_WAIT = 20000;
    /** The running services, by class, and how many starts they were handed; run only in a start from launch(). */
    public final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    public int serviceStarts;
    public boolean runsServices;
    /** The intents for other apps (a web page, the dialer, a share's chooser): no activity here takes them. */
    public final List<Intent> leftFor = new ArrayList<>();

    @Test
    public void start() throws Exception {
        launch();
        String steps = System.getProperty("steps", "");
        try {
            run(steps.trim().isEmpty() ? "wait:3000" : steps);
        } finally {
            print();
            shot("screen");
        }
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("The manifest has no MAIN/LAUNCHER activity");
        }
        if (!runsServices) {
            startProcess(app);
        }
        runsServices = true;
        open(intent, -1);
        settle();
        return top();
    }

    /**
     * The app's process starts, as for the launcher on a device: Android makes the manifest's content providers (Robolectric
     * makes each only on its first use), lifecycle-process's among them, which tells the app when all its screens have
     * stopped. Its ProcessLifecycleOwner is a static that Robolectric keeps from one test to the next (robolectric#5080):
     * in the new process no screen has started yet.
     */
    private static void startProcess(Context app) throws Exception {
        for (String field : new String[] {"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field value = ProcessLifecycleOwner.class.getDeclaredField(field);
            value.setAccessible(true);
            value.set(ProcessLifecycleOwner.get(), field.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // FileProvider's made keep their paths in a static cache that would reach the next tests with this one's data
        // folder; each fills it again on its first use
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the steps, separated by ';'. */
    public void run(String steps) throws Exception {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (verb) {
                case "type": {
                    int eq = arg.indexOf('=');
                    type(await(() -> findById(arg.substring(0, eq), TextView.class)), arg.substring(eq + 1));
                    break;
                }
                case "ime": {
                    EditorInfo editor = new EditorInfo();
                    keyboard(await(() -> findById(arg, TextView.class)), editor)
                            .performEditorAction(editor.imeOptions & EditorInfo.IME_MASK_ACTION);
                    break;
                }
                case "click": {
                    int at = arg.indexOf('@');
                    int cell = arg.indexOf('#');
                    if (cell >= 0) {
                        touch(await(() -> cell(arg.substring(0, cell), Integer.parseInt(arg.substring(cell + 1)))), 0, 0);
                    } else {
                        click(await(() -> at < 0 ? findById(arg) : findById(arg.substring(0, at), arg.substring(at + 1))));
                    }
                    break;
                }
                case "tap":
                    // once the view is on the screen (a list lays out its rows after it has shown them)
                    tap(await(() -> tapped(findByText(arg))));
                    break;
                case "longtap":
                    touch(await(() -> onScreen(findByText(arg))), 2 * ViewConfiguration.getLongPressTimeout(), 0);
                    break;
                case "drag": {
                    int eq = arg.lastIndexOf('=');
                    View row = row(await(() -> findByText(arg.substring(0, eq))));
                    touch(row, 2 * ViewConfiguration.getLongPressTimeout(),
                            Integer.parseInt(arg.substring(eq + 1)) * row.getHeight());
                    break;
                }
                case "scan":
                    scan(arg.replace("\\n", "\n"));
                    break;
                case "back":
                    back();
                    break;
                case "home":
                    // the top screen goes to the background: stopped, then saved, as Android 9+ does
                    stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop().saveInstanceState(new Bundle());
                    break;
                case "resume":
                    stack.get(stack.size() - 1).restart().resume().postResume().windowFocusChanged(true);
                    break;
                case "menu":
                    menu(arg);
                    break;
                case "pull":
                    pull(await(() -> findById(arg)));
                    break;
                case "allow":
                case "deny":
                    answerPermissions(verb.equals("allow"));
                    break;
                case "launch":
                    launch();
                    break;
                case "location": {
                    // the device's position: every location provider knows it as the last
                    LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
                    for (String provider : locations.getAllProviders()) {
                        Location here = new Location(provider);
                        here.setLatitude(Double.parseDouble(arg.split(",")[0]));
                        here.setLongitude(Double.parseDouble(arg.split(",")[1]));
                        shadowOf(locations).setProviderEnabled(provider, true);
                        shadowOf(locations).simulateLocation(here);
                    }
                    break;
                }
                case "wait":
                    waitFor(Long.parseLong(arg));
                    break;
                case "print":
                    print();
                    break;
                case "shot":
                    shot(arg.isEmpty() ? "screen" : arg);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step: " + step);
            }
            settle();
        }
    }

    // --- the host: activities ---

    /** Starts the activity of the intent on top, as the host would. */
    public void open(Intent intent, int requestCode) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        if (intent.getComponent() == null) {
            // a chooser hands the app's intent to the app the user picks there
            Intent handed = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("(no activity here for " + handed + (handed.getData() == null ? "" : " " + handed.getDataString())
                    + (handed.getExtras() == null ? "" : " " + handed.getExtras()) + ")");
            leftFor.add(intent);
            return;
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            boolean found = false;
            for (ActivityController<? extends Activity> controller : stack) {
                found |= controller.get().getClass() == type;
                if (found) {
                    controller.get().finish();
                }
            }
        }
        Activity below = top();
        if (below != null && !below.isFinishing()) {
            // as Android since 9: the covered activity is stopped, then its state is saved
            stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop().saveInstanceState(new Bundle());
        }
        System.out.println("[start " + type.getName() + "]");
        // once shown, its window has the focus
        stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        requestCodes.add(requestCode);
    }

    /**
     * Hands the start to its service, as the host would: created on its first start, destroyed once it stops.
     * Robolectric lists the intents of bindService with the started ones: a service that takes no starts (no
     * onStartCommand of its own) is left to its binding.
     */
    public void startService(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        if (type.getMethod("onStartCommand", Intent.class, int.class, int.class).getDeclaringClass() == Service.class) {
            return;
        }
        ServiceController<? extends Service> controller = services.get(type);
        if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
            if (controller != null) {
                controller.destroy();
            }
            System.out.println("[service " + type.getName() + "]");
            controller = Robolectric.buildService(type, intent).create();
            services.put(type, controller);
        }
        controller.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    private final List<ShadowActivity.IntentForResult> startedInOrder = new ArrayList<>();
    private Activity lastClosed;

    /** Runs what is due on the main thread, then opens the activities started and closes the finished ones. */
    public void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            // a screen that finished as it started the next (the login form) still has it opened, as Android does
            Activity top = top() != null ? top() : lastClosed;
            // Robolectric hands the started activities back last first; the host opens them in the order started.
            for (ShadowActivity.IntentForResult next; top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                startedInOrder.add(0, next);
            }
            ShadowActivity.IntentForResult started = startedInOrder.isEmpty() ? null : startedInOrder.remove(0);
            if (started != null) {
                open(started.intent, started.requestCode);
                changed = true;
            }
            Intent service =
                    runsServices ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
            if (service != null) {
                startService(service);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** The results for each activity, of those it started that closed: handed to it as it comes back on top, as Android does. */
    private final Map<Activity, List<Runnable>> results = new HashMap<>();

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity activity = lastClosed = controller.get();
        System.out.println("[finish " + activity.getClass().getName() + "]");
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (index > 0 && requestCode >= 0) {
            Activity caller = stack.get(index - 1).get();
            ShadowActivity shadow = shadowOf(activity);
            results.computeIfAbsent(caller, key -> new ArrayList<>()).add(() -> shadowOf(caller)
                    .callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent()));
        }
        if (index == stack.size() && index > 0) {
            ActivityController<? extends Activity> below = stack.get(index - 1);
            List<Runnable> pending = results.remove(below.get());
            if (pending != null) {
                pending.forEach(Runnable::run);
            }
            below.restart().resume().postResume();
            // a window that is closing takes no focus (giving it runs what the main thread has due, out of turn)
            if (!below.get().isFinishing()) {
                below.windowFocusChanged(true);
            }
        }
        if (stack.isEmpty()) {
            System.out.println("[the task is empty: the device's home screen shows, the app is gone until launch]");
        }
    }

    /** Hands the top activity's last permission request back to it once it is made, every permission granted or denied. */
    public void answerPermissions(boolean grant) throws Exception {
        Activity activity = await(() -> {
            if (top() == null || shadowOf(top()).getLastRequestedPermission() == null) {
                throw new IllegalStateException("No permission request is pending");
            }
            return top();
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets the given time pass, on the main thread's clock and for the background threads. */
    public void waitFor(long millis) throws Exception {
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Lets time pass as waitFor does until done holds, for the given time at the most. */
    public void until(BooleanSupplier done, long millis) throws Exception {
        for (long passed = 0; passed < millis && !done.getAsBoolean(); passed += 50) {
            waitFor(50);
        }
    }

    /**
     * What find returns once the screen holds it: a step's view or pending request may come only after the answers of
     * the background threads or the stand-in, late on a slow machine; waits as waitFor does, STEP_WAIT at the most.
     */
    private <T> T await(Callable<T> find) throws Exception {
        for (long passed = 0; ; passed += 100) {
            try {
                return find.call();
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (passed >= STEP_WAIT) {
                    throw e;
                }
                draw();
                waitFor(100);
            }
        }
    }

    /** Presses back on the topmost window: a dialog if one is shown, else the top activity. */
    public void back() {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        View root = roots.get(roots.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // --- the screen: windows, views, texts, screenshot ---

    /** The root views of every window, in the order they were added. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The views of the shown windows, bottom first (the activity, then its dialogs). */
    public List<View> roots() {
        ShadowLooper.idleMainLooper();
        // The windows of the top activity: its own and those of its dialogs carry its token, a popup its anchor window's.
        // They stack by type (the activity's base window first), a popup just above its anchor's window, then in the
        // order they were added.
        Activity top = top();
        Map<Object, Integer> layers = new HashMap<>();
        layers.put(top == null ? null : top.getWindow().getAttributes().token, 0);
        Map<View, Integer> shown = new LinkedHashMap<>();
        for (View view : windows()) {
            WindowManager.LayoutParams window = window(view);
            if (view.isShown() && view.getWindowToken() != null && (top == null || layers.containsKey(window.token))) {
                shown.put(view, isPopup(window) ? layers.getOrDefault(window.token, window.type) : window.type);
                layers.put(view.getWindowToken(), shown.get(view));
            }
        }
        List<View> stacked = new ArrayList<>(shown.keySet());
        stacked.sort(Comparator.comparingInt(shown::get));
        return stacked;
    }

    /**
     * The shown windows a finger reaches, bottom first, as Android's input dispatch decides from their flags: the topmost
     * that takes every touch (a dialog, else the activity) and those above it that let the touches beside them through
     * (a popup or keypad that is not focusable or not touch-modal); a window that takes no touches is passed over.
     */
    public List<View> touchable() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            int flags = window(roots.get(i)).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                roots.remove(i);
            } else if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0
                    && !seeThrough(roots.get(i))) {
                return roots.subList(i, roots.size());
            }
        }
        return roots;
    }

    /**
     * A window that draws nothing (no background, no views), such as the pane a removal question lays over its screen: it
     * takes every touch and hands it on by where it lands, and the window below shows through it (paneOver).
     */
    private static boolean seeThrough(View root) {
        return root.getBackground() == null && root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 0;
    }

    /** The shown see-through pane over the view's window, which a finger on the view touches first, else null. */
    private static View paneOver(View view) {
        for (View root : windows()) {
            if (root != view.getRootView() && root.isShown() && seeThrough(root) && window(root).token == view.getWindowToken()) {
                return root;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams window(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
    }

    private static boolean isPopup(WindowManager.LayoutParams window) {
        return window.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && window.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** The id of the given name ("android:home" for Android's): the app's, else Android's. */
    public static int idOf(String name) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /**
     * Picks the item of a menu bar shown on the screen that holds it (a toolbar's or an action mode's, as its overflow
     * menu does), else the action bar's (its home button once it shows), where a finger reaches it; waits for it as the
     * other steps wait for their view.
     */
    public void menu(String name) throws Exception {
        int id = idOf(name);
        Callable<Boolean> pick = await(() -> {
            List<View> roots = touchable();
            for (int i = roots.size() - 1; i >= 0; i--) {
                for (ActionMenuView bar : views(roots.get(i), ActionMenuView.class, View::isShown)) {
                    if (bar.getMenu().findItem(id) != null && bar.getMenu().findItem(id).isVisible() && reached(bar)) {
                        return () -> bar.getMenu().performIdentifierAction(id, 0);
                    }
                }
            }
            Activity top = top();
            ActionBar bar = top instanceof AppCompatActivity ? ((AppCompatActivity) top).getSupportActionBar() : null;
            boolean shown = id == android.R.id.home
                    ? bar != null && bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0
                    : top != null && shadowOf(top).getOptionsMenu() != null && shadowOf(top).getOptionsMenu().findItem(id) != null
                            && shadowOf(top).getOptionsMenu().findItem(id).isVisible();
            if (!shown || !roots.contains(top.getWindow().getDecorView())) {
                throw new IllegalStateException("No menu item " + name + " on the screen");
            }
            return () -> shadowOf(top).clickMenuItem(id);
        });
        pick.call();
    }

    /** The views of the given type under the view (itself included) that pass the test, depth first. */
    public static <T extends View> List<T> views(View view, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && test.test(type.cast(view))) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type, test));
        }
        return found;
    }

    /** A finger lays on the view's top and drags down 200 dp. */
    public void pull(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 1;
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float down = i == 0 ? 0 : 200 * view.getResources().getDisplayMetrics().density;
            MotionEvent event = MotionEvent.obtain(time, time + 100 * i, actions[i], x, y + down, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * A finger on the middle of the view's shown part: down, held for the given time, moved down by dy pixels (in
     * steps, up if negative), up; then the time for the view's tap to be confirmed passes.
     */
    public static void touch(View view, long hold, int dy) {
        Rect shown = new Rect();
        onScreen(view).getGlobalVisibleRect(shown);
        View pane = paneOver(view);
        View root = pane != null ? pane : view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        frames(hold);
        for (int step = 1; step <= 10 && dy != 0; step++) {
            touch(root, down, MotionEvent.ACTION_MOVE, shown.exactCenterX(), shown.exactCenterY() + dy * step / 10f);
            frames(50);
        }
        touch(root, down, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY() + dy);
        frames(ViewConfiguration.getDoubleTapTimeout());
    }

    /**
     * Lets the given time pass on the main thread's clock frame by frame (16 ms), running what is due in each: an
     * animation that posts itself again at once (the drag list's drop and scroll) ends, where idling would run it for
     * ever at one instant.
     */
    private static void frames(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long passed = 0; passed < millis; passed += 16) {
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** The view, once a finger has scrolled it wholly onto the screen where its list or scroll view can. */
    private static View onScreen(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!view.getGlobalVisibleRect(new Rect())) {
            throw new IllegalStateException("Not on the screen: " + view);
        }
        return view;
    }

    /**
     * Whether a finger reaches the view: some of it lies inside its window once a finger has scrolled it wholly onto the
     * screen where its list or scroll view can. A view moved out of the window (or in a parent moved out) is not reached.
     */
    private static boolean reached(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return inWindow(view);
    }

    /** Whether some of the view lies inside its window; a view that its layout squeezed to no size lies where its parent does. */
    private static boolean inWindow(View view) {
        return view.getWidth() > 0 && view.getHeight() > 0 || !(view.getParent() instanceof View)
                ? view.getGlobalVisibleRect(new Rect()) : inWindow((View) view.getParent());
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        for (View found = view; found.getParent() instanceof View; found = (View) found.getParent()) {
            if (found.getParent() instanceof AdapterView || found.getParent() instanceof RecyclerView) {
                return found;
            }
        }
        throw new IllegalArgumentException("Not in a list: " + view);
    }

    /** The keyboard's input to the focused field; editor gets the field's options. */
    private static InputConnection keyboard(TextView field, EditorInfo editor) {
        field.requestFocus();
        ShadowLooper.idleMainLooper();
        InputConnection input = field.onCreateInputConnection(editor);
        if (input == null) {
            throw new IllegalStateException("The field takes no keys: " + field);
        }
        return input;
    }

    /** The keyboard types the text over what the field holds (as after selecting it all), one key at a time. */
    public static void type(TextView field, String text) {
        InputConnection input = keyboard(field, new EditorInfo());
        if (field.length() > 0) {
            input.setSelection(0, field.length());
            input.commitText("", 1);
        }
        for (char key : text.toCharArray()) {
            input.commitText(String.valueOf(key), 1);
        }
    }

    /** The camera shows the scanner on the screen a QR code of the text: its preview callback gets the frame (its luminance plane). */
    public void scan(String text) throws Exception {
        CameraPreview preview = await(() -> {
            for (View root : roots()) {
                for (CameraPreview shown : views(root, CameraPreview.class, View::isShown)) {
                    return shown;
                }
            }
            throw new IllegalStateException("No camera preview on the screen");
        });
        Camera.Size size = preview.camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        preview.previewCallback.onPreviewFrame(frame, preview.camera);
    }

    /** The shown view with the given id name (the app's ids, then Android's) that a finger reaches, topmost window first. */
    public View findById(String name) {
        return findById(name, View.class);
    }

    /** The shown view of the given type with the given id name (the app's ids, then Android's) that a finger reaches, topmost window first. */
    public <T extends View> T findById(String name, Class<T> type) {
        Context app = RuntimeEnvironment.getApplication();
        List<View> roots = touchable();
        for (String pkg : new String[] {app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(name, "id", pkg);
            for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
                for (T view : views(roots.get(i), type, view -> view.getId() == id && view.isShown())) {
                    if (reached(view)) {
                        return view;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No view with id " + name + " on the screen");
    }

    /** The N-th cell (from 1) of the shown list or grid with the given id name, on the screen: a finger scrolls to it. */
    public View cell(String name, int n) {
        View list = findById(name);
        if (list instanceof AdapterView && n >= 1 && n <= ((AdapterView<?>) list).getCount()) {
            AdapterView<?> cells = (AdapterView<?>) list;
            View shown = cells.getChildAt(n - 1 - cells.getFirstVisiblePosition());
            if (shown == null) {
                cells.setSelection(n - 1);
                throw new IllegalStateException("Scrolled to cell " + n + " of " + name);
            }
            return onScreen(shown);
        }
        throw new IllegalArgumentException("No cell " + n + " in a list or grid with id " + name + " on the screen");
    }

    /** The shown view with the given id name in the list row that shows the text. */
    public View findById(String name, String rowText) {
        int id = idOf(name);
        for (View view : views(row(findByText(rowText)), View.class, view -> view.getId() == id && view.isShown())) {
            if (reached(view)) {
                return view;
            }
        }
        throw new IllegalArgumentException("No view with id " + name + " in the row showing \"" + rowText + "\"");
    }

    public View findByText(String text) {
        List<View> roots = touchable();
        // the one the screen shows first (a pager keeps its other pages beside it), else one a finger scrolls to
        List<TextView> beside = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (TextView view : texts(roots.get(i))) {
                if (shows(view, text) && view.getGlobalVisibleRect(new Rect())) {
                    return view;
                }
                if (shows(view, text)) {
                    beside.add(view);
                }
            }
        }
        for (TextView view : beside) {
            if (reached(view)) {
                return view;
            }
        }
        // a finger scrolls a list to a row that shows the text below or above the screen
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (AbsListView list : views(roots.get(i), AbsListView.class, View::isShown)) {
                for (int row = 0; row < list.getCount(); row++) {
                    if (row >= list.getFirstVisiblePosition() && row <= list.getLastVisiblePosition()) {
                        continue;
                    }
                    View shown = list.getAdapter().getView(row, null, list);
                    if (!views(shown, TextView.class, v -> v.getVisibility() == View.VISIBLE && shows(v, text)).isEmpty() && reached(list)) {
                        list.setSelection(row);
                        throw new IllegalStateException("Scrolled to the row showing \"" + text + "\"");
                    }
                }
            }
        }
        throw new IllegalArgumentException("No text \"" + text + "\" on the screen");
    }

    private static boolean shows(TextView view, String text) {
        return view.getText().toString().trim().equalsIgnoreCase(text.trim());
    }

    /** What a tap on the view reaches: the view or its nearest clickable parent, else its list row, on the screen. */
    private static View tapped(View view) {
        for (View found = view; found.getParent() instanceof View; found = (View) found.getParent()) {
            if (found.isClickable()) {
                return found;
            }
            if (found.getParent() instanceof AdapterView) {
                return onScreen(found);
            }
        }
        return view;
    }

    /**
     * Clicks what a tap reaches (tapped); a list row gets a finger's touch, and so does a field that takes the focus in
     * touch mode (its first touch focuses it, the cursor where the finger lands).
     */
    private static void tap(View view) {
        if ((!view.isClickable() && view.getParent() instanceof AdapterView) || view.isFocusableInTouchMode()) {
            touch(view, 0, 0);
        } else {
            click(view);
        }
    }

    /** Clicks the view; a disabled view takes no tap, as on a device; under a see-through pane a finger touches the pane. */
    private static void click(View view) {
        if (paneOver(view) != null) {
            touch(view, 0, 0);
        } else if (view.isEnabled()) {
            view.performClick();
        } else {
            System.out.println("(disabled, nothing happens: " + view + ")");
        }
    }

    private static List<TextView> texts(View view) {
        return views(view, TextView.class, text -> text.isShown() && text.getText().length() > 0);
    }

    /** The texts on the screen, top window last, each with its view id where it has one. */
    public List<String> screenTexts() {
        List<String> lines = new ArrayList<>();
        for (View root : roots()) {
            for (TextView view : texts(root)) {
                String id = "";
                if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
                    try {
                        id = "  #" + view.getResources().getResourceEntryName(view.getId());
                    } catch (RuntimeException e) {
                        id = "";
                    }
                }
                lines.add(view.getText() + id);
            }
        }
        return lines;
    }

    public void print() {
        Activity top = top();
        System.out.println("=== " + (top == null ? "(no activity)" : top.getClass().getName()) + " ===");
        for (String line : screenTexts()) {
            System.out.println("  " + line);
        }
    }

    /** Draws the windows once, as a device's frame does: what drawing drives (a picture's fade-in, a pager's scroll) goes on. */
    private void draw() {
        for (View root : roots()) {
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    /** Saves what the windows show, the top window drawn last, as a PNG; returns the file (null: no window). */
    public File shot(String name) throws Exception {
        // A device draws the windows frame after frame: what a first drawing starts (a picture's fade-in) has run by the shot.
        draw();
        frames(500);
        List<View> roots = roots();
        if (roots.isEmpty()) {
            System.out.println("[no screenshot: no window is shown]");
            return null;
        }
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            WindowManager.LayoutParams window = window(root);
            if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * window.dimAmount), 0, 0, 0));
            }
            // A window smaller than the screen (a dialog) shows centred, a popup where it is placed.
            canvas.save();
            if (isPopup(window)) {
                canvas.translate(window.x, window.y);
            } else {
                canvas.translate(Math.max(0, (base.getWidth() - root.getWidth()) / 2),
                        Math.max(0, (base.getHeight() - root.getHeight()) / 2));
            }
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("shots", "target/start"));
        dir.mkdirs();
        File file = new File(dir, name + "-" + (++shots) + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot " + file + "]");
        return file;
    }
}
