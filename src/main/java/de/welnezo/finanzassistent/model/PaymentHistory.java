package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A payment made from the app and whether it succeeded.
 */
public class PaymentHistory {

    private Long id;
    private String name;
    private Double amount;
    private Date date;
    private Boolean isSuccess;

    public PaymentHistory() {
    }

    public PaymentHistory(Long id, String name, Double amount, Date date, Boolean isSuccess) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.date = date;
        this.isSuccess = isSuccess;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
