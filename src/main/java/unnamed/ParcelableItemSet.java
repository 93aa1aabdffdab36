/*
 * Carries an owner id and a read-only set of NamedItem values through a Parcel. writeToParcel
 * writes the id and then a list of wrapped items, and the Parcel constructor reads them back in
 * that same order, so the two must change together. findSession uses the owner id to look up the
 * current session through the app's TransitionRunner.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ParcelableItemSet implements Parcelable {
    public static final Creator<ParcelableItemSet> CREATOR = new Creator<ParcelableItemSet>() {
        @Override
        public ParcelableItemSet createFromParcel(Parcel in) {
            return new ParcelableItemSet(in);
        }

        @Override
        public ParcelableItemSet[] newArray(int size) {
            return new ParcelableItemSet[size];
        }
    };
    public final Set<NamedItem> items;
    public final int ownerId;

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelableItemSet(int ownerId, Set<NamedItem> values) {
        this.ownerId = ownerId;
        // unmodifiableSet wraps the caller's set without copying it, so later changes made through
        // the original reference still show here.
        this.items = Collections.unmodifiableSet(values);
    }

    public OrderTask findSession() {
        // Returns null when the TransitionRunner gives no transition for ownerId.
        AuthorizationController authSession = App.get(TransitionRunner.class).getTransition(ownerId);
        if (authSession != null) {
            return authSession.session;
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.ownerId);
        ParcelableModelListValue list = new ParcelableModelListValue<>(ParcelableBindableValue.class);
        for (NamedItem item : this.items) {
            list.add(new ParcelableBindableValue(item));
        }
        list.writeToParcel(out);
    }

    public ParcelableItemSet(Parcel in) {
        this.ownerId = in.readInt();
        ParcelableModelListValue list = new ParcelableModelListValue<>(ParcelableBindableValue.class);
        list.readFromParcel(in);
        // The items are rebuilt into a HashSet, so equal entries collapse into one and the written
        // order is not kept.
        Set<NamedItem> items = new HashSet<>(list.size());
        for (Object item : list) {
            items.add((NamedItem) ((ParcelableBindableValue) item).getValue());
        }
        this.items = Collections.unmodifiableSet(items);
    }
}
