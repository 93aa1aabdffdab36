/*
 * Supplies ViewPager2 pages for a list of accounts. Each account's id serves as the page's item
 * id. createFragment picks a fragment class by the account's subtype and passes the account as a
 * parcelable argument. onBindViewHolder pushes fresh account data into a page that already exists
 * instead of recreating it. getItemCount, getItemId, containsItem and createFragment all read the
 * replaceable items field, so positions and ids always refer to the current list.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.viewpager2.adapter.FragmentViewHolder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class FragmentItemAdapter extends FragmentStateAdapter {
    public final Fragment fragment;
    public AccountList items;

    /** Uses an empty account list when bit 2 of {@code mask} is set. */
    public FragmentItemAdapter(Fragment fragment, AccountList items, int mask, DefaultConstructorMarker marker) {
        // Only the 2 bit of mask matters here: mask 2 or 3 replaces items with an empty list,
        // while mask 0 or 1 passes items through unchanged.
        this(fragment, (mask & 2) != 0 ? new AccountList(java.util.Collections.emptyList()) : items);
    }

    public FragmentItemAdapter(Fragment fragment, AccountList items) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fm");
        Intrinsics.checkNotNullParameter(items, "items");
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.accounts.size();
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        // Page fragments are looked up by the tag "f" followed by the holder's item id in the
        // child fragment manager; for account id 42 the tag is "f42".
        Fragment fragment = this.fragment
                .getChildFragmentManager()
                .findFragmentByTag("f" + holder.getItemId());

        // An attached page gets the account at this position directly and keeps its state; the
        // cast requires every page found under such a tag to be an AccountPageFragment.
        if (fragment != null) {
            ((AccountPageFragment) fragment).bindAccountItem(items.accounts.get(position));
        } else {
            // With no fragment under that tag yet, the base class binding handles the holder as a
            // new page.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the accounts, so two accounts with the same id would be treated as the
        // same page; containsItem matches on this same id.
        return items.accounts.get(position).getId();
    }

    @Override
    public boolean containsItem(long itemId) {
        List<AccountItem> accounts = this.items.accounts;
        // An empty list answers false at once; otherwise a linear scan returns true at the first
        // account whose id equals itemId and false after the last, so cost grows with the list
        // length.
        if (accounts instanceof Collection && ((Collection) accounts).isEmpty()) {
            return false;
        } else {
            Iterator<AccountItem> iterator = accounts.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    return false;
                }

                AccountItem it = iterator.next();
                if (it.getId() == itemId) {
                    return true;
                }
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        AccountItem it = items.accounts.get(position);
        Fragment fragment;
        // The first matching subtype check decides the page class, and every branch stores the
        // account under ARG_ACCOUNT_DATA for the new fragment to read.
        if (it instanceof AccountItem.AccountWithForecast) {
            AccountDetailFragment2.Companion companion =
                    AccountDetailFragment2.Companion;
            AccountItem.AccountWithForecast accountData = (AccountItem.AccountWithForecast) it;
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(accountData, "account");

            fragment = new AccountDetailFragment2();
            Bundle args = new Bundle();
            args.putParcelable("ARG_ACCOUNT_DATA", accountData);
            fragment.setArguments(args);
        } else if (it instanceof AccountItem.DepotAccount) {
            DepotAccountFragment.Companion companion =
                    DepotAccountFragment.Companion;
            AccountItem.DepotAccount accountData = (AccountItem.DepotAccount) it;
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(accountData, "account");

            fragment = new DepotAccountFragment();
            Bundle args = new Bundle();
            args.putParcelable("ARG_ACCOUNT_DATA", accountData);
            fragment.setArguments(args);
        } else if (it instanceof AccountItem.CreditCardAccount) {
            AccountDetailFragment.Companion companion =
                    AccountDetailFragment.Companion;
            AccountItem.CreditCardAccount accountData = (AccountItem.CreditCardAccount) it;
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(accountData, "account");

            fragment = new AccountDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("ARG_ACCOUNT_DATA", accountData);
            fragment.setArguments(args);
        } else {
            // Any AccountItem that is none of the four handled subtypes throws
            // IllegalArgumentException instead of yielding a page.
            if (!(it instanceof AccountItem.AssetAccount)) {
                throw new IllegalArgumentException("Unknown account type");
            }

            AccountItemFragment.Companion companion =
                    AccountItemFragment.Companion;
            AccountItem.AssetAccount accountData = (AccountItem.AssetAccount) it;
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(accountData, "account");

            fragment = new AccountItemFragment();
            Bundle args = new Bundle();
            args.putParcelable("ARG_ACCOUNT_DATA", accountData);
            fragment.setArguments(args);
        }

        return fragment;
    }

}
