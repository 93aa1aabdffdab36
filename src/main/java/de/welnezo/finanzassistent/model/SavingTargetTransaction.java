package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A manual payment into or out of a saving target.
 */
public class SavingTargetTransaction {

    private Long id;
    private Double amount;
    private Date date;
    private String ownerName;
    private Integer type;
    private Long savingTargetId;

    public SavingTargetTransaction() {
    }

    public SavingTargetTransaction(Long id, Double amount, Date date, String ownerName, Integer type, Long savingTargetId) {
        this.id = id;
        this.amount = amount;
        this.date = date;
        this.ownerName = ownerName;
        this.type = type;
        this.savingTargetId = savingTargetId;
    }

    /** Copies the column values of another entity; the copy is not attached to a session. */
    public SavingTargetTransaction(SavingTargetTransaction other) {
        this.id = other.id;
        this.amount = other.amount;
        this.date = other.date;
        this.ownerName = other.ownerName;
        this.type = other.type;
        this.savingTargetId = other.savingTargetId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getSavingTargetId() {
        return savingTargetId;
    }

    public void setSavingTargetId(Long savingTargetId) {
        this.savingTargetId = savingTargetId;
    }
}
