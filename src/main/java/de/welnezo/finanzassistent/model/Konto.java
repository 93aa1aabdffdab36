/*
 * Konto is a persistable bank account entity that also serves as its own gateway to the database
 * once a DaoSession is attached through __setDaoSession. Its four to-many lists (BestSign, MTan,
 * ReferenceAccount, Umsatz) are loaded lazily from the session on first access and are cleared
 * again by the matching reset methods. The methods update, refresh, delete and the parent/child
 * account queries all go through myDao, so the entity must be attached before they are called. The
 * status string carries the load state: null means OK, the exact values "new" and "loading" mark
 * those states, and setters build the "error:" and "cca_error:" prefixed messages. Equality and
 * hashing use only kontoNr and never the database id.
 */
package de.welnezo.finanzassistent.model;

import android.text.TextUtils;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;
import de.welnezo.finanzassistent.core.App;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import unnamed.ObjectUtils2;
import unnamed.AccountRepository;
import unnamed.StringHelper;

public class Konto implements Serializable {

    /**
     * Transient, so a deserialized Konto arrives detached, and every lazy getter whose list is
     * still null then throws DaoException until a session is set again.
     */
    private transient DaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession and never assigned on its own. update, refresh,
     * delete and the parent/child queries all need it to be non-null.
     */
    private transient KontoDao myDao;

    private Long id;
    private String bankname;
    private String blz;
    private String ibanNumber;
    private String iconName;
    private String productType;
    private Boolean isAktiv;
    private Boolean isLoginKonto;
    private Boolean isUsername;
    private String kontoinhaber;
    private String kontoNr;
    private String kontotyp;
    private String kreditkartenKontoNr;
    private Date letzteAktualisierung;
    private Date previousLetzteAktualisierung;
    private Short maxTageUmsaetze;
    private String name;
    private Double saldo;
    private Double saldoKKK;
    private String status;
    private Integer order;
    private Double uebLimitDauerauftrag;
    private Double uebLimitUeberweisung;
    private String uebSicherheitsverfahren;
    private String bic;
    private Boolean supportsSavingTargets;
    private Boolean isActiveSavingAccount;
    private Boolean isWritable;
    private Double creditLimit;
    private Double totalReservedExpenses;
    private String paymentName;

    /**
     * A non-null value is the only thing that makes isThirdPartyAccount true. That in turn
     * switches getDisplayName to the AccountRepository label.
     */
    private Long thirdPartyAccountId;
    /**
     * null means "not loaded yet". getReferenceAccounts fills it from the session, and
     * resetReferenceAccounts clears it again.
     */
    private List<ReferenceAccount> referenceAccounts;

    private String objectId;
    private Boolean isVirtualizable;

    private String color;
    private String category;

    private String accountId;

    /**
     * These lazy lists follow the same rule as referenceAccounts: null until the first getter call
     * or after a reset. They are not persisted columns.
     */
    private List<BestSign> bestSigns;
    private List<MTan> mTans;
    private List<Umsatz> umsaetze;


    /**
     * This is a null-safe comparison. Two nulls are equal, exactly one null is unequal, and
     * otherwise the result comes from the instance equals, which compares only kontoNr.
     */
    public static boolean equals(Konto konto, Konto otherKonto) {
        return (konto == null && otherKonto == null) || (konto != null && otherKonto != null && konto.equals(otherKonto));
    }

    /**
     * Only these six flags get defaults. isVirtualizable, id and all other fields stay null. A new
     * Konto is therefore active and writable, but isActiveSavingAccount() still returns false
     * because supportsSavingTargets starts as false.
     */
    public Konto() {
        isAktiv = true;
        isLoginKonto = false;
        isUsername = false;
        supportsSavingTargets = false;
        isActiveSavingAccount = true;
        isWritable = true;
    }

    public Konto(Long id) {
        this();
        this.id = id;
    }

