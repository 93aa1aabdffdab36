/*
 * Holds an account's icon, name, IBAN and balance, with value equality, hashing, a readable string
 * form and Parcel round-tripping. writeToParcel and the Parcel constructor must handle the four
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class GiroAccount implements Parcelable {
    public final String icon;
    public final String name;
    public final String iban;
    public final double balance;

    public GiroAccount(String icon, String name, String iban, double accountBalance) {
        this.icon = icon;
        this.name = name;
        this.iban = iban;
        this.balance = accountBalance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance is never equal to a plain GiroAccount.
        if (o == null || GiroAccount.class != o.getClass()) return false;

        GiroAccount that = (GiroAccount) o;

        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals consistent with hashCode.
        if (Double.compare(that.balance, balance) != 0) return false;
        // A null field matches only another null field.
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return iban != null ? iban.equals(that.iban) : that.iban == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = icon != null ? icon.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (iban != null ? iban.hashCode() : 0);
        // The balance's 64 bits are folded into 32 by XORing the high and low halves, so equal
        // balances hash alike.
        temp = Double.doubleToLongBits(balance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GiroAccount{");
        sb.append("icon='").append(icon).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", iban='").append(iban).append('\'');
        // The balance is quoted like the string fields, for example balance='12.5'.
        sb.append(", balance='").append(balance).append('\'');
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
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.iban);
        dest.writeDouble(this.balance);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any change to one must be mirrored in the
     * other.
     */
    public GiroAccount(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.iban = in.readString();
        this.balance = in.readDouble();
    }

    public static final Creator<GiroAccount> CREATOR = new Creator<GiroAccount>() {
        @Override
        public GiroAccount createFromParcel(Parcel source) {
            return new GiroAccount(source);
        }

        @Override
        public GiroAccount[] newArray(int size) {
            return new GiroAccount[size];
        }
    };
}
