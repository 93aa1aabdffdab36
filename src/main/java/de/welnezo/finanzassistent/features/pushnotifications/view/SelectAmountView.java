/*
 * Row of preset amount buttons built from an integer array resource, plus an insert mode where the
 * user types another amount into a text field. The attribute constructors read the array id first;
 * initViews then inflates the layout, makes one SelectAmountButton per array entry, selects the
 * first and starts in button mode. selectAmountAt keeps at most one button selected, and
 * setInsertMode swaps the button row for the text field and shows or hides the soft keyboard.
 * Button taps and the other-amount button notify reset listeners, while setSelectedItem and
 * setIsInInsertMode change state silently.
 */
package de.welnezo.finanzassistent.features.pushnotifications.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ColorResources;
import unnamed.ConfigProvider;
import unnamed.SimpleTextWatcher;

public class SelectAmountView extends LinearLayout implements View.OnClickListener {
    public static final int defaultValue = 0;
    /**
     * Index i here matches index i in amountValues; both follow the order of the array resource.
     */
    public ArrayList<TextView> amountButtons;
    public LinearLayout amountButtonContainer;
    /**
     * Stays 0 in the one-argument constructor, so getIntArray throws NotFoundException and no
     * preset buttons are made.
     */
    public int amountsArrayId;
    public ArrayList<Integer> amountValues;
    public HorizontalScrollView amountScrollView;
    public View errorIndicatorView;
    public View insertAmountContainer;
    public View insertOtherAmountButton;
    public EditText insertOtherAmountEditText;
    public TextInputLayout insertOtherAmountLayout;
    /**
     * Null entries are skipped when the listeners are notified.
     */
    public ArrayList<OnResetListener> resetListeners;

    public interface OnResetListener {
        void onReset();
    }

    private void setSelectedView(View view) {
        // indexOf gives -1 for a view not in the list, which leaves every button deselected.
        selectAmountAt(this.amountButtons.indexOf(view), true);
    }

