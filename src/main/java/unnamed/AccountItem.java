/*
 * Models account list entries as one abstract base type with four final variants. Every variant
 * shares an id, a name and an update text, and some add amounts of their own. Each variant is an
 * immutable value: all fields are final and set once in the constructor, equals and hashCode cover
 * every field, and toString prints them all. Each variant can also be passed through an Android
 * Parcel, where writeToParcel and the nested creator's createFromParcel must handle the fields in
 * exactly the same order and with the same types, or values end up in the wrong fields. Java
 * serialization support comes from the base type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Callers can treat any variant uniformly through getId, getName and getUpdatedSince, which each
 * nested final class implements by returning its own field.
 */
public abstract class AccountItem implements Serializable {
	public AccountItem() {}

	/**
	 * The marker argument is never read, and every variant calls this form with null, so it
	 * behaves exactly like the no-argument constructor.
	 */
	public AccountItem(DefaultConstructorMarker marker) {}

	public abstract long getId();

	public abstract String getName();
	
	public abstract String getUpdatedSince();

	/**
	 * Variant holding only the seven common fields. Its layout matches DepotAccount field for
	 * field, but equals never treats the two as equal because each checks its own type with
	 * instanceof.
	 */
	public static final class AssetAccount extends AccountItem implements Parcelable {

		public final long id;

		public final String type;

		public final int iconResId;

		public final String name;

		public final String accountNumber;

		public final double balance;

		public final String updatedSince;

		public AssetAccount(long id, String type, int iconResId, String name, String accountNr, double balance, String updatedSince) {
			super(null);

			this.id = id;
			this.type = type;
			this.iconResId = iconResId;
			this.name = name;
			this.accountNumber = accountNr;
			this.balance = balance;
			this.updatedSince = updatedSince;
		}

		public String getName() {
			return name;
		}

		@Override
		public long getId() {
			return this.id;
		}

		public String getUpdatedSince() {
			return this.updatedSince;
		}

		/**
		 * The accountNumber field is printed under the label accountNr, the constructor's
		 * parameter name, so searches in log output need that label.
		 */
		public String toString() {
			return "AssetAccount(id=" + this.id + ", type=" + this.type + ", iconResId=" + this.iconResId + ", name=" + this.name + ", accountNr=" + this.accountNumber + ", balance=" + this.balance + ", updatedSince=" + this.updatedSince + ')';
		}


		/**
		 * Folds the fields in declaration order with the multiplier 31: starting from the id's
		 * hash h, each step takes h*31 and adds the next field's hash, wrapping around silently on
		 * int overflow. It hashes exactly the fields that equals compares, so equal accounts get
		 * equal hashes.
		 */
		public int hashCode() {
			int result = Long.hashCode(this.id);
			result = result * 31 + this.type.hashCode();
			result = result * 31 + Integer.hashCode(this.iconResId);
			result = result * 31 + this.name.hashCode();
			result = result * 31 + this.accountNumber.hashCode();
			result = result * 31 + Double.hashCode(this.balance);
			result = result * 31 + this.updatedSince.hashCode();
			return result;
		}


		public boolean equals(Object other) {
			if (this == other)
				return true;
			// The class is final, so instanceof accepts exactly AssetAccount and the comparison
			// stays symmetric.
			if (other instanceof AssetAccount == false)
				return false;
			AssetAccount that = (AssetAccount) other;
			if (this.id != that.id)
				return false;
			// Intrinsics.areEqual is a null-safe equals: two nulls match, and a null never matches
			// a non-null value.
			if (Intrinsics.areEqual(this.type, that.type) == false)
				return false;
			if (this.iconResId != that.iconResId)
				return false;
			if (Intrinsics.areEqual(this.name, that.name) == false)
				return false;
			if (Intrinsics.areEqual(this.accountNumber, that.accountNumber) == false)
				return false;
			// Uses Double.compare rather than != so that two NaN balances count as equal while 0.0
			// and -0.0 do not, which agrees with Double.hashCode in hashCode.
			if (Double.compare(this.balance, that.balance) != 0)
				return false;
			if (Intrinsics.areEqual(this.updatedSince, that.updatedSince) == false)
				return false;
			return true;
		}


