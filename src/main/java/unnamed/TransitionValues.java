package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds information about a View and its values, used by
 * a Transition.
 */
public class TransitionValues {
    /**
     * The View with these values
     */
    public View view;

    /**
     * The set of values captured for this view.
     */
    public final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * The list of Transitions that target this view.
     */
    public final ArrayList<Transition> targets = new ArrayList<Transition>();

    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            // The view is compared by identity and values by content. targets take no part in
            // equality.
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // view must be set, or this throws. The deprecated no-argument constructor leaves it null.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }

    @Deprecated
    public TransitionValues() {}

    public TransitionValues(View view) {
        this.view = view;
    }
}
