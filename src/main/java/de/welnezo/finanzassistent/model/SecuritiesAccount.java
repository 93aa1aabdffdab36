package de.welnezo.finanzassistent.model;

/**
 * A securities account (depot).
 */
public class SecuritiesAccount {

    private Long id;
    private String accountNumber;
    private String accountHolder;
    private String paymentName;
    private String productName;
    private String productType;
    private String blz;
    private String iban;
    private String bic;
    private String bankName;
    private Double transactionIntervalSize;
    private String iconName;
    private String lswType;
    private Double balance;
    private Double totalReservedExpenses;
    private Double creditLimit;
    private String referenceAccounts;
    private Boolean supportsSavingTargets;
    private Boolean supportsAnticipations;
    private Boolean writable;
    private Boolean hasTransactions;

    public SecuritiesAccount() {
    }

    public SecuritiesAccount(Long id, String accountNumber, String accountHolder, String paymentName, String productName, String productType, String blz, String iban, String bic, String bankName, Double transactionIntervalSize, String iconName, String lswType, Double balance, Double totalReservedExpenses, Double creditLimit, String referenceAccounts, Boolean supportsSavingTargets, Boolean supportsAnticipations, Boolean writable, Boolean hasTransactions) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.accountHolder = accountHolder;
        this.paymentName = paymentName;
        this.productName = productName;
        this.productType = productType;
        this.blz = blz;
        this.iban = iban;
        this.bic = bic;
        this.bankName = bankName;
        this.transactionIntervalSize = transactionIntervalSize;
        this.iconName = iconName;
        this.lswType = lswType;
        this.balance = balance;
        this.totalReservedExpenses = totalReservedExpenses;
        this.creditLimit = creditLimit;
        this.referenceAccounts = referenceAccounts;
        this.supportsSavingTargets = supportsSavingTargets;
        this.supportsAnticipations = supportsAnticipations;
        this.writable = writable;
        this.hasTransactions = hasTransactions;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBlz() {
        return blz;
    }

    public void setBlz(String blz) {
        this.blz = blz;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public Double getTransactionIntervalSize() {
        return transactionIntervalSize;
    }

    public void setTransactionIntervalSize(Double transactionIntervalSize) {
        this.transactionIntervalSize = transactionIntervalSize;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getLswType() {
        return lswType;
    }

    public void setLswType(String lswType) {
        this.lswType = lswType;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getTotalReservedExpenses() {
        return totalReservedExpenses;
    }

    public void setTotalReservedExpenses(Double totalReservedExpenses) {
        this.totalReservedExpenses = totalReservedExpenses;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getReferenceAccounts() {
        return referenceAccounts;
    }

    public void setReferenceAccounts(String referenceAccounts) {
        this.referenceAccounts = referenceAccounts;
    }

    public Boolean getSupportsSavingTargets() {
        return supportsSavingTargets;
    }

    public void setSupportsSavingTargets(Boolean supportsSavingTargets) {
        this.supportsSavingTargets = supportsSavingTargets;
    }

    public Boolean getSupportsAnticipations() {
        return supportsAnticipations;
    }

    public void setSupportsAnticipations(Boolean supportsAnticipations) {
        this.supportsAnticipations = supportsAnticipations;
    }

    public Boolean getWritable() {
        return writable;
    }

    public void setWritable(Boolean writable) {
        this.writable = writable;
    }

    public Boolean getHasTransactions() {
        return hasTransactions;
    }

    public void setHasTransactions(Boolean hasTransactions) {
        this.hasTransactions = hasTransactions;
    }
}
