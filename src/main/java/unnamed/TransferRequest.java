/*
 * Transfer order data that can be passed between components as a Parcel. writeToParcel and the
 * Parcel constructor share one field order. They encode the nullable parts explicitly: dates and
 * the period enum become -1 when null, booleans become single bytes, and account and category are
 * nested parcelables. The copy constructor passes every field reference of an existing request
 * into a new instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A model class that includes all data required by the backend to create a transfer order.
 */
public class TransferRequest implements Parcelable {
    /**
     * Found by the Parcelable machinery; it builds each instance through the Parcel constructor.
     */
    public static final Creator<TransferRequest> CREATOR =
            new Creator<TransferRequest>() {
                @Override
                public TransferRequest createFromParcel(final Parcel in) {
                    return new TransferRequest(in);
                }

                @Override
                public TransferRequest[] newArray(final int size) {
                    return new TransferRequest[size];
                }
            };
    
    public final UserId account;
    public final String title;
    public final double amount;
    public final String iban;
    public final String bic;
    public final String purpose;
    public final Date bookingDate;
    public final Date valueDate;
    public final SubscriptionPeriod type;
    public final boolean isUrgent;
    public final boolean isRecurring;
    public final boolean isSigned;
    public final OrderItem category;

    public TransferRequest(
            final UserId account,
            final String title,
            final double amount,
            final String iban,
            final String bic,
            final String purpose,
            final Date bookingDate,
            final Date valueDate,
            final SubscriptionPeriod type,
            final boolean isUrgent,
            final boolean isRecurring,
            final boolean isSigned,
            final OrderItem category) {

        this.account = account;
        this.title = title;
        this.amount = amount;
        this.iban = iban;
        this.bic = bic;
        this.purpose = purpose;
        this.bookingDate = bookingDate;
        this.valueDate = valueDate;
        this.type = type;
        this.isUrgent = isUrgent;
        this.isRecurring = isRecurring;
        this.isSigned = isSigned;
        this.category = category;
    }

    public TransferRequest(final TransferRequest origin) {
        // References are copied as they are, so both requests share the same Date objects and
        // nested account and category.
        this(
                origin.account, origin.title, origin.amount, origin.iban, origin.bic, origin.purpose, origin.bookingDate,
                origin.valueDate, origin.type, origin.isUrgent, origin.isRecurring, origin.isSigned, origin.category);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the Parcel constructor exactly; a new field has to be added
        // at the same position on both sides.
        dest.writeParcelable(account, flags);
        dest.writeString(title);
        dest.writeDouble(amount);
        dest.writeString(iban);
        dest.writeString(bic);
        dest.writeString(purpose);
        // A null date is written as -1 and read back as null; any other date travels as
        // milliseconds since the epoch.
        dest.writeLong(bookingDate != null ? bookingDate.getTime() : -1);
        dest.writeLong(valueDate != null ? valueDate.getTime() : -1);
        // The enum is stored by its ordinal, so reading works only while SubscriptionPeriod keeps
        // the same constant order on both sides.
        dest.writeInt(type == null ? -1 : type.ordinal());
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (isUrgent ? 1 : 0));
        dest.writeByte((byte) (isRecurring ? 1 : 0));
        dest.writeByte((byte) (isSigned ? 1 : 0));
        dest.writeParcelable(category, flags);
    }

    public TransferRequest(final Parcel src) {
        // Nested parcelables are loaded with this class's class loader.
        account = src.readParcelable(TransferRequest.class.getClassLoader());
        title = src.readString();
        amount = src.readDouble();
        iban = src.readString();
        bic = src.readString();
        purpose = src.readString();
        final long bookingTime = src.readLong();
        bookingDate = bookingTime == -1 ? null : new Date(bookingTime);
        final long valueTime = src.readLong();
        valueDate = valueTime == -1 ? null : new Date(valueTime);
        final int transferType = src.readInt();
        // For example, a stored 2 yields SubscriptionPeriod.values()[2]; an index past the last
        // constant throws ArrayIndexOutOfBoundsException.
        type = transferType == -1 ? null : SubscriptionPeriod.values()[transferType];
        isUrgent = src.readByte() != 0;
        isRecurring = src.readByte() != 0;
        isSigned = src.readByte() != 0;
        category = src.readParcelable(TransferRequest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mutable holder of TransferRequest's fields, in constructor order (TransferModel names them).
     */
    public static class TransferRequestBuilder {
         public UserId sourceAccount;
         public String iban;
         public double amount;
         public String recipientName;
         public String recipientIban;
         public String purpose;
         public Date date;
         public Date executionDate;
         public SubscriptionPeriod subscriptionPeriod;
         public boolean urgent;
         public boolean sepaDebit;
         public boolean sepa;
         public OrderItem orderSignature;


    }
}
