/*
 * Stores a set of search criteria: amount bounds, search tokens with a SearchMode id, an account
 * id and a bankContactIban. It can be persisted through FilterDao and passed between Android
 * components as a Parcelable or Serializable. The IBAN is normalized by StringUtils3.normalize in
 * the full constructor and the setter, while the copy and parcel constructors take it as stored.
 * The account reference resolves lazily through an attached session, caching the loaded Konto with
 * the id it belongs to. isEmpty reports whether no criterion is set.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;

import java.io.Serializable;

import unnamed.ObjectUtils2;
import unnamed.SearchMode;
import unnamed.StringUtils3;

public class Filter implements Parcelable, Serializable {

    private Long id;
    private Double amountMin;
    private Double amountMax;
    private String searchTokens;
    /**
     * Holds a SearchMode id; getSearchTokenTypeId and getSearchTokenType expose it raw or
     * converted through SearchMode.fromId.
     */
    private Integer searchTokenType;
    private Long accountId;
    private String bankContactIban;

    /**
     * Transient, and not written to the parcel either, so a restored Filter is detached until a
     * session is attached.
     */
    private transient DaoSession daoSession;
    private transient FilterDao myDao;

    /**
     * Cached account plus the accountId it was loaded for; with a null accountId every getAccount
     * call queries the DAO.
     */
    private Konto account;
    private Long account__resolvedKey;


    public Filter() {
    }

    public Filter(Long id) {
        this.id = id;
    }

    /**
     * A non-null IBAN is passed through StringUtils3.normalize here and in setBankContactIban;
     * null stays null.
     */
    public Filter(Long id, Double amountMin, Double amountMax, String searchTokens, Integer searchTokenType, Long accountId, String bankContactIban) {
        this.id = id;
        this.amountMin = amountMin;
        this.amountMax = amountMax;
        this.searchTokens = searchTokens;
        this.searchTokenType = searchTokenType;
        this.accountId = accountId;
        this.bankContactIban = bankContactIban == null ? null : StringUtils3.normalize(bankContactIban);
    }

    /**
     * Copies the IBAN as stored, without normalizing again; session, DAO and cached account are
     * not copied.
     */
    public Filter(Filter other) {
        this.id = other.id;
        this.amountMin = other.amountMin;
        this.amountMax = other.amountMax;
        this.searchTokens = other.searchTokens;
        this.searchTokenType = other.searchTokenType;
        this.accountId = other.accountId;
        this.bankContactIban = other.bankContactIban;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getAmountMin() {
        return amountMin;
    }

    public void setAmountMin(Double amountMin) {
        this.amountMin = amountMin;
    }

    public Double getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(Double amountMax) {
        this.amountMax = amountMax;
    }

    public String getSearchTokens() {
        return searchTokens;
    }

    public void setSearchTokens(String searchTokens) {
        this.searchTokens = searchTokens;
    }

    public Integer getSearchTokenTypeId() {
        return searchTokenType;
    }

    public void setSearchTokenTypeId(Integer searchTokenTypeId) {
        this.searchTokenType = searchTokenTypeId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getBankContactIban() {
        return bankContactIban;
    }

    public void setBankContactIban(String bankContactIban) {
        this.bankContactIban = bankContactIban == null ? null : StringUtils3.normalize(bankContactIban);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the filter, so delete, update and refresh throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFilterDao() : null;
    }

    public Konto getAccount() {
        Long __key = this.accountId;
        // Reloads when nothing is cached or accountId changed since the last load; the load runs
        // outside the lock and only the assignment pair is synchronized.
        if (account__resolvedKey == null || !account__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Konto accountNew = daoSession.getKontoDao().load(__key);
            synchronized (this) {
                account = accountNew;
            	account__resolvedKey = __key;
            }
        }
        return account;
    }

    public void setAccount(Konto account) {
        synchronized (this) {
            this.account = account;
            // Keeps accountId and the resolved key equal to the account's id, or null for a null
            // account, so getAccount then needs no query for a non-null account.
            accountId = account == null ? null : account.getId();
            account__resolvedKey = accountId;
        }        
    }
    
    public SearchMode getSearchTokenType() {
        // What a null or unknown id yields depends on SearchMode.fromId.
        return SearchMode.fromId(this.searchTokenType);
    }
    
    public void setSearchTokenType(SearchMode searchTokenType) {
        // A null mode stores a null id.
        this.searchTokenType = searchTokenType == null ? null : searchTokenType.id;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Requires a session attached through __setDaoSession.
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

    public boolean isEmpty() {
        // True only when the IBAN, the search tokens and both amount bounds are unset and
        // ObjectUtils2.compare ranks accountId below -1L; how a null accountId ranks depends on
        // that helper. A filter with only amountMin 10.0 is not empty.
        return TextUtils.isEmpty(bankContactIban) && ObjectUtils2.compare(getAccountId(), 0-1L) < 0 &&
                getAmountMin() == null && getAmountMax() == null && TextUtils.isEmpty(getSearchTokens());
    }



    /* --------------------------------- Implement parcelable interface ------------------------------------ */

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag, so null boxed values survive the round trip; the write
        // order must match the reads in Filter(Parcel).
        dest.writeValue(this.id);
        dest.writeValue(this.amountMin);
        dest.writeValue(this.amountMax);
        dest.writeString(this.searchTokens);
        dest.writeValue(this.searchTokenType);
        dest.writeValue(this.accountId);
        dest.writeString(this.bankContactIban);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; the IBAN is taken as written,
     * without normalizing again.
     */
    private Filter(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.amountMin = (Double) in.readValue(Double.class.getClassLoader());
        this.amountMax = (Double) in.readValue(Double.class.getClassLoader());
        this.searchTokens = in.readString();
        this.searchTokenType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.accountId = (Long) in.readValue(Long.class.getClassLoader());
        this.bankContactIban = in.readString();
    }

    /**
     * Android uses this creator to rebuild Filters and Filter arrays from parcels.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
