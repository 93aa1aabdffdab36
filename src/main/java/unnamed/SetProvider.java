/*
 * ValueProvider that calls every ElementProvider in the set on each get() and returns their values
 * as a new unmodifiable set, so equal values collapse into one; an element of another type fails
 * with ClassCastException.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.ValueProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SetProvider implements ValueProvider
{
    public final Set providers;

    public SetProvider(Set providers) {
        this.providers = providers;
    }

    @Override
    public Object get() {
        HashSet<Object> values = new HashSet<>();
        for (ElementProvider provider : (Set<ElementProvider>) this.providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }
}
