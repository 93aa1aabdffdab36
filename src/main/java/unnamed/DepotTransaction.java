/*
 * Carries one depot transaction's ten values as an immutable object that can be sent through an
 * Android Parcel. The object is written with writeToParcel and rebuilt by the Parcel constructor,
 * which CREATOR calls. Those two methods depend on the same field order. equals and hashCode both
 * cover all ten fields, so two instances with the same values act as one key in hash-based
 * collections.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Objects;

public final class DepotTransaction implements Parcelable {
   /**
    * Android finds this static field by its name CREATOR when it rebuilds an instance from a
    * Parcel. It hands each Parcel to the Parcel constructor.
    */
   public static final DepotTransaction.DepotTransactionCreator CREATOR = new DepotTransaction.DepotTransactionCreator();
   @NotNull
   public final String accountNumber;
   public final int quantity;
   @NotNull
   public final Date bookingDate;
   @NotNull
   public final String depotSalesPosType;
   @NotNull
   public final String execCurrency;
   /**
    * Held as a whole int, like quantity, and written and read with writeInt and readInt.
    */
   public final int execQuote;
   @NotNull
   public final String isin;
   /**
    * equals compares this value with Double.compare, not ==. So NaN equals NaN and 0.0 differs
    * from -0.0, which matches the Double.hashCode used in hashCode.
    */
   public final double price;
   @NotNull
   public final String shortDescription;
   @NotNull
   public final String transactionId;

   public DepotTransaction(@NotNull String accountNumber, int quantity, @NotNull Date bookingDate, @NotNull String depotSalesPosType, @NotNull String execCurrency, int execQuote, @NotNull String isin, double price, @NotNull String shortDescription, @NotNull String transactionId) {
      this.accountNumber = accountNumber;
      this.quantity = quantity;
      this.bookingDate = bookingDate;
      this.depotSalesPosType = depotSalesPosType;
      this.execCurrency = execCurrency;
      this.execQuote = execQuote;
      this.isin = isin;
      this.price = price;
      this.shortDescription = shortDescription;
      this.transactionId = transactionId;
   }

   /**
    * The write order here must match the read order in the Parcel constructor. If one changes
    * without the other, every later field is read from the wrong position.
    */
   public void writeToParcel(@NotNull Parcel parcel, int i) {
      parcel.writeString(this.accountNumber);
      parcel.writeInt(this.quantity);
      // The date goes into the parcel as epoch milliseconds. The Parcel constructor turns it back
      // into a Date, so only the millisecond instant survives the round trip.
      parcel.writeLong(this.bookingDate.getTime());
      parcel.writeString(this.depotSalesPosType);
      parcel.writeString(this.execCurrency);
      parcel.writeInt(this.execQuote);
      parcel.writeString(this.isin);
      parcel.writeDouble(this.price);
      parcel.writeString(this.shortDescription);
      parcel.writeString(this.transactionId);
   }

   /**
    * Java evaluates the arguments from left to right, so each read happens in the same order as
    * the writes in writeToParcel. Reordering the constructor's parameters would break decoding
    * even if the types still matched.
    */
   public DepotTransaction(@NotNull Parcel parcel) {
      this(parcel.readString(), parcel.readInt(), new Date(parcel.readLong()), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readDouble(), parcel.readString(), parcel.readString());
   }

   /**
    * Zero means the parcel holds no file descriptors.
    */
   public int describeContents() {
      return 0;
   }

   @NotNull
   public String toString() {
      return "DepotTransaction(accountNumber=" + this.accountNumber + ", quantity=" + this.quantity + ", bookingDate=" + this.bookingDate + ", depotSalesPosType=" + this.depotSalesPosType + ", execCurrency=" + this.execCurrency + ", execQuote=" + this.execQuote + ", isin=" + this.isin + ", price=" + this.price + ", shortDescription=" + this.shortDescription + ", transactionId=" + this.transactionId + ')';
   }

   /**
    * Folds each field into the result in declaration order with multiplier 31, using the same
    * fields as equals. Every reference field is dereferenced directly, relying on the non-null
    * contract.
    */
   public int hashCode() {
      int result = this.accountNumber.hashCode();
      result = result * 31 + Integer.hashCode(this.quantity);
      result = result * 31 + this.bookingDate.hashCode();
      result = result * 31 + this.depotSalesPosType.hashCode();
      result = result * 31 + this.execCurrency.hashCode();
      result = result * 31 + Integer.hashCode(this.execQuote);
      result = result * 31 + this.isin.hashCode();
      result = result * 31 + Double.hashCode(this.price);
      result = result * 31 + this.shortDescription.hashCode();
      result = result * 31 + this.transactionId.hashCode();
      return result;
   }

   /**
    * Checks the fields in declaration order and returns false at the first one that differs.
    * Primitives are compared by value, and references are compared null-safely through
    * Objects.equals.
    */
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DepotTransaction)) {
         return false;
      } else {
         DepotTransaction that = (DepotTransaction)other;
         if (!Objects.equals(this.accountNumber, that.accountNumber)) {
            return false;
         } else if (this.quantity != that.quantity) {
            return false;
         } else if (!Objects.equals(this.bookingDate, that.bookingDate)) {
            return false;
         } else if (!Objects.equals(this.depotSalesPosType, that.depotSalesPosType)) {
            return false;
         } else if (!Objects.equals(this.execCurrency, that.execCurrency)) {
            return false;
         } else if (this.execQuote != that.execQuote) {
            return false;
         } else if (!Objects.equals(this.isin, that.isin)) {
            return false;
         } else if (Double.compare(this.price, that.price) != 0) {
            return false;
         } else if (!Objects.equals(this.shortDescription, that.shortDescription)) {
            return false;
         } else {
            return Objects.equals(this.transactionId, that.transactionId);
         }
      }
   }

   /**
    * The Creator type used by CREATOR. createFromParcel delegates to the Parcel constructor, and
    * newArray only allocates an empty array of the requested size.
    */
   public static final class DepotTransactionCreator implements Creator {
      public DepotTransactionCreator() {
      }

      @NotNull
      public DepotTransaction createFromParcel(@NotNull Parcel parcel) {
         return new DepotTransaction(parcel);
      }

      @NotNull
      public DepotTransaction[] newArray(int size) {
         return new DepotTransaction[size];
      }
   }
}