		/**
		 * Zero means the parcel carries no file descriptors.
		 */
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order is the contract with createFromParcel: long, String, int, String,
		 * String, double, String. A new field has to be appended here and read at the same
		 * position in the creator.
		 */
		public void writeToParcel(Parcel out, int flags) {
			Intrinsics.checkNotNullParameter(out, "out");
			out.writeLong(this.id);
			out.writeString(this.type);
			out.writeInt(this.iconResId);
			out.writeString(this.name);
			out.writeString(this.accountNumber);
			out.writeDouble(this.balance);
			out.writeString(this.updatedSince);
		}

		/**
		 * Rebuilds an AssetAccount from a Parcel and creates typed arrays for it; Android reaches
		 * it through the static CREATOR field below.
		 */
		public static final class AssetAccountCreator implements Parcelable.Creator {

			public AssetAccountCreator() {
			}

			@Override
			public Object createFromParcel(Parcel source) {
				Intrinsics.checkNotNullParameter(source, "parcel");
				// Depends on Java evaluating arguments left to right, so each read consumes the
				// next value in the order writeToParcel wrote it. Reordering the constructor
				// parameters would shift every value that follows.
				return new AssetAccount(source.readLong(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readDouble(), source.readString());
			}


			@Override
			public Object[] newArray(int size) {
				// Supplies a correctly typed array when a Parcel restores several of these
				// accounts at once.
				return new AssetAccount[size];
			}
		}

		/**
		 * Android looks this field up by the name CREATOR when unparcelling, so it must stay
		 * public, static and named exactly this way.
		 */
		public static final Parcelable.Creator<AssetAccount> CREATOR = new AssetAccountCreator();
	}

	/**
	 * Second seven-field variant, identical to AssetAccount in layout and behaviour. Only its type
	 * sets it apart, both in equals and in which creator rebuilds it.
	 */
	public static final class DepotAccount extends AccountItem implements Parcelable {

		public final long id;

		public final String type;

		public final int iconResId;

		public final String name;

		public final String accountNumber;

		public final double balance;

		public final String updatedSince;

		public DepotAccount(long id, String type, int iconResId, String name, String accountNr, double balance, String updatedSince) {
			super(null);

			this.id = id;
			this.type = type;
			this.iconResId = iconResId;
			this.name = name;
			this.accountNumber = accountNr;
			this.balance = balance;
			this.updatedSince = updatedSince;
		}

		public String getName() {
			return name;
		}

		@Override
		public long getId() {
			return this.id;
		}

		public String getUpdatedSince() {
			return this.updatedSince;
		}

		public String toString() {
			return "DepotAccount(id=" + this.id + ", type=" + this.type + ", iconResId=" + this.iconResId + ", name=" + this.name + ", accountNr=" + this.accountNumber + ", balance=" + this.balance + ", updatedSince=" + this.updatedSince + ')';
		}


		/**
		 * Uses the same 31-based fold as AssetAccount over the same seven fields, so a
		 * DepotAccount and an AssetAccount with equal values get equal hashes even though equals
		 * keeps them apart.
		 */
		public int hashCode() {
			int result = Long.hashCode(this.id);
			result = result * 31 + this.type.hashCode();
			result = result * 31 + Integer.hashCode(this.iconResId);
			result = result * 31 + this.name.hashCode();
			result = result * 31 + this.accountNumber.hashCode();
			result = result * 31 + Double.hashCode(this.balance);
			result = result * 31 + this.updatedSince.hashCode();
			return result;
		}


		public boolean equals(Object other) {
			if (this == other)
				return true;
			// Because of this check, a DepotAccount is never equal to an AssetAccount, even when
			// the ids match.
			if (other instanceof DepotAccount == false)
				return false;
			DepotAccount that = (DepotAccount) other;
			if (this.id != that.id)
				return false;
			if (Intrinsics.areEqual(this.type, that.type) == false)
				return false;
			if (this.iconResId != that.iconResId)
				return false;
			if (Intrinsics.areEqual(this.name, that.name) == false)
				return false;
			if (Intrinsics.areEqual(this.accountNumber, that.accountNumber) == false)
				return false;
			// Uses Double.compare for the same NaN and signed-zero rules that Double.hashCode
			// follows.
			if (Double.compare(this.balance, that.balance) != 0)
				return false;
			if (Intrinsics.areEqual(this.updatedSince, that.updatedSince) == false)
				return false;
			return true;
		}


		public int describeContents() {
			return 0;
		}

