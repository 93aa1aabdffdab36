/*
 * Static and instance helpers for views, dialogs, the soft keyboard, processes and app metadata.
 * The enable and alpha helpers walk a view tree recursively: applyAlpha handles drawables, and
 * applyTextAlpha handles text plus compound drawables. Dialog helpers build GeneralPurposeDialog2
 * instances and find them again by fragment tag. The process checks share getProcessName, and the
 * version and app-id helpers read and write AppPreferences under fixed keys. Several instance
 * helpers read the same integer resource to classify the screen.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import kotlin.text.StringsKt;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ViewUtils {
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Sets enabled on the view and on every descendant. When disabled, backgrounds, image
     * drawables and compound drawables drop to alpha 76 of 255 (about 30 percent) and text drops
     * to 128 (about half). The instanceof checks are independent, so a view that matches several
     * types gets each treatment.
     */
    public static void applyEnabledState(View view, boolean enabled, boolean animate) {
        view.setEnabled(enabled);
        applyAlpha(view.getBackground(), enabled, 76, animate);
        if (view instanceof ImageView) {
            applyAlpha(((ImageView) view).getDrawable(), enabled, 76, animate);
        }
        if (view instanceof TextView) {
            applyTextAlpha((TextView) view, enabled, 128, 76, animate);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                applyEnabledState(group.getChildAt(index), enabled, animate);
            }
        }
    }

    /**
     * A null drawable is ignored. Without animation the target alpha is applied directly; with
     * animation, an ObjectAnimator runs the drawable's alpha property from a start value to the
     * target.
     */
    public static void applyAlpha(Drawable drawable, boolean enabled, int disabledAlpha, boolean animate) {
        if (drawable == null) {
            return;
        }
        if (!animate) {
            drawable.setAlpha(enabled ? 255 : disabledAlpha);
            return;
        }
        // The start value defaults to the target and is replaced by the current alpha only for two
        // types. For a ColorDrawable it is the top color byte (0x80FF0000 >>> 24 = 128); for a
        // BitmapDrawable it is the paint alpha. Other drawables animate from the target to itself.
        int startAlpha = enabled ? 255 : disabledAlpha;
        if (drawable instanceof ColorDrawable) {
            startAlpha = ((ColorDrawable) drawable).getColor() >>> 24;
        } else if (drawable instanceof BitmapDrawable) {
            startAlpha = ((BitmapDrawable) drawable).getPaint().getAlpha();
        }
        ObjectAnimator.ofInt(drawable, "alpha", startAlpha, enabled ? 255 : disabledAlpha).start();
    }

    public static boolean setTextIfChanged(TextView textView, CharSequence text) {
        // TextUtils.equals compares content and treats two nulls as equal. The return value tells
        // the caller whether setText ran.
        if (!TextUtils.equals(textView.getText(), text)) {
            textView.setText(text);
            return true;
        }
        return false;
    }

    /**
     * colorAlpha is on the 0–255 scale, and the two paths differ. Without animation, only the
     * alpha component of the text color changes. With animation, the whole view's alpha is
     * animated, so 128 becomes 128 / 255 ≈ 0.5. Compound drawables use drawableAlpha in both
     * cases.
     */
    public static void applyTextAlpha(TextView textView, boolean enabled, int colorAlpha, int drawableAlpha, boolean animate) {
        if (textView == null) {
            return;
        }
        if (!animate) {
            textView.setTextColor(ColorUtils.setAlphaComponent(textView.getCurrentTextColor(), enabled ? 255 : colorAlpha));
        } else {
            ObjectAnimator.ofFloat(textView, "alpha", textView.getAlpha(), enabled ? 1.0F : colorAlpha / 255.0F).start();
        }
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                applyAlpha(drawable, enabled, drawableAlpha, animate);
            }
        }
    }

    /**
     * Null-tolerant wrapper, like setBackground below; a null view is ignored.
     */
    public static void setBackgroundRes(View view, int resId) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(resId);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
    }

    public static void setSelectableBackground(View parent) {
        // Resolves the theme's selectableItemBackground for this view's context. The drawable is
        // read before recycle, which must come after the last read from the TypedArray.
        TypedArray typedArray = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable selectableDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        setBackground(parent, selectableDrawable);
    }

    public static void enableLayoutTransitions(ViewGroup viewGroup) {
        // Turns on all five LayoutTransition types, including CHANGING (4), which a new
        // LayoutTransition leaves disabled. The order of the calls does not matter.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(3);
        layoutTransition.enableTransitionType(2);
        layoutTransition.enableTransitionType(4);
        layoutTransition.enableTransitionType(0);
        layoutTransition.enableTransitionType(1);
        viewGroup.setLayoutTransition(layoutTransition);
    }

    /**
     * Returns without any change when either view is null or when the layout already shows an error.
     */
    public static void showInputError(TextInputLayout layout, TextInputEditText editText, String hint) {
        if (layout == null || editText == null || layout.isErrorEnabled()) {
            return;
        }
        // setCompoundDrawablesWithIntrinsicBounds puts a drawable on the end side only and clears
        // the other three sides of editText.
        layout.setErrorEnabled(true);
        layout.setError(hint);
        layout.setHintTextAppearance(2131886331);
        layout.setTypeface(getAppFont(layout.getContext()));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231059, 0);
    }

    public static void showDialog(FragmentManager manager, String tag) {
        // Any dialog already under the same tag is dismissed first, so repeated calls with one tag
        // do not stack dialogs.
        dismissDialog(manager, tag);
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.indeterminate = true;
        builder.semiTransparent = true;
        builder.noCancel = true;

        builder.build().show(manager, tag);
    }

    public static boolean dialNumber(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; for example, "0301234"
        // becomes tel:0301234, and no call is placed. Returns true only when an activity can take
        // the intent; otherwise it shows a short toast and returns false.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + number));
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
            return true;
        }
        Toast.makeText(context, context.getString(2131821355), Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void setMaxLength(TextView textView, int maxLength) {
        // Appends a LengthFilter to the existing filters instead of replacing them. Calling this
        // twice adds two filters, and the smaller limit then applies.
        InputFilter[] filters = textView.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[newFilters.length - 1] = new InputFilter.LengthFilter(maxLength);
        textView.setFilters(newFilters);
    }

    public static void addFocusListener(View view, View.OnFocusChangeListener listener) {
        // Chains listeners instead of replacing one. The first call sets the listener directly.
        // The second call wraps the existing listener and the new one in a CompositeFocusListener,
        // and later calls append to that composite. Listeners run in the order they were added.
        View.OnFocusChangeListener existingListener = view.getOnFocusChangeListener();
        if (existingListener == null) {
            view.setOnFocusChangeListener(listener);
        } else {
            CompositeFocusListener compositeListener;
            if (existingListener instanceof CompositeFocusListener) {
                compositeListener = (CompositeFocusListener) existingListener;
            } else {
                compositeListener = new CompositeFocusListener(null);
                compositeListener.listeners.add(existingListener);
                view.setOnFocusChangeListener(compositeListener);
            }
            compositeListener.listeners.add(listener);
        }
    }

    public static void registerListener(RefreshStateListener listener) {
        // requireNonNull throws when App returns no RefreshStateManager; a null listener is
        // skipped.
        RefreshStateManager manager = App.get(RefreshStateManager.class);
        Objects.requireNonNull(manager);
        if (listener != null) {
            synchronized (manager.listeners) {
                manager.listeners.add(listener);
            }
        }
    }

    public static Intent createAppSettingsIntent() {
        // Opens the system app-details screen for a package name fixed here, not one read from the
        // running context.
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", "de.welnezo.finanzassistent", null));
    }

    public static String getProcessName(Application application) {
        // Finds the running process whose pid equals this process's pid. Returns an empty string
        // when there is no ActivityManager, and throws IllegalStateException when no listed
        // process matches.
        int processId = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) application.getSystemService("activity");
        if (activityManager == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == processId) {
                return processInfo.processName;
            }
        }
        throw new IllegalStateException();
    }

    public static Typeface getAppFont(Context context) {
        // Each call loads the font asset again; nothing is cached here.
        return Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTPro-Roman.otf");
    }

    public static void openHome(BaseFragment fragment) {
        // If the host is already a HomeActivity, DashboardFragment is shown in it. Otherwise
        // HomeActivity is started with NEW_TASK and CLEAR_TASK, which clears the current task so
        // that home becomes its only activity.
        BaseActivity activity = (BaseActivity) fragment.getHostActivity();
        if (activity instanceof HomeActivity) {
            fragment.getHostActivityAs(HomeActivity.class).showFragment(DashboardFragment.class, false, null);
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fragment.startActivity(intent);
        }
    }

    public static void dismissDialog(FragmentManager manager, String tag) {
        int defaultCode = GeneralPurposeDialog2.DEFAULT_CODE;
        // The found fragment is cast to GeneralPurposeDialog2, so the tag must belong to such a
        // dialog or to nothing; a tag with no fragment is ignored.
        GeneralPurposeDialog2 dialogBuilder = (GeneralPurposeDialog2) manager.findFragmentByTag(tag);
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }
    }

    public static void setupToolbar(ViewGroup viewGroup, String title, int navigationIcon, View.OnClickListener listener) {
        // Returns quietly if either the toolbar or its title view is missing from this group.
        Toolbar toolbar = (Toolbar) viewGroup.findViewById(2131297828);
        TextView textView = (TextView) viewGroup.findViewById(2131297830);
        if (toolbar == null || textView == null) {
            return;
        }
        textView.setText(title);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(listener);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        // True when some activity resolves the intent, unless the only match is the caller's own
        // class. For example, a single match named like the context's class gives false, while two
        // matches give true even if one of them is the caller.
        return resolveInfoList.size() > 0 && !(resolveInfoList.get(0).activityInfo.name.equals(context.getClass().getName()) && resolveInfoList.size() == 1);
    }

    public static boolean isLoggerProcess(Application application) {
        // Secondary processes carry a colon suffix after the package name, so ":logger" marks the
        // logger process and no colon marks the main one. If getProcessName returns "" (no
        // ActivityManager), isMainProcess is true and isLoggerProcess is false.
        String processName = getProcessName(application);
        return processName != null && processName.endsWith(":logger");
    }

    public static boolean isMainProcess(Application application) {
        String processName = getProcessName(application);
        return processName != null && !processName.contains(":");
    }

    public static boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Compares raw screen coordinates with the view's on-screen box, edges included. For
        // example, a view at x 100 with width 50 accepts rawX from 100 through 150.
        int rawX = Math.round(event.getRawX());
        int rawY = Math.round(event.getRawY());
        return rawX >= location[0] && rawY >= location[1] && rawX <= location[0] + view.getWidth() && rawY <= location[1] + view.getHeight();
    }

    /** The point x, y of view in the coordinates of other (an overlay or an ancestor of view). */
    public static int[] computeViewOffset(int x, int y, View view, View other) {
        final int[] viewLocation = new int[2];
        final int[] otherLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        other.getLocationInWindow(otherLocation);
        // Example: view at (100, 200) in the window, other at (40, 50) and point (5, 5) give (65,
        // 155).
        return new int[] {x + viewLocation[0] - otherLocation[0], y + viewLocation[1] - otherLocation[1]};
    }

    public boolean isTablet() {
        // Three helpers use this same integer resource to classify the screen: isTablet accepts
        // any value above 0, isPhoneScreen accepts 0 or 1, and isLandscapeTablet accepts only 2.
        return App.instance.getResources().getInteger(2131361807) > 0;
    }

    public Boolean isEllipsized(TextView textView) {
        // Returns null before the TextView has a layout and false when the layout has no lines.
        // Otherwise it checks only the last line for ellipsized characters.
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        int lineCount = layout.getLineCount();
        return lineCount != 0 && layout.getEllipsisCount(lineCount - 1) > 0;
    }

    @SuppressLint({"CommitPrefEdits"})
    public void saveVersionCode(int versionCode) {
        // commit writes synchronously. getPreviousVersionCode reads this key and gives 0 when
        // nothing was saved.
        App.get(AppPreferences.class).edit().putInt("PREFS_PREVIOUS_APP_VERSION_CODE_KEY", versionCode).commit();
    }

    /**
     * Same tree walk as applyEnabledState, but it leaves each view's enabled flag unchanged and
     * takes both alpha levels from the caller.
     */
    public void applyAlphaRecursive(View view, boolean enabled, int colorAlpha, int drawableAlpha, boolean animate) {
        applyAlpha(view.getBackground(), enabled, drawableAlpha, animate);
        if (view instanceof ImageView) {
            applyAlpha(((ImageView) view).getDrawable(), enabled, drawableAlpha, animate);
        }
        if (view instanceof TextView) {
            applyTextAlpha((TextView) view, enabled, colorAlpha, drawableAlpha, animate);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); ++index) {
                applyAlphaRecursive(group.getChildAt(index), enabled, colorAlpha, drawableAlpha, animate);
            }
        }
    }

    public void setVisible(View view, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showNoInternetDialog(FragmentActivity host) {
        if (host == null) {
            return;
        }
        // Pending fragment transactions run first, so a NO_INTERNET dialog that was committed but
        // not yet added is found and no second copy is shown.
        host.getSupportFragmentManager().executePendingTransactions();
        if (GeneralPurposeDialog2.findDialog(host.getSupportFragmentManager(), "NO_INTERNET") != null) {
            return;
        }
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = 2131821302;
        builder.messageRes = 2131821301;
        builder.addButton(2131296267);
        builder.cancelCodeDefault = 2131296267;
        builder.redesign = true;
        builder.showWithTag(host.getSupportFragmentManager(), "NO_INTERNET");
    }

    public void showKeyboardForField(EditText editText) {
        if (editText == null) {
            return;
        }
        App.get(InputMethodManager.class).showSoftInput(editText, 0);
    }

    public void showMessageDialog(FragmentActivity host, int titleRes, int messageRes) {
        // A null host is ignored. Unlike showNoInternetDialog, this method does not check for an
        // existing dialog.
        if (host == null) {
            return;
        }
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = titleRes;
        builder.messageRes = messageRes;
        builder.addButton(2131296267);
        builder.cancelCodeDefault = 2131296267;
        builder.showDefault(host.getSupportFragmentManager());
    }

    public int getVersionCode() {
        // Returns -1 when App.instance or its PackageManager is null, or when the package is not
        // found.
        try {
            Application application = App.instance;
            if (application != null) {
                PackageManager packageManager = application.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
                    return packageInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            int logLevel = AppConstants.logLevel;
        }
        return -1;
    }

    public String getVersionName() {
        // Falls back to an empty string in the same cases where getVersionCode returns -1.
        try {
            Application application = App.instance;
            if (application != null) {
                PackageManager packageManager = application.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
                    return packageInfo.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            int logLevel = AppConstants.logLevel;
        }
        return "";
    }

    public final String getStoredAppId() {
        // Gives "0" when no id was stored. getFrontEndAppId treats "0" as no id and never stores
        // it.
        String appId = App.get(AppPreferences.class).getString("FRONTEND_APP_ID", null);
        return appId == null ? "0" : appId;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A null or empty manufacturer or model gives "Android". A model that already starts with
        // the manufacturer (case-sensitive) is returned alone with its first letter capitalized.
        // Otherwise the two are joined; for example, "maker" and "Z5" give "Maker Z5".
        if (manufacturer != null && model != null && manufacturer.length() != 0 && model.length() != 0) {
            return model.startsWith(manufacturer)
                    ? StringsKt.capitalize(model)
                    : StringsKt.capitalize(manufacturer) + " " + model;
        }
        return "Android";
    }

    /**
     * Synchronized, so concurrent callers do not interleave the read, compare and store. In the
     * logger process, or before App.instance is set, only the stored id is used. Otherwise the
     * service manager's current id is returned, and it is saved when it is not "0" and differs
     * from the stored one. For example, stored "0" and current "42" saves "42"; a current "0" is
     * returned but not saved. Any exception is reported, and the stored id is returned.
     */
    public synchronized String getFrontEndAppId() {
        App application = App.instance;
        if (application == null || isLoggerProcess(application)) {
            return getStoredAppId();
        }
        SharedPreferences sharedPrefs = App.get(AppPreferences.class);
        try {
            String currentAppId = FenbeVexServiceManager.getInstance().getFrontEndAppId(application).toString();
            String storedAppId = sharedPrefs.getString("FRONTEND_APP_ID", "0");
            if (!currentAppId.equals("0") && !currentAppId.equals(storedAppId)) {
                sharedPrefs.edit().putString("FRONTEND_APP_ID", currentAppId).apply();
            }
            return currentAppId;
        } catch (Exception e) {
            int logLevel = AppConstants.logLevel;
            App.reportException(e);
            return getStoredAppId();
        }
    }

    public int getPreviousVersionCode() {
        return App.get(AppPreferences.class).getInt("PREFS_PREVIOUS_APP_VERSION_CODE_KEY", 0);
    }

    public void hideKeyboardForActivity(Activity activity) {
        // A null activity is ignored. The soft keyboard is hidden only if some view has focus and
        // a window token, but KeyboardHiddenEvent is posted either way.
        if (activity == null) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            App.get(InputMethodManager.class).hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        EventBus bus = App.getEventBus();
        KeyboardHiddenEvent event = new KeyboardHiddenEvent();
        bus.handler.post(EventPoster.obtain(bus, event, null));
    }

    public void hideKeyboardForField(EditText editText) {
        // Unlike hideKeyboardForActivity, this returns without posting KeyboardHiddenEvent when
        // the field is null or has no window token.
        if (editText == null || editText.getWindowToken() == null) {
            return;
        }
        App.get(InputMethodManager.class).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        EventBus bus = App.getEventBus();
        KeyboardHiddenEvent event = new KeyboardHiddenEvent();
        bus.handler.post(EventPoster.obtain(bus, event, null));
    }

    public boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLandscapeTablet(Activity activity) {
        return activity.getResources().getInteger(2131361807) == 2;
    }

    public boolean hasConnection() {
        return App.isOnline();
    }

    public boolean isPhoneScreen(Activity activity) {
        int screenType = activity.getResources().getInteger(2131361807);
        return screenType == 0 || screenType == 1;
    }

    /**
     * Passes one focus change on to every listener in the list, in insertion order;
     * addFocusListener builds it.
     */
    public static class CompositeFocusListener implements View.OnFocusChangeListener {
        public List<View.OnFocusChangeListener> listeners;

        public CompositeFocusListener() {
            this.listeners = new ArrayList();
        }

        /**
         * The argument is ignored; this just calls the no-argument constructor.
         */
        public CompositeFocusListener(ExpandTouchAreaRunnable marker) {
            this();
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            for (View.OnFocusChangeListener listener : this.listeners) {
                listener.onFocusChange(view, hasFocus);
            }
        }
    }

    /**
     * No-op TextWatcher; extending it lets a watcher override only the callbacks it needs.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }
}
