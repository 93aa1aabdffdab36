/*
 * Pairs a payload with its Class. Both must be non-null at construction, and toString prints them
 * in an Event{type, payload} form.
 */
package unnamed;

import java.util.Objects;

public class Event2<T>
{
    public final T payload;
    public final Class<T> type;
    
    public Event2(final Class<T> type, final T t) {
        this.type = Objects.requireNonNull(type, "null reference");
        this.payload = Objects.requireNonNull(t, "null reference");
    }
    
    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", this.type, this.payload);
    }
}
