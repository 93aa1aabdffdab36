/*
 * Shows a progress bar while loading, then either an empty-list message or, in custom mode, a
 * layout inflated from a view stub. setProgressVisible switches between the loading and empty
 * states. It reads displayMode to choose whether the text or the custom view appears once loading
 * ends, so the mode should be set before it is called. The custom view is inflated lazily, at most
 * once, by either getCustomView or setProgressVisible, and both share the customView field.
 * Progress visibility and display mode are kept across state saves in a Bundle that wraps the
 * frame's own saved state.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import unnamed.ConfigProvider;

/**
 * View for displaying empty-list details,
 * that supports a view-stub for custom content.
 */
public class EmptyListView extends FrameLayout {

    /**
     * TEXT shows emptyText when loading ends, and CUSTOM shows the inflated stub layout instead.
     * Ordinals are both saved and read from attributes, so reordering the constants changes what
     * stored values mean.
     */
    public enum DisplayMode {
        TEXT, CUSTOM;
    }

    public interface VisibilityListener {
        public void onVisibilityChanged(int visibility);
    }

    public ProgressBar progressBar;
    public TextView emptyText;
    public ViewStub customViewStub;
    public View customView;

    public DisplayMode displayMode = DisplayMode.TEXT;
    public VisibilityListener eventListener;

    /**
     * Reads no attributes, so the display mode stays TEXT and the stub keeps whatever layout the
     * inflated XML gives it.
     */
    public EmptyListView(Context context) {
        super(context);
        initViews(context);
    }

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(attrs);
    }

    public EmptyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        readAttributes(attrs);
    }

    /**
     * Returns null in TEXT mode. In CUSTOM mode the stub is inflated on the first call and hidden,
     * so the caller's view appears only after setProgressVisible(false).
     */
    public View getCustomView() {
        if (displayMode != DisplayMode.CUSTOM) {
            return null;
        } else {
            if (customView == null) {
                customView = customViewStub.inflate();
                customView.setVisibility(View.GONE);
            }
            return customView;
        }
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public VisibilityListener getEventListener() {
        return eventListener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only Bundles are unwrapped, and any other state goes to the frame unchanged. A missing
        // progress key restores the progress bar as shown, and an ordinal outside the enum throws.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            setProgressVisible(bundle.getBoolean("retainedProgressBarShown", true));
            displayMode = DisplayMode.values()[bundle.getInt("retainedDisplayMode",
                    DisplayMode.TEXT.ordinal())];

            state = bundle.getParcelable("extraInstanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extraInstanceState", super.onSaveInstanceState());
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both restore as hidden.
        bundle.putBoolean("retainedProgressBarShown", progressBar.getVisibility() == VISIBLE);
        bundle.putInt("retainedDisplayMode", displayMode.ordinal());

        return bundle;
    }

    public void setCustomLayoutResource(int resId) {
        customViewStub.setLayoutResource(resId);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setEmptyText(int resId) {
        emptyText.setText(resId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEventListener(VisibilityListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
        // Example: visible=false in TEXT mode shows emptyText. In CUSTOM mode emptyText stays GONE
        // and the custom view, if already inflated, is shown instead.
        emptyText.setVisibility((!visible && displayMode == DisplayMode.TEXT) ? VISIBLE : GONE);

        if (displayMode == DisplayMode.CUSTOM) {
            if (visible) {
                // Inflate the stub if it is not inflated yet
                if (customView == null) {
                    customView = customViewStub.inflate();
                }
                customView.setVisibility(GONE);
            } else {
                if (customView != null) {
                    customView.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener receives the requested visibility after the frame has applied it.
        super.setVisibility(visibility);

        if (eventListener != null) {
            eventListener.onVisibilityChanged(visibility);
        }
    }

    public final void initViews(Context context) {
        FrameLayout.inflate(context, 2131493254, this);

        emptyText = (TextView) findViewById(R.id.small_text_empty);
        customViewStub = (ViewStub) findViewById(R.id.custom);

        // The progress bar is only set up outside of edit mode
        if (!isInEditMode()) {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            setProgressVisible(true);
        }
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs, ConfigProvider.pairAttrs2, 0, 0);

        if (array == null) {
            return;
        }

        try {
            // -1 marks an absent attribute and leaves the stub's layout unchanged. Index 1 holds
            // the mode ordinal and defaults to TEXT.
            int id = array.getResourceId(0, -1);
            if (id != -1) {
                setCustomLayoutResource(id);
            }

            displayMode = DisplayMode.values()[array.getInt(1, DisplayMode.TEXT.ordinal())];
        } finally {
            array.recycle();
        }
    }
}
