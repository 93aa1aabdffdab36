/*
 * Provides a collapsible search field for a menu action view and a helper that connects it to a
 * fragment, delays searches while the user types, and remembers the view's state between menu
 * rebuilds. Text changes in the inner edit field reach PostBankSearchView.onTextChanged, which
 * reschedules the helper's DebouncedCallback, and either that callback or the keyboard search
 * action ends in SearchHelper.submitQuery and the listener. The view and helper point at each
 * other through mHelper and view, and SearchHelper.attachToMenu sets this link. View state is
 * saved under key 0 of a SparseArray, both by the view and by the helper's copy in savedState, and
 * getQueryFromSavedState reads it back from there. mRestoringInstanceState stops restore-driven
 * calls from moving focus, showing the keyboard or scheduling searches.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

import java.util.Date;

import unnamed.HostActivity;
import unnamed.ViewUtils;
import unnamed.Executable;
import unnamed.DebouncedCallback;

/**
 * Search view used as a menu action view. Its function button either clears the query
 * or, when the host supports it and the query is empty, starts voice input.
 */
public class PostBankSearchView extends LinearLayout {

    public static final boolean LOGGING = false;
    public static final String TAG = "PostBankSearchView";

    private SearchEditText mQueryTextView;
    private ImageView mSearchButton;
    private View mSearchEditFrame;
    private boolean mIconified;

    /**
     * Upper bound on the expanded width in pixels; a value of zero or less makes onMeasure use
     * getPreferredWidth instead.
     */
    private int mMaxWidth;
    /**
     * Last text seen by onTextChanged outside a restore; it lets identical change events skip the
     * delayed search, and it is the query written to SavedState.
     */
    private CharSequence mOldQueryText;

    /**
     * True only inside dispatchRestoreInstanceState, so that onCloseEvent, onSearchClicked and
     * onTextChanged skip focus, keyboard and search side effects while state is replayed.
     */
    private boolean mRestoringInstanceState;

    /**
     * Set while clearFocus runs so requestFocus refuses any focus request made during clearing,
     * for example when the framework looks for a new focus target and would otherwise hand focus
     * back to this view.
     */
    private boolean mClearingFocus;

    private SearchHelper mHelper;

    private ImageView editTextFunctionButton;

    public PostBankSearchView(Context context) {
        this(context, null, 0);
    }

    public PostBankSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostBankSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(2131493164, this, true);

        mSearchButton = (ImageView) findViewById(R.id.search_button);
        mQueryTextView = (SearchEditText) findViewById(R.id.search_src_text);
        // The edit field calls back into this view on focus and back-key events, so the link must
        // be set before any of those can happen.
        mQueryTextView.setPostBankSearchView(this);


        mQueryTextView.setTextColor(getResources().getColor(2131099675));

        mSearchEditFrame = findViewById(R.id.search_edit_frame);

        editTextFunctionButton = findViewById(R.id.search_edit_function_button);

        mQueryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {
                // Every edit goes through the outer onTextChanged, which decides whether a delayed
                // search is needed and updates the function button image.
                PostBankSearchView.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQueryTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSubmitQuery();
                }
                // Returns true for every editor action, so actions other than search are consumed
                // and nothing further is done with them.
                return true;
            }
        });
        mQueryTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focus change on the field restyles the edit frame background immediately;
                // SearchEditText.onFocusChanged also posts a second update.
                updateFocusedState();
            }
        });
        mSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClicked();
            }
        });

        editTextFunctionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextFunctionBtnClicked();
            }
        });

        mMaxWidth = getResources().getDimensionPixelSize(2131165834);

        // Starts out collapsed, showing only the search button until onSearchClicked or
        // setIconified(false) expands it.
        updateViewsVisibility(true);
        updateQueryHint();
    }

    @Override
    public void clearFocus() {
        // While this flag is set, requestFocus returns false, so the view cannot take focus back
        // during super.clearFocus.
        mClearingFocus = true;
        if (mQueryTextView.isFocused()) {
            setImeVisibility(false);
        }
        super.clearFocus();
        mQueryTextView.clearFocus();
        mClearingFocus = false;
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The finally block clears the flag even if restoring throws, so later user actions keep
        // their normal side effects.
        mRestoringInstanceState = true;
        try {
            super.dispatchRestoreInstanceState(container);

            // Key 0 matches the key used in dispatchSaveInstanceState and getQueryFromSavedState,
            // whatever id this view has.
            Parcelable searchViewState = container.get(0);
            if (searchViewState != null) {
                onRestoreInstanceState(searchViewState);
            }
        } finally {
            mRestoringInstanceState = false;
        }
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchSaveInstanceState(container);

        Parcelable searchViewState = onSaveInstanceState();
        if (searchViewState != null) {
            container.put(0, searchViewState);
        }
    }

    public void editTextFunctionBtnClicked() {
        // Voice input is used only when the field is empty and the helper's host implements
        // Executable; in every other case the button runs onCloseEvent.
        boolean userRequestsVoiceInput = TextUtils.isEmpty(mQueryTextView.getText()) && useVoiceFeature();
        if (!userRequestsVoiceInput) {
            onCloseEvent();
        } else {
            ((Executable) mHelper.host).execute();
        }
    }

    public CharSequence getDecoratedHint(CharSequence hintText) {
        // The hint starts with three spaces, and the span from index 1 to 2 replaces the middle
        // space with the image, so the text follows it after one space.
        SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
        ssb.append(hintText);
        Resources resources = getContext().getResources();

        // Get the hint icon drawable.
        final Drawable microphone = resources.getDrawable(2131231288);

        // Set the drawable.
        final double textSize = mQueryTextView.getTextSize() * 1.25d;
        microphone.setBounds(0, 0, (int) textSize, (int) textSize);

        // Set the span.
        ssb.setSpan(new ImageSpan(microphone), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public int getPreferredWidth() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.abc_search_view_preferred_width);
    }

    public boolean isIconified() {
        return mIconified;
    }

    /**
     * Invoked when the function button closes the search or the view gets iconified:
     * clears a non-empty query, otherwise collapses the view.
     */
    public void onCloseEvent() {
        // An empty field collapses the view; a non-empty field is only cleared and stays expanded,
        // so clearing then collapsing takes two calls.
        if (TextUtils.isEmpty(mQueryTextView.getText())) {
            // The text was empty: collapse the view.
            if (!mRestoringInstanceState) {
                if (mHelper != null && mHelper.listener != null) {
                    // onCloseSearch is called before focus and the keyboard are dropped, and
                    // onAfterCloseSearch is called only after the collapsed state has been saved
                    // to the helper.
                    mHelper.listener.onCloseSearch();
                }

                clearFocus();
                setImeVisibility(false);
            }

            updateViewsVisibility(true);

            if (!mRestoringInstanceState) {
                if (mHelper != null) {
                    mHelper.saveViewState();

                    if (mHelper.listener != null) {
                        mHelper.listener.onAfterCloseSearch();
                    }
                }
            }
        } else {
            // The text is not empty
            mQueryTextView.setText("");
            if (!mRestoringInstanceState) {
                mQueryTextView.requestFocus();
                setImeVisibility(true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes a pending focused-state update so it does not run on a detached view.
        removeCallbacks(mUpdateDrawableStateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int width;
        // A collapsed view keeps the parent's measure spec; only the expanded edit frame is
        // limited in width.
        if (isIconified()) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        // For example, AT_MOST 1000 with mMaxWidth 600 gives exactly 600, while UNSPECIFIED with
        // mMaxWidth 0 gives the preferred width.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                if (mMaxWidth > 0) {
                    width = Math.min(mMaxWidth, widthSize);
                } else {
                    width = Math.min(getPreferredWidth(), widthSize);
                }
                break;
            case MeasureSpec.EXACTLY:
                if (mMaxWidth > 0) {
                    width = Math.min(mMaxWidth, widthSize);
                } else {
                    width = widthSize;
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                width = mMaxWidth > 0 ? mMaxWidth : getPreferredWidth();
                break;
            default:
                width = widthSize;
                break;
        }
        // Whatever mode came in, children are measured against a fixed width.
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The super state holds the LinearLayout part; the edit field's own text is restored
        // through the child hierarchy, not from queryText.
        super.onRestoreInstanceState(ss.getSuperState());

        CharSequence queryText = ss.queryText;
        boolean iconified = ss.iconified;

        mIconified = iconified;

        mOldQueryText = queryText;
        mMaxWidth = ss.maxWidth;

        // setIconified calls onCloseEvent or onSearchClicked, and mRestoringInstanceState keeps
        // them from moving focus or showing the keyboard during a restore.
        setIconified(mIconified);
        updateViewsVisibility(mIconified);
        updateQueryHint();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.iconified = mIconified;

        // Save text even in the iconified case.
        ss.queryText = mOldQueryText;
        ss.maxWidth = mMaxWidth;

        return ss;
    }

    public Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            // Run through post so the keyboard is requested after the focus change has been
            // handled.
            App.getService(ViewUtils.class).showKeyboardForField(PostBankSearchView.this.mQueryTextView);
        }
    };

    public void onSearchClicked() {
        updateViewsVisibility(false);
        if (!mRestoringInstanceState) {
            // Focus and keyboard changes are skipped during a restore, but the helper still saves
            // state and notifies onStartSearch.
            mQueryTextView.requestFocus();
            setImeVisibility(true);
        }

        if (mHelper != null) {
            mHelper.saveViewState();
            if (mHelper.listener != null) {
                mHelper.listener.onStartSearch();
            }
        }
    }

    public void onSubmitQuery() {
        CharSequence query = mQueryTextView.getText();
        // Queries that are empty or contain only whitespace are ignored.
        if (mHelper != null && query != null && TextUtils.getTrimmedLength(query) > 0) {
            // Cancels the pending delayed search so a typed query followed by the search key is
            // not submitted a second time by the debounce.
            mHelper.callback.cancel();
            if (!isIconified()) {
                mHelper.submitQuery(query.toString());
            }
        }
    }

    /**
     * Schedules a delayed search when the query text changes and refreshes the
     * function button icon.
     */
    public void onTextChanged(CharSequence newText) {
        CharSequence text = newText;

        if (!mRestoringInstanceState) {
            // A change is skipped if the text equals mOldQueryText, the view is collapsed or there
            // is no helper; otherwise the 1500 ms timer restarts on every edit, so only a pause in
            // typing triggers a search.
            if (mHelper != null && !isIconified() && !TextUtils.equals(text, mOldQueryText)) {
                DebouncedCallback callback = mHelper.callback;
                String query = text.toString();
                // Cancel, store and post run under the callback's lock, so the pending value and
                // the posted runnable are replaced together.
                synchronized (callback) {
                    callback.cancel();
                    callback.pendingValue = query;
                    callback.handler.postDelayed(callback.runnable, 1500);
                }
            }
            // Updated even when no search is scheduled, so the saved query follows the text while
            // collapsed, but it is not updated during a restore.
            mOldQueryText = text.toString();
        }
        refreshEditTextIcon();
    }

    public void onTextFocusChanged() {
        // Reapplies the current collapsed state to the child views, which refreshes the function
        // button image.
        updateViewsVisibility(isIconified());
        // Posted rather than run directly, so hasFocus is read after the focus change has
        // finished.
        postUpdateFocusedState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        postUpdateFocusedState();
    }

    public void postUpdateFocusedState() {
        post(mUpdateDrawableStateRunnable);
    }

    public void refreshEditTextIcon() {
        // The condition is the negation of the one editTextFunctionBtnClicked uses for voice
        // input, so the image changes whenever the click's action would change.
        if (useVoiceFeature() != true || !TextUtils.isEmpty(mQueryTextView.getText())) {
            editTextFunctionButton.setImageResource(2131231286);
        } else {
            editTextFunctionButton.setImageResource(2131231287);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (mClearingFocus) return false;
        if (!isFocusable()) return false;

        // When expanded, delegate to the text field.
        if (!isIconified()) {
            boolean result = mQueryTextView.requestFocus(direction, previouslyFocusedRect);
            if (result) {
                updateViewsVisibility(false);
            }
            return result;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    public void setIconified(boolean iconify) {
        if (iconify) {
            // A non-empty field needs two onCloseEvent calls: the first clears the text and the
            // second, seeing it empty, collapses the view.
            if (!TextUtils.isEmpty(mQueryTextView.getText())) {
                onCloseEvent();
            }
            onCloseEvent();
        } else {
            onSearchClicked();
        }
    }

    public void setImeVisibility(final boolean visible) {
        if (visible) {
            // Showing is deferred through mShowImeRunnable; hiding removes a queued show first so
            // it cannot reopen the keyboard afterwards.
            post(this.mShowImeRunnable);
            return;
        }

        removeCallbacks(this.mShowImeRunnable);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public Runnable mUpdateDrawableStateRunnable = new Runnable() {
        public void run() {
            updateFocusedState();
        }
    };

    public void updateFocusedState() {
        boolean focused = mQueryTextView.hasFocus();
        // While a refresh deadline after a submit is pending, the frame is drawn as focused even
        // if the field has briefly lost focus.
        if (mHelper != null && mHelper.refreshDeadline != null) {
            focused = true;
        }
        Drawable searchPlateBackground = this.mSearchEditFrame.getBackground();
        if (searchPlateBackground != null) {
            searchPlateBackground.setState(focused ? LinearLayout.FOCUSED_STATE_SET : LinearLayout.EMPTY_STATE_SET);
        }
        invalidate();
    }

    public void updateQueryHint() {
        // Called with an empty string, so the hint is just the spaced icon from getDecoratedHint.
        mQueryTextView.setHint(getDecoratedHint(""));
    }

    /**
     * Switches between the collapsed search button and the expanded edit frame.
     */
    public void updateViewsVisibility(final boolean collapsed) {
        // mIconified is written only here, so the flag always matches which of the button and the
        // edit frame is visible.
        mIconified = collapsed;
        // Collapsed shows the search button and hides the edit frame; expanded does the reverse.
        int visCollapsed = collapsed ? VISIBLE : GONE;
        mSearchButton.setVisibility(visCollapsed);

        // Hide the search plate when we are iconified
        mSearchEditFrame.setVisibility(collapsed ? GONE : VISIBLE);

        refreshEditTextIcon();
    }

    public boolean useVoiceFeature() {
        // Voice input depends only on the helper's host type, so it is false whenever no helper is
        // attached.
        return (mHelper != null && mHelper.host != null && mHelper.host instanceof Executable);
    }

    public static class SavedState extends BaseSavedState {
        public boolean iconified;
        public CharSequence queryText;
        public int maxWidth;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The fields are written as a byte, a string and an int, and the Parcel constructor must
         * read them back in the same order.
         */
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (iconified ? 1 : 0));
            out.writeString(queryText == null ? null : queryText.toString());
            out.writeInt(maxWidth);
        }

        SavedState(Parcel in) {
            super(in);
            iconified = in.readByte() != 0;
            // After a round trip through a parcel, queryText is always a String or null, whatever
            // CharSequence was saved.
            queryText = in.readString();
            maxWidth = in.readInt();
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    public static class SearchEditText extends EditTextEx {

        public PostBankSearchView searchView;

        public SearchEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public SearchEditText(Context context) {
            super(context);
        }

        @Override
        public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            // searchView is set by the outer constructor right after inflation; this callback and
            // the key handlers below depend on it being non-null.
            searchView.onTextFocusChanged();
        }

        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The first back key press is tracked and consumed, so it does not reach the
                // activity before the matching up event arrives.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.handleUpEvent(event);
                    }
                    // Only a tracked, uncanceled back press removes focus and hides the keyboard,
                    // instead of leaving the screen.
                    if (event.isTracking() && !event.isCanceled()) {
                        searchView.clearFocus();
                        searchView.setImeVisibility(false);
                        return true;
                    }
                }
            }
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // Shows the keyboard again when the window regains focus while the search view still
            // has focus and the field is visible.
            if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0);
            }
        }


        @Override
        public void onRestoreInstanceState(Parcelable state) {
            super.onRestoreInstanceState(state);
        }

        @Override
        public Parcelable onSaveInstanceState() {
            return super.onSaveInstanceState();
        }

        public void setPostBankSearchView(PostBankSearchView searchView) {
            this.searchView = searchView;
        }
    }

    /**
     * Outlives the view it drives: pendingQuery and pendingIconified hold calls made while no view
     * is attached, and savedState keeps the view hierarchy state between attachments.
     */
    public static class SearchHelper {

        public interface SearchListener {
            void onSearch(String query);

            void onCloseSearch();

            void onStartSearch();

            void onAfterCloseSearch();
        }

        public final BaseFragment host;

        public Handler handler = new Handler();
        public CharSequence pendingQuery;
        public Boolean pendingIconified;
        public PostBankSearchView view;
        public SearchListener listener;
        public Long refreshDeadline;
        public final String tag;

        // Keeps the text field focused for a short time after a search was submitted.
        public Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // A null deadline stops the loop, and refreshDeadline is set only by submitQuery.
                if (refreshDeadline == null) return;
                if (view != null && !view.mQueryTextView.hasFocus()) {
                    view.mQueryTextView.requestFocus();
                }

                // For example, a submit at time t sets the deadline to t plus 1500, so focus is
                // checked about every 100 ms until then, after which the deadline is cleared and
                // the frame is redrawn.
                if ((new Date().getTime() <= refreshDeadline)) {
                    handler.postDelayed(refreshRunnable, 100);
                } else {
                    refreshDeadline = null;
                }

                if (view != null) {
                    view.postUpdateFocusedState();
                }
            }
        };

        public SparseArray<Parcelable> savedState;

        public SearchHelper(BaseFragment host, String tag, Bundle savedInstanceState) {
            this.host = host;
            this.tag = tag;

            if (savedInstanceState != null) {
                Bundle savedBundle = savedInstanceState.getBundle(this.tag);
                if (savedBundle != null) {
                    // Reads the view state stored in the bundle entry named by tag, so each helper
                    // needs its own tag.
                    savedState = savedBundle.getSparseParcelableArray("VIEWSTATE_KEY");
                }
            }
        }

        public DebouncedCallback callback = new DebouncedCallback() {
            @Override
            public void onCallback(String q) {
                // Searches that fire after the view has collapsed or been detached are dropped.
                if (!isIconified()) submitQuery(q);
            }
        };

        public String getQuery() {
            if (view != null) {
                return view.mQueryTextView.getText().toString();
            }
            if (savedState != null) {
                return getQueryFromSavedState(savedState);
            }
            return "";
        }

        public boolean isIconified() {
            // With no view attached, the helper counts as collapsed.
            return view == null || view.isIconified();
        }

        public void attachToMenu(MenuItem searchItem, final HostActivity activity) {
            if (searchItem == null) {
                // A null item breaks the link in both directions, so the old view no longer calls
                // back into this helper.
                if (view != null) view.mHelper = null;
                view = null;
                return;
            }

            view = (PostBankSearchView) searchItem.getActionView();
            if (view == null) {
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                view = new PostBankSearchView(activity);
                searchItem.setActionView(view);
            }
            // Saved state is restored first, and pending query and iconified values are applied
            // after it, so explicit calls made while detached win over the restored state.
            if (savedState != null) view.restoreHierarchyState(savedState);
            if (pendingQuery != null) {
                setQueryText(pendingQuery);
                pendingQuery = null;
            }
            if (pendingIconified != null) {
                setIconified(pendingIconified);
                pendingIconified = null;
            }
            // mHelper is set only now, so the text and iconified changes above do not notify the
            // listener or schedule a delayed search.
            view.mHelper = this;
            view.updateFocusedState();
            view.refreshEditTextIcon();
        }

        public void submitQuery(String query) {
            // The state is saved before the listener runs, so savedState already holds the
            // submitted query.
            saveViewState();

            if (listener != null) {
                listener.onSearch(query);
                if (view != null && view.hasFocus()) {
                    // Only submits made while the view has focus start the 1500 ms window of focus
                    // refresh.
                    refreshDeadline = new Date().getTime() + 1500;
                    handler.postDelayed(refreshRunnable, 100);
                }
            }
        }

        public void setIconified(boolean iconified) {
            if (view != null) {
                view.setIconified(iconified);
            } else {
                pendingIconified = iconified;
            }
        }

        public void setQueryText(CharSequence query) {
            if (view != null) {
                view.mQueryTextView.setText(query);
                // Puts the cursor at the end of the new text.
                view.mQueryTextView.setSelection(view.mQueryTextView.getText().length());
            } else {
                pendingQuery = query;
            }
        }

        public void saveViewState() {
            if (view != null) {
                // A fresh array replaces the old snapshot each time, so savedState reflects only
                // the latest save.
                savedState = new SparseArray<Parcelable>();
                view.saveHierarchyState(savedState);
            }
        }

    }

    public static String getQueryFromSavedState(SparseArray<Parcelable> savedState) {
        // Reads key 0, where dispatchSaveInstanceState stores the view's SavedState; a missing
        // entry, another type or a null query all give an empty string.
        Parcelable savedStateParcel = savedState.get(0);
        String query = "";
        if (savedStateParcel instanceof PostBankSearchView.SavedState) {
            CharSequence queryText = ((PostBankSearchView.SavedState) savedStateParcel).queryText;
            if (queryText != null) {
                query = queryText.toString();
            }
        }
        return query;
    }
}
