package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.DaoException;
import java.util.Date;

/**
 * A budget limit; type 0 belongs to the category, type 1 to the event whose id is externalId. calculatedOn is null for a limit the user set.
 */
public class BudgetLimit {

    private Long id;
    private Double value;
    private Date calculatedOn;
    private Integer type;
    private Long externalId;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BudgetLimitDao myDao;

    public BudgetLimit() {
    }

    public BudgetLimit(Long id, Double value, Date calculatedOn, Integer type, Long externalId) {
        this.id = id;
        this.value = value;
        this.calculatedOn = calculatedOn;
        this.type = type;
        this.externalId = externalId;
    }

    /** Copies the column values of another entity; the copy is not attached to a session. */
    public BudgetLimit(BudgetLimit other) {
        this.id = other.id;
        this.value = other.value;
        this.calculatedOn = other.calculatedOn;
        this.type = other.type;
        this.externalId = other.externalId;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBudgetLimitDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Date getCalculatedOn() {
        return calculatedOn;
    }

    public void setCalculatedOn(Date calculatedOn) {
        this.calculatedOn = calculatedOn;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getExternalId() {
        return externalId;
    }

    public void setExternalId(Long externalId) {
        this.externalId = externalId;
    }

    private transient Event event;

    public void setEvent(Event event) {
        this.event = event;
    }

    /** Deletes this entity through its DAO; the entity must be attached. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
}
