package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * The cash machine map's info windows: InfoWindowAdapterStub inflates each one with this
 * inflater and fills it from the marker's place or cluster.
 */
public class AddressInfoWindowAdapter implements MapDelegate2.CameraMoveStartedListener {
    public final Context context;
    public final LayoutInflater inflater;

    public AddressInfoWindowAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
