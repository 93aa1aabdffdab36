/*
 * Carries one securities position as a mutable bean of ten nullable fields, which
 * SecuritiesPositionDao writes to and reads from the SECURITIES_POSITION table.
 */
package de.welnezo.finanzassistent.model;

/**
 * This is an entity for SQLCipher managed by {@link SecuritiesPositionDao}
 *
 * @see SecuritiesPositionDao
 */
public class SecuritiesPosition {

    /**
     * Stays null until the row is inserted, and the DAO then sets it to the assigned row id. While
     * it is null, bindValues leaves the key for SQLite to choose.
     */
    private Long id;

    private String accountNumber;

    private String name;

    private String fullName;

    /**
     * Boxed so that a missing amount is stored as SQL NULL instead of 0.0.
     */
    private Double value;

    private String currency;

    private String classification;

    private String productType;

    private String wkn;

    private String isin;

    /**
     * Leaves every field null. The DAO's in-place readEntity can then fill the object through the
     * setters.
     */
    public SecuritiesPosition() {}

    /** getters and setters */
    public String getAccountNumber() {
        return accountNumber;
    }

    public String getClassification() {
        return classification;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFullName() {
        return fullName;
    }

    public Long getId() {
        return id;
    }

    public String getIsin() {
        return isin;
    }

    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    public Double getValue() {
        return value;
    }

    public String getWkn() {
        return wkn;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setClassification(final String classification) {
        this.classification = classification;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setIsin(final String isin) {
        this.isin = isin;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setProductType(final String productType) {
        this.productType = productType;
    }

    public void setValue(final Double value) {
        this.value = value;
    }

    public void setWkn(final String wkn) {
        this.wkn = wkn;
    }

    /**
     * Sets only the key and leaves the other nine fields null.
     */
    public SecuritiesPosition(final Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table columns, id first and isin last, which is the order
     * SecuritiesPositionDao.readEntity passes cursor values in. Swapping two String parameters
     * would still compile but would put data into the wrong fields.
     */
    public SecuritiesPosition(final Long id, final String accountNumber, final String name,
            final String fullName, final Double value, final String currency,
            final String classification, final String productType, final String wkn,
            final String isin) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.name = name;
        this.fullName = fullName;
        this.value = value;
        this.currency = currency;
        this.classification = classification;
        this.productType = productType;
        this.wkn = wkn;
        this.isin = isin;
    }

}
