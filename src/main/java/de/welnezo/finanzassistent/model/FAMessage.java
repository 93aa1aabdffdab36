/*
 * Holds one row of the FAMESSAGE table: a date, a visibility flag, text, a title, two integer
 * codes and three nullable ids of related rows. FAMessageDao fills it from cursors and attaches a
 * session through __setDaoSession. That session drives the lazy getters for Konto, SavingTarget
 * and RecurringTxRule, and the delete, update and refresh shortcuts. Each relation caches the
 * loaded object together with the id it was loaded for, so changing the id field causes a reload
 * on the next access. Relation getters and shortcuts throw DaoException while no session is
 * attached.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;

/**
 * Entity mapped to table "FAMESSAGE".
 */
public class FAMessage {

    /**
     * Null until the row is inserted; bindValues leaves a null id unbound so the database assigns
     * one, and FAMessageDao.updateKeyAfterInsert copies that row id back in.
     */
    private Long id;
    /**
     * Persisted by FAMessageDao as milliseconds since the epoch via getTime().
     */
    private java.util.Date datum;
    /**
     * Persisted as 1 for true and 0 for false; null is written as SQL NULL and read back as null.
     */
    private Boolean isVisible;
    private String text;
    private String titel;
    private Integer typ;
    private Integer zustand;
    /**
     * These three ids are the keys the lazy relation getters read; assigning one directly leaves
     * the cached object in place, but the next getter call sees the key mismatch and reloads.
     */
    private Long recurringTxRuleId;
    private Long kontoId;
    private Long savingTargetId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FAMessageDao myDao;

    /**
     * Cached related account plus the kontoId it was loaded for; a null resolved key counts as not
     * loaded, so while kontoId is null every getKonto call queries the DAO again.
     */
    private Konto konto;
    private Long konto__resolvedKey;

    private SavingTarget savingTarget;
    private Long savingTarget__resolvedKey;

    private RecurringTxRule recurringTxRule;
    private Long recurringTxRule__resolvedKey;

    public FAMessage() {
    }

    public FAMessage(Long id) {
        this.id = id;
    }

    /**
     * Copies only the ten column values; the session, DAO and cached related objects stay null, so
     * the copy is detached and its relation getters and delete/update/refresh throw DaoException
     * until a session is attached.
     */
    public FAMessage(FAMessage other) {
        this.id = other.id;
        this.datum = other.datum;
        this.isVisible = other.isVisible;
        this.text = other.text;
        this.titel = other.titel;
        this.typ = other.typ;
        this.zustand = other.zustand;
        this.recurringTxRuleId = other.recurringTxRuleId;
        this.kontoId = other.kontoId;
        this.savingTargetId = other.savingTargetId;
    }

    /**
     * Parameter order matches the column indices 0 to 9 that FAMessageDao.readEntity reads.
     */
    public FAMessage(Long id, java.util.Date datum, Boolean isVisible, String text, String titel, Integer typ, Integer zustand, Long recurringTxRuleId, Long kontoId, Long savingTargetId) {
        this.id = id;
        this.datum = datum;
        this.isVisible = isVisible;
        this.text = text;
        this.titel = titel;
        this.typ = typ;
        this.zustand = zustand;
        this.recurringTxRuleId = recurringTxRuleId;
        this.kontoId = kontoId;
        this.savingTargetId = savingTargetId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFAMessageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getDatum() {
        return datum;
    }

    public void setDatum(java.util.Date datum) {
        this.datum = datum;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public Integer getTyp() {
        return typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public Integer getZustand() {
        return zustand;
    }

    public void setZustand(Integer zustand) {
        this.zustand = zustand;
    }

    public Long getRecurringTxRuleId() {
        return recurringTxRuleId;
    }

    public void setRecurringTxRuleId(Long recurringTxRuleId) {
        this.recurringTxRuleId = recurringTxRuleId;
    }

    public Long getKontoId() {
        return kontoId;
    }

    public void setKontoId(Long kontoId) {
        this.kontoId = kontoId;
    }

    public Long getSavingTargetId() {
        return savingTargetId;
    }

    public void setSavingTargetId(Long savingTargetId) {
        this.savingTargetId = savingTargetId;
    }

    /** To-one relationship, resolved on first access. */
    public Konto getKonto() {
        // The key is read once so the load and the recorded resolved key refer to the same value
        // even if kontoId changes meanwhile.
        Long __key = this.kontoId;
        // Reloads when nothing is cached or the id changed since the last load, e.g. cached for 5
        // but kontoId now 7 loads account 7.
        if (konto__resolvedKey == null || !konto__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so two threads may both load; only the pair of
            // assignments below is made atomic against setKonto.
            Konto kontoNew = daoSession.getKontoDao().load(__key);
            synchronized (this) {
                konto = kontoNew;
            	konto__resolvedKey = __key;
            }
        }
        return konto;
    }

    public void setKonto(Konto konto) {
        synchronized (this) {
            this.konto = konto;
            // Keeps the id field in step with the object: an account with id 12 sets kontoId and
            // the resolved key to 12, so getKonto returns it without a query; null clears both.
            kontoId = konto == null ? null : konto.getId();
            konto__resolvedKey = kontoId;
        }        
    }

    /** To-one relationship, resolved on first access. */
    public SavingTarget getSavingTarget() {
        Long __key = this.savingTargetId;
        // Same lazy pattern as getKonto, keyed on savingTargetId.
        if (savingTarget__resolvedKey == null || !savingTarget__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SavingTarget savingTargetNew = daoSession.getSavingTargetDao().load(__key);
            synchronized (this) {
                savingTarget = savingTargetNew;
            	savingTarget__resolvedKey = __key;
            }
        }
        return savingTarget;
    }

    public void setSavingTarget(SavingTarget savingTarget) {
        synchronized (this) {
            this.savingTarget = savingTarget;
            savingTargetId = savingTarget == null ? null : savingTarget.getId();
            savingTarget__resolvedKey = savingTargetId;
        }        
    }

    /** To-one relationship, resolved on first access. */
    public RecurringTxRule getRecurringTxRule() {
        Long __key = this.recurringTxRuleId;
        // Same lazy pattern as getKonto, keyed on recurringTxRuleId.
        if (recurringTxRule__resolvedKey == null || !recurringTxRule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecurringTxRule recurringTxRuleNew = daoSession.getRecurringTxRuleDao().load(__key);
            synchronized (this) {
                recurringTxRule = recurringTxRuleNew;
            	recurringTxRule__resolvedKey = __key;
            }
        }
        return recurringTxRule;
    }

    public void setRecurringTxRule(RecurringTxRule recurringTxRule) {
        synchronized (this) {
            this.recurringTxRule = recurringTxRule;
            recurringTxRuleId = recurringTxRule == null ? null : recurringTxRule.getId();
            recurringTxRule__resolvedKey = recurringTxRuleId;
        }        
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
