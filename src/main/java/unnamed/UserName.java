/*
 * Holds a user's last and first name, alias flags and handle as read from JSON under Jackson
 * property names, plus an unannotated deviceName. It travels between Android components as a
 * Parcelable and also implements Serializable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserName implements Parcelable, Serializable {

  @JsonProperty("lastname")
  private String lastName;

  @JsonProperty("firstname")
  private String firstName;

  @JsonProperty("hasAlias")
  private boolean hasAlias;

  @JsonProperty("aliasAllowed")
  private boolean aliasAllowed;

  @JsonProperty("handle")
  private String handle;

  public String deviceName;

  public UserName() {
  }

  public boolean hasAliasFlag() {
    return hasAlias;
  }

  public boolean isAliasAllowed() {
    return aliasAllowed;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The fields are written in a fixed order that the Parcel constructor reads back in the same
    // order; the booleans are boxed so readValue returns Boolean objects.
    dest.writeValue(lastName);
    dest.writeValue(firstName);
    dest.writeValue(Boolean.valueOf(hasAlias));
    dest.writeValue(Boolean.valueOf(aliasAllowed));
    dest.writeValue(handle);
    dest.writeValue(deviceName);
  }

  public UserName(Parcel in) {
    super();
    this.lastName = (String) in.readValue(String.class.getClassLoader());
    this.firstName = (String) in.readValue(String.class.getClassLoader());
    // Unboxing relies on writeToParcel having written a Boolean in this position.
    this.hasAlias = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.aliasAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.handle = (String) in.readValue(String.class.getClassLoader());
    this.deviceName = (String) in.readValue(String.class.getClassLoader());
  }

  public static final Parcelable.Creator<UserName> CREATOR = new Parcelable.Creator<UserName>() {

    @Override
    public UserName createFromParcel(Parcel source) {
      return new UserName(source);
    }

    @Override
    public UserName[] newArray(int size) {
      return new UserName[size];
    }

  };
}
