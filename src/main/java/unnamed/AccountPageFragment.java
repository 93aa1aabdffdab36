package unnamed;

import android.util.SparseArray;
import android.view.View;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * One page of the dashboard's account pager. The adapter pushes a changed account into a page
 * that already exists through bindAccountItem instead of building a new page.
 */
public abstract class AccountPageFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;


    /** Set by a host that shows balances without the positive and negative colours. */
    public boolean amountColoringDisabled;

    private final SparseArray<View> viewCache = new SparseArray<>();

    /** Number of the account this page shows, set when it is bound. */
    public String accountNumber;

    public abstract void bindAccountItem(AccountItem accountItem);

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public boolean isAmountColoringDisabled() {
        return amountColoringDisabled;
    }

    public boolean isAmountStylingDisabled() {
        return isAmountColoringDisabled();
    }

    public boolean isBalanceColorDisabled() {
        return isAmountColoringDisabled();
    }

    /** Looks a view up in the page once and then serves it from the cache until the view goes. */
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public View findCachedView(int id) {
        return findCachedViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIdAs(int id) {
        return (T) findCachedViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }
}
