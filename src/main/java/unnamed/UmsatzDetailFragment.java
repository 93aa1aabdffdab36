/*
 * Shows one Umsatz's details: a header with title, category, icon and colored amount, and a list
 * of its split transactions. loadUmsatz reads the id from the arguments and fills the header
 * synchronously from umsatzDao. It then starts LoadUmsatzTask, which loads the split list off the
 * main thread and installs an adapter. Deleting a split item posts the resulting entity changes
 * and reloads, and back and up first clear any selected row.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.SplitTransactionOrderComparator;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UmsatzDetailFragment extends BaseFragment
    implements Labeled
{
    /**
     * Raw-typed AsyncTask that takes a Long id and yields a Pair of split list and Umsatz, or null
     * when the Umsatz is missing.
     */
    public class LoadUmsatzTask extends AsyncTask
    {

        private Pair doInBackground(Long ids[])
        {
            Pair result = null;
            Umsatz umsatz = umsatzDao.load(ids[0].longValue());
            if (umsatz != null)
            {
                // Only the first load with a non-null split list caches it and sorts it in place;
                // later loads reuse the cached list without calling getTeilbuchungen again.
                if (splitTransactions == null && umsatz.getTeilbuchungen() != null)
                {
                    splitTransactions = umsatz.getTeilbuchungen();
                    Collections.sort(splitTransactions, new SplitTransactionOrderComparator());
                }
                result = new Pair(splitTransactions, umsatz);
            }
            return result;
        }

        private void onPostExecute(Pair pair)
        {
            // Runs on the main thread: a null result, a null list or an empty list finishes the
            // host, and otherwise a new adapter replaces the old one.
            if (pair != null && pair.first != null && !((List) pair.first).isEmpty())
            {
                adapter = new UmsatzListAdapter(UmsatzDetailFragment.this, (List) pair.first, (Umsatz) pair.second);
                listView.setAdapter(adapter);
            } else
            {
                finishHost();
            }
        }

        /**
         * Both execute calls in this class pass a Long[], so this cast holds; any other array type
         * would throw ClassCastException here.
         */
        public Object doInBackground(Object params[])
        {
            return doInBackground((Long[])params);
        }

        public void onPostExecute(Object result)
        {
            onPostExecute((Pair)result);
        }

        private LoadUmsatzTask()
        {
            super();
        }

        public LoadUmsatzTask(Object obj)
        {
            this();
        }
    }


    public UmsatzListAdapter adapter;
    public ListView listView;
    /**
     * Sorted split list cached by the first successful background load; once it is non-null,
     * onBackPressed returns false.
     */
    public List<Umsatz> splitTransactions;
    public UmsatzDao umsatzDao;

    public UmsatzDetailFragment()
    {
    }

    /**
     * Does nothing without arguments. The id comes from the umsatz key, which Bundle.getLong gives
     * as 0 when absent, and a missing Umsatz finishes the host before any view is touched.
     */
    public final void loadUmsatz()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            Umsatz umsatz;
            TextView titleView;
            TextView categoryView;
            TextView amountView;
            ImageView iconView;
            boolean hasCategory;
            boolean hasNote;
            long umsatzId = bundle.getLong("umsatz");
            umsatz = umsatzDao.load(umsatzId);
            if (umsatz == null)
            {
                finishHost();
                return;
            }
            titleView = (TextView)findTypedViewInRoot(R.id.ad_nvw_details_header_title);
            categoryView = (TextView)findTypedViewInRoot(R.id.ad_nvw_details_header_category);
            amountView = (TextView)findTypedViewInRoot(R.id.ad_nvw_details_header_amount);
            iconView = (ImageView)findTypedViewInRoot(R.id.ad_nvw_details_header_icon);
            if (umsatz.getKategorie() != null)
            {
                hasCategory = true;
            } else
            {
                hasCategory = false;
            }
            if (!TextUtils.isEmpty(umsatz.getNotiz()))
            {
                hasNote = true;
            } else
            {
                hasNote = false;
            }
            // Without a category, the header falls back to the default category's name and icon
            // from CategoryHelper.
            if (hasCategory)
            {
                DateFormatter.bindCategory(umsatz, categoryView, iconView);
            } else
            {
                Kategorie kategorie = App.get(CategoryHelper.class).getDefaultCategory();
                categoryView.setText(kategorie.getName());
                iconView.setImageResource(CategoryIcon.fromCode(kategorie.getIcon()).iconResId);
            }
            if (hasNote)
            {
                titleView.setText(CategoryUiHelpers.newBuilder("").append(umsatz.getNotiz()).toString());
            } else
            {
                titleView.setText(umsatz.getUmsatzTitel());
            }
            // Category and icon are hidden only when there is no category but there is a note.
            // With no category and note Rent, the header shows title Rent alone; with neither, it
            // shows getUmsatzTitel and the default category.
            if (!hasCategory && hasNote)
            {
                categoryView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            } else
            {
                categoryView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
            }
            // Only strictly positive amounts get the positive color; 0.0 is shown in
            // negative_amount.
            if (umsatz.getBetrag() > 0.0D)
            {
                Context context = requireContext();
                amountView.setTextColor(context.getColor(R.color.positiv_amount));
            } else
            {
                Context context = requireContext();
                amountView.setTextColor(context.getColor(R.color.negative_amount));
            }
            amountView.setText(AmountFormatter.formatEuro(umsatz.getBetrag()));
            (new LoadUmsatzTask(null)).execute(new Long[] {
                Long.valueOf(umsatzId)
            });
        }
    }

    /**
     * Ignores calls before an adapter exists or when the row's item is null. Otherwise
     * deleteSplitBooking collects its changes into list and the fragment reports RESULT_OK. Each
     * change is then posted to the dispatcher in collected order, and the split list reloads from
     * the same id.
     */
    public void handleItemAction(int position)
    {
        if (adapter == null)
        {
            return;
        }
        // Locks on the fragment so two item actions cannot interleave their delete and posting
        // steps.
        synchronized (this) {
            Umsatz umsatz;

            umsatz = (Umsatz)adapter.items.get(position);
            if (umsatz == null)
            {
                return;
            }

            List<EntityChange> list = new LinkedList<>();
            App.get(TransactionActions.class).deleteSplitBooking(list, umsatz);
            finishWithResult(Activity.RESULT_OK, null);
            for (EntityChange entitychange : list)
            {
                App.getDispatcher().post(entitychange);
            }

            if (getArguments() != null)
            {
                long umsatzId = getArguments().getLong("umsatz");
                (new LoadUmsatzTask(null)).execute(new Long[] {
                    Long.valueOf(umsatzId)
                });
            }
        }
    }

    /**
     * listView and umsatzDao must be set before loadUmsatz, which uses the dao at once and the
     * list view when the task finishes.
     */
    public void onRestoreExtraState(Bundle bundle)
    {
        listView = (ListView)findViewInRoot(R.id.ad_lvw_split_transactions_list);
        umsatzDao = App.get(UmsatzDao.class);
        loadUmsatz();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only request 901 with RESULT_OK reloads; super still receives every result.
        if (requestCode == 901 && resultCode == Activity.RESULT_OK)
        {
            loadUmsatz();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        layoutResId = R.layout.advanced_umsatz_details;
        setTitleRes(R.string.titlebar_transaction);
    }

    /**
     * Reads adapter without a null check, so it needs the split list loaded. A selected row is
     * cleared first; otherwise the host finishes, and the event is consumed either way.
     */
    public boolean onUpPressed()
    {
        if (adapter.selectedPosition != -1)
        {
            adapter.selectedPosition = -1;
            if (adapter.selectedView != null)
            {
                adapter.resetSelection(adapter.selectedView);
            }
            return true;
        } else
        {
            finishHost();
            return true;
        }
    }

    /**
     * A selected row is cleared and the event consumed. Otherwise the result is false once
     * splitTransactions has been cached, and true before that.
     */
    public boolean onBackPressed()
    {
        boolean flag = true;
        if (adapter != null && adapter.selectedPosition != -1)
        {
            adapter.selectedPosition = -1;
            if (adapter.selectedView != null)
            {
                adapter.resetSelection(adapter.selectedView);
            }
            return true;
        }
        if (splitTransactions != null)
        {
            ArrayList arraylist = new ArrayList();
            int i = 0;
            int itemCount = adapter != null ? adapter.getCount() : 0;
            do
            {
                if (i >= itemCount)
                {
                    break;
                }
                arraylist.add((Umsatz)adapter.getItem(i));
                i++;
            } while (true);
            flag = false;
        }
        return flag;
    }
}
