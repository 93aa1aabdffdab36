package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A booking of a securities account.
 */
public class SecuritiesTransaction {

    private Long id;
    private String accountNumber;
    private Integer quantity;
    private Date bookingDate;
    private String depotSalesPositionType;
    private String execCurrency;
    private Integer execQuote;
    private String isin;
    private Double price;
    private String shortDescription;
    private String transactionId;

    public SecuritiesTransaction() {
    }

    public SecuritiesTransaction(Long id, String accountNumber, Integer quantity, Date bookingDate, String depotSalesPositionType, String execCurrency, Integer execQuote, String isin, Double price, String shortDescription, String transactionId) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.quantity = quantity;
        this.bookingDate = bookingDate;
        this.depotSalesPositionType = depotSalesPositionType;
        this.execCurrency = execCurrency;
        this.execQuote = execQuote;
        this.isin = isin;
        this.price = price;
        this.shortDescription = shortDescription;
        this.transactionId = transactionId;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Date getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(Date bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getDepotSalesPositionType() {
        return depotSalesPositionType;
    }

    public void setDepotSalesPositionType(String depotSalesPositionType) {
        this.depotSalesPositionType = depotSalesPositionType;
    }

    public String getExecCurrency() {
        return execCurrency;
    }

    public void setExecCurrency(String execCurrency) {
        this.execCurrency = execCurrency;
    }

    public Integer getExecQuote() {
        return execQuote;
    }

    public void setExecQuote(Integer execQuote) {
        this.execQuote = execQuote;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
