/*
 * Models one transaction as a Jackson-bound bean: each of its 25 public fields has a setter and a
 * getter tied to a JSON key by @JsonProperty, and the nested enum converts to and from its
 * constant name. Jackson builds instances through the no-argument constructor and then calls
 * setters, while code can fill every field at once through the long constructor. equals, hashCode
 * and toString each walk the same 25 fields, so two instances are equal, and hash alike, only when
 * every field matches.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.math.BigDecimal;

public class SyncTransaction implements SyncData {
    /**
     * Records how a transaction got its category; JSON carries the constant name, such as MANUAL
     * or SYSTEM_RULE.
     */
    public enum CategorizationMode {
        UNCATEGORIZED,
        MANUAL,
        USER_RULE,
        SYSTEM_RULE;

        /**
         * Jackson calls this to turn JSON text into a constant by comparing it with each
         * constant's toString, which for these plain constants is the name. Matching is exact and
         * case-sensitive: "USER_RULE" yields USER_RULE, while "user_rule", an unknown text or null
         * all yield null rather than an exception.
         */
        @JsonCreator
        public static CategorizationMode fromValue(String status) {
            if (status != null) {
                CategorizationMode[] values = values();
                // Walks the four constants in declaration order; the first whose text matches
                // wins.
                for (CategorizationMode currentValue : values) {
                    if (currentValue.toString().equals(status)) {
                        return currentValue;
                    }
                }
            }
            return null;
        }

        /**
         * Serialises a constant as its name, the same text fromValue matches, so writing a mode
         * and then reading it back returns the same constant.
         */
        @JsonValue
        public String getValue() {
            return toString();
        }
    }

    /**
     * Leaves every field null; Jackson uses it and then calls the annotated setters for the keys
     * present, so keys absent from the JSON stay null.
     */
    public SyncTransaction() {}

    /**
     * Stored as given; BigDecimal keeps the scale from the JSON, which matters later in equals,
     * where 1.0 and 1.00 differ.
     */
    @JsonProperty("amount")
    public void setAmount(final BigDecimal amount) {this.amount = amount;}

    @JsonProperty("bankContactId")
    public void setBankContactId(String bankContactId) {this.bankContactId = bankContactId;}

    @JsonProperty("categorizationMode")
    public void setCategorizationMode(CategorizationMode categorizationMode) {this.categorizationMode = categorizationMode;}

    @JsonProperty("categoryId")
    public void setCategoryId(String categoryId) {this.categoryId = categoryId;}

    /**
     * Kept as a boxed Long, so a missing date stays null instead of zero.
     */
    @JsonProperty("date")
    public void setDate(Long date) {this.date = date;}

    @JsonProperty("details")
    public void setDetails(String details) {this.details = details;}

    @JsonProperty("importDate")
    public void setImportDate(Long importDate) {this.importDate = importDate;}

    /**
     * Boxed Integer, so a missing count stays null rather than becoming zero.
     */
    @JsonProperty("importLoginCount")
    public void setImportLoginCount(Integer importLoginCount) {this.importLoginCount = importLoginCount;}

    /**
     * Without the explicit key Jackson would derive the name new from setNew and getNew; the
     * annotation pins it to isNew.
     */
    @JsonProperty("isNew")
    public void setNew(Boolean aNew) {isNew = aNew;}

    @JsonProperty("note")
    public void setNote(String note) {this.note = note;}

    /**
     * Kept as a Double, unlike the BigDecimal amounts, so equals compares it by Double rules.
     */
    @JsonProperty("orderNumber")
    public void setOrderNumber(Double orderNumber) {this.orderNumber = orderNumber;}

    @JsonProperty("originalTransactionId")
    public void setOriginalTransactionId(String originalTransactionId) {this.originalTransactionId = originalTransactionId;}

    @JsonProperty("recurringTransactionId")
    public void setRecurringTransactionId(String recurringTransactionId) {this.recurringTransactionId = recurringTransactionId;}

    @JsonProperty("returnableDirectDebit")
    public void setReturnableDirectDebit(Boolean returnableDirectDebit) {this.returnableDirectDebit = returnableDirectDebit;}

    /**
     * saldo is a BigDecimal like amount, so the same scale rule applies when comparing.
     */
    @JsonProperty("saldo")
    public void setSaldo(BigDecimal saldo) {this.saldo = saldo;}

    @JsonProperty("savingTargetId")
    public void setSavingTargetId(String savingTargetId) {this.savingTargetId = savingTargetId;}

    @JsonProperty("searchString")
    public void setSearchString(String searchString) {this.searchString = searchString;}

    @JsonProperty("splitRemainder")
    public void setSplitRemainder(Boolean splitRemainder) {this.splitRemainder = splitRemainder;}

    @JsonProperty("splitted")
    public void setSplitted(Boolean splitted) {this.splitted = splitted;}

    @JsonProperty("title")
    public void setTitle(String title) {this.title = title;}

    @JsonProperty("transactionIob")
    public void setTransactionIob(Boolean transactionIob) {this.transactionIob = transactionIob;}

    @JsonProperty("type")
    public void setType(String type) {this.type = type;}

    @JsonProperty("uniqueId")
    public void setUniqueId(String uniqueId) {this.uniqueId = uniqueId;}

    @JsonProperty("valueDate")
    public void setValueDate(Long valueDate) {this.valueDate = valueDate;}

    /**
     * accountId has its getter here and its setter near the end of the class; both use the key
     * accountId.
     */
    @JsonProperty("accountId")
    public String getAccountId() {
        return accountId;
    }

    @JsonProperty("amount")
    public BigDecimal getAmount() {
        return amount;
    }

    @JsonProperty("bankContactId")
    public String getBankContactId() {
        return bankContactId;
    }

    /**
     * Returns the enum, which Jackson writes through getValue, so the output is the constant name
     * or JSON null.
     */
    @JsonProperty("categorizationMode")
    public CategorizationMode getCategorizationMode() {
        return categorizationMode;
    }

    @JsonProperty("categoryId")
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Compares all 25 fields, each null-safely: two nulls match, while a null and a non-null do
     * not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Demands the exact class, so an instance of any subclass never equals a SyncTransaction.
        if (o == null || SyncTransaction.class != o.getClass()) return false;
        final SyncTransaction that = (SyncTransaction) o;
        // BigDecimal.equals counts scale: amounts of 2.5 and 2.50 make the objects unequal, though
        // compareTo would call them the same.
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (details != null ? !details.equals(that.details) : that.details != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (importDate != null ? !importDate.equals(that.importDate) : that.importDate != null) return false;
        if (note != null ? !note.equals(that.note) : that.note != null) return false;
        // Double.equals compares bit patterns, so two NaN order numbers are equal while 0.0 and
        // -0.0 are not.
        if (orderNumber != null ? !orderNumber.equals(that.orderNumber) : that.orderNumber != null) return false;
        if (saldo != null ? !saldo.equals(that.saldo) : that.saldo != null) return false;
        if (searchString != null ? !searchString.equals(that.searchString) : that.searchString != null) return false;
        if (splitRemainder != null ? !splitRemainder.equals(that.splitRemainder) : that.splitRemainder != null)
            return false;
        if (splitted != null ? !splitted.equals(that.splitted) : that.splitted != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (transactionIob != null ? !transactionIob.equals(that.transactionIob) : that.transactionIob != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (valueDate != null ? !valueDate.equals(that.valueDate) : that.valueDate != null) return false;
        // Enum constants are singletons, so reference comparison is enough, and it also treats two
        // nulls as equal.
        if (categorizationMode != that.categorizationMode) return false;
        if (returnableDirectDebit != null
                ? !returnableDirectDebit.equals(that.returnableDirectDebit) : that.returnableDirectDebit != null)
            return false;
        if (uniqueId != null ? !uniqueId.equals(that.uniqueId) : that.uniqueId != null) return false;
        if (bankContactId != null ? !bankContactId.equals(that.bankContactId) : that.bankContactId != null)
            return false;
        if (originalTransactionId != null
                ? !originalTransactionId.equals(that.originalTransactionId) : that.originalTransactionId != null)
            return false;
        if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null) return false;
        if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null) return false;
        if (recurringTransactionId != null
                ? !recurringTransactionId.equals(that.recurringTransactionId) : that.recurringTransactionId != null)
            return false;
        if (savingTargetId != null ? !savingTargetId.equals(that.savingTargetId) : that.savingTargetId != null)
            return false;
        if (importLoginCount != null ? !importLoginCount.equals(that.importLoginCount) : that.importLoginCount != null)
            return false;
        // Reaching this line means the first 24 fields all matched; isNew decides the result.
        return isNew != null ? isNew.equals(that.isNew) : that.isNew == null;
    }

    @JsonProperty("date")
    public Long getDate() {
        return date;
    }

    @JsonProperty("details")
    public String getDetails() {
        return details;
    }

    @JsonProperty("importDate")
    public Long getImportDate() {
        return importDate;
    }

    @Override
    public int hashCode() {
        // Starts from the amount hash and, for each further field in the order equals uses,
        // multiplies by 31 and adds that field's hash, with null counting as 0; int overflow wraps
        // silently. With every field null the result is 0; with only isNew set to true it is
        // Boolean.TRUE.hashCode(), 1231, since all earlier terms are 0. Because the hash reads
        // mutable public fields, changing one after storing the object in a hash-based set or map
        // leaves it filed under its old hash.
        int result = amount != null ? amount.hashCode() : 0;
        result = 31 * result + (details != null ? details.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (importDate != null ? importDate.hashCode() : 0);
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + (orderNumber != null ? orderNumber.hashCode() : 0);
        result = 31 * result + (saldo != null ? saldo.hashCode() : 0);
        result = 31 * result + (searchString != null ? searchString.hashCode() : 0);
        result = 31 * result + (splitRemainder != null ? splitRemainder.hashCode() : 0);
        result = 31 * result + (splitted != null ? splitted.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (transactionIob != null ? transactionIob.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (valueDate != null ? valueDate.hashCode() : 0);
        // The enum's hash is identity-based, so it can differ from one run to the next, and so can
        // the whole result.
        result = 31 * result + (categorizationMode != null ? categorizationMode.hashCode() : 0);
        result = 31 * result + (returnableDirectDebit != null ? returnableDirectDebit.hashCode() : 0);
        result = 31 * result + (uniqueId != null ? uniqueId.hashCode() : 0);
        result = 31 * result + (bankContactId != null ? bankContactId.hashCode() : 0);
        result = 31 * result + (originalTransactionId != null ? originalTransactionId.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        result = 31 * result + (recurringTransactionId != null ? recurringTransactionId.hashCode() : 0);
        result = 31 * result + (savingTargetId != null ? savingTargetId.hashCode() : 0);
        result = 31 * result + (importLoginCount != null ? importLoginCount.hashCode() : 0);
        result = 31 * result + (isNew != null ? isNew.hashCode() : 0);
        return result;
    }

    @JsonProperty("importLoginCount")
    public Integer getImportLoginCount() {
        return importLoginCount;
    }

    /**
     * Returns the boxed value, so callers must handle null when the JSON lacked isNew.
     */
    @JsonProperty("isNew")
    public Boolean getNew() {
        return isNew;
    }

    @JsonProperty("note")
    public String getNote() {
        return note;
    }

    @JsonProperty("orderNumber")
    public Double getOrderNumber() {
        return orderNumber;
    }

    @JsonProperty("originalTransactionId")
    public String getOriginalTransactionId() {
        return originalTransactionId;
    }

    @JsonProperty("recurringTransactionId")
    public String getRecurringTransactionId() {
        return recurringTransactionId;
    }

    @JsonProperty("returnableDirectDebit")
    public Boolean getReturnableDirectDebit() {
        return returnableDirectDebit;
    }

    @JsonProperty("saldo")
    public BigDecimal getSaldo() {
        return saldo;
    }

    @JsonProperty("savingTargetId")
    public String getSavingTargetId() {
        return savingTargetId;
    }

    @JsonProperty("searchString")
    public String getSearchString() {
        return searchString;
    }

    @JsonProperty("splitRemainder")
    public Boolean getSplitRemainder() {
        return splitRemainder;
    }

    @JsonProperty("splitted")
    public Boolean getSplitted() {
        return splitted;
    }

    @Override
    public String toString() {
        // Lists all 25 fields in the equals order; text fields are wrapped in single quotes, so a
        // null note prints as note='null', while numbers, booleans and the enum print bare.
        final StringBuilder sb = new StringBuilder();
        sb.append("SyncTransaction");
        sb.append("{amount=").append(amount);
        sb.append(", details='").append(details).append('\'');
        sb.append(", date=").append(date);
        sb.append(", importDate=").append(importDate);
        sb.append(", note='").append(note).append('\'');
        sb.append(", orderNumber=").append(orderNumber);
        sb.append(", saldo=").append(saldo);
        sb.append(", searchString='").append(searchString).append('\'');
        sb.append(", splitRemainder=").append(splitRemainder);
        sb.append(", splitted=").append(splitted);
        sb.append(", type='").append(type).append('\'');
        sb.append(", transactionIob=").append(transactionIob);
        sb.append(", title='").append(title).append('\'');
        sb.append(", valueDate=").append(valueDate);
        sb.append(", categorizationMode=").append(categorizationMode);
        // The label here is isReturnableDirectDebit, not the JSON key returnableDirectDebit, so
        // searches of this text must use this spelling.
        sb.append(", isReturnableDirectDebit=").append(returnableDirectDebit);
        sb.append(", uniqueId='").append(uniqueId).append('\'');
        sb.append(", bankContactId='").append(bankContactId).append('\'');
        sb.append(", originalTransactionId='").append(originalTransactionId).append('\'');
        sb.append(", categoryId='").append(categoryId).append('\'');
        sb.append(", accountId='").append(accountId).append('\'');
        sb.append(", recurringTransactionId='").append(recurringTransactionId).append('\'');
        sb.append(", savingTargetId='").append(savingTargetId).append('\'');
        sb.append(", importLoginCount=").append(importLoginCount);
        sb.append(", isNew=").append(isNew);
        sb.append('}');
        return sb.toString();
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("transactionIob")
    public Boolean getTransactionIob() {
        return transactionIob;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("uniqueId")
    public String getUniqueId() {
        return uniqueId;
    }

    @JsonProperty("valueDate")
    public Long getValueDate() {
        return valueDate;
    }

    @JsonProperty("accountId")
    public void setAccountId(String accountId) {this.accountId = accountId;}

    public SyncTransaction(final BigDecimal amount, final String details, final Long date, final Long importDate,
            final String note, final Double orderNumber, final BigDecimal saldo, final String searchString,
            final Boolean splitRemainder, final Boolean splitted, final String type,
            final Boolean transactionIob, final String title, final Long valueDate,
            final CategorizationMode categorizationMode, final Boolean returnableDirectDebit, final String uniqueId,
            final String bankContactId, final String originalTransactionId, final String categoryId,
            final String accountId, final String recurringTransactionId, final String savingTargetId,
            final Integer importLoginCount, final Boolean isNew) {
        // Fills every field in one call, taking the arguments in the same order that equals,
        // hashCode and toString use; Jackson builds through the no-argument constructor instead,
        // since this one carries no creator annotation.
        this.amount = amount;
        this.details = details;
        this.date = date;
        this.importDate = importDate;
        this.note = note;
        this.orderNumber = orderNumber;
        this.saldo = saldo;
        this.searchString = searchString;
        this.splitRemainder = splitRemainder;
        this.splitted = splitted;
        this.type = type;
        this.transactionIob = transactionIob;
        this.title = title;
        this.valueDate = valueDate;
        this.categorizationMode = categorizationMode;
        this.returnableDirectDebit = returnableDirectDebit;
        this.uniqueId = uniqueId;
        this.bankContactId = bankContactId;
        this.originalTransactionId = originalTransactionId;
        this.categoryId = categoryId;
        this.accountId = accountId;
        this.recurringTransactionId = recurringTransactionId;
        this.savingTargetId = savingTargetId;
        this.importLoginCount = importLoginCount;
        this.isNew = isNew;
    }

    /**
     * Fields are public and boxed, so any may be null and may be changed directly, bypassing the
     * setters.
     */
    public String accountId;
    public BigDecimal amount;
    public String bankContactId;
    public CategorizationMode categorizationMode;
    public String categoryId;
    public Long date;
    public String details;
    public Long importDate;
    public Integer importLoginCount;
    public Boolean isNew;
    public String note;
    public Double orderNumber;
    public String originalTransactionId;
    public String recurringTransactionId;
    public Boolean returnableDirectDebit;
    public BigDecimal saldo;
    public String savingTargetId;
    public String searchString;
    public Boolean splitRemainder;
    public Boolean splitted;
    public String title;
    public Boolean transactionIob;
    public String type;
    public String uniqueId;
    public Long valueDate;
}
