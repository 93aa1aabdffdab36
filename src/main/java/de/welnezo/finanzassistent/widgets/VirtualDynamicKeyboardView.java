/*
 * Inflates a ten-digit keypad with a clear key, labels the digit keys in code and turns each click
 * into a call on one optional listener. Every constructor runs initViews, so the key fields and
 * keyViews are set before onClick or setEnabled use them. Digit clicks reach the listener as
 * one-character strings, and the clear key as onClear.
 */
package de.welnezo.finanzassistent.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;

/**
 * Numeric keyboard with ten digit keys and a clear key; clicks are reported to a {@link KeyListener}.
 */
public class VirtualDynamicKeyboardView extends FrameLayout implements View.OnClickListener
    {
    public TextView key1;
    public TextView key2;
    public TextView key3;
    public TextView key4;
    public TextView key5;
    public TextView key6;
    public TextView key7;
    public TextView key8;
    public TextView key9;
    public TextView key0;
    public View clearKey;
    /**
     * Holds the ten digit keys at positions 0 to 9, key1 first and key0 last; onClick derives each
     * digit from this position, so the order of the put calls matters.
     */
    public SparseArray<TextView> keyViews;

    /**
     * Receives the key events; may be null, in which case clicks are ignored.
     */
    public KeyListener listener;

    public VirtualDynamicKeyboardView(Context context) {
        super(context);
        initViews();
    }

    public VirtualDynamicKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VirtualDynamicKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VirtualDynamicKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.vdk_widget, this, true);
        key1 = (TextView) findViewById(R.id.vdk_key_1);
        key2 = (TextView) findViewById(R.id.vdk_key_2);
        key3 = (TextView) findViewById(R.id.vdk_key_3);
        key4 = (TextView) findViewById(R.id.vdk_key_4);
        key5 = (TextView) findViewById(R.id.vdk_key_5);
        key6 = (TextView) findViewById(R.id.vdk_key_6);
        key7 = (TextView) findViewById(R.id.vdk_key_7);
        key8 = (TextView) findViewById(R.id.vdk_key_8);
        key9 = (TextView) findViewById(R.id.vdk_key_9);
        key0 = (TextView) findViewById(R.id.vdk_key_0);
        clearKey = findViewById(R.id.vdk_key_clear);

        keyViews = new SparseArray<>();

        keyViews.put(0, key1);
        keyViews.put(1, key2);
        keyViews.put(2, key3);
        keyViews.put(3, key4);
        keyViews.put(4, key5);
        keyViews.put(5, key6);
        keyViews.put(6, key7);
        keyViews.put(7, key8);
        keyViews.put(8, key9);
        keyViews.put(9, key0);

        // Both the digit keys and the clear key send their clicks to this view's onClick.
        for(int i = 0; i < keyViews.size(); i++){
            keyViews.valueAt(i).setOnClickListener(this);
        }

        clearKey.setOnClickListener(this);

        // Labels are set in code after inflation, so any text given in the layout is replaced.
        key1.setText("1");
        key2.setText("2");
        key3.setText("3");
        key4.setText("4");
        key5.setText("5");
        key6.setText("6");
        key7.setText("7");
        key8.setText("8");
        key9.setText("9");
        key0.setText("0");
    }

    @Override
    public void onClick(View view) {
        if(view == clearKey){
            if(listener!=null){
                listener.onClear();
            }
        }else {
            TextView tv = (TextView) view;
            // The position is mapped back to the key's digit: key1 reports "1", key5 "5", key0
            // "0". indexOfValue compares by reference.
            int index = keyViews.indexOfValue(tv);
            if(listener!=null){
                // Worked example: key0 sits at position 9, so (9 + 1) % 10 gives 0; key3 sits at
                // position 2 and gives 3.
                listener.onKey(Integer.toString((index + 1) % 10));
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling also reaches every digit key and the clear key, so no key fires
        // clicks while the keyboard is disabled.
        for(int i = 0; i < keyViews.size(); i++){
            keyViews.valueAt(i).setEnabled(enabled);
        }
        clearKey.setEnabled(enabled);

    }

    public KeyListener getListener() {
        return listener;
    }

    public void setVdkClickListener(KeyListener listener) {
        this.listener = listener;
    }


    /**
     * onKey gets a one-character digit string, and onClear gets the clear key's click.
     */
    public interface KeyListener{
        void onKey(String key);
        void onClear();
    }
}