		/**
		 * Writes the same sequence as AssetAccount, which DepotAccountCreator reads back in the
		 * same order.
		 */
		public void writeToParcel(Parcel out, int flags) {
			Intrinsics.checkNotNullParameter(out, "out");
			out.writeLong(this.id);
			out.writeString(this.type);
			out.writeInt(this.iconResId);
			out.writeString(this.name);
			out.writeString(this.accountNumber);
			out.writeDouble(this.balance);
			out.writeString(this.updatedSince);
		}

		public static final class DepotAccountCreator implements Parcelable.Creator {

			public DepotAccountCreator() {
			}

			@Override
			public Object createFromParcel(Parcel source) {
				Intrinsics.checkNotNullParameter(source, "parcel");
				// The reads must follow the written order. A mismatch between two values of the
				// same type, such as name and accountNumber, would not fail but would silently
				// swap them.
				return new DepotAccount(source.readLong(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readDouble(), source.readString());
			}

			@Override
			public Object[] newArray(int size) {
				return new DepotAccount[size];
			}
		}

		/**
		 * Must keep the name CREATOR for Android to find it when restoring a DepotAccount from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<DepotAccount> CREATOR = new DepotAccountCreator();

	}

	/**
	 * Variant that adds six forecast values to the seven common fields: four doubles and two date
	 * texts. The dates are kept as ready-made strings, not parsed.
	 */
	public static final class AccountWithForecast extends AccountItem implements Parcelable {


		public final long id;

		public final String type;

		public final int iconResId;

		public final String name;

		public final String accountNumber;

		public final double balance;

		public final String updatedSince;

		public final double forecastBalance;

		public final String forecastDateText;

		public final String forecastSinceDateText;

		public final double forecastIncomingAmount;

		public final double forecastExpenditureAmount;

		public final double prebookedTransactionBalance;

		/**
		 * Takes all thirteen values by position. The creator below depends on exactly this order,
		 * and neighbouring doubles or strings can be swapped without any compile error.
		 */
		public AccountWithForecast(long id, String type, int iconResId, String name, String accountNr, double balance, String updatedSince, double forecastBalance, String forecastDateText, String forecastSinceDateText, double forecastIncomingAmount, double forecastExpenditureAmount, double prebookedTransactionBalance) {
			super(null);

			this.id = id;
			this.type = type;
			this.iconResId = iconResId;
			this.name = name;
			this.accountNumber = accountNr;
			this.balance = balance;
			this.updatedSince = updatedSince;
			this.forecastBalance = forecastBalance;
			this.forecastDateText = forecastDateText;
			this.forecastSinceDateText = forecastSinceDateText;
			this.forecastIncomingAmount = forecastIncomingAmount;
			this.forecastExpenditureAmount = forecastExpenditureAmount;
			this.prebookedTransactionBalance = prebookedTransactionBalance;


		}

		public String getName() {
			return name;
		}

		@Override
		public long getId() {
			return this.id;
		}

		public String getUpdatedSince() {
			return this.updatedSince;
		}

		public String toString() {
			return "AccountWithForecast(id=" + this.id + ", type=" + this.type + ", iconResId=" + this.iconResId + ", name=" + this.name + ", accountNr=" + this.accountNumber + ", balance=" + this.balance + ", updatedSince=" + this.updatedSince + ", forecastBalance=" + this.forecastBalance + ", forecastDateText=" + this.forecastDateText + ", forecastSinceDateText=" + this.forecastSinceDateText + ", forecastIncomingAmount=" + this.forecastIncomingAmount + ", forecastExpenditureAmount=" + this.forecastExpenditureAmount + ", prebookedTransactionBalance=" + this.prebookedTransactionBalance + ')';
		}


		public int hashCode() {
			int result = Long.hashCode(this.id);
			result = result * 31 + this.type.hashCode();
			result = result * 31 + Integer.hashCode(this.iconResId);
			result = result * 31 + this.name.hashCode();
			result = result * 31 + this.accountNumber.hashCode();
			result = result * 31 + Double.hashCode(this.balance);
			result = result * 31 + this.updatedSince.hashCode();
			// The six forecast fields continue the same fold after updatedSince: each one
			// multiplies the running result by 31 and adds its own hash.
			result = result * 31 + Double.hashCode(this.forecastBalance);
			result = result * 31 + this.forecastDateText.hashCode();
			result = result * 31 + this.forecastSinceDateText.hashCode();
			result = result * 31 + Double.hashCode(this.forecastIncomingAmount);
			result = result * 31 + Double.hashCode(this.forecastExpenditureAmount);
			result = result * 31 + Double.hashCode(this.prebookedTransactionBalance);
			return result;
		}


