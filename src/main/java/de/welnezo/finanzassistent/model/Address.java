/*
 * A Parcelable postal address with public string fields, a one-line formatter and Parcel support.
 * writeToParcel and the private Parcel constructor must keep the same field order, which here is
 * alphabetical. If the orders differ, values are read back into the wrong fields.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Address implements Parcelable {

    public String CompanyName;
    public String CompanyNameAddon1;
    public String CompanyNameAddon2;
    public String FirstName;
    public String Street;
    public String HouseNo;
    public String Zip;
    public String City;
    public String CityPart;
    public String Postbox;
    public String Country;

    /**
     * Builds "Street HouseNo, City" and uses an empty string for any null or empty part. The
     * separators are always added, so with only City "Berlin" set the result is " , Berlin". No
     * other field is used.
     */
    public String getAddressLine() {
        String mAddress = "";
        mAddress += TextUtils.isEmpty(Street) ? "" : Street;
        mAddress = mAddress += " ";
        mAddress += TextUtils.isEmpty(HouseNo) ? "" : HouseNo;
        mAddress = mAddress + ", ";
        mAddress += TextUtils.isEmpty(City) ? "" : City;
        return mAddress;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes all eleven fields in alphabetical order. A null string is written as null, and
     * readString returns null for it.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.City);
        dest.writeString(this.CityPart);
        dest.writeString(this.CompanyName);
        dest.writeString(this.CompanyNameAddon1);
        dest.writeString(this.CompanyNameAddon2);
        dest.writeString(this.Country);
        dest.writeString(this.FirstName);
        dest.writeString(this.HouseNo);
        dest.writeString(this.Postbox);
        dest.writeString(this.Street);
        dest.writeString(this.Zip);
    }

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    private Address(Parcel in) {
        this.City = in.readString();
        this.CityPart = in.readString();
        this.CompanyName = in.readString();
        this.CompanyNameAddon1 = in.readString();
        this.CompanyNameAddon2 = in.readString();
        this.Country = in.readString();
        this.FirstName = in.readString();
        this.HouseNo = in.readString();
        this.Postbox = in.readString();
        this.Street = in.readString();
        this.Zip = in.readString();
    }

    public static final Parcelable.Creator<Address> CREATOR =
          new Parcelable.Creator<Address>() {
              public Address createFromParcel(Parcel source) {
                  return new Address(source);
              }

              public Address[] newArray(int size) {
                  return new Address[size];
              }
          };
}
