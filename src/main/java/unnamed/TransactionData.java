package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A booking to return as a direct debit (createdebitreturn), with the device that authorizes it.
 */
public class TransactionData implements Parcelable {

    public final UserId userId;
    public final String accountNumber;
    public final String transactionId;
    public final Date transactionDate;
    public final OrderItem authorization;

    public TransactionData(UserId userId, String accountNumber, String transactionId, Date transactionDate, OrderItem authorization) {
        this.userId = userId;
        this.accountNumber = accountNumber;
        this.transactionId = transactionId;
        this.transactionDate = transactionDate;
        this.authorization = authorization;
    }

    protected TransactionData(Parcel in) {
        this(in.readParcelable(UserId.class.getClassLoader()), in.readString(), in.readString(),
                new Date(in.readLong()), in.readParcelable(OrderItem.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userId, flags);
        dest.writeString(accountNumber);
        dest.writeString(transactionId);
        dest.writeLong(transactionDate.getTime());
        dest.writeParcelable(authorization, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionData> CREATOR = new Creator<TransactionData>() {
        @Override
        public TransactionData createFromParcel(Parcel in) {
            return new TransactionData(in);
        }

        @Override
        public TransactionData[] newArray(int size) {
            return new TransactionData[size];
        }
    };
}