		public boolean equals(Object other) {
			if (this == other)
				return true;
			if (other instanceof AccountWithForecast == false)
				return false;
			AccountWithForecast that = (AccountWithForecast) other;
			if (this.id != that.id)
				return false;
			if (Intrinsics.areEqual(this.type, that.type) == false)
				return false;
			if (this.iconResId != that.iconResId)
				return false;
			if (Intrinsics.areEqual(this.name, that.name) == false)
				return false;
			if (Intrinsics.areEqual(this.accountNumber, that.accountNumber) == false)
				return false;
			if (Double.compare(this.balance, that.balance) != 0)
				return false;
			if (Intrinsics.areEqual(this.updatedSince, that.updatedSince) == false)
				return false;
			// Each of the four forecast doubles uses Double.compare, with the same NaN and
			// signed-zero rules as balance.
			if (Double.compare(this.forecastBalance, that.forecastBalance) != 0)
				return false;
			if (Intrinsics.areEqual(this.forecastDateText, that.forecastDateText) == false)
				return false;
			if (Intrinsics.areEqual(this.forecastSinceDateText, that.forecastSinceDateText) == false)
				return false;
			if (Double.compare(this.forecastIncomingAmount, that.forecastIncomingAmount) != 0)
				return false;
			if (Double.compare(this.forecastExpenditureAmount, that.forecastExpenditureAmount) != 0)
				return false;
			if (Double.compare(this.prebookedTransactionBalance, that.prebookedTransactionBalance) != 0)
				return false;
			return true;
		}


		public int describeContents() {
			return 0;
		}

		/**
		 * After the common seven values come double, String, String, double, double, double, which
		 * AccountWithForecastCreator reads back in that order.
		 */
		public void writeToParcel(Parcel out, int flags) {
			Intrinsics.checkNotNullParameter(out, "out");
			out.writeLong(this.id);
			out.writeString(this.type);
			out.writeInt(this.iconResId);
			out.writeString(this.name);
			out.writeString(this.accountNumber);
			out.writeDouble(this.balance);
			out.writeString(this.updatedSince);
			out.writeDouble(this.forecastBalance);
			out.writeString(this.forecastDateText);
			out.writeString(this.forecastSinceDateText);
			out.writeDouble(this.forecastIncomingAmount);
			out.writeDouble(this.forecastExpenditureAmount);
			out.writeDouble(this.prebookedTransactionBalance);
		}

		public static final class AccountWithForecastCreator implements Parcelable.Creator {

			public AccountWithForecastCreator() {
			}

			@Override
			public Object createFromParcel(Parcel source) {
				Intrinsics.checkNotNullParameter(source, "parcel");
				// Makes thirteen reads in writeToParcel's order. The last three doubles carry no
				// labels in the parcel, so only their position tells them apart.
				return new AccountWithForecast(source.readLong(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readDouble(), source.readString(), source.readDouble(), source.readString(), source.readString(), source.readDouble(), source.readDouble(), source.readDouble());
			}

			@Override
			public Object[] newArray(int size) {
				return new AccountWithForecast[size];
			}
		}

		/**
		 * Android locates this creator by its field name when unparcelling an AccountWithForecast.
		 */
		public static final Parcelable.Creator<AccountWithForecast> CREATOR = new AccountWithForecastCreator();

	}

	/**
	 * Variant that adds two doubles, availableBudget and creditLimit, and a String ibanNumber to
	 * the seven common fields.
	 */
	public static final class CreditCardAccount extends AccountItem implements Parcelable {

		public final long id;

		public final String type;

		public final int iconResId;

		public final String name;

		public final String accountNumber;

		public final double balance;

		public final String updatedSince;

		public final double availableBudget;

		public final double creditLimit;

		public final String ibanNumber;

