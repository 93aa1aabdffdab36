/*
 * Keeps key-value saved state and exposes all of it through one SavedStateProvider that flattens
 * it into a Bundle. On save, each registered provider's bundle is type-checked. It is then pushed
 * into the live value restored under the same key if there is one, or stored in values otherwise.
 * All of values is then written as two parallel lists, "keys" and "values", filled in one pass so
 * index i in one matches index i in the other.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;
import androidx.savedstate.SavedStateRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SavedStateStore {
    // Only values of these types may be put into the saved state
    public static final Class[] SAVED_STATE_TYPES = {boolean.class, boolean[].class, double.class, double[].class, int.class, int[].class, long.class, long[].class, String.class, String[].class, Binder.class, Bundle.class, byte.class, byte[].class, char.class, char[].class, CharSequence.class, CharSequence[].class, ArrayList.class, float.class, float[].class, Parcelable.class, Parcelable[].class, Serializable.class, short.class, short[].class, SparseArray.class, Size.class, SizeF.class};
    /**
     * Copied from the constructor's map, so later changes to that map do not show here.
     */
    public final Map<String, Object> values;
    public final Map<String, SavedStateRegistry.SavedStateProvider> providers = new HashMap<>();
    public final Map<String, Object> restoredValues = new HashMap<>();
    public final SavedStateRegistry.SavedStateProvider savedStateProvider = new SavedStateRegistry.SavedStateProvider() {
	    @Override
	    public final Bundle saveState() {
		    // A copy of providers is iterated, so adding or removing providers while saving cannot
		    // disturb the loop.
		    for (Map.Entry entry : new HashMap<>(SavedStateStore.this.providers).entrySet()) {
			    Bundle bundle = ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState();
			    SavedStateStore savedStateStore = SavedStateStore.this;
			    String key = (String) entry.getKey();
			    Objects.requireNonNull(savedStateStore);
			    // A null bundle skips the type check and is still posted or stored.
			    if (bundle != null) {
				    boolean validType = false;
				    for (Class clazz : SAVED_STATE_TYPES) {
					    // isInstance is false for an object checked against a primitive entry such
					    // as int.class; a Bundle passes through Bundle.class.
					    if (!clazz.isInstance(bundle)) continue;
					    validType = true;
					    break;
				    }
				    if (!validType)
					    throw new IllegalArgumentException(CategoryUiHelpers.newBuilder("Can't put value with type ").append(bundle.getClass()).append(" into saved state").toString());
			    }
			    // A key with a live value receives the bundle there and skips values, so it
			    // reaches the saved lists only if values already holds that key.
			    MutableLiveData liveValue = (MutableLiveData) savedStateStore.restoredValues.get(key);
			    if (liveValue != null) {
				    liveValue.setValue(bundle);
				    continue;
			    }
			    savedStateStore.values.put(key, bundle);
		    }
		    Set<String> set = SavedStateStore.this.values.keySet();
		    ArrayList keyList = new ArrayList(set.size());
		    ArrayList valueList = new ArrayList(keyList.size());
		    for (String key : set) {
			    keyList.add(key);
			    valueList.add(SavedStateStore.this.values.get(key));
		    }
		    Bundle bundle = new Bundle();
		    bundle.putParcelableArrayList("keys", keyList);
		    bundle.putParcelableArrayList("values", valueList);
		    return bundle;
	    }
    };

    public SavedStateStore(Map<String, Object> map) {
        this.values = new HashMap<>(map);
    }

    public SavedStateStore() {
        this.values = new HashMap<>();
    }
}
