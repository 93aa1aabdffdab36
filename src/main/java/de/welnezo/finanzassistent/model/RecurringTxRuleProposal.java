package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A recurring booking rule proposed to the user, with the filter that finds its bookings.
 */
public class RecurringTxRuleProposal {

    private Long id;
    private Double amount;
    private Date dateOfFirstTransaction;
    private String name;
    private Integer period;
    private Integer rejectionCount;
    private Date rejectionDate;
    private Long categoryId;
    private Long filterId;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecurringTxRuleProposalDao myDao;

    public RecurringTxRuleProposal() {
    }

    public RecurringTxRuleProposal(Long id, Double amount, Date dateOfFirstTransaction, String name, Integer period, Integer rejectionCount, Date rejectionDate, Long categoryId, Long filterId) {
        this.id = id;
        this.amount = amount;
        this.dateOfFirstTransaction = dateOfFirstTransaction;
        this.name = name;
        this.period = period;
        this.rejectionCount = rejectionCount;
        this.rejectionDate = rejectionDate;
        this.categoryId = categoryId;
        this.filterId = filterId;
    }

    /** Copies the column values of another entity; the copy is not attached to a session. */
    public RecurringTxRuleProposal(RecurringTxRuleProposal other) {
        this.id = other.id;
        this.amount = other.amount;
        this.dateOfFirstTransaction = other.dateOfFirstTransaction;
        this.name = other.name;
        this.period = other.period;
        this.rejectionCount = other.rejectionCount;
        this.rejectionDate = other.rejectionDate;
        this.categoryId = other.categoryId;
        this.filterId = other.filterId;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecurringTxRuleProposalDao() : null;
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

    public Date getDateOfFirstTransaction() {
        return dateOfFirstTransaction;
    }

    public void setDateOfFirstTransaction(Date dateOfFirstTransaction) {
        this.dateOfFirstTransaction = dateOfFirstTransaction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getRejectionCount() {
        return rejectionCount;
    }

    public void setRejectionCount(Integer rejectionCount) {
        this.rejectionCount = rejectionCount;
    }

    public Date getRejectionDate() {
        return rejectionDate;
    }

    public void setRejectionDate(Date rejectionDate) {
        this.rejectionDate = rejectionDate;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getFilterId() {
        return filterId;
    }

    public void setFilterId(Long filterId) {
        this.filterId = filterId;
    }

    private transient Filter filter;
    private transient Long filter__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Filter getFilter() {
        Long localKey = filterId;
        if (localKey != null && daoSession != null && !localKey.equals(filter__resolvedKey)) {
            Filter loaded = daoSession.getFilterDao().load(localKey);
            synchronized (this) {
                filter = loaded;
                filter__resolvedKey = localKey;
            }
        }
        return filter;
    }

    public void setFilter(Filter filter) {
        synchronized (this) {
            this.filter = filter;
            filterId = filter == null ? null : filter.getId();
            filter__resolvedKey = filterId;
        }
    }
}
