/*
 * Holds a voucher overview state in final fields and moves it through an Android Parcel. The short
 * constructor builds a fresh enabled voucher in state 1, while the full constructor takes every
 * field as given. writeToParcel and the Parcel constructor must touch the fields in the same
 * order, and the state crosses the parcel as a name converted by VoucherStateKt. equals and
 * hashCode cover the same subset of fields, so they stay consistent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The voucher overview state.
 */
public class VoucherOverview implements Parcelable {

    /**
     * Instance of the data class used in {@link Parcelable} interface.
     * Used to dynamically create instances of the data class.
     */
    public static final Creator<VoucherOverview> CREATOR = new Creator() {
        // Delegates to the Parcel constructor, which reads the fields back in the order
        // writeToParcel wrote them.
        @Override
        public VoucherOverview createFromParcel(Parcel source) {
            return new VoucherOverview(source);
        }

        @Override
        public VoucherOverview[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract asks.
            return new VoucherOverview[size];
        }
    };

    /**
     * Numeric state; isFinalState treats 5, 6 and 7 as final, and the parcel stores the state by
     * name rather than by number.
     */
    public final int state;

    // enabled
    public final boolean enabled;

    public final String reference;
    public final GiroAccount account;

    /**
     * Round-trips through writeTypedList and createTypedArrayList with GiroAccount.CREATOR; a null
     * list is written as null and comes back as null.
     */
    public final List<GiroAccount> items;
    public final double amount;
    public final double fee;

    public final String title;

    /**
     * The short constructor sets an immutable empty list here, whereas items gets a new mutable
     * ArrayList.
     */
    public final List<OrderItem> entries;
    public final OrderItem primaryEntry;
    public final VoucherConfirmation limit;
    public final Voucher type;

    public final boolean paid;

    public final String label;

    public final String note;

    public final String code;

    public VoucherOverview(double amount, double fee, String title, Voucher type, boolean paid, String label, String note, String code) {
        // A new voucher starts in state 1, enabled, with no reference, account, primary entry or
        // limit.
        this.state = 1;
        this.enabled = true;
        this.reference = null;
        this.account = null;
        this.items = new ArrayList<>();
        this.amount = amount;
        this.fee = fee;
        this.title = title;
        this.entries = Collections.emptyList();
        this.primaryEntry = null;
        this.limit = null;
        this.type = type;
        this.paid = paid;
        this.label = label;
        this.note = note;
        this.code = code;
    }

    // states 5, 6 and 7 are final
    public boolean isFinalState() {
        return state == 5
                || state == 6
                || state == 7;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass is never equal to a
        // VoucherOverview.
        if (o == null || VoucherOverview.class != o.getClass()) {
            return false;
        }

        VoucherOverview that = (VoucherOverview) o;

        if (this.enabled != that.enabled) {
            return false;
        }

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(that.amount, this.amount) != 0) {
            return false;
        }

        if (this.paid != that.paid) {
            return false;
        }

        if (this.state != that.state) {
            return false;
        }

        if (this.reference != null
                ? !this.reference.equals(that.reference)
                : that.reference != null) {
            return false;
        }

        if (this.account != null
                ? !this.account.equals(that.account)
                : that.account != null) {
            return false;
        }

        if (this.title != null
                ? !this.title.equals(that.title)
                : that.title != null) {
            return false;
        }

        if (this.items != null
                ? !this.items.equals(that.items)
                : that.items != null) {
            return false;
        }

        if (this.entries != null
                ? !this.entries.equals(that.entries)
                : that.entries != null) {
            return false;
        }

