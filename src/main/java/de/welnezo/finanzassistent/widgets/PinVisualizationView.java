package de.welnezo.finanzassistent.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;

import unnamed.ConfigProvider;
import unnamed.ViewUtils;

/**
 * This view contains an {@link android.widget.EditText} and another one to display the PIN.
 */

public class PinVisualizationView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    public TextInputLayout inputLayout;

    public EditText pinInput;
    public EditText pinDisplay;

    /**
     * An empty string and null both count as no PIN.
     */
    public String pinValue;

    public ColorStateList hintColor;
    public CharSequence hint;

    /**
     * Default font, replaced when the font attribute is set and not empty.
     */
    public Typeface typeface = App.getTypeface("roman");

    public PinVisualizationView(Context context) {
        super(context);
        pinValue = "";
        initView(null, 0, 0);
    }

    /**
     * This method initiates the graphic of the {@link de.welnezo.finanzassistent.widgets.PinVisualizationView View}
     *
     * @param attrs      The attributes of the XML tag that is inflating the view.
     * @param defStyle   An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     * @param defStyleRes A resource identifier of a style resource that supplies default values for the view, used only if defStyleAttr is 0 or can not be found in the theme. Can be 0 to not look for defaults.
     */
    public final void initView(AttributeSet attrs, int defStyle, int defStyleRes) {
        Context context = getContext();

        // Load attributes
        if (attrs != null) {

            // Index 0 of ConfigProvider.hintAttrs is read as the hint and index 1 as the font
            // name.
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ConfigProvider.hintAttrs, defStyle, defStyleRes);

            if (styledAttributes != null) {

                hint = styledAttributes.getText(0);
                String font = styledAttributes.getString(1);
                if (!TextUtils.isEmpty(font)) {
                    typeface = App.getTypeface(font);
                }
                styledAttributes.recycle();
            }
        }

        // Inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.pin_visualization_layout, this, true);

        inputLayout = (TextInputLayout) findViewById(R.id.pin_visualization_inputlayout);
        pinInput = (EditText) findViewById(R.id.pin_visualization_pin_input);
        pinDisplay = (EditText) findViewById(R.id.pin_visualization_pin_display);


        inputLayout.setHint(hint);
        inputLayout.setHintTextAppearance(R.style.TextInputLayout_FontStyle);
        inputLayout.setTypeface(typeface);

        if (hintColor != null) {
            pinInput.setHintTextColor(hintColor);
        }

        inputLayout.setError(null);

        // Set settings to the pinInput.
        pinInput.setShowSoftInputOnFocus(false);
        // Masks the entered characters.
        pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinInput.setClickable(false);
        pinInput.setTextIsSelectable(false);
        pinInput.setCursorVisible(true);
        pinInput.setOnClickListener(this);

        // Set settings to the pinDisplay.
        pinDisplay.setShowSoftInputOnFocus(false);
        pinDisplay.setEnabled(false);
        pinDisplay.setClickable(false);
        pinDisplay.setTextIsSelectable(false);
        pinDisplay.setCursorVisible(false);
        pinDisplay.setOnClickListener(this);
        // The display field consumes its own touches through onTouch, which always returns true.
        pinDisplay.setOnTouchListener(this);

        // Saved after the layout is inflated, so it holds the hint colors the layout defines.
        hintColor = pinInput.getHintTextColors();
    }

    /**
     * This method returns the length of the entered PIN.
     *
     * @return {@code int} representing the length of the PIN, 0 if none is set.
     */
    public int getPinLength() {
        // Null is treated as an empty PIN, giving a length of 0.
        String currentPin = pinValue == null ? "" : pinValue;

        return currentPin.length();
    }

    /**
     * This method hides the keyboard for a clicked input field.
     *
     * @param v the view which was clicked.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof EditText) {

            final EditText field = (EditText) v;

            // Hiding is deferred to a later pass of the message loop; getHandler() returns null
            // while the view is detached.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    App.getService(ViewUtils.class).hideKeyboardForField(field);
                }
            });
        }
    }

    /**
     * Focuses the PIN input while the view is enabled and keeps all touch events away from the children.
     *
     * @param ev The motion event being dispatched down the hierarchy.
     * @return always {@code true}.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps focus the PIN field only while enabled.
        if (pinInput != null && isEnabled()) {
            pinInput.requestFocus();
        }
        // Returning true claims every touch event, so the children never receive touches directly.
        return true;
    }

    /**
     * Sets the clickable state of this view while the input field and its layout stay non-clickable.
     *
     * @param clickable the clickable state of this view.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The input field and its layout stay non-clickable whatever state is passed.
        pinInput.setClickable(false);
        inputLayout.setClickable(false);
    }

    /**
     * Enables or disables this view together with both input fields.
     *
     * @param enabled the enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pinInput.setEnabled(enabled);
        pinDisplay.setEnabled(enabled);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * This method is used to adds the hint into the PinVisualizationView.
     *
     * @param text the text of the hint.
     */
    public void setHint(String text) {
        // Only the layout's hint changes; the hint read from the XML attributes is not updated.
        inputLayout.setHint(text);
    }

    /**
     * This method insert text in the pinInput EditText
     *
     * @param text the text for the pinInput.
     */
    public void setText(CharSequence text) {
        pinInput.setText(text);
    }

    public PinVisualizationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        pinValue = "";
        initView(attrs, 0, 0);
    }

    public PinVisualizationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pinValue = "";
        initView(attrs, defStyle, 0);
    }

    @TargetApi(21)
    public PinVisualizationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        pinValue = "";
        initView(attrs, defStyleAttr, defStyleRes);
    }
}