    /**
     * The copy has no session, so it is detached. Both Date fields are cloned, so changing the
     * copy's dates does not touch the source. The referenceAccounts list object is shared rather
     * than copied. The bestSigns, mTans and umsaetze lists are not carried over and will load on
     * demand once the copy is attached. A null argument fails on konto.id.
     */
    public Konto(Konto konto)
    {
        this(konto.id);
        bankname = konto.bankname;
        blz = konto.blz;
        ibanNumber = konto.ibanNumber;
        iconName = konto.iconName;
        productType = konto.productType;
        isAktiv = konto.isAktiv;
        isLoginKonto = konto.isLoginKonto;
        isUsername = konto.isUsername;
        kontoinhaber = konto.kontoinhaber;
        kontoNr = konto.kontoNr;
        kontotyp = konto.kontotyp;
        kreditkartenKontoNr = konto.kreditkartenKontoNr;
        letzteAktualisierung = konto.letzteAktualisierung == null ? null : new Date(konto.letzteAktualisierung.getTime());
        previousLetzteAktualisierung = konto.previousLetzteAktualisierung == null ? null : new Date(konto.previousLetzteAktualisierung.getTime());
        maxTageUmsaetze = konto.maxTageUmsaetze;
        name = konto.name;
        saldo = konto.saldo;
        saldoKKK = konto.saldoKKK;
        status = konto.status;
        order = konto.order;
        uebLimitDauerauftrag = konto.uebLimitDauerauftrag;
        uebLimitUeberweisung = konto.uebLimitUeberweisung;
        uebSicherheitsverfahren = konto.uebSicherheitsverfahren;
        bic = konto.bic;
        supportsSavingTargets = konto.supportsSavingTargets;
        isActiveSavingAccount = konto.isActiveSavingAccount;
        isWritable = konto.isWritable;
        creditLimit = konto.getCreditLimit();
        totalReservedExpenses = konto.getTotalReservedExpenses();
        paymentName = konto.paymentName;
        accountId = konto.accountId;
        referenceAccounts = konto.referenceAccounts;
        thirdPartyAccountId = konto.thirdPartyAccountId;

        objectId = konto.objectId;
        isVirtualizable = konto.isVirtualizable;
        color = konto.color;
        category = konto.category;
    }

