/*
 * Shows each string of a resource array in its own row and marks every row enabled or disabled.
 * The state depends on the row's first character and on four flags. A set flag disables its class
 * of rows rather than enabling it, and all flags start false, so every row starts enabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;

/**
 * Adapter for a list of keys; digit, zero, comma and arrow keys are shown enabled or disabled
 * depending on the flags.
 */
public class SettingsListAdapter extends BaseAdapter {

    public final String[] items;

    public final Context context;

    public boolean allowDigits;

    public boolean allowComma;

    public boolean allowZero;

    public boolean allowArrow;

    public SettingsListAdapter(Context context) {
        this.allowDigits = false;
        this.allowComma = false;
        this.allowZero = false;
        this.allowArrow = false;
        this.context = context;
        this.items = context.getResources().getStringArray(R.array.default_radius_values);
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // A recycled view is reused, and only a null view is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.simple_list_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.list_item_text);
        textView.setText(this.items[i]);
        // Only the first character decides the state; an empty string throws here.
        char charAt = this.items[i].charAt(0);
        boolean enabled;
        if (Character.isDigit(charAt)) {
            enabled = !this.allowDigits;
        } else {
            enabled = true;
        }
        // The checks run in order and later ones overwrite earlier results: a '0' row is disabled
        // when either allowZero or allowDigits is set, e.g. allowZero true with allowDigits false
        // still disables it.
        if (charAt == '0') {
            enabled = !this.allowZero && !this.allowDigits;
        }
        if (charAt == ',') {
            enabled = !this.allowComma;
        }
        // The character with code 8592 (U+2190) is governed by allowArrow.
        if (charAt == 8592) {
            enabled = !this.allowArrow;
        }
        App.getInstance(ViewUtils.class);
        ViewUtils.applyEnabledState(textView, enabled, false);
        // The background is set on every bind because a reused view may still carry the other
        // state's background.
        if (enabled) {
            view.setBackgroundResource(R.drawable.featured_background);
        } else {
            view.setBackgroundResource(R.drawable.default_background);
        }
        return view;
    }
}
