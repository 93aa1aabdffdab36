package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A mobile phone top-up.
 */
public class MobileCharging {

    private Long id;
    private String title;
    private String mobilenumber;
    private String provider;
    private Double amount;
    private Date date;

    public MobileCharging() {
    }

    public MobileCharging(Long id, String title, String mobilenumber, String provider, Double amount, Date date) {
        this.id = id;
        this.title = title;
        this.mobilenumber = mobilenumber;
        this.provider = provider;
        this.amount = amount;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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
}
