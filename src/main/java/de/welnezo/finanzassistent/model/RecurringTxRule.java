/*
 * Holds one recurring-transaction rule row, with plain getters and setters for its columns and
 * lazily resolved links to a Kategorie and a Filter. RecurringTxRuleDao.attachEntity calls
 * __setDaoSession. Until then, delete, update, refresh and getCategory throw DaoException, because
 * they need the session or DAO stored there. Each to-one link keeps three things: a foreign-key
 * field, a cached object, and the key that cached object was loaded for. The getters reload when
 * the key no longer matches, while setCategory and setFilter write all three together under the
 * object's lock.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.DaoException;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table RECURRING_TX_RULE.
 */
public class RecurringTxRule implements Serializable
{

    /**
     * Primary key; RecurringTxRuleDao.updateKeyAfterInsert sets it to the new row id after an
     * insert.
     */
    private Long id;
    private Double amount;
    /**
     * Stored in the table as epoch milliseconds in an INTEGER column.
     */
    private java.util.Date dateOfFirstTransaction;
    private String name;
    private Integer period;
    private Integer prognosisType;
    private Boolean isProvidedBySystem;
    private Long categoryId;
    private Long filterId;
    /**
     * Primitive, so it is always bound; the table built by createTable declares it NOT NULL
     * UNIQUE, so two rules cannot share a value.
     */
    private long sortOrder;
    private String objectId;

    /** Used to resolve relations */
    private transient de.welnezo.finanzassistent.model.DaoSession daoSession;

    /** Used for active entity operations. */
    private transient de.welnezo.finanzassistent.model.RecurringTxRuleDao myDao;

    private Kategorie category;
    /**
     * Key that category was last loaded for; null means not loaded yet, and any mismatch with
     * categoryId makes getCategory reload.
     */
    private Long category__resolvedKey;

    private Filter filter;
    /**
     * Key that filter was last loaded for; compared with filterId in getFilter the same way as for
     * the category.
     */
    private Long filter__resolvedKey;


    /**
     * Defaults are categoryId -1, not provided by the system, and prognosis type 0; the other
     * wrapper fields stay null and are written as SQL NULL.
     */
    public RecurringTxRule()
    {
        categoryId = -1L;
        isProvidedBySystem = false;
        prognosisType = 0;
    }

    /**
     * Unlike the no-argument constructor, this leaves categoryId, isProvidedBySystem and
     * prognosisType null.
     */
    public RecurringTxRule( final Long id )
    {
        this.id = id;
    }

    /**
     * Copies column values only; the date gets a new Date instance, so changing it on one object
     * leaves the other as it was. Session, DAO and cached relations are not copied, so the copy is
     * detached until attached again.
     */
    public RecurringTxRule( final de.welnezo.finanzassistent.model.RecurringTxRule other )
    {
        this.id = other.id;
        this.amount = other.amount;
        this.dateOfFirstTransaction = other.dateOfFirstTransaction == null ? null : new Date( other.dateOfFirstTransaction.getTime() );
        this.name = other.name;
        this.period = other.period;
        this.prognosisType = other.prognosisType;
        this.isProvidedBySystem = other.isProvidedBySystem;
        this.categoryId = other.categoryId;
        this.filterId = other.filterId;
        this.sortOrder = other.sortOrder;
        this.objectId = other.objectId;
    }