    /**
     * This constructor takes every persisted column in order. It chains to this(id), so the
     * defaults are set first and then overwritten by the arguments, null ones included. The Date
     * arguments are stored as given, not cloned, and the lazy relations stay null.
     */
    public Konto(Long id, String bankname, String blz, String ibanNumber, String iconName, String productType, Boolean isAktiv, Boolean isLoginKonto, Boolean isUsername, String kontoinhaber, String kontoNr, String kontotyp, String kreditkartenKontoNr, Date letzteAktualisierung, Date previousLetzteAktualisierung, Short maxTageUmsaetze, String name, Double saldo, Double saldoKKK, String status, Integer order, Double uebLimitDauerauftrag, Double uebLimitUeberweisung, String uebSicherheitsverfahren, String bic, Boolean supportsSavingTargets, Boolean isActiveSavingAccount, Boolean isWritable, Double creditLimit, Double totalReservedExpenses, String paymentName, String accountId, Long thirdPartyAccountId, String objectId, Boolean isVirtualizable, String color, String category) {
        this(id);
        this.bankname = bankname;
        this.blz = blz;
        this.ibanNumber = ibanNumber;
        this.iconName = iconName;
        this.productType = productType;
        this.isAktiv = isAktiv;
        this.isLoginKonto = isLoginKonto;
        this.isUsername = isUsername;
        this.kontoinhaber = kontoinhaber;
        this.kontoNr = kontoNr;
        this.kontotyp = kontotyp;
        this.kreditkartenKontoNr = kreditkartenKontoNr;
        this.letzteAktualisierung = letzteAktualisierung;
        this.previousLetzteAktualisierung = previousLetzteAktualisierung;
        this.maxTageUmsaetze = maxTageUmsaetze;
        this.name = name;
        this.saldo = saldo;
        this.saldoKKK = saldoKKK;
        this.status = status;
        this.order = order;
        this.uebLimitDauerauftrag = uebLimitDauerauftrag;
        this.uebLimitUeberweisung = uebLimitUeberweisung;
        this.uebSicherheitsverfahren = uebSicherheitsverfahren;
        this.bic = bic;
        this.supportsSavingTargets = supportsSavingTargets;
        this.isActiveSavingAccount = isActiveSavingAccount;
        this.isWritable = isWritable;
        this.creditLimit = creditLimit;
        this.totalReservedExpenses = totalReservedExpenses;
        this.paymentName = paymentName;

        this.accountId = accountId;
        this.thirdPartyAccountId = thirdPartyAccountId;
        this.objectId = objectId;
        this.isVirtualizable = isVirtualizable;
        this.color = color;
        this.category = category;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao is cleared along with the session.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKontoDao() : null;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBankname() {
        return bankname;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are updated for next access. */
    public List<BestSign> getBestSigns() {
        // An already-loaded list is returned even when the entity is now detached. The session is
        // only required for the first load, or the first load after resetBestSigns.
        if (bestSigns == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BestSignDao targetDao = daoSession.getBestSignDao();
            List<BestSign> bestSignsNew = targetDao._queryKonto_BestSigns(id);
            // The query runs outside the lock. The lock then keeps only the first list assigned,
            // so two threads loading at once both end up returning the same instance. The lock
            // matches the synchronized resetBestSigns.
            synchronized (this) {
                if(bestSigns == null) {
                    bestSigns = bestSignsNew;
                }
            }
        }
        return bestSigns;
    }

    public String getBic() {
        return bic;
    }

    public String getBlz() {
        return blz;
    }

    public String getCategory() {
        return category;
    }

    public List<Konto> getChildAccounts() {
        // This always runs a fresh query for the accounts that AccountRepository.subKontoCondition
        // selects for this id. There is no detached check here, so it needs myDao to be set.
        return myDao.queryBuilder().where(AccountRepository.subKontoCondition(this.id)).list();
    }

    public String getColor() {
        return color;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    /**
     * Use this instead of getName or getKontotyp.
     */
    public String getDisplayName() {
        // Third-party accounts, those with a thirdPartyAccountId, build their label through
        // AccountRepository.
        if(isThirdPartyAccount()) {
            // Here the label is built from the raw kontotyp, bankname and name fields, and the
            // empty-name fallback below is skipped.
            return AccountRepository.displayName(this.kontotyp, this.bankname, this.name);
        }

        String kontotyp = this.getKontotyp();
        String name = this.getName();
        // A non-empty name wins, otherwise kontotyp is used. For example, name "Haushalt" with
        // kontotyp "Girokonto" gives "Haushalt", while a null or empty name gives "Girokonto". If
        // both are null, the result is null.
        return !TextUtils.isEmpty(name) ? name : kontotyp;
    }

    public String getIbanNumber() {
        return ibanNumber;
    }

    public String getIconName() {
        return iconName;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsActiveSavingAccount() {
        return isActiveSavingAccount;
    }

    public Boolean getIsAktiv() {
        return isAktiv;
    }

    public Boolean getIsLoginKonto() {
        return isLoginKonto;
    }

    public Boolean getIsUsername() {
        return isUsername;
    }

    public Boolean getIsVirtualizable() {
        return isVirtualizable;
    }

    public Boolean getIsWritable() {
        // Unlike the other Boolean getters, the stored value passes through
        // ObjectUtils2.valueOrDefault with true as the default.
        return ObjectUtils2.valueOrDefault(isWritable, true);
    }

    public String getKontoNr() {
        return kontoNr;
    }

    public String getKontoinhaber() {
        return kontoinhaber;
    }

    public String getKontotyp() {
        return kontotyp;
    }

    public String getKreditkartenKontoNr() {
        return kreditkartenKontoNr;
    }

    public Date getLetzteAktualisierung() {
        return letzteAktualisierung;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are updated for next access. */
    public List<MTan> getMTans() {
        if (mTans == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MTanDao targetDao = daoSession.getMTanDao();
            List<MTan> mTansNew = targetDao._queryKonto_MTans(id);
            synchronized (this) {
                if(mTans == null) {
                    mTans = mTansNew;
                }
            }
        }
        return mTans;
    }

    public Short getMaxTageUmsaetze() {
        return maxTageUmsaetze;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public Integer getOrder() {
        return order;
    }

    public List<Konto> getParentAccounts() {
        // This is the mirror of getChildAccounts, using parentKontoCondition. It is queried on
        // every call, never cached, and needs myDao to be set.
        return myDao.queryBuilder().where(AccountRepository.parentKontoCondition(this.id)).list();
    }

    public String getPaymentName() {
        return paymentName;
    }

    public Date getPreviousLetzteAktualisierung() {
        return previousLetzteAktualisierung;
    }

    public String getProductType() {
        return productType;
    }

    public List<ReferenceAccount> getReferenceAccounts() {
        // Lazy load through ReferenceAccountDao. A list shared from the copy constructor is
        // non-null, so a copied Konto returns that list without querying.
        if (referenceAccounts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReferenceAccountDao targetDao = daoSession.getReferenceAccountDao();
            List<ReferenceAccount> referenceAccountsNew = targetDao._queryKonto_ReferenceAccounts(id);
            synchronized (this) {
                if(referenceAccounts == null) {
                    referenceAccounts = referenceAccountsNew;
                }
            }
        }
        return referenceAccounts;
    }

    public Double getSaldo() {
        return saldo;
    }

    public Double getSaldoKKK() {
        return saldoKKK;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusError() {
        // Looks up the AccountRepository service instance, unlike the static AccountRepository checks used
        // elsewhere in this class.
        return App.getService(AccountRepository.class).extractErrorMessage(status);
    }

    public Boolean getSupportsSavingTargets() {
        return supportsSavingTargets;
    }

    public Long getThirdPartyAccountId() {
        return thirdPartyAccountId;
    }

    public Double getTotalReservedExpenses() {
        return totalReservedExpenses;
    }

    public Double getUebLimitDauerauftrag() {
        return uebLimitDauerauftrag;
    }

    public Double getUebLimitUeberweisung() {
        return uebLimitUeberweisung;
    }

    public String getUebSicherheitsverfahren() {
        return uebSicherheitsverfahren;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are updated for next access. */
    public List<Umsatz> getUmsaetze() {
        // The transaction list loads lazily like the other relations. Call resetUmsaetze after
        // changing the stored transactions to force a fresh query on the next call.
        if (umsaetze == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UmsatzDao targetDao = daoSession.getUmsatzDao();
            List<Umsatz> umsaetzeNew = targetDao._queryKonto_Umsaetze(id);
            synchronized (this) {
                if(umsaetze == null) {
                    umsaetze = umsaetzeNew;
                }
            }
        }
        return umsaetze;
    }

    public boolean hasChildAccounts() {
        // Each call runs a database count query rather than using a cached list, so repeated
        // checks cost one query each.
        return childAccountsCount() > 0;
    }

    public boolean hasParentAccounts() {
        return parentAccountsCount() > 0;
    }

    @Override
    public int hashCode() {
        // Only kontoNr feeds the hash, which keeps it consistent with equals. Every Konto with a
        // null kontoNr hashes to 31 * 17 + 0 = 527.
        int hash = 17;
        hash = 31 * hash + (kontoNr == null ? 0 : kontoNr.hashCode());
        return hash;
    }

    public boolean isActiveSavingAccount() {
        // Both flags must be true. A null in either field counts as false, so with the constructor
        // defaults (supportsSavingTargets false) this returns false.
        return isSupportingSavingTargets() && isActiveSavingAccount != null && isActiveSavingAccount;
    }

    public boolean isAnlageKonto() {
        // The match is a case-insensitive literal, so "anlagekonto" also matches. A null
        // productType returns false, because equalsIgnoreCase(null) is false.
        return "ANLAGEKONTO".equalsIgnoreCase(productType);
    }

    public boolean isBaufinanzierungkonto() {
        return AccountRepository.isBaufinanzierung(this.productType);
    }

    public boolean isCommercialCreditCardAccount() {
        return AccountRepository.isCreditCardCommercialWithoutNr(productType, kreditkartenKontoNr);
    }

    public boolean isCreditCard() {
        String number = this.getKontoNr();
        String creditCardNumber = this.getKreditkartenKontoNr();
        // Both numbers must be non-null and non-empty. For example, a kontoNr with a null
        // kreditkartenKontoNr returns false.
        return !TextUtils.isEmpty(number) && !TextUtils.isEmpty(creditCardNumber);
    }

    /**
     * Checks via the helper service whether this account is a credit card account.
     */
    public boolean isCreditCardAccount() {
        return App.getService(AccountRepository.class).isCreditCardLike(productType, kreditkartenKontoNr);
    }

    public boolean isDepotkonto() {
        return AccountRepository.isDepot(productType);
    }

    public boolean isGirokonto() {
        // Matching is case-insensitive, and a null productType returns false.
        return "GIRO".equalsIgnoreCase(productType);
    }

    public boolean isNotDisplayable() {
        return AccountRepository.isRestrictedProductType(productType);
    }

    public boolean isPrivatkreditkonto() {
        return AccountRepository.isKredit(productType);
    }

    public boolean isRegularCreditCardAccountType() {
        return AccountRepository.isCreditCardWithoutNr(productType, kreditkartenKontoNr);
    }

    public boolean isSparkonto() {
        return AccountRepository.isSpar(productType);
    }

    public boolean isStatusCcaError() {
        return AccountRepository.isCcaError(status);
    }

    public boolean isStatusError() {
        return AccountRepository.isAnyError(status);
    }

    public boolean isStatusIsNew() {
        // This is an exact, case-sensitive match against the value written by setStatusIsNew.
        return "new".equals(status);
    }

    public boolean isStatusLoading() {
        return "loading".equals(status);
    }

    public boolean isStatusOK() {
        // Only a null status is OK. Any non-null status, including "new" and "loading", makes this
        // false.
        return status == null;
    }

    public boolean isStatusOtherError() {
        return AccountRepository.isError(status);
    }

    public boolean isSupportingSavingTargets() {
        return supportsSavingTargets != null && supportsSavingTargets;
    }

    public boolean isTagesgeld() {
        return AccountRepository.isTagesgeld(productType);
    }

    public boolean isThirdPartyAccount() {
        return thirdPartyAccountId != null;
    }

    public boolean isThirdPartyCreditCardAccount() {
        return AccountRepository.isBacKreditkarte(productType);
    }

    /**
     * Counts the parent accounts of this account.
     * @return 0 if it has no parent accounts
     */
    public int parentAccountsCount() {
        // This re-counts with the same parentKontoCondition that getParentAccounts uses. It needs
        // myDao to be set, and the long count is narrowed to int.
        return (int) myDao.queryBuilder().where(AccountRepository.parentKontoCondition(this.id)).count();
    }

    /**
     * Counts the child accounts of this account.
     * @return 0 if it has no child accounts
     */
    public int childAccountsCount() {
        // This counts the rows that getChildAccounts would return, without loading them.
        return (int) myDao.queryBuilder().where(AccountRepository.subKontoCondition(this.id)).count();
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This fails fast with DaoException instead of touching a missing DAO. The same guard is
        // used by refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBestSigns() {
        // Synchronized on this, the same lock the lazy getters use. A reset therefore cannot
        // interleave with a getter's null-check-and-assign.
        bestSigns = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMTans() {
        mTans = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetReferenceAccounts() {
        referenceAccounts = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUmsaetze() {
        umsaetze = null;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setBlz(String blz) {
        this.blz = blz;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setIbanNumber(String ibanNumber) {
        this.ibanNumber = ibanNumber;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsActiveSavingAccount(Boolean isActiveSavingAccount) {
        this.isActiveSavingAccount = isActiveSavingAccount;
    }

    public void setIsAktiv(Boolean isAktiv) {
        this.isAktiv = isAktiv;
    }

    public void setIsLoginKonto(Boolean isLoginKonto) {
        this.isLoginKonto = isLoginKonto;
    }

    public void setIsUsername(Boolean isUsername) {
        this.isUsername = isUsername;
    }

    public void setIsVirtualizable(Boolean isVirtualizable) {
        this.isVirtualizable = isVirtualizable;
    }

    public void setIsWritable(Boolean isWritable) {
        this.isWritable = isWritable;
    }

    public void setKontoNr(String kontoNr) {
        this.kontoNr = kontoNr;
    }

    public void setKontoinhaber(String kontoinhaber) {
        this.kontoinhaber = kontoinhaber;
    }

    public void setKontotyp(String kontotyp) {
        this.kontotyp = kontotyp;
    }

    public void setKreditkartenKontoNr(String kreditkartenKontoNr) {
        this.kreditkartenKontoNr = kreditkartenKontoNr;
    }

    public void setLetzteAktualisierung(Date letzteAktualisierung) {
        this.letzteAktualisierung = letzteAktualisierung;
    }

    public void setMaxTageUmsaetze(Short maxTageUmsaetze) {
        this.maxTageUmsaetze = maxTageUmsaetze;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setPreviousLetzteAktualisierung(Date previousLetzteAktualisierung) {
        this.previousLetzteAktualisierung = previousLetzteAktualisierung;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public void setSaldoKKK(Double saldoKKK) {
        this.saldoKKK = saldoKKK;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCcaError(String errorMessage) {
        // A null message becomes an empty suffix, leaving just the prefix. For example, "timeout"
        // gives the status "cca_error:timeout".
        this.setStatus(StringHelper.newBuilder("cca_error:").append(errorMessage == null ? "" : errorMessage).toString());
    }

    public void setStatusIsNew() {
        this.setStatus("new");
    }
    public void setStatusLoading() {
        this.setStatus("loading");
    }

    public void setStatusOK() {
        // Clearing to null is what isStatusOK tests for.
        this.setStatus(null);
    }

    public void setStatusOtherError(String errorMessage) {
        // This builds the status the same way as setStatusCcaError, but with the "error:" prefix.
        // For example, "401" gives "error:401" and null gives "error:".
        this.setStatus(StringHelper.newBuilder("error:").append(errorMessage == null ? "" : errorMessage).toString());
    }

    public void setSupportsSavingTargets(Boolean supportsSavingTargets) {
        this.supportsSavingTargets = supportsSavingTargets;
    }

    public void setThirdPartyAccountId(Long thirdPartyAccountId) {
        this.thirdPartyAccountId = thirdPartyAccountId;
    }

    public void setTotalReservedExpenses(Double totalReservedExpenses) {
        this.totalReservedExpenses = totalReservedExpenses;
    }

    public void setUebLimitDauerauftrag(Double uebLimitDauerauftrag) {
        this.uebLimitDauerauftrag = uebLimitDauerauftrag;
    }

    public void setUebLimitUeberweisung(Double uebLimitUeberweisung) {
        this.uebLimitUeberweisung = uebLimitUeberweisung;
    }

    public void setUebSicherheitsverfahren(String uebSicherheitsverfahren) {
        this.uebSicherheitsverfahren = uebSicherheitsverfahren;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // greenDAO writes every column of this entity to its row, matched by id. So a Konto built
        // with a null id cannot be updated this way.
        myDao.update(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Konto)) {
            return false;
        }

        Konto compare = (Konto) obj;

        // Dont use id!
        if(kontoNr != null && compare.kontoNr != null) {
            // The database id is ignored on purpose. Two Konto rows with different ids but the
            // same kontoNr compare equal, which matters when they are used in sets or maps.
            return this.kontoNr.equals(compare.kontoNr);
        }

        // Reached only when at least one kontoNr is null. The reference comparison is then true
        // only if both are null.
        return this.kontoNr == compare.kontoNr;
    }
}
