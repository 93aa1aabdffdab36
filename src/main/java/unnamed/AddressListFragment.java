/*
 * Shows a list of address wrappers copied from CashMachineStore. When the user picks one, its
 * address is posted on the app event bus and the host is closed. onCreate sets the layout and
 * title first. onRestoreExtraState then fills the fragment's own list and wires the adapter and
 * click listener, so the list view must already be in the root by then. The adapter and the click
 * handler index the same items list, so a list position maps straight to its entry.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.MutableData;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment {
    public static final int DEFAULT_VALUE;
    /**
     * Holds a snapshot of the store's wrappers; later changes to CashMachineStore.addressWrappers
     * show only after the next restore.
     */
    public List<AddressWrapper> items = new ArrayList<>();

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        ListView listView = (ListView) findViewInRoot(2131297125);
        // Clearing before addAll keeps repeated restores from duplicating every row.
        items.clear();
        items.addAll(CashMachineStore.addressWrappers);
        listView.setAdapter(new AddressAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each wrapper's data is cast to MutableData, so any other data type throws
                // ClassCastException on click.
                AddressItem addressItem = ((MutableData) items.get(i).getData()).address;
                // The event is posted before finishHost, so the selection goes out while the
                // fragment is still attached.
                App.getEventBus().post(new LocationSearchFragment.AddressSelectedEvent(addressItem));
                finishHost();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = 2131493104;
        setTitleRes(2131820697);
    }

    public class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            AddressViewHolder addressViewHolder;
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            // A holder is created once per inflated row and kept as its tag; recycled rows only
            // look up the tag and rebind.
            if (convertView == null) {
                convertView = layoutInflater.inflate(2131493168, viewGroup, false);
                addressViewHolder = new AddressViewHolder(convertView);
                convertView.setTag(addressViewHolder);
            } else {
                addressViewHolder = (AddressViewHolder) convertView.getTag();
            }
            addressViewHolder.bind(((MutableData) items.get(index).getData()).address);
            return convertView;
        }
    }

}
