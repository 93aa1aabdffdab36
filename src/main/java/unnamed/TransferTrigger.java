/*
 * An immutable, parcelable set of parameters that starts a transfer flow: account choices,
 * recipient details, amount, purpose, standing-order flags and what happens after finishing.
 * TransferTriggerBuilder fills in defaults and turns its finish-action list into the int array the
 * constructor takes. The main constructor stores both id sets as read-only views. writeToParcel
 * and the Parcel constructor must mirror each other exactly, including the count prefix for each
 * set and the -1 date sentinel. equals and hashCode compare the same fields, arrays by content.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.welnezo.finanzassistent.model.Bankkontakt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransferTrigger implements Parcelable {

    /**
     * Android looks up this field by name to rebuild triggers. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<TransferTrigger> CREATOR = new Creator<TransferTrigger>() {
        @Override
        public TransferTrigger createFromParcel(Parcel in) {
            return new TransferTrigger(in);
        }

        @Override
        public TransferTrigger[] newArray(int size) {
            return new TransferTrigger[size];
        }
    };

    @Nullable public final String magicQuery;
    @Nullable public final Long preferedSourceAccountId;
    /**
     * A null set stays null here. Instances made by the main constructor hold an unmodifiable
     * view. Instances read from a Parcel hold the HashSet built during reading.
     */
    @Nullable public final Set<Long> allowedSourceAccountsFilter;
    @Nullable public final Double amount;
    @Nullable public final Long recipientBankContactId;
    @Nullable public final String recipientIban;
    @Nullable public final String recipientBic;
    @Nullable public final String recipientAccountNr;
    @Nullable public final String recipientBlz;
    @Nullable public final String recipientName;
    /**
     * Not annotated nullable, but the constructor, equals, hashCode and the parcel code all accept
     * null here.
     */
    public final Set<Long> allowedRecipientAccountsFilter;
    public final boolean shouldLockPurposeEditing;
    public final boolean isStandingOrderEnabled;
    public final boolean shouldForceStandingOrderSetting;
    @Nullable public final String purpose;
    /**
     * Parcelled as epoch milliseconds, with -1 standing for null.
     */
    @Nullable public final Date delayedDate;
    @Nullable public final Bundle requestData;
    /**
     * Compared and hashed by content through Arrays, not by reference. The builder always supplies
     * a non-null array, possibly empty.
     */
    public final int[] finishActions;
    /**
     * The builder's default for this field is -1.
     */
    public final int finishOnErrorAction;
    public final boolean shouldCloseOnFinish;

    /**
     * Apart from the two sets, every reference is stored as passed, including the Date, the Bundle
     * and the finishActions array.
     */
    public TransferTrigger(@Nullable String magicQuery, @Nullable Long preferedSourceAccountId, @Nullable Set<Long> allowedSourceAccountsFilter, @Nullable Double amount, @Nullable Long recipientBankContactId, @Nullable String recipientIban, @Nullable String recipientBic, @Nullable String recipientAccountNr, @Nullable String recipientBlz, @Nullable String recipientName, @Nullable Set<Long> allowedRecipientAccountsFilter, boolean shouldLockPurposeEditing, boolean isStandingOrderEnabled, boolean shouldForceStandingOrderSetting, @Nullable String purpose, @Nullable Date delayedDate, @Nullable Bundle requestData, int[] finishActions, int finishOnErrorAction, boolean shouldCloseOnFinish) {
        this.magicQuery = magicQuery;
        this.preferedSourceAccountId = preferedSourceAccountId;
        // unmodifiableSet returns a view, so later changes the caller makes to the original set
        // still show through this field.
        this.allowedSourceAccountsFilter = allowedSourceAccountsFilter != null ? Collections.unmodifiableSet(allowedSourceAccountsFilter) : null;
        this.amount = amount;
        this.recipientBankContactId = recipientBankContactId;
        this.recipientIban = recipientIban;
        this.recipientBic = recipientBic;
        this.recipientAccountNr = recipientAccountNr;
        this.recipientBlz = recipientBlz;
        this.recipientName = recipientName;
        this.allowedRecipientAccountsFilter = allowedRecipientAccountsFilter != null ? Collections.unmodifiableSet(allowedRecipientAccountsFilter) : null;
        this.shouldLockPurposeEditing = shouldLockPurposeEditing;
        this.isStandingOrderEnabled = isStandingOrderEnabled;
        this.shouldForceStandingOrderSetting = shouldForceStandingOrderSetting;
        this.purpose = purpose;
        this.delayedDate = delayedDate;
        this.requestData = requestData;
        this.finishActions = finishActions;
        this.finishOnErrorAction = finishOnErrorAction;
        this.shouldCloseOnFinish = shouldCloseOnFinish;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match rather than instanceof, so an instance of a subclass is never
        // equal to a TransferTrigger.
        if (o == null || TransferTrigger.class != o.getClass()) return false;

        TransferTrigger that = (TransferTrigger) o;

        // Cheap primitive comparisons run first. Each nullable field after that counts as equal
        // only if both values are null or both are equal.
        if (shouldLockPurposeEditing != that.shouldLockPurposeEditing) return false;
        if (isStandingOrderEnabled != that.isStandingOrderEnabled) return false;
        if (shouldForceStandingOrderSetting != that.shouldForceStandingOrderSetting) return false;
        if (finishOnErrorAction != that.finishOnErrorAction) return false;
        if (magicQuery != null ? !magicQuery.equals(that.magicQuery) : that.magicQuery != null)
            return false;
        if (preferedSourceAccountId != null ? !preferedSourceAccountId.equals(that.preferedSourceAccountId) : that.preferedSourceAccountId != null)
            return false;
        // Set equality is by content, so an unmodifiable view equals a HashSet holding the same
        // ids.
        if (allowedSourceAccountsFilter != null ? !allowedSourceAccountsFilter.equals(that.allowedSourceAccountsFilter) : that.allowedSourceAccountsFilter != null)
            return false;
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (recipientBankContactId != null ? !recipientBankContactId.equals(that.recipientBankContactId) : that.recipientBankContactId != null)
            return false;
        if (recipientIban != null ? !recipientIban.equals(that.recipientIban) : that.recipientIban != null)
            return false;
        if (recipientBic != null ? !recipientBic.equals(that.recipientBic) : that.recipientBic != null)
            return false;
        if (recipientAccountNr != null ? !recipientAccountNr.equals(that.recipientAccountNr) : that.recipientAccountNr != null)
            return false;
        if (recipientBlz != null ? !recipientBlz.equals(that.recipientBlz) : that.recipientBlz != null)
            return false;
        if (recipientName != null ? !recipientName.equals(that.recipientName) : that.recipientName != null)
            return false;
        if (allowedRecipientAccountsFilter != null ? !allowedRecipientAccountsFilter.equals(that.allowedRecipientAccountsFilter) : that.allowedRecipientAccountsFilter != null)
            return false;
        if (purpose != null ? !purpose.equals(that.purpose) : that.purpose != null) return false;
        if (delayedDate != null ? !delayedDate.equals(that.delayedDate) : that.delayedDate != null)
            return false;
        // Bundle does not override equals, so this check passes only when both triggers hold the
        // same Bundle instance or both hold null.
        if (requestData != null ? !requestData.equals(that.requestData) : that.requestData != null)
            return false;
        return Arrays.equals(finishActions, that.finishActions);
    }

    /**
     * Uses multiplier 31 over the fields compared in equals, in declaration order. A null counts 0
     * and a boolean counts 1 or 0. For a default builder, every field before
     * isStandingOrderEnabled adds 0. That flag makes the result 1, the later null and false fields
     * turn it into 923521, the empty array (hash 1) gives 28629152, and finishOnErrorAction -1
     * gives 887503711.
     */
    @Override
    public int hashCode() {
        int result = magicQuery != null ? magicQuery.hashCode() : 0;
        result = 31 * result + (preferedSourceAccountId != null ? preferedSourceAccountId.hashCode() : 0);
        result = 31 * result + (allowedSourceAccountsFilter != null ? allowedSourceAccountsFilter.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (recipientBankContactId != null ? recipientBankContactId.hashCode() : 0);
        result = 31 * result + (recipientIban != null ? recipientIban.hashCode() : 0);
        result = 31 * result + (recipientBic != null ? recipientBic.hashCode() : 0);
        result = 31 * result + (recipientAccountNr != null ? recipientAccountNr.hashCode() : 0);
        result = 31 * result + (recipientBlz != null ? recipientBlz.hashCode() : 0);
        result = 31 * result + (recipientName != null ? recipientName.hashCode() : 0);
        result = 31 * result + (allowedRecipientAccountsFilter != null ? allowedRecipientAccountsFilter.hashCode() : 0);
        result = 31 * result + (shouldLockPurposeEditing ? 1 : 0);
        result = 31 * result + (isStandingOrderEnabled ? 1 : 0);
        result = 31 * result + (shouldForceStandingOrderSetting ? 1 : 0);
        result = 31 * result + (purpose != null ? purpose.hashCode() : 0);
        result = 31 * result + (delayedDate != null ? delayedDate.hashCode() : 0);
        result = 31 * result + (requestData != null ? requestData.hashCode() : 0);
        // Arrays.hashCode of an empty array is 1, not 0, so an empty array and a null array hash
        // differently.
        result = 31 * result + (finishActions != null ? Arrays.hashCode(finishActions) : 0);
        result = 31 * result + finishOnErrorAction;
        return result;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes, the sets use their own toString, and finishActions is
        // shown element by element through Arrays.toString.
        return "TransferTrigger{" +
                "magicQuery='" + magicQuery + '\'' +
                ", preferedSourceAccountId=" + preferedSourceAccountId +
                ", allowedSourceAccountsFilter=" + allowedSourceAccountsFilter +
                ", amount=" + amount +
                ", recipientBankContactId=" + recipientBankContactId +
                ", recipientIban='" + recipientIban + '\'' +
                ", recipientBic='" + recipientBic + '\'' +
                ", recipientAccountNr='" + recipientAccountNr + '\'' +
                ", recipientBlz='" + recipientBlz + '\'' +
                ", recipientName='" + recipientName + '\'' +
                ", allowedRecipientAccountsFilter=" + allowedRecipientAccountsFilter +
                ", shouldLockPurposeEditing=" + shouldLockPurposeEditing +
                ", isStandingOrderEnabled=" + isStandingOrderEnabled +
                ", shouldForceStandingOrderSetting=" + shouldForceStandingOrderSetting +
                ", purpose='" + purpose + '\'' +
                ", delayedDate=" + delayedDate +
                ", requestData=" + requestData +
                ", finishActions=" + Arrays.toString(finishActions) +
                ", finishOnErrorAction=" + finishOnErrorAction +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here has a matching read, in the same position, in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(magicQuery);
        // writeValue records a type tag before the value and can also record null, which is how
        // the nullable Long and Double fields keep their null state.
        dest.writeValue(preferedSourceAccountId);

        // a count of -1 marks a null set
        int allowedSourceAccountsFilterCount = allowedSourceAccountsFilter == null ? -1 : allowedSourceAccountsFilter.size();
        dest.writeInt(allowedSourceAccountsFilterCount);
        // After the count, each id is written separately. The reader uses the count to know how
        // many values to read.
        if (allowedSourceAccountsFilter != null) {
            for (Long id : allowedSourceAccountsFilter) {
                dest.writeValue(id);
            }
        }
        dest.writeValue(amount);
        dest.writeValue(recipientBankContactId);
        dest.writeString(recipientIban);
        dest.writeString(recipientBic);
        dest.writeString(recipientAccountNr);
        dest.writeString(recipientBlz);
        dest.writeString(recipientName);
        // Same encoding as the source filter: -1 for null, otherwise the size followed by one
        // value per id.
        final int allowedRecipientAccountsFilterCount = allowedRecipientAccountsFilter != null ? allowedRecipientAccountsFilter.size() : -1;
        dest.writeInt(allowedRecipientAccountsFilterCount);

        if (allowedRecipientAccountsFilter != null) {
            for (Long id : allowedRecipientAccountsFilter) {
                dest.writeValue(id);
            }
        }

        // Each boolean takes one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (shouldLockPurposeEditing ? 1 : 0));
        dest.writeByte((byte) (isStandingOrderEnabled ? 1 : 0));
        dest.writeByte((byte) (shouldForceStandingOrderSetting ? 1 : 0));
        dest.writeString(purpose);
        // -1 marks a missing date
        dest.writeLong(delayedDate != null ? delayedDate.getTime() : -1);
        dest.writeBundle(requestData);
        // writeIntArray records the length first, so createIntArray can restore a null or empty
        // array as it was.
        dest.writeIntArray(finishActions);
        dest.writeInt(finishOnErrorAction);
        dest.writeByte((byte) (shouldCloseOnFinish ? 1 : 0));
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. For example, the set
     * {5, 7} written as 2, 5, 7 comes back as a two-element HashSet.
     */
    public TransferTrigger(Parcel in) {
        magicQuery = in.readString();
        // readValue returns null when null was written, so this nullable Long is restored as null.
        preferedSourceAccountId = (Long) in.readValue(Long.class.getClassLoader());
        final Set<Long> in_allowedSourceAccountsFilter;
        final int allowedSourceAccountsFilterCount = in.readInt();
        // A negative count is the null marker, so no ids follow it in the parcel.
        if (allowedSourceAccountsFilterCount < 0) {
            in_allowedSourceAccountsFilter = null;
        } else {
            in_allowedSourceAccountsFilter = new HashSet<>();
            in_allowedSourceAccountsFilter.clear();
            for (int i = 0; i < allowedSourceAccountsFilterCount; i++) {
                // The cast assumes each stored value was written as a Long, which is what
                // writeToParcel does.
                in_allowedSourceAccountsFilter.add((Long) in.readValue(ClassLoader.getSystemClassLoader()));
            }
        }
        this.allowedSourceAccountsFilter = in_allowedSourceAccountsFilter;
        amount = (Double) in.readValue(Double.class.getClassLoader());
        recipientBankContactId = (Long) in.readValue(Long.class.getClassLoader());
        recipientIban = in.readString();
        recipientBic = in.readString();
        recipientAccountNr = in.readString();
        recipientBlz = in.readString();
        recipientName = in.readString();
        final Set<Long> in_allowedRecipientAccountsFilter;
        final int allowedRecipientAccountsFilterCount = in.readInt();
        if (allowedRecipientAccountsFilterCount < 0) {
            in_allowedRecipientAccountsFilter = null;
        } else {
            in_allowedRecipientAccountsFilter = new HashSet<>();
            in_allowedRecipientAccountsFilter.clear();
            for (int i = 0; i < allowedRecipientAccountsFilterCount; i++) {
                in_allowedRecipientAccountsFilter.add((Long) in.readValue(ClassLoader.getSystemClassLoader()));
            }
        }
        this.allowedRecipientAccountsFilter = in_allowedRecipientAccountsFilter;
        shouldLockPurposeEditing = in.readByte() != 0;
        isStandingOrderEnabled = in.readByte() != 0;
        shouldForceStandingOrderSetting = in.readByte() != 0;
        purpose = in.readString();
        final long delayedDateMillis = in.readLong();
        // Only the sentinel -1 becomes null. Any other value is treated as epoch milliseconds.
        delayedDate = delayedDateMillis != -1 ? new Date(delayedDateMillis) : null;
        requestData = in.readBundle();
        // Returns null if the writer stored a null array, otherwise a new array of the written
        // length.
        finishActions = in.createIntArray();
        finishOnErrorAction = in.readInt();
        shouldCloseOnFinish = in.readByte() != 0;
    }

    /**
     * A mutable builder with public fields that callers set directly. build can be called more
     * than once, and each call produces a separate trigger from the current values.
     */
    public static class TransferTriggerBuilder {
        @Nullable public String magicQuery;
        @Nullable public Long preferedSourceAccountId;
        @Nullable public Set<Long> allowedSourceAccountsFilter;
        @Nullable public Double amount;
        @Nullable public Long recipientBankContactId;
        @Nullable public String recipientIban;
        @Nullable public String recipientBic;
        @Nullable public String recipientAccountNr;
        @Nullable public String recipientBlz;
        @Nullable public String recipientName;
        @Nullable public Set<Long> allowedRecipientAccountsFilter;
        public boolean shouldLockPurposeEditing;
        /**
         * Standing orders are enabled by default, unlike the other boolean fields, which default
         * to false.
         */
        public boolean isStandingOrderEnabled = true;
        public boolean shouldForceStandingOrderSetting;
        @Nullable public String purpose;
        @Nullable public Date delayedDate;
        @Nullable public Bundle requestData;
        /**
         * Collects finish actions in call order. build copies them into a fresh array.
         */
        public List<Integer> finishActions = new ArrayList<>();
        public int finishOnErrorAction = -1;
        public boolean shouldCloseOnFinish;

        /**
         * Appends one action and returns the builder so calls can be chained. Duplicates are kept.
         */
        public TransferTriggerBuilder addFinishAction(int finishAction) {
            finishActions.add(finishAction);
            return this;
        }

        public TransferTrigger build() {
            // Copies the list into a primitive array with unboxing, so a null element in the list
            // would throw NullPointerException. For example, adding 3 and then 1 gives {3, 1}.
            final int[] finishActions = new int[this.finishActions.size()];
            for (int i = 0; i < this.finishActions.size(); i++) {
                finishActions[i] = this.finishActions.get(i);
            }

            // The two sets are passed as the builder holds them; the constructor wraps them in
            // read-only views.
            return new TransferTrigger(magicQuery, preferedSourceAccountId, allowedSourceAccountsFilter, amount, recipientBankContactId, recipientIban, recipientBic, recipientAccountNr, recipientBlz, recipientName, allowedRecipientAccountsFilter, shouldLockPurposeEditing, isStandingOrderEnabled, shouldForceStandingOrderSetting, purpose, delayedDate, requestData, finishActions, finishOnErrorAction, shouldCloseOnFinish);
        }

        public TransferTriggerBuilder applyBankContact(@Nullable Bankkontakt contact) {
            // A null contact leaves the builder unchanged.
            if (contact == null) {
                return this;
            }

            // Only the contact id, IBAN and name are overwritten. recipientBic, recipientAccountNr
            // and recipientBlz keep whatever values they had.
            recipientBankContactId = contact.getId();
            recipientIban = contact.getIban();
            recipientName = contact.getName();
            return this;
        }
    }
}