        if (this.primaryEntry != null
                ? !this.primaryEntry.equals(that.primaryEntry)
                : that.primaryEntry != null) {
            return false;
        }
        // fee, type, label, note and code are not compared, so two states that differ only in
        // those fields are equal.
        return this.limit != null
                ? this.limit.equals(that.limit)
                : that.limit == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // State 0 contributes 0; any other state goes through Bits.ordinal.
        result = (this.state != 0 ? Bits.ordinal(this.state) : 0);
        result = 31 * result + (this.enabled ? 1 : 0);
        result = 31 * result + (this.reference != null ? this.reference.hashCode() : 0);
        result = 31 * result + (this.account != null ? this.account.hashCode() : 0);
        // XOR of the upper and lower 32 bits gives the same value as Double.hashCode, and it
        // agrees with the Double.compare check in equals because both go by the bit pattern.
        temp = Double.doubleToLongBits(this.amount);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.items != null ? this.items.hashCode() : 0);
        result = 31 * result + (this.entries != null ? this.entries.hashCode() : 0);
        result = 31 * result + (this.primaryEntry != null ? this.primaryEntry.hashCode() : 0);
        result = 31 * result + (this.limit != null ? this.limit.hashCode() : 0);
        // The fields hashed here are exactly those compared in equals, so equal states always hash
        // alike.
        result = 31 * result + (this.paid ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the state appears in the text, rendered through VoucherStateKt.
        final StringBuilder sb = StringBuilders.newBuilder("VoucherOverViewState{state=");
        sb.append(VoucherStateKt.stateNameOrNull(this.state));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state is written as a name; the Parcel constructor maps it back with stateValue, so
        // these two conversions must stay inverse.
        dest.writeString(VoucherStateKt.stateName(state));
        // Booleans are written as single bytes, and any non-zero byte reads back as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(this.reference);
        dest.writeParcelable(this.account, flags);
        // The order here must match the Parcel constructor read for read; moving a line on one
        // side only shifts every later field.
        dest.writeParcelable(this.type, flags);
        dest.writeByte((byte) (this.paid ? 1 : 0));
        dest.writeDouble(this.amount);
        dest.writeDouble(this.fee);
        dest.writeString(this.title);
        // Typed lists need their element CREATOR on read: GiroAccount for items and OrderItem for
        // entries.
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.entries);
        dest.writeParcelable(this.primaryEntry, flags);
        dest.writeParcelable(this.limit, flags);
        dest.writeString(this.label);
        dest.writeString(this.note);
        dest.writeString(this.code);
    }

    /**
     * Instance constructor.
     */
    public VoucherOverview(
            int state,
            boolean enabled,
            String reference,
            boolean paid,
            List items,
            GiroAccount account,
            Voucher type,
            double amount,
            double fee,
            String title,
            List entries,
            OrderItem primaryEntry,
            VoucherConfirmation limit,
            String label,
            String note,
            String code) {
        // The lists are stored as given, not copied, so later changes by the caller show through
        // in this state.
        this.state = state;
        this.enabled = enabled;
        this.reference = reference;
        this.paid = paid;
        this.account = account;
        this.items = items;
        this.type = type;
        this.amount = amount;
        this.fee = fee;
        this.title = title;
        this.entries = entries;
        this.primaryEntry = primaryEntry;
        this.limit = limit;
        this.label = label;
        this.note = note;
        this.code = code;
    }

    /**
     * Instance constructor from a {@link Parcel object} instance.
     *
     * @param parcel the {@link Parcel object} instance
     */
    public VoucherOverview(final Parcel parcel) {
        // Each parcelable field is loaded with its own class's class loader, in exactly the order
        // writeToParcel wrote it.
        this.state = VoucherStateKt.stateValue(parcel.readString());
        this.enabled = parcel.readByte() != 0;
        this.reference = parcel.readString();
        this.account = parcel.readParcelable(GiroAccount.class.getClassLoader());
        this.type = parcel.readParcelable(Voucher.class.getClassLoader());
        this.paid = parcel.readByte() != 0;
        this.amount = parcel.readDouble();
        this.fee = parcel.readDouble();
        this.title = parcel.readString();
        // createTypedArrayList yields a new ArrayList, or null when a null list was written.
        this.items = parcel.createTypedArrayList(GiroAccount.CREATOR);
        this.entries = parcel.createTypedArrayList(OrderItem.CREATOR);
        this.primaryEntry = parcel.readParcelable(OrderItem.class.getClassLoader());
        this.limit = parcel.readParcelable(VoucherConfirmation.class.getClassLoader());
        this.label = parcel.readString();
        this.note = parcel.readString();
        this.code = parcel.readString();
    }
}
