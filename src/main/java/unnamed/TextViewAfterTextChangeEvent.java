/*
 * Value object pairing a TextView with the Editable it held after a text change. Equality and
 * hashing cover both fields, and equals accepts any TextChangeEvent by comparing through its
 * view() and editable() accessors.
 */
package unnamed;

import android.text.Editable;
import android.widget.TextView;

import java.util.Objects;

public final class TextViewAfterTextChangeEvent extends TextChangeEvent {
    public final TextView view;
    public final Editable editable;

    public TextViewAfterTextChangeEvent(TextView view, Editable editable) {
        // view must be non-null because equals and hashCode dereference it; editable may be null.
        Objects.requireNonNull(view, "Null view");
        this.view = view;
        this.editable = editable;
    }

    @Override
    public Editable editable() {
        return this.editable;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof TextChangeEvent) {
            TextChangeEvent other = (TextChangeEvent) object;
            if (this.view.equals(other.view())) {
                Editable editable = this.editable;
                // Two null editables count as equal, so events that differ only in having no
                // editable still match.
                if (editable == null ? other.editable() == null : editable.equals(other.editable())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the view's hash with the constant by XOR and multiplication, then XORs in the
        // editable's hash. A null editable counts as 0, matching the null-aware check in equals.
        int hash = (this.view.hashCode() ^ 1000003) * 1000003;
        Editable editable = this.editable;
        return (editable == null ? 0 : editable.hashCode()) ^ hash;
    }

    @Override
    public String toString() {
        return StringBuilders.of("TextViewAfterTextChangeEvent{view=").append(this.view).append(", editable=")
                .append((Object) this.editable).append("}").toString();
    }

    @Override
    public TextView view() {
        return this.view;
    }
}
