package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * A payee picked or entered in the contact search (SearchContactFragment, BankAccountFragment):
 * IBAN, name, bank name, free details and the entered contact (name, IBAN, BIC).
 */
public class BankContactData extends ViewModelValue implements Parcelable {
    public static final Creator<BankContactData> CREATOR = new Creator<BankContactData>() {
        @Override
        public BankContactData createFromParcel(Parcel in) {
            BankContactData data = new BankContactData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public BankContactData[] newArray(int size) {
            return new BankContactData[size];
        }
    };

    public final StringValue iban = new StringValue();
    public final StringValue name = new StringValue();
    public final StringValue bankName = new StringValue();
    public final StringValue details = new StringValue();
    public final ParcelableValue<Contact> contact = new ParcelableValue<>();

    public BankContactData() {
        registerSubValue(iban);
        registerSubValue(name);
        registerSubValue(bankName);
        registerSubValue(details);
        registerSubValue(contact);
    }

    /** Sets target to the value of source, a value of another BankContactData. */
    public <T> void copyValue(BindableValue<T> target, BindableValue<T> source) {
        target.setValue2(source.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest);
    }

    /** A payee as entered: name, IBAN and BIC. */
    public static class Contact implements Parcelable {
        public static final Creator<Contact> CREATOR = new Creator<Contact>() {
            @Override
            public Contact createFromParcel(Parcel in) {
                return new Contact(in.readString(), in.readString(), in.readString());
            }

            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };

        public final String name;
        public final String iban;
        public final String bic;

        public Contact(String name, String iban, String bic) {
            this.name = name;
            this.iban = iban;
            this.bic = bic;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(iban);
            dest.writeString(bic);
        }
    }
}
