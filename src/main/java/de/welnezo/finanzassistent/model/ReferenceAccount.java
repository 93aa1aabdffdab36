package de.welnezo.finanzassistent.model;

/**
 * A reference account of an account (sourceAccountId), a transfer target.
 */
public class ReferenceAccount {

    private Long id;
    private String accountNumber;
    private String name;
    private String iban;
    private String bic;
    private String bankName;
    private Long sourceAccountId;

    public ReferenceAccount() {
    }

    public ReferenceAccount(Long id, String accountNumber, String name, String iban, String bic, String bankName, Long sourceAccountId) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.name = name;
        this.iban = iban;
        this.bic = bic;
        this.bankName = bankName;
        this.sourceAccountId = sourceAccountId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getSourceAccountId() {
        return sourceAccountId;
    }

    public void setSourceAccountId(Long sourceAccountId) {
        this.sourceAccountId = sourceAccountId;
    }
}
