package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Not drawn itself: it inflates a separate dropdown container into the parent it is given and
 * shows or hides that container.
 */
public class AccountDropdownView extends View {

    public View dropdownContainer;
    public ListView listView;
    public AccountAdapter2 adapter;
    public Listener listener;

    public interface Listener {
    }

    public AccountDropdownView(Context context) {
        super(context);
    }

    public AccountDropdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountDropdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setup runs before the listener is stored. This is fine because the listener is only read
     * when an item is clicked.
     */
    public AccountDropdownView(Context context, RelativeLayout parent, RelativeLayout anchor, Listener listener) {
        super(context);

        this.setup(parent, anchor);

        this.listener = listener;
    }

    /**
     * Sizes the list to the height of its items, capped at 250dp.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int width = listView.getWidth();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the convert view, so an adapter that recycles
            // views measures through a single row view.
            view = listAdapter.getView(i, view, listView);

            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        int dividerHeight = listView.getDividerHeight();
        // N rows have N - 1 dividers. For example, 4 rows with 2px dividers add 6px.
        int divided = dividerHeight * (listAdapter.getCount() - 1);
        int calculatedTotal = totalHeight + divided;
        // 250dp in pixels. At density 2.0 this is 500px.
        int maxTotal = (int) (250 * App.instance.getResources().getDisplayMetrics().density);
        // Below the cap the list gets its exact content height. At or above the cap the height is
        // fixed and the list scrolls.
        boolean hasDefinedCount = calculatedTotal < maxTotal;

        if (hasDefinedCount) {
            int dividers = listView.getDividerHeight() * (listAdapter.getCount() - 1);
            params.height = totalHeight + dividers;
        } else {
            params.height = (int) (250 * App.instance.getResources().getDisplayMetrics().density); //SCROLLABLE LIMIT.
        }

        listView.setLayoutParams(params);
    }

    public final void setup(RelativeLayout parent, RelativeLayout anchor) {
        // Returns without building anything. The adapter stays null in that case, and setAccounts
        // relies on it.
        if (getContext() == null || parent == null || anchor == null) {
            return;
        }

        // Inflated against parent only to get its layout params; it is attached by addView below.
        // Those params are cast to RelativeLayout.LayoutParams.
        dropdownContainer = LayoutInflater.from(getContext()).inflate(2131493313, parent, false);

        listView = dropdownContainer.findViewById(R.id.listview_dropdown);

        if (listView != null) {
            listView.setOnTouchListener(new View.OnTouchListener() { // Setting on Touch Listener for handling the touch inside ScrollView

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Keep the parent from intercepting touches so the list can scroll.

                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    return false;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hides before the selection is delivered.
                    hide();

                    if (listener != null && adapter != null) {
                        GiroAccount account = adapter.accounts.get(position);
                        // The listener must be a screen whose view model is a ParcelableController,
                        // or this cast throws.
                        ParcelableController target = (ParcelableController) ((BaseFragment) listener).viewModel;

                        if (target != null) {
                            target.setCallback(account);
                            EventTracker.getInstance().trackSimpleEvent("Voucher select another account");
                        }
                    }
                }
            });
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dropdownContainer.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, anchor.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The anchor needs at least three children. The negative top margin pulls the dropdown up
        // over child 1 plus child 2's vertical margins. Before layout, getHeight is 0.
        View balanceDropdownView = anchor.getChildAt(1);
        RelativeLayout.LayoutParams baseParameters = (RelativeLayout.LayoutParams) anchor.getChildAt(2).getLayoutParams();
        int margins = baseParameters.topMargin + baseParameters.bottomMargin;

        params.topMargin = -(balanceDropdownView.getHeight() + margins);
        params.width = (int) getContext().getResources().getDimension(2131165995);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dropdownContainer.setLayoutParams(params);
        dropdownContainer.setVisibility(View.GONE);

        // Every setup call adds another container to parent, and show calls setup each time.
        parent.addView(dropdownContainer);

        // The adapter is kept across setup calls so loaded accounts survive.
        if(adapter == null){
            adapter = new AccountAdapter2(new ArrayList<GiroAccount>());
        }

        listView.setAdapter(adapter);

        // Any touch on the parent closes the dropdown. Returning false lets the touch continue to
        // other handlers.
        parent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                hide();
                return false;
            }
        });
    }

    public void hide() {
        if (dropdownContainer != null) {
            dropdownContainer.setVisibility(View.GONE);
        }
    }

    public void show(RelativeLayout parent, RelativeLayout anchor) {
        this.setup(parent, anchor);

        if (dropdownContainer != null) {
            dropdownContainer.setVisibility(View.VISIBLE);
        }

        // Measured after becoming visible, from the adapter's current rows.
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Requires a completed setup, because the adapter is created there. Accounts are copied into
     * the adapter's existing list.
     */
    public void setAccounts(List<GiroAccount> accounts) {
        adapter.accounts.clear();
        adapter.accounts.addAll(accounts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored until setup has created the adapter.
     */
    public void setSelectedAccount(GiroAccount account) {
        if(adapter != null){
            adapter.selectedAccount = account;
        }
    }
}
