package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.GeoItem;

import java.util.ArrayList;

/**
 * Dialog content of the location search: the places a search found, one row each. A tap chooses
 * the place, which the dialog's OK reports under "SELECTED_LOCATION" with result R.id.button2. A
 * LocationsEvent replaces the list while the dialog is open.
 */
public class LocationChooserFragment extends BaseFragment {

    public static class LocationsEvent {
        public final ArrayList<GeoItem> locations;

        public LocationsEvent(ArrayList<GeoItem> locations) {
            this.locations = locations;
        }
    }

    public final ArrayList<GeoItem> locations = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = android.R.layout.list_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice);
        ListView list = view.findViewById(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent data = new Intent();
                data.putExtra("SELECTED_LOCATION", locations.get(position));
                if (hostCallback != null) {
                    hostCallback.onResult(R.id.button2, data);
                }
            }
        });
        ArrayList<GeoItem> given = getArguments() == null ? null
                : getArguments().<GeoItem>getParcelableArrayList("SELECTED_LOCATION");
        show(given);
    }

    /** The dialog delivers the chosen place on OK only; cancel closes it without one. */
    @Override
    public boolean canHandleOption(int optionId) {
        return optionId == R.id.dialog_action_ok;
    }

    @Dispatch
    public void onLocations(LocationsEvent event) {
        if (adapter != null) {
            show(event.locations);
        }
    }

    public void show(ArrayList<GeoItem> items) {
        locations.clear();
        adapter.clear();
        if (items != null) {
            locations.addAll(items);
            for (GeoItem item : items) {
                adapter.add(item.Zip == null ? item.City : item.Zip + " " + item.City);
            }
        }
    }
}
