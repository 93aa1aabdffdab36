package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import java.util.ArrayList;

/**
 * This view shows a header followed by one row per given entry in a vertical list.
 */

public class PostBankDeleteCategoryView extends LinearLayout {

    public LayoutInflater inflater;

    public PostBankDeleteCategoryView(Context context) {
        super(context);

        inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
    }

    /**
     * This method populates the view with a header and one row per entry of the array.
     * <p>A header text is only set if its value is not null.</p>
     *
     * @param name          {@code String} that contains the name of the category to be displayed.
     * @param budgetName    {@code String} that contains the budget name to be displayed.
     * @param budgetArray   {@code ArrayList} of {@code String} whose entries are displayed as rows.
     */
    public void showCategory(String name, String budgetName, ArrayList<String> budgetArray) {
        // Clears earlier content, so calling this again replaces the list instead of appending to
        // it.
        removeAllViews();
        View header = inflater.inflate(R.layout.delete_category_header, null);

        TextView tv = (TextView) header.findViewById(R.id.delete_category_header_name);
        // A null budget name leaves the header's default text in place.
        if (budgetName != null && tv != null) {
            tv.setText(budgetName);
        }

        tv = (TextView) header.findViewById(R.id.delete_category_header_category);
        if (name != null && tv != null) {
            tv.setText(name);
        }

        addView(header);
        // An empty list leaves only the header, and a null list throws here.
        for (int i = 0; i < budgetArray.size(); i++) {
            String item = budgetArray.get(i);
            // The check compares positions, so only the final row hides its divider.
            boolean lastItem = i == budgetArray.size() - 1;

            header = inflater.inflate(R.layout.budget_import_item, null);

            tv = (TextView) header.findViewById(R.id.budget_import_text);

            if (tv != null) {
                tv.setText(item);
            }

            View divider = header.findViewById(R.id.budget_import_divider);
            if (divider != null) {
                if (lastItem) {
                    // INVISIBLE keeps the divider's space, so every row has the same height.
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            addView(header);
        }
    }

    public PostBankDeleteCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
    }
}
