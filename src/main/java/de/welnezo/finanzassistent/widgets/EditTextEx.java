package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import unnamed.EventBus;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;

import unnamed.BackEvent;
import unnamed.EventPoster;
import unnamed.TintHelper;

/**
 * Input field that tints itself on error and never uses the extracted
 * soft keyboard UI.
 */
public class EditTextEx extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Helper for tinted views
     */
    private TintHelper tintHelper;

    /**
     * The default error bubble is only used, if this bool is set to true.
     * Otherwise an other way is used to inform the user about the error.
     */
    private boolean mShowsDefaultErorBubbleAndIcon = false;

    /**
     * The current error text, returned by {@link #getError()} when the default
     * error bubble is not used.
     */
    private CharSequence mErrorText;


    public EditTextEx(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview no tint helper is created, so the error colours cannot be
        // applied there.
        if (isInEditMode()) {
            return;
        }
        tintHelper = new TintHelper(this);
        tintHelper.loadFromAttributes(attrs);
        // Passes the current options back through the override below, so the no-extract flag is
        // also added to options set from XML or left at their defaults.
        setImeOptions(getImeOptions());
    }

    private void updateError(CharSequence error) {
        mErrorText = error;
        if (mErrorText != null) {
            ColorStateList errorTint = getResources().getColorStateList(2131099860);
            // The view is looked up again before each use and skipped when it is null.
            TextView view = tintHelper.viewRef.get();
            if (view != null) {
                view.setBackgroundTintList(errorTint);
            }
            ColorStateList errorColor = getResources().getColorStateList(2131099858);
            view = tintHelper.viewRef.get();
            if (view != null) {
                view.setTextColor(errorColor);
            }
        } else {
            // restore the colors loaded from the attributes
            TextView view = tintHelper.viewRef.get();
            if (view != null) {
                view.setBackgroundTintList(tintHelper.backgroundTint);
            }
            view = tintHelper.viewRef.get();
            if (view != null) {
                view.setTextColor(tintHelper.textColors);
            }
        }
    }

    /**
     * Posts a {@link BackEvent} when the back key is pressed.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // This fires for every back key event, both down and up, and the event is still passed to
        // super so the keyboard can close. The BackEvent is posted to the handler and delivered
        // after this dispatch returns.
        if (android.view.KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus poster = App.getEventPoster();
            BackEvent backEvent = new BackEvent();
            poster.handler.post(EventPoster.obtain(poster, backEvent, null));
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Because the use of the default error bubble should not be mandatory, we
     * override this functions
     *
     * @see #getError()
     * @see #setError(CharSequence, Drawable)
     */
    @Override
    public CharSequence getError() {
        return mShowsDefaultErorBubbleAndIcon ? super.getError() : mErrorText;
    }

    /**
     * Because the use of the default error bubble should not be mandatory, we
     * override this functions
     *
     * @see #getError()
     * @see #setError(CharSequence, Drawable)
     */
    @Override
    public void setError(CharSequence error, Drawable icon) {
        if (mShowsDefaultErorBubbleAndIcon) {
            super.setError(error, icon);
        }
        // The error colours are applied whether or not the default bubble is shown. A null error
        // restores the colours loaded from the attributes.
        updateError(error);
    }

    /**
     * This functions is overriden to implicitly disable the extracted
     * SoftKeyboard
     */
    @Override
    public void setImeOptions(int imeOptions) {
        // The flag is ORed in, so no caller can turn the extracted keyboard UI back on.
        super.setImeOptions(imeOptions |
                EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * Because the default typeface is always set on inputType change we need to
     * remember the previous one and store it again
     */
    @Override
    public void setInputType(int type) {
        // The typeface must be read before super resets it.
        Typeface typeface = getTypeface();
        super.setInputType(type);
        setTypeface(typeface);
    }

    /**
     * Enables/disables the visualisation of an error with the default error
     * bubble and the icon
     */
    public void setShowsDefaultErorBubbleAndIcon(
            boolean showsDefaultErorBubbleAndIcon) {
        // Only later calls to setError use this setting. A bubble already shown stays as it is.
        this.mShowsDefaultErorBubbleAndIcon = showsDefaultErorBubbleAndIcon;
    }
}
