package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A copy of a booking assigned to a saving target, kept when the booking itself is gone.
 */
public class SavingTargetTransactionCopy {

    private Long id;
    private Date date;
    private Double amount;
    private Boolean isSplit;
    private Boolean isRecurring;
    private String accountOwner;
    private String accountName;
    private String accountIcon;
    private String details;
    private String note;
    private String category;
    private Integer categoryIcon;
    private String event;
    private Integer eventIcon;
    private String iban;
    private Long savingTargetId;

    public SavingTargetTransactionCopy() {
    }

    public SavingTargetTransactionCopy(Long id, Date date, Double amount, Boolean isSplit, Boolean isRecurring, String accountOwner, String accountName, String accountIcon, String details, String note, String category, Integer categoryIcon, String event, Integer eventIcon, String iban, Long savingTargetId) {
        this.id = id;
        this.date = date;
        this.amount = amount;
        this.isSplit = isSplit;
        this.isRecurring = isRecurring;
        this.accountOwner = accountOwner;
        this.accountName = accountName;
        this.accountIcon = accountIcon;
        this.details = details;
        this.note = note;
        this.category = category;
        this.categoryIcon = categoryIcon;
        this.event = event;
        this.eventIcon = eventIcon;
        this.iban = iban;
        this.savingTargetId = savingTargetId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Boolean getIsSplit() {
        return isSplit;
    }

    public void setIsSplit(Boolean isSplit) {
        this.isSplit = isSplit;
    }

    public Boolean getIsRecurring() {
        return isRecurring;
    }

    public void setIsRecurring(Boolean isRecurring) {
        this.isRecurring = isRecurring;
    }

    public String getAccountOwner() {
        return accountOwner;
    }

    public void setAccountOwner(String accountOwner) {
        this.accountOwner = accountOwner;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountIcon() {
        return accountIcon;
    }

    public void setAccountIcon(String accountIcon) {
        this.accountIcon = accountIcon;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(Integer categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Integer getEventIcon() {
        return eventIcon;
    }

    public void setEventIcon(Integer eventIcon) {
        this.eventIcon = eventIcon;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public Long getSavingTargetId() {
        return savingTargetId;
    }

    public void setSavingTargetId(Long savingTargetId) {
        this.savingTargetId = savingTargetId;
    }
}