		/**
		 * ibanNumber is stored separately from accountNumber, so the two can hold different
		 * values. The constructor does not check balance, availableBudget and creditLimit against
		 * each other.
		 */
		public CreditCardAccount(long id, String type, int iconResId, String name, String accountNr, double balance, String updatedSince, double availableBudget, double creditLimit, String ibanNumber) {
			super(null);

			this.id = id;
			this.type = type;
			this.iconResId = iconResId;
			this.name = name;
			this.accountNumber = accountNr;
			this.balance = balance;
			this.updatedSince = updatedSince;
			this.availableBudget = availableBudget;
			this.creditLimit = creditLimit;
			this.ibanNumber = ibanNumber;
		}

		public String getName() {
			return name;
		}

		@Override
		public long getId() {
			return this.id;
		}

		public String getUpdatedSince() {
			return this.updatedSince;
		}

		public String toString() {
			return "CreditCardAccount(id=" + this.id + ", type=" + this.type + ", iconResId=" + this.iconResId + ", name=" + this.name + ", accountNr=" + this.accountNumber + ", balance=" + this.balance + ", updatedSince=" + this.updatedSince + ", availableBudget=" + this.availableBudget + ", creditLimit=" + this.creditLimit + ", ibanNumber=" + this.ibanNumber + ')';
		}


		public int hashCode() {
			int result = Long.hashCode(this.id);
			result = result * 31 + this.type.hashCode();
			result = result * 31 + Integer.hashCode(this.iconResId);
			result = result * 31 + this.name.hashCode();
			result = result * 31 + this.accountNumber.hashCode();
			result = result * 31 + Double.hashCode(this.balance);
			result = result * 31 + this.updatedSince.hashCode();
			// The three extra fields continue the fold after updatedSince, each multiplying the
			// running result by 31 before adding its hash.
			result = result * 31 + Double.hashCode(this.availableBudget);
			result = result * 31 + Double.hashCode(this.creditLimit);
			result = result * 31 + this.ibanNumber.hashCode();
			return result;
		}


		public boolean equals(Object other) {
			if (this == other)
				return true;
			if (other instanceof CreditCardAccount == false)
				return false;
			CreditCardAccount that = (CreditCardAccount) other;
			if (this.id != that.id)
				return false;
			if (Intrinsics.areEqual(this.type, that.type) == false)
				return false;
			if (this.iconResId != that.iconResId)
				return false;
			if (Intrinsics.areEqual(this.name, that.name) == false)
				return false;
			if (Intrinsics.areEqual(this.accountNumber, that.accountNumber) == false)
				return false;
			if (Double.compare(this.balance, that.balance) != 0)
				return false;
			if (Intrinsics.areEqual(this.updatedSince, that.updatedSince) == false)
				return false;
			// Both card amounts use Double.compare, matching how balance is compared.
			if (Double.compare(this.availableBudget, that.availableBudget) != 0)
				return false;
			if (Double.compare(this.creditLimit, that.creditLimit) != 0)
				return false;
			if (Intrinsics.areEqual(this.ibanNumber, that.ibanNumber) == false)
				return false;
			return true;
		}


		public int describeContents() {
			return 0;
		}

		/**
		 * The three extra fields follow the common seven as double, double, String.
		 */
		public void writeToParcel(Parcel out, int flags) {
			Intrinsics.checkNotNullParameter(out, "out");
			out.writeLong(this.id);
			out.writeString(this.type);
			out.writeInt(this.iconResId);
			out.writeString(this.name);
			out.writeString(this.accountNumber);
			out.writeDouble(this.balance);
			out.writeString(this.updatedSince);
			out.writeDouble(this.availableBudget);
			out.writeDouble(this.creditLimit);
			out.writeString(this.ibanNumber);
		}

		public static final class CreditCardAccountCreator implements Parcelable.Creator {

			public CreditCardAccountCreator() {
			}

			@Override
			public Object createFromParcel(Parcel source) {
				Intrinsics.checkNotNullParameter(source, "parcel");
				// Makes ten reads matching writeToParcel. availableBudget and creditLimit are both
				// doubles, so changing the order on only one side would exchange them without any
				// error.
				return new CreditCardAccount(source.readLong(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readDouble(), source.readString(), source.readDouble(), source.readDouble(), source.readString());
			}

			@Override
			public Object[] newArray(int size) {
				return new CreditCardAccount[size];
			}
		}

		/**
		 * Must keep the name CREATOR so Android can rebuild a CreditCardAccount from a Parcel.
		 */
		public static final Parcelable.Creator<CreditCardAccount> CREATOR = new CreditCardAccountCreator();

	}
}
