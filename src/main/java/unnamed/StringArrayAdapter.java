/*
 * Array adapter for strings that reports every row as disabled and centres each row's text, using
 * 12sp for items of up to three characters and 11sp for longer ones.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter für String-Listen.
 */
public class StringArrayAdapter extends ArrayAdapter<String> {

    public StringArrayAdapter (final Context context, final int id,
                               final List<String> list) {
        super(context, id, list);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false here and from isEnabled for every position makes the list treat no row
        // as clickable.
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no text view id passed to the base adapter, the row layout's root must itself be a
        // TextView for this cast to hold.
        final View view = super.getView(position, convertView, parent);
        final TextView tv = (TextView)view;
        // For example "EUR" (3 chars) gets 12sp and "Euro" (4 chars) gets 11sp; a null item would
        // throw here.
        if (getItem(position).length() <= 3) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        tv.setGravity(Gravity.CENTER);
        return view;
    }
}