    public SelectAmountView(Context context) {
        super(context);
        this.amountsArrayId = 0;
        this.amountValues = new ArrayList<>();
        this.amountButtons = new ArrayList<>();
        this.resetListeners = new ArrayList<>();
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(2131493297, this, true);
        this.insertOtherAmountButton = findViewById(2131297618);
        this.amountButtonContainer = (LinearLayout) findViewById(2131296437);
        this.amountScrollView = (HorizontalScrollView) findViewById(2131297347);
        this.insertAmountContainer = findViewById(2131297033);
        this.insertOtherAmountEditText = (EditText) findViewById(2131297034);
        this.errorIndicatorView = findViewById(2131296854);
        this.insertOtherAmountLayout = (TextInputLayout) findViewById(2131297035);
        // Any edit to the typed amount hides the error indicator again.
        this.insertOtherAmountEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                SelectAmountView.this.updateErrorState(false);
            }
        });
        try {
            int[] intArray = getContext().getResources().getIntArray(this.amountsArrayId);
            for (int i = 0; i < intArray.length; i++) {
                this.amountValues.add(Integer.valueOf(intArray[i]));
                // Inflated with the container as parent so it gets matching layout params, but not
                // attached; it is added explicitly below.
                SelectAmountButton selectAmountButton = (SelectAmountButton) LayoutInflater.from(getContext()).inflate(2131493298, this.amountButtonContainer, false);
                // Label is the raw integer followed by the euro sign, e.g. 20 becomes "20€".
                selectAmountButton.setText(intArray[i] + "€");
                selectAmountButton.setOnClickListener(this);
                this.amountButtonContainer.addView(selectAmountButton);
                this.amountButtons.add(selectAmountButton);
            }
        } catch (Resources.NotFoundException ignored) {
            // no amount array configured: no preset buttons
        }
        // Selects the first preset without notifying; with no presets the loop does nothing.
        selectAmountAt(0, false);
        this.insertOtherAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int trace = defaultValue;
                SelectAmountView.this.setInsertMode(true, true);
            }
        });
        // Starts in button mode without notifying, which also hides the text field and the
        // keyboard.
        setInsertMode(false, false);
        updateErrorState(false);
    }

    public final void notifyResetListeners() {
        Iterator<OnResetListener> it = this.resetListeners.iterator();
        while (it.hasNext()) {
            OnResetListener next = it.next();
            if (next != null) {
                next.onReset();
            }
        }
    }

    public final void readStyleAttributes(AttributeSet attributeSet) {
        // Only index 0 of the ConfigProvider styleable array is read, as the amount array resource
        // id; the loop stops once it is found.
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, ConfigProvider.singleAttr3);
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int index = attributes.getIndex(i);
            if (index == 0) {
                this.amountsArrayId = attributes.getResourceId(index, 0);
                break;
            }
        }
        // The TypedArray goes back to the pool here and must not be read afterwards.
        attributes.recycle();
    }

    public final void setInsertMode(boolean insertMode, boolean notify) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (insertMode) {
            this.amountScrollView.setVisibility(View.GONE);
            this.insertOtherAmountButton.setVisibility(View.GONE);
            this.insertAmountContainer.setVisibility(View.VISIBLE);
            // Clearing the field each time insert mode opens also fires the text watcher, so the
            // error state is reset too.
            this.insertOtherAmountEditText.setText("");
            this.insertOtherAmountEditText.requestFocus();
            inputMethodManager.showSoftInput(this.insertOtherAmountEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            this.amountScrollView.setVisibility(View.VISIBLE);
            this.insertOtherAmountButton.setVisibility(View.VISIBLE);
            this.insertAmountContainer.setVisibility(View.GONE);
            this.insertOtherAmountEditText.clearFocus();
            // The keyboard is hidden even if it was never shown; listeners are notified only after
            // the visibilities have changed.
            inputMethodManager.hideSoftInputFromWindow(this.insertOtherAmountEditText.getWindowToken(), 0);
        }
        if (notify) {
            notifyResetListeners();
        }
    }

    /**
     * An index outside 0 to size-1, such as -1, leaves all buttons deselected.
     */
    public final void selectAmountAt(int index, boolean notify) {
        for (int i = 0; i < this.amountButtons.size(); i++) {
            if (i != index) {
                this.amountButtons.get(i).setSelected(false);
            } else {
                this.amountButtons.get(i).setSelected(true);
            }
        }
        if (notify) {
            notifyResetListeners();
        }
    }

    public void updateErrorState(boolean hasError) {
        this.errorIndicatorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        this.insertOtherAmountLayout.setHintTextAppearance(hasError ? 2131886926 : 2131886927);
        // mutate gives this field its own drawable state, so the colour filter does not tint other
        // views that share the same background.
        Drawable background = this.insertOtherAmountEditText.getBackground().mutate();
        Context context = getContext();
        int colorRes = 2131099716;
        if (hasError) {
            colorRes = 2131099993;
        }
        Object lock = ColorResources.lock;
        // SRC_IN keeps the background's shape and replaces its colour with the chosen one.
        background.setColorFilter(context.getColor(colorRes), PorterDuff.Mode.SRC_IN);
    }

    public EditText getInsertOtherAmountEdittext() {
        return this.insertOtherAmountEditText;
    }

    @Override
    public void onClick(View view) {
        setSelectedView(view);
    }

    /**
     * Unlike the insert button's click, this does not notify reset listeners.
     */
    public void setIsInInsertMode(boolean insertMode) {
        setInsertMode(insertMode, false);
    }

    public void setSelectedItem(int index) {
        selectAmountAt(index, false);
    }

    public SelectAmountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.amountsArrayId = 0;
        this.amountValues = new ArrayList<>();
        this.amountButtons = new ArrayList<>();
        this.resetListeners = new ArrayList<>();
        // Must come before initViews, which uses amountsArrayId to build the preset buttons.
        readStyleAttributes(attributeSet);
        initViews();
    }

    public SelectAmountView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.amountsArrayId = 0;
        this.amountValues = new ArrayList<>();
        this.amountButtons = new ArrayList<>();
        this.resetListeners = new ArrayList<>();
        readStyleAttributes(attributeSet);
        initViews();
    }
}
