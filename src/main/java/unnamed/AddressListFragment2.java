/*
 * Shows up to five address items from CashMachineStore's shared data in a list, with a branch
 * filter spinner and a map button above it. onResume and the data-updated bus event both copy
 * CashMachineStore.cashMachineData.addressItems into addressItems and then refresh the list on the
 * UI thread through ListRefresher. The adapter reads that field on every call. The spinner writes
 * the chosen filter into CashMachineStore, and the filter-changed event moves the spinner back to
 * the store's value. Item clicks and the map button post events on the App bus for
 * LocationSearchFragment.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.AddressItem;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment2 extends BaseFragment implements AdapterView.OnItemClickListener
{
    //region  Data Members
    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts empty, so the adapter shows nothing until onResume or a data update replaces this
     * field with the store's list. The list is swapped out, not filled in place.
     */
    public List<AddressItem> addressItems = new ArrayList<>();
    public ListView listView;
    public TextView titleView;
    public Spinner branchSpinner;
    /**
     * Created in onRestoreExtraState; its rows always read the current addressItems field rather
     * than a copy.
     */
    public AddressAdapter adapter;
    //endregion

    /**
     * Adapter that shows the addresses with their branch icons.
     */
    public class AddressAdapter extends BaseAdapter
    {
        //region  Overrides
        @Override
        public int getCount()
        {
            //only show the first 5 items
            return Math.min(5, addressItems.size());
        }

        @Override
        public Object getItem(int position)
        {
            // The position comes from the list view and stays below getCount, so it is at most 4
            // even when the list holds more items.
            return addressItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position is used as the id, so an item's id follows its place in the list, not
            // the item itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            //reuse the view holder of recycled views
            if (convertView == null)
            {
                // A new row gets a ViewHolder stored as its tag, so a recycled convertView can
                // skip the findViewById lookups. The else branch relies on every row from this
                // adapter carrying that tag.
                convertView = getActivityInflater().inflate(R.layout.list_item_address, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            Object item = getItem(position);
            AddressItem addressItem = (AddressItem) item;

            AddressItem.branch mainBranch = addressItem.getMainBranch();
            int iconResource = getMainBranchIconResource(mainBranch);
            holder.iconView.setImageResource(iconResource);

            // TextUtils.isEmpty is true for null as well as "", so both show the dash string
            // instead of a blank.
            holder.titleView.setText(TextUtils.isEmpty(addressItem.getTitle()) ? getString(R.string.general_dash) : addressItem.getTitle());
            // The distance line after this divides geo.Distance by 1000.0 before decimalFormat and
            // the " km" suffix, so 2450 becomes 2.45 before formatting.
            holder.addressView.setText(TextUtils.isEmpty(addressItem.address.getAddressLine()) ? getString(R.string.general_dash) : addressItem.address.getAddressLine());

            // distance in km
            holder.distanceView.setText(RequestParams.decimalFormat.format(addressItem.geo.Distance / 1000.0) + " km");

            // show different branch icons
            setVisible(AddressListFragment2.this, holder.pstxxPbIcon, addressItem.branchCodeList.containsKey(AddressItem.branch.PSTxxPB));
            // Each branch icon is shown when branchCodeList has that branch as a key, and set to
            // GONE otherwise, so one row can show several icons. Both states are set on every bind
            // because a recycled row keeps the previous item's visibility.
            setVisible(AddressListFragment2.this, holder.cgpkIcon, addressItem.branchCodeList.containsKey(AddressItem.branch.CGPK));
            setVisible(AddressListFragment2.this, holder.pstxxBaIcon, addressItem.branchCodeList.containsKey(AddressItem.branch.PSTxxBA));
            setVisible(AddressListFragment2.this, holder.pstxxSbIcon, addressItem.branchCodeList.containsKey(AddressItem.branch.PSTxxSB));
            // The general icon depends on the main branch, not on branchCodeList.
            setVisible(AddressListFragment2.this, holder.generalIcon, mainBranch == AddressItem.branch.GENERAL);
            return convertView;
        }

        /**
         * CGPG and CFPO share the postagentur icon, and any branch not listed, GENERAL included,
         * falls to the default icon. A null mainBranch makes the switch throw
         * NullPointerException.
         */
        private int getMainBranchIconResource(AddressItem.branch mainBranch)
        {
            switch (mainBranch)
            {
                case CGSH:
                    return R.drawable.ic_schalterhalle_dark_24dp;

                case GACG:
                    return R.drawable.ic_gakg_dark_24dp;

                case POST:
                    return R.drawable.ic_business_center_dark_24dp;
                case EHSB:
                    return R.drawable.ic_ehsb_dark_24dp;

                case CGPG:
                case CFPO:
                    return R.drawable.ic_postagentur_dark_24dp;

                default:
                    return R.drawable.ic_geldautomat_dark_24dp;
            }
        }

        //endregion

        //region  Inner Classes
        public class ViewHolder
        {
            //region  Data Members
            public View itemView;
            public TextView titleView;
            public TextView addressView;
            public TextView distanceView;
            public ImageView iconView;
            public LinearLayout branchesLayout;
            public ImageView pstxxPbIcon;
            public ImageView cgpkIcon;
            public ImageView pstxxBaIcon;
            public ImageView pstxxSbIcon;
            public ImageView generalIcon;
            //endregion

            //region  Constructors
            public ViewHolder(View view)
            {
                itemView = view;
                titleView = (TextView) itemView.findViewById(2131297297);
                addressView = (TextView) itemView.findViewById(R.id.txt_description);
                distanceView = (TextView) itemView.findViewById(R.id.txt_distance);
                iconView = (ImageView) itemView.findViewById(R.id.icon);

                // The four branch icons are looked up inside branchesLayout, so they must be
                // children of it; the general icon is looked up from the whole row.
                branchesLayout = (LinearLayout) itemView.findViewById(R.id.linear_branches);
                pstxxPbIcon = (ImageView) branchesLayout.findViewById(R.id.icon_pstxx_pb);
                cgpkIcon = (ImageView) branchesLayout.findViewById(R.id.icon_cgpk);
                pstxxBaIcon = (ImageView) branchesLayout.findViewById(R.id.icon_pstxx_ba);
                pstxxSbIcon = (ImageView) branchesLayout.findViewById(R.id.icon_pstxx_sb);

                generalIcon = (ImageView) itemView.findViewById(R.id.icon_general_branch);
            }
            //endregion
        }
        //endregion
    }

    //region Eventlisteners
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState)
    {
        titleView = (TextView) findViewInRoot(R.id.txt_title);
        listView = (ListView) findViewInRoot(R.id.list_data);
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //setup branch filter spinner
        branchSpinner = (Spinner) findViewInRoot(R.id.spinner);
        // This local variable hides the adapter field, so the field keeps the list adapter while
        // the spinner gets this one.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(getActivity(), R.array.atm_options, 2131493303);
        adapter.setDropDownViewResource(R.layout.fragment_spinner_item);
        branchSpinner.setAdapter(adapter);
        // The spinner starts at the store's current filter, passed without animation, and this
        // happens before the selection listener is attached.
        branchSpinner.setSelection(CashMachineStore.filterType, false);
        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The position is the index in R.array.atm_options and is stored as the filter
                // type as is.
                CashMachineStore.setFilterType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // ignore
            }
        });

        //setup show map button
        ImageButton btnShowMap = (ImageButton) findViewInRoot(R.id.btn_map);
        btnShowMap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                App.getBus().post(new LocationSearchFragment.ShowMapEvent(false));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Guards against the store handing over a null list, which would make get throw.
        if (addressItems == null)
        {
            return;
        }

        // Uses the same index as getItem, so the clicked row and the posted item match.
        AddressItem addressItem = addressItems.get(position);
        App.getBus().post(new LocationSearchFragment.AddressSelectedEvent(addressItem));
    }
    //endregion

    //region  Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        canSetActionBarTitle = false;
        layoutResId = 2131492958;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Read again on every resume so the list reflects changes the store made while the
        // fragment was paused.
        addressItems = CashMachineStore.cashMachineData.addressItems;
        // runOnUiThread runs the refresher at once when already on the main thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new ListRefresher(this));
    }
    //endregion

    public static void setVisible(AddressListFragment2 fragment, View view, boolean visible)
    {
        // GONE, unlike INVISIBLE, frees the hidden icon's space in the row layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //region BusInterface
    @Dispatch
    public void onAddressesUpdated(CashMachineStore.DataUpdatedEvent event)
    {
        addressItems = CashMachineStore.cashMachineData.addressItems;
        // The bus may deliver this on any thread, so the refresh goes through runOnUiThread as in
        // onResume.
        getActivity().runOnUiThread(new ListRefresher(this));
    }

    @Dispatch
    public void onSelectionChanged(CashMachineStore.FilterChangedEvent event)
    {
        int filterType = CashMachineStore.filterType;
        // The spinner is set only when it differs from the store. A change that started from this
        // spinner already matches, so setSelection is not called again for it.
        if (filterType != branchSpinner.getSelectedItemPosition())
        {
            branchSpinner.setSelection(filterType);
        }
    }
    //endregion
}
