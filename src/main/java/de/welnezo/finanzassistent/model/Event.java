package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import unnamed.SqlCipherHelper;

/**
 * Entity mapped to table "EVENT".
 */
public class Event implements Serializable {

    /**
     * Null until stored; EventDao.updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    private Integer icon;
    private String name;
    private Date start;
    private Date end;

    /**
     * Used for active entity operations.
     */
    private transient EventDao myDao;

    /**
     * Only read while detached; an attached entity's getBudgetLimit reads the relation instead.
     */
    private BudgetLimit budgetLimit;


    private List<BudgetLimit> budgetLimitList;
    private List<Umsatz> umsaetze;
    /**
     * Transient like myDao, so a deserialized Event stays detached until it is attached again.
     */
    private transient DaoSession daoSession;

    public Event(){
    }

    /**
     * Copies only the column fields and shares the same Date objects. Relations, budgetLimit and
     * the session are left out, so the copy is detached.
     */
    public Event(final Event event){
        this.id = event.id;
        this.icon = event.icon;
        this.name = event.name;
        this.start = event.start;
        this.end = event.end;
    }

    public Event(Long id) {
        this.id = id;
    }

    public Event(Long id, Integer icon, String name, Date start, Date end) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    /**
     * Returns the first budget limit of this event.
     */
    public BudgetLimit getBudgetLimit() {
        // a detached entity returns the in-memory value
        if (daoSession == null) {
            return budgetLimit;
        }
        // When attached, returns the first entry of the lazily loaded relation, or null when there
        // is none.
        List<BudgetLimit> budgetLimits = getBudgetLimitList();
        if (budgetLimits.isEmpty())
            return null;
        return budgetLimits.get(0);
    }

    public void setBudgetLimit(BudgetLimit budgetLimit) {
        if (daoSession != null) {
            final BudgetLimitDao budgetLimitDao = daoSession.getBudgetLimitDao();
            // Clears only the cached list; rows are changed through the DAO below.
            getBudgetLimitList().clear();
            if (budgetLimit != null) {
                // Links the limit to this event by externalId plus type 1, the same pair the
                // deletion query below filters on. It is updated rather than inserted, so the
                // limit must already be stored.
                budgetLimit.setExternalId(getId());
                budgetLimit.setType(1);
                budgetLimit.setEvent(this);
                budgetLimitDao.update(budgetLimit);
                getBudgetLimitList().add(budgetLimit);
            } else {
                // A null argument deletes every BUDGET_LIMIT row of type 1 whose externalId is
                // this event's id.
                final WhereCondition typeWhere = App.get(BudgetLimitDao.class)
                        .queryBuilder().and(BudgetLimitDao.Properties.Type.eq(1),
                                BudgetLimitDao.Properties.ExternalId.eq(getId()));
                final Set<Long> distinctLongValues = App.get(SqlCipherHelper.class).queryLongSet("BUDGET_LIMIT",
                        BudgetLimitDao.Properties.Id, typeWhere);
                budgetLimitDao.deleteByKeyInTx(distinctLongValues);
            }
        }
        // Set in both cases, so a detached entity keeps the value for getBudgetLimit.
        this.budgetLimit = budgetLimit;
    }

    public Long getBudgetLimitId(){
        BudgetLimit budgetLimit = getBudgetLimit();
        return budgetLimit == null ? null : budgetLimit.getId();
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BudgetLimit> getBudgetLimitList() {
        if (budgetLimitList == null) {
            // Only a relation that is not yet loaded needs the session; a cached list is returned
            // even when detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final List<BudgetLimit> budgetLimitList = daoSession.getBudgetLimitDao()._queryEvent_BudgetLimitList(id);
            // The query runs outside the lock. If two threads race, the first stored result wins
            // and the other is discarded.
            synchronized (this) {
                if(this.budgetLimitList == null) {
                    this.budgetLimitList = budgetLimitList;
                }
            }
        }
        return budgetLimitList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBudgetLimitList() {
        budgetLimitList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Umsatz> getUmsaetze() {
        if (umsaetze == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final List<Umsatz> umsaetzeNew = daoSession.getUmsatzDao()._queryEvent_Umsaetze(id);
            synchronized (this) {
                if(umsaetze == null) {
                    umsaetze = umsaetzeNew;
                }
            }
        }
        return umsaetze;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUmsaetze() {
        umsaetze = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, which EventDao.attachEntity calls.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