    /**
     * Takes the values in table column order, as readEntity supplies them; the Date is kept as
     * given, not copied.
     */
    public RecurringTxRule( final Long id, final Double amount, final Date dateOfFirstTransaction, final String name, final Integer period,
                            final Integer prognosisType, final Boolean isProvidedBySystem, final Long categoryId, final Long filterId,
                            final long sortOrder, final String objectId )
    {
        this.id = id;
        this.amount = amount;
        this.dateOfFirstTransaction = dateOfFirstTransaction;
        this.name = name;
        this.period = period;
        this.prognosisType = prognosisType;
        this.isProvidedBySystem = isProvidedBySystem;
        this.categoryId = categoryId;
        this.filterId = filterId;
        this.sortOrder = sortOrder;
        this.objectId = objectId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession( final DaoSession daoSession )
    {
        this.daoSession = daoSession;
        // A null session detaches both the session and the DAO.
        this.myDao = daoSession != null ? daoSession.getRecurringTxRuleDao() : null;
    }

    /** Convenient call for {@link ObservableAbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete()
    {
        if ( this.myDao == null )
        {
            throw new DaoException( "Entity is detached from DAO context" );
        }
        this.myDao.delete( this );
    }

    /** To-one relationship, resolved on first access. */
    public Kategorie getCategory()
    {
        final Long __key = this.categoryId;
        // Reloads when nothing was resolved yet or categoryId changed since; e.g. with the cache
        // resolved for key 3, setCategoryId(5) makes the next call load key 5.
        if ( category__resolvedKey == null || !category__resolvedKey.equals( __key ) )
        {
            if ( this.daoSession == null )
            {
                throw new DaoException( "Entity is detached from DAO context" );
            }
            final de.welnezo.finanzassistent.model.KategorieDao targetDao = this.daoSession.getKategorieDao();
            final Kategorie categoryNew = targetDao.load( __key );
            // The load runs outside the lock; only the assignment is synchronized, so the cached
            // object and its key always change together.
            synchronized ( this )
            {
                this.category = categoryNew;
                this.category__resolvedKey = __key;
            }
        }
        return this.category;
    }

    public Double getAmount()
    {
        return this.amount;
    }

    public Long getCategoryId()
    {
        return this.categoryId;
    }

    public java.util.Date getDateOfFirstTransaction()
    {
        return this.dateOfFirstTransaction;
    }

    public Filter getFilter()
    {
        /** To-one relationship, resolved on first access. */
        if ( daoSession == null )
        {
            return filter;
        }

        final Long __key = this.filterId;
        if ( filter__resolvedKey == null || !filter__resolvedKey.equals( __key ) )
        {
            if ( this.daoSession == null )
            {
                throw new DaoException( "Entity is detached from DAO context" );
            }
            final Filter filterNew = this.daoSession.getFilterDao().load( __key );
            synchronized ( this )
            {
                this.filter = filterNew;
                this.filter__resolvedKey = __key;
            }
        }
        return this.filter;
    }

    /**
     * Returns the cached filter as is, without comparing it to filterId or loading it.
     */
    public Filter getFilter2()
    {
        return filter;
    }

    public Long getFilterId()
    {
        return this.filterId;
    }

    public Long getId()
    {
        return this.id;
    }

    public Boolean getIsProvidedBySystem()
    {
        return this.isProvidedBySystem;
    }

    public String getName()
    {
        return this.name;
    }

    public String getObjectId()
    {
        return this.objectId;
    }

    public Integer getPeriod()
    {
        return this.period;
    }

    public Integer getPrognosisType()
    {
        return this.prognosisType;
    }

    public long getSortOrder()
    {
        return this.sortOrder;
    }

    /**
     * Convenient call for {@link ObservableAbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh()
    {
        if ( this.myDao == null )
        {
            throw new DaoException( "Entity is detached from DAO context" );
        }
        this.myDao.refresh( this );
    }

    public void setAmount( final Double amount )
    {
        this.amount = amount;
    }

    /** To-one relationship, set fk and reset cache */
    public void setCategory( final Kategorie category )
    {
        // Records the new object's id as the resolved key, so getCategory does not reload it;
        // passing null sets categoryId to null, not to -1.
        synchronized ( this )
        {
            this.category = category;
            final Long __key = this.category == null ? null : this.category.getId();
            this.categoryId = __key;
            this.category__resolvedKey = __key;
        }
    }

    /**
     * Leaves the cached category in place; the next getCategory sees the changed key and reloads.
     */
    public void setCategoryId( final Long categoryId )
    {
        this.categoryId = categoryId;
    }

    public void setDateOfFirstTransaction( final java.util.Date dateOfFirstTransaction )
    {
        this.dateOfFirstTransaction = dateOfFirstTransaction;
    }

    /** To-one relationship, set fk and reset cache */
    public void setFilter( final Filter filter )
    {
        // Same as setCategory: null clears filterId, and the resolved key matches, so getFilter
        // does not reload.
        synchronized ( this )
        {
            this.filter = filter;
            final Long __key = this.filter == null ? null : this.filter.getId();
            this.filterId = __key;
            this.filter__resolvedKey = __key;
        }
    }

    public void setFilterId( final Long filterId )
    {
        this.filterId = filterId;
    }

    public void setId( final Long id )
    {
        this.id = id;
    }

    public void setIsProvidedBySystem( final Boolean isProvidedBySystem )
    {
        this.isProvidedBySystem = isProvidedBySystem;
    }

    public void setName( final String name )
    {
        this.name = name;
    }

    public void setObjectId( final String objectId )
    {
        this.objectId = objectId;
    }

    public void setPeriod( final Integer period )
    {
        this.period = period;
    }

    public void setPrognosisType( final Integer prognosisType )
    {
        this.prognosisType = prognosisType;
    }

    public void setSortOrder( final long sortOrder )
    {
        this.sortOrder = sortOrder;
    }

    /**
     * Convenient call for {@link ObservableAbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update()
    {
        if ( this.myDao == null )
        {
            throw new DaoException( "Entity is detached from DAO context" );
        }
        this.myDao.update( this );
    }

}
