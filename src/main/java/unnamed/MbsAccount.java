/*
 * Jackson data object for one bank account read from JSON. Each private field is filled from the
 * JSON property named in its annotation, exposed through a plain getter, and printed by toString.
 * No setters are declared, so values arrive through Jackson's field binding.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

import de.welnezo.finanzassistent.model.ReferenceAccount;

public class MbsAccount {

    /**
     * Every string field stays null when its property is absent from the JSON.
     */
    @JsonProperty("accountId")
    private String accountId;
    @JsonProperty("accountHolder")
    private String accountHolder;
    @JsonProperty("paymentName")
    private String paymentName;
    @JsonProperty("accountNumber")
    private String accountNumber;
    @JsonProperty("productName")
    private String productName;
    @JsonProperty("productType")
    private String productType;
    @JsonProperty("blz")
    private String blz;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("bic")
    private String bic;
    @JsonProperty("bankName")
    private String bankName;
    /**
     * A boxed Integer, so a missing value is null; unboxing it in a caller would throw
     * NullPointerException.
     */
    @JsonProperty("transactionIntervalSize")
    private Integer transactionIntervalSize;
    @JsonProperty("iconName")
    private String iconName;
    @JsonProperty("lswType")
    private String lswType;
    /**
     * Amounts use BigDecimal, which keeps the exact decimal digits of the JSON number; like the
     * strings, they are null when absent.
     */
    @JsonProperty("balance")
    private BigDecimal balance;
    @JsonProperty("totalReservedExpenses")
    private BigDecimal totalReservedExpenses;
    @JsonProperty("creditLimit")
    private BigDecimal creditLimit;
    /**
     * Each JSON array element becomes a ReferenceAccount; the list is null when the property is
     * missing.
     */
    @JsonProperty("referenceAccounts")
    private List<ReferenceAccount> referenceAccounts;
    /**
     * The four boolean flags are primitives, so a missing property leaves them false.
     */
    @JsonProperty("hasTransactions")
    private boolean hasTransactions;
    @JsonProperty("supportsAnticipations")
    private boolean supportsAnticipations;
    @JsonProperty("supportsSavingTargets")
    private boolean supportsSavingTargets;
    @JsonProperty("writable")
    private boolean writable;

    public String getAccountHolder() {
        return this.accountHolder;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBic() {
        return this.bic;
    }

    public String getBlz() {
        return this.blz;
    }

    public BigDecimal getCreditLimit() {
        return this.creditLimit;
    }

    public String getIban() {
        return this.iban;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getLswType() {
        return this.lswType;
    }

    public String getPaymentName() {
        return this.paymentName;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductType() {
        return this.productType;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<ReferenceAccount> getReferenceAccounts() {
        return this.referenceAccounts;
    }

    public BigDecimal getTotalReservedExpenses() {
        return this.totalReservedExpenses;
    }

    /**
     * May return null; see the field.
     */
    public Integer getTransactionIntervalSize() {
        return this.transactionIntervalSize;
    }

    public boolean hasTransactions() {
        return this.hasTransactions;
    }

    public boolean isSupportsAnticipations() {
        return this.supportsAnticipations;
    }

    public boolean isSupportsSavingTargets() {
        return this.supportsSavingTargets;
    }

    public boolean isWritable() {
        return this.writable;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while numbers, the list and flags are not,
        // and null values print as null. For example, accountId A1 with no holder starts
        // MBSAccount{accountId='A1', accountHolder='null'.
        StringBuilder stringBuilder = new StringBuilder();
        // The prefix is spelled MBSAccount rather than the class name, which matters when
        // searching logs.
        stringBuilder.append("MBSAccount{");
        stringBuilder.append("accountId='");
        stringBuilder.append(this.accountId);
        stringBuilder.append('\'');
        stringBuilder.append(", accountHolder='");
        stringBuilder.append(this.accountHolder);
        stringBuilder.append('\'');
        stringBuilder.append(", accountNumber='");
        stringBuilder.append(this.accountNumber);
        stringBuilder.append('\'');
        stringBuilder.append(", paymentName='");
        stringBuilder.append(this.paymentName);
        stringBuilder.append('\'');
        stringBuilder.append(", productName='");
        stringBuilder.append(this.productName);
        stringBuilder.append('\'');
        stringBuilder.append(", productType='");
        stringBuilder.append(this.productType);
        stringBuilder.append('\'');
        stringBuilder.append(", blz='");
        stringBuilder.append(this.blz);
        stringBuilder.append('\'');
        stringBuilder.append(", iban='");
        stringBuilder.append(this.iban);
        stringBuilder.append('\'');
        stringBuilder.append(", bic='");
        stringBuilder.append(this.bic);
        stringBuilder.append('\'');
        stringBuilder.append(", bankName='");
        stringBuilder.append(this.bankName);
        stringBuilder.append('\'');
        stringBuilder.append(", transactionIntervalSize=");
        stringBuilder.append(this.transactionIntervalSize);
        stringBuilder.append(", iconName='");
        stringBuilder.append(this.iconName);
        stringBuilder.append('\'');
        stringBuilder.append(", lswType='");
        stringBuilder.append(this.lswType);
        stringBuilder.append('\'');
        stringBuilder.append(", balance=");
        stringBuilder.append(this.balance);
        stringBuilder.append(", totalReservedExpenses=");
        stringBuilder.append(this.totalReservedExpenses);
        stringBuilder.append(", creditLimit=");
        stringBuilder.append(this.creditLimit);
        // The list prints through its own toString, so each ReferenceAccount appears in its own
        // format.
        stringBuilder.append(", referenceAccounts=");
        stringBuilder.append(this.referenceAccounts);
        stringBuilder.append(", hasTransactions=");
        stringBuilder.append(this.hasTransactions);
        stringBuilder.append(", supportsAnticipations=");
        stringBuilder.append(this.supportsAnticipations);
        stringBuilder.append(", supportsSavingTargets=");
        stringBuilder.append(this.supportsSavingTargets);
        stringBuilder.append(", writable=");
        stringBuilder.append(this.writable);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
