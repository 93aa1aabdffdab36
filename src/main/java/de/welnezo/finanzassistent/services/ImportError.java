/*
 * Describes one import failure, holding error code, load type, message, detail text and optional
 * cause, and makes it Parcelable so it can travel inside an Intent or Bundle.
 */
package de.welnezo.finanzassistent.services;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportError implements Parcelable {
  public enum LoadType {
    LOAD_ACCOUNTS,
    LOAD_CREDIT_CARDS,
    LOAD_CREDIT_CARD_TRANSACTIONS,
    LOAD_TRANSACTIONS,
    LOAD_ORDER_TEMPLATES,
    LOAD_AUTHORISATION_DEVICES,
    LOAD_SECURITIES
  }

  public final String errorCode;
  public final LoadType type;
  public final String message;
  public final String detail;
  public final Throwable cause;

  public ImportError(String errorCode, LoadType type, String message) {
    // Without a bank code the detail becomes the string "-1".
    this(errorCode, type, message, "-1");
  }

  public ImportError(String errorCode, LoadType type, String message, String bankCode) {
    this(errorCode, type, message, bankCode, null);
  }

  public ImportError(String errorCode, LoadType type, String message, String bankCode, Throwable cause) {
    this.errorCode = errorCode;
    this.type = type;
    this.message = message;
    // The bankCode argument is stored as detail.
    this.detail = bankCode;
    this.cause = cause;
  }

  public ImportError(Parcel in) {
    this.errorCode = in.readString();
    int tmpType = in.readInt();
    // Fields are read in exactly the order writeToParcel writes them; the type comes back from its
    // ordinal, e.g. 3 is LOAD_TRANSACTIONS, and -1 stands for null.
    this.type = tmpType == -1 ? null : LoadType.values()[tmpType];
    this.message = in.readString();
    this.detail = in.readString();
    this.cause = (Throwable) in.readSerializable();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.errorCode);
    dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    dest.writeString(this.message);
    dest.writeString(this.detail);
    // The cause goes through Java serialization.
    dest.writeSerializable(this.cause);
  }

  public static final Creator<ImportError> CREATOR = new Creator<ImportError>() {
    @Override
    public ImportError createFromParcel(Parcel source) {
      return new ImportError(source);
    }

    @Override
    public ImportError[] newArray(int size) {
      return new ImportError[size];
    }
  };
}
