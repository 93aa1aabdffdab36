/*
 * Holds one persisted record with an amount, booking and value dates, a details text and foreign
 * keys. Column values sit in public fields with getters and setters, and each foreign key starts
 * at -1. Related rows are loaded lazily through an attached greenDAO DaoSession: each to-one
 * getter compares the current id with a matching __resolvedKey field and queries only when they
 * differ, while the object setters write the object, its id and the resolved key together.
 * __setDaoSession must run before refresh, update or delete, and before any lazy getter can load.
 * equals and hashCode match entries by amount, booking and value dates, bank contact and details
 * rather than by database id. toString logs bank numbers and details only in hashed form.
 */
package de.welnezo.finanzassistent.model;

import android.text.TextUtils;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ObjectUtils2;
import unnamed.CharArrayUtils;
import unnamed.DateFormatter;
import unnamed.DateUtils2;
import unnamed.StringBuilders;
import unnamed.CategorySource;

/**
 * Serializable, but daoSession and myDao are transient, so a deserialized instance is detached
 * until __setDaoSession is called again.
 */
public class Umsatz implements Serializable {

    /**
     * One formatter is shared by every instance, and formatDate locks on it because
     * SimpleDateFormat keeps mutable state and is not thread-safe. The instance initializer sets
     * DateUtils2.calendarZone, the zone the date comparisons use, so logged times and equality
     * checks agree on the zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
        {
            setTimeZone(DateUtils2.calendarZone);
        }
    };

    /**
     * Leaves every field at its initializer: umsatzIOB false, categorizationMode 0, each
     * foreign-key id -1, and everything else null.
     */
    public Umsatz() {
    }

    /**
     * Chains to the no-arg constructor, so only id differs from the field initializers.
     */
    public Umsatz(final Long pId) {
        this();
        id = pId;
    }

    /**
     * Copy constructor: copies all column values and ids of the given {@link Umsatz}.
     * Related objects are not copied; they are loaded on demand.
     */
    public Umsatz(final Umsatz pRhs) {
        // daoSession and myDao are not passed on, so the copy starts detached. Its lazy getters
        // return the uncopied, null object fields, and refresh, update and delete throw
        // DaoException until __setDaoSession is called. The resolved keys are not copied either.
        this(pRhs.id,
                pRhs.betrag,
                pRhs.buchungsdetails,
                pRhs.buchungstag,
                pRhs.importDatum,
                pRhs.notiz,
                pRhs.ordnungsnummer,
                pRhs.saldo,
                pRhs.searchString,
                pRhs.teilbuchungRest,
                pRhs.umsatzart,
                pRhs.umsatzIOB,
                pRhs.umsatzTitel,
                pRhs.wertstellung,
                pRhs.categorizationMode,
                pRhs.isReturnableDirectDebit,
                pRhs.uniqueId,
                pRhs.bankkontaktId,
                pRhs.originalbuchungId,
                pRhs.teilbuchungId,
                pRhs.kategorieId,
                pRhs.kontoId,
                pRhs.wkBuchungId,
                pRhs.recurringTxRuleId,
                pRhs.eventId,
                pRhs.savingTargetId,
                pRhs.importLoginCount,
                pRhs.isNew,
                pRhs.objectId);
    }

    /**
     * Returns a detached copy with umsatzIOB forced to false; the source entity keeps its own
     * flag.
     */
    public static Umsatz nonIOBUmsatz(Umsatz pRhs) {
        final Umsatz ventureBuchung = new Umsatz(pRhs);
        ventureBuchung.setUmsatzIOB(false);
        return ventureBuchung;
    }

    /**
     * Assigns every argument as given, so a null id or flag here replaces the field initializer
     * (-1 ids, umsatzIOB false) with null.
     */
    public Umsatz(final Long pId,
                  final Double pBetrag,
                  final String pBuchungsdetails,
                  final Date pBuchungstag,
                  final Date pImportDatum,
                  final String pNotiz,
                  final Double pOrdnungsnummer,
                  final Double pSaldo,
                  final String pSearchString,
                  final Boolean pTeilbuchungRest,
                  final String pUmsatzart,
                  final Boolean pUmsatzIOB,
                  final String pUmsatzTitel,
                  final Date pWertstellungsdatum,
                  final Integer pCategorizationModeId,
                  final Boolean pIsReturnableDirectDebit,
                  final String pUniqueId,
                  final Long pBankkontaktId,
                  final Long pOriginalbuchungId,
                  final Long pTeilbuchungId,
                  final Long pKategorieId,
                  final Long pKontoId,
                  final Long pWkBuchungId,
                  final Long pRecurringTxRuleId,
                  final Long pEventId,
                  final Long pSavingTargetId,
                  final Integer pImportLoginCount,
                  final Boolean pIsNew,
                  final String pObjectId
    ) {
        // Only the categorization mode gets a default: null becomes 0. Later,
        // setCategorizationMode(null) can still store null.
        final Integer lCategorizationModeId = (pCategorizationModeId != null) ? pCategorizationModeId : 0;

        id = pId;
        betrag = pBetrag;
        buchungsdetails = pBuchungsdetails;
        buchungstag = pBuchungstag;
        importDatum = pImportDatum;
        notiz = pNotiz;
        ordnungsnummer = pOrdnungsnummer;
        saldo = pSaldo;
        searchString = pSearchString;
        teilbuchungRest = pTeilbuchungRest;
        umsatzart = pUmsatzart;
        umsatzIOB = pUmsatzIOB;
        umsatzTitel = pUmsatzTitel;
        wertstellung = pWertstellungsdatum;
        categorizationMode = lCategorizationModeId;
        isReturnableDirectDebit = pIsReturnableDirectDebit;
        uniqueId = pUniqueId;
        bankkontaktId = pBankkontaktId;
        originalbuchungId = pOriginalbuchungId;
        teilbuchungId = pTeilbuchungId;
        kategorieId = pKategorieId;
        kontoId = pKontoId;
        wkBuchungId = pWkBuchungId;
        recurringTxRuleId = pRecurringTxRuleId;
        eventId = pEventId;
        savingTargetId = pSavingTargetId;
        importLoginCount = pImportLoginCount;
        isNew = pIsNew;
        objectId = pObjectId;
    }

    public Long id;
    public Double betrag;
    public String buchungsdetails;
    public Date buchungstag;
    public Date importDatum;
    public String notiz;
    public Double ordnungsnummer;
    public Double saldo;
    public String searchString;
    public Boolean teilbuchungRest;
    public String umsatzart;
    /**
     * Used only by the constructors that don't pass this flag; the full constructor overwrites it,
     * possibly with null.
     */
    public Boolean umsatzIOB = Boolean.FALSE;
    public String umsatzTitel;
    public Date wertstellung;
    public Integer categorizationMode = 0;
    public Boolean isReturnableDirectDebit;
    public String uniqueId;
    public Integer importLoginCount;
    public Boolean isNew;
    public String objectId;
    /**
     * Foreign keys start at -1 rather than null. Because -1 is non-null, a lazy getter with an
     * attached session still calls load(-1) instead of skipping the lookup.
     */
    public Long savingTargetId = -1l;

    public Long bankkontaktId = -1l;
    public Long originalbuchungId = -1l;
    public Long teilbuchungId = -1l;
    public Long kategorieId = -1l;
    public Long kontoId = -1l;
    public Long wkBuchungId = -1l;
    public Long recurringTxRuleId = -1l;
    public Long eventId = -1l;

    /**
     * Null until getTeilbuchungen loads it, and again after resetTeilbuchungen; null means not yet
     * loaded.
     */
    public List<Umsatz> teilbuchungen;
    public Umsatz originalbuchung;
    public Bankkontakt bankkontakt;
    public Konto konto;
    public Kategorie kategorie;
    public WkBuchung wkBuchung;
    public RecurringTxRule recurringTxRule;
    public Event event;

    /**
     * Each key holds the id for which the matching object field was last loaded or set. A getter
     * reloads whenever this key differs from the current id field.
     */
    public Long originalbuchung__resolvedKey;
    public Long bankkontakt__resolvedKey;
    public Long kategorie__resolvedKey;
    public Long konto__resolvedKey;
    public Long wkBuchung__resolvedKey;
    public Long recurringTxRule__resolvedKey;
    public Long event__resolvedKey;

    /**
     * Used to resolve relations
     */
    public transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    public transient UmsatzDao myDao;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getBetrag() {
        return betrag;
    }

    public void setBetrag(Double betrag) {
        this.betrag = betrag;
    }

    public String getBuchungsdetails() {
        return buchungsdetails;
    }

    public void setBuchungsdetails(String buchungsdetails) {
        this.buchungsdetails = buchungsdetails;
    }

    public Date getBuchungstag() {
        return buchungstag;
    }

    public void setBuchungstag(Date buchungstag) {
        this.buchungstag = buchungstag;
    }

    public Date getImportDatum() {
        return importDatum;
    }

    public void setImportDatum(Date importDatum) {
        this.importDatum = importDatum;
    }

    public String getNotiz() {
        return notiz;
    }

    public void setNotiz(String notiz) {
        this.notiz = notiz;
    }

    public Double getOrdnungsnummer() {
        return ordnungsnummer;
    }

    public void setOrdnungsnummer(Double ordnungsnummer) {
        this.ordnungsnummer = ordnungsnummer;
    }

    public Double getSaldo() {
        return saldo;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public Boolean getTeilbuchungRest() {
        return teilbuchungRest;
    }

    public void setTeilbuchungRest(Boolean teilbuchungRest) {
        this.teilbuchungRest = teilbuchungRest;
    }

    public String getUmsatzart() {
        return umsatzart;
    }

    public void setUmsatzart(String umsatzart) {
        this.umsatzart = umsatzart;
    }

    public Boolean getUmsatzIOB() {
        return umsatzIOB;
    }

    public void setUmsatzIOB(Boolean umsatzIOB) {
        this.umsatzIOB = umsatzIOB;
    }

    public String getUmsatzTitel() {
        return umsatzTitel;
    }

    public void setUmsatzTitel(String umsatzTitel) {
        this.umsatzTitel = umsatzTitel;
    }

    public Date getWertstellung() {
        return wertstellung;
    }

    public void setWertstellung(Date wertstellung) {
        this.wertstellung = wertstellung;
    }

    /**
     * Returns the raw stored code. Unlike getCategorizationMode, it may return null or a code that
     * no CategorySource constant carries.
     */
    public Integer getCategorizationModeId() {
        return categorizationMode;
    }

    public void setCategorizationModeId(Integer pCategorizationModeId) {
        categorizationMode = pCategorizationModeId;
    }

    /**
     * Gets the category mode for this entry
     *
     * @return The current category mode for this entry, UNCATEGORIZED if none matches
     */
    public CategorySource getCategorizationMode() {
        CategorySource returnValue = CategorySource.UNCATEGORIZED;

        // A null id, or an id that no enum constant carries, yields UNCATEGORIZED. The first
        // constant with a matching code wins.
        if (categorizationMode != null) {
            for (CategorySource mode : CategorySource.values()) {
                if (mode.code == categorizationMode) {
                    returnValue = mode;
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * Stores the constant's code, or null; getCategorizationMode then reads null back as
     * UNCATEGORIZED.
     */
    public void setCategorizationMode(CategorySource pMode) {
        categorizationMode = (pMode == null) ? null : Integer.valueOf(pMode.code);
    }

    public Boolean getIsReturnableDirectDebit() {
        return isReturnableDirectDebit;
    }

    public void setIsReturnableDirectDebit(Boolean pIsReturnableDirectDebit) {
        this.isReturnableDirectDebit = pIsReturnableDirectDebit;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getBankkontaktId() {
        return bankkontaktId;
    }

    public void setBankkontaktId(Long pBankkontaktId) {
        bankkontaktId = pBankkontaktId;
    }

    public Long getOriginalbuchungId() {
        return originalbuchungId;
    }

    public void setOriginalbuchungId(Long pOriginalbuchungId) {
        originalbuchungId = pOriginalbuchungId;
    }

    public Long getTeilbuchungId() {
        return teilbuchungId;
    }

    public void setTeilbuchungId(Long pTeilbuchungId) {
        teilbuchungId = pTeilbuchungId;
    }

    public Long getKategorieId() {
        return kategorieId;
    }

    public void setKategorieId(Long pKategorieId) {
        kategorieId = pKategorieId;
    }

    public Long getKontoId() {
        return kontoId;
    }

    public void setKontoId(Long pKontoId) {
        kontoId = pKontoId;
    }

    public Long getWkBuchungId() {
        return wkBuchungId;
    }

    public void setWkBuchungId(Long pWkBuchungId) {
        wkBuchungId = pWkBuchungId;
    }

    public Long getRecurringTxRuleId() {
        return recurringTxRuleId;
    }

    public void setRecurringTxRuleId(Long recurringTxRuleId) {
        this.recurringTxRuleId = recurringTxRuleId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getSavingTargetId() {
        return savingTargetId;
    }

    public void setSavingTargetId(Long savingTargetId) {
        this.savingTargetId = savingTargetId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Umsatz getOriginalbuchung() {
        // Copies the id into a local so the null check, the comparison and the load all use one
        // value even if another thread changes the field. With a null id or no session, it returns
        // the cached object untouched, which may belong to an earlier id. Example: after
        // setOriginalbuchungId(7), the resolved key still holds the old id, so the next call loads
        // row 7 and records 7 as the key.
        final Long lLocalOriginalbuchungId = originalbuchungId;

        if (lLocalOriginalbuchungId != null) {
            if (daoSession != null) {
                if ((originalbuchung__resolvedKey == null) || !originalbuchung__resolvedKey.equals(lLocalOriginalbuchungId)) {
                    // The load runs outside the lock. Two racing threads may both load, and the
                    // last thread to enter the synchronized block decides the cached object.
                    final Umsatz newOriginalbuchung = daoSession.getUmsatzDao().load(lLocalOriginalbuchungId);

                    synchronized (this) {
                        originalbuchung = newOriginalbuchung;
                        originalbuchung__resolvedKey = lLocalOriginalbuchungId;
                    }
                }
            }
        }
        return originalbuchung;
    }

    /**
     * Writes object, id and resolved key under one lock, so the next getOriginalbuchung sees
     * matching keys and does not query. Passing null, or an object whose getId() is null, sets the
     * id to null.
     */
    public void setOriginalbuchung(Umsatz pOriginalbuchung) {
        synchronized (this) {
            originalbuchung = pOriginalbuchung;
            Long lOriginalbuchungId = (pOriginalbuchung == null) ? null : pOriginalbuchung.getId();
            originalbuchungId = lOriginalbuchungId;
            originalbuchung__resolvedKey = lOriginalbuchungId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Bankkontakt getBankkontakt() {
        // Follows the same lazy pattern as getOriginalbuchung. equals, hashCode and toString call
        // it, so each of them may query the database when the key has changed.
        final Long lLocalBankkontaktId = bankkontaktId;

        if (lLocalBankkontaktId != null) {
            if (daoSession != null) {

                if ((bankkontakt__resolvedKey == null) || !bankkontakt__resolvedKey.equals(lLocalBankkontaktId)) {
                    final Bankkontakt newBankkontakt = daoSession.getBankkontaktDao().load(lLocalBankkontaktId);

                    synchronized (this) {
                        bankkontakt = newBankkontakt;
                        bankkontakt__resolvedKey = lLocalBankkontaktId;
                    }
                }
            }
        }
        return bankkontakt;
    }

    /**
     * Keeps bankkontaktId and the resolved key in step, so a later getBankkontakt returns this
     * object without loading.
     */
    public void setBankkontakt(Bankkontakt pBankkontakt) {
        synchronized (this) {
            bankkontakt = pBankkontakt;
            final Long lBankkontaktId = (pBankkontakt == null) ? null : pBankkontakt.getId();
            bankkontaktId = lBankkontaktId;
            bankkontakt__resolvedKey = lBankkontaktId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Konto getKonto() {
        // Follows the same lazy pattern: it loads only when kontoId is non-null, a session is
        // attached and the resolved key differs.
        final Long lLokalKontoId = kontoId;

        if (lLokalKontoId != null) {
            if (daoSession != null) {
                if ((konto__resolvedKey == null) || !konto__resolvedKey.equals(lLokalKontoId)) {
                    final Konto newKonto = daoSession.getKontoDao().load(lLokalKontoId);

                    synchronized (this) {
                        konto = newKonto;
                        konto__resolvedKey = lLokalKontoId;
                    }
                }
            }
        }
        return konto;
    }

    public void setKonto(Konto pKonto) {
        synchronized (this) {
            konto = pKonto;
            final Long lKontoId = (pKonto == null) ? null : pKonto.getId();
            kontoId = lKontoId;
            konto__resolvedKey = lKontoId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Kategorie getKategorie() {
        // Follows the same lazy pattern. Changing kategorieId through setKategorieId leaves the
        // old resolved key, which forces a reload on the next call.
        final Long lLocalKategorielId = kategorieId;

        if (lLocalKategorielId != null) {
            if (daoSession != null) {
                if ((kategorie__resolvedKey == null) || !kategorie__resolvedKey.equals(lLocalKategorielId)) {
                    final Kategorie newKategorie = daoSession.getKategorieDao().load(lLocalKategorielId);

                    synchronized (this) {
                        kategorie = newKategorie;
                        kategorie__resolvedKey = lLocalKategorielId;
                    }
                }
            }
        }
        return kategorie;
    }

    public void setKategorie(Kategorie pKategorie) {
        synchronized (this) {
            kategorie = pKategorie;
            final Long lKategorieId = (pKategorie == null) ? null : pKategorie.getId();
            kategorieId = lKategorieId;
            kategorie__resolvedKey = lKategorieId;
        }
    }

    /**
     * Follows the same lazy pattern as the other to-one getters, using the RecurringTxRule DAO of
     * the session.
     */
    public RecurringTxRule getRecurringTxRule() {
        final Long lLocalRecurringTxRuleId = recurringTxRuleId;

        if (lLocalRecurringTxRuleId != null) {
            if (daoSession != null) {
                if ((recurringTxRule__resolvedKey == null) || !recurringTxRule__resolvedKey.equals(lLocalRecurringTxRuleId)) {
                    final RecurringTxRule newRecurringTxRule = daoSession.getRecurringTxRuleDao().load(lLocalRecurringTxRuleId);

                    synchronized (this) {
                        recurringTxRule = newRecurringTxRule;
                        recurringTxRule__resolvedKey = lLocalRecurringTxRuleId;
                    }
                }
            }
        }
        return recurringTxRule;
    }

    public void setRecurringTxRule(RecurringTxRule pRecurringTxRule) {
        synchronized (this) {
            recurringTxRule = pRecurringTxRule;
            final Long lRecurringTxRuleId = (pRecurringTxRule == null) ? null : pRecurringTxRule.getId();
            recurringTxRuleId = lRecurringTxRuleId;
            recurringTxRule__resolvedKey = lRecurringTxRuleId;
        }
    }

    /**
     * Follows the same lazy pattern as the other to-one getters, using the Event DAO of the
     * session.
     */
    public Event getEvent() {
        final Long lLocalEventId = eventId;

        if (lLocalEventId != null) {
            if (daoSession != null) {
                if ((event__resolvedKey == null) || !event__resolvedKey.equals(lLocalEventId)) {
                    final Event newEvent = daoSession.getEventDao().load(lLocalEventId);

                    synchronized (this) {
                        event = newEvent;
                        event__resolvedKey = lLocalEventId;
                    }
                }
            }
        }
        return event;
    }

    public void setEvent(Event pEvent) {
        synchronized (this) {
            event = pEvent;
            final Long lEventId = (pEvent == null) ? null : pEvent.getId();
            eventId = lEventId;
            event__resolvedKey = lEventId;
        }
    }

    @Deprecated
    public void setWkBuchung(WkBuchung pWkBuchung) {
        // Keeps wkBuchungId and wkBuchung__resolvedKey in step with the given object, like the
        // other object setters.
        synchronized (this) {
            wkBuchung = pWkBuchung;
            final Long lWkBuchungId = (pWkBuchung == null) ? null : pWkBuchung.getId();
            wkBuchungId = lWkBuchungId;
            wkBuchung__resolvedKey = lWkBuchungId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Umsatz> getTeilbuchungen() {
        // Queries by this entity's id only when the list is null and a session is attached. The
        // second null check inside the lock keeps the first stored list when two threads load at
        // once.
        if (teilbuchungen == null) {
            if (daoSession != null) {
                final List<Umsatz> newTeilbuchungen = daoSession.getUmsatzDao()._queryUmsatz_Teilbuchungen(id);

                synchronized (this) {
                    if (teilbuchungen == null) {
                        teilbuchungen = newTeilbuchungen;
                    }
                }
            }
        }
        return teilbuchungen;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTeilbuchungen() {
        // Only clears the cache. The next getTeilbuchungen re-queries if a session is attached and
        // otherwise returns null.
        teilbuchungen = null;
    }

    /**
     * Equality is by content, not by id: two rows with different ids can be equal. The amount and
     * date checks run first, so getBankkontakt, which may load from the database, is reached only
     * when they match.
     */
    @Override
    public boolean equals(final Object pRhs) {
        boolean returnValue = false;

        if (pRhs == null) {
            // do nothing
        } else if (this == pRhs) {
            returnValue = true;
        } else if (pRhs instanceof Umsatz) {
            final Umsatz other = (Umsatz) pRhs;

            returnValue = isDatesAndBetragEqual(other)
                    && isBankkontaktConsideredEqual(other)
                    && isBuchungsdetailsConsideredEqual(other);

        } else {
            // default for other types: do nothing
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Returns false for a null argument. Each comparison runs only if the previous one passed:
     * first the amount through ObjectUtils2.doublesEqual, then the booking date, then the value
     * date. Both dates are checked with DateUtils2.isSameDate in DateUtils2.calendarZone.
     */
    public boolean isDatesAndBetragEqual(final Umsatz pOther) {
        boolean returnValue = false;

        if (pOther != null) {
            returnValue = ObjectUtils2.doublesEqual(betrag, pOther.betrag);
            if (returnValue) {
                returnValue = DateUtils2.isSameDate(buchungstag, pOther.buchungstag, DateUtils2.calendarZone);
            }

            if (returnValue) {
                returnValue = DateUtils2.isSameDate(wertstellung, pOther.wertstellung, DateUtils2.calendarZone);
            }
        }

        return returnValue;
    }

    /**
     * this function results in comparison of the {@link Umsatz#buchungsdetails} only.
     * Values for categories will not be considered!
     */
    public boolean isBuchungsdetailsConsideredEqual(final Umsatz pOther) {
        // Has no null check of its own; equals calls it only with a non-null Umsatz.
        return ObjectUtils2.stringsEqual(buchungsdetails, pOther.buchungsdetails);
    }

    /**
     * Comparison of the {@link Bankkontakt} objects of two {@link Umsatz}: the names must match, and either the
     * IBANs or, if both IBANs are empty, the account numbers and bank codes.
     */
    public boolean isBankkontaktConsideredEqual(final Umsatz pOther) {
        // Two null contacts count as equal; exactly one null contact counts as different. Both
        // contacts come through the lazy getters and may be loaded here.
        boolean returnValue = false;

        if (pOther != null) {
            final Bankkontakt lOwnBankkontakt = getBankkontakt();
            final Bankkontakt lOtherBankkontakt = pOther.getBankkontakt();

            if (lOwnBankkontakt == null) {
                returnValue = (lOtherBankkontakt == null);
            } else if (lOtherBankkontakt != null) {
                final boolean isNameSame = ObjectUtils2.stringsEqual(lOwnBankkontakt.getName(), lOtherBankkontakt.getName());

                final String lIban1 = DateFormatter.toUpperNoSpaces(lOwnBankkontakt.getIban());
                final String lIban2 = DateFormatter.toUpperNoSpaces(lOtherBankkontakt.getIban());
                // Both IBANs are normalised with DateFormatter.toUpperNoSpaces first. Example: if
                // both normalised IBANs are empty, account number and bank code decide; if either
                // one is non-empty, only the IBAN comparison counts and the account fields are
                // ignored.
                final boolean lShouldUseKtnr2Compare = TextUtils.isEmpty(lIban1) && TextUtils.isEmpty(lIban2);
                final boolean isIbanSame = ObjectUtils2.stringsEqual(lIban1, lIban2);

                final boolean isKtnrSame = ObjectUtils2.stringsEqual(lOwnBankkontakt.getKontonummer(), lOtherBankkontakt.getKontonummer());
                final boolean isBlzSame = ObjectUtils2.stringsEqual(lOwnBankkontakt.getBlz(), lOtherBankkontakt.getBlz());


                // The names must match in both branches.
                if (isNameSame && (((!lShouldUseKtnr2Compare) && isIbanSame) || (lShouldUseKtnr2Compare && isKtnrSame && isBlzSame))) {
                    returnValue = true;
                }
            }
        }

        return returnValue;
    }

    /**
     * Convenience call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        // refresh, update and delete all need the session attached by __setDaoSession; a new or
        // copied entity throws DaoException here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public int hashCode() {
        // Uses the common 31-multiplier combination over amount, details, the days of both dates
        // and the bank contact name. getBankkontakt may trigger a database load.
        int lResult = betrag != null ? betrag.hashCode() : 0;
        lResult = 31 * lResult + (buchungsdetails != null ? buchungsdetails.hashCode() : 0);
        // Uses DateUtils2.dayKey instead of the Date itself, in line with equals, which compares
        // dates with isSameDate rather than Date.equals.
        lResult = 31 * lResult + (buchungstag != null ? DateUtils2.dayKey(buchungstag).hashCode() : 0);
        lResult = 31 * lResult + (wertstellung != null ? DateUtils2.dayKey(wertstellung).hashCode() : 0);
        final Bankkontakt lBankkontakt = getBankkontakt();
        // Only the contact name enters the hash. equals requires equal names in every case but
        // chooses between the IBAN and the account fields case by case.
        lResult = 31 * lResult + ((lBankkontakt != null && lBankkontakt.getName() != null) ? lBankkontakt.getName().hashCode() : 0);
        return lResult;
    }

    /**
     * The IBAN takes precedence over the account number, and either is passed through
     * CharArrayUtils.md5Hex instead of being written as is. An empty but non-null IBAN still takes
     * the IBAN branch.
     */
    private String bankKontaktToString(final Bankkontakt pBankkontakt) {
        final String lReturnValue;

        if (pBankkontakt == null) {
            lReturnValue = "bankkontakt:null";
        } else if (pBankkontakt.getIban() != null) {
            lReturnValue = StringBuilders.newBuilder("IBAN:").append(CharArrayUtils.md5Hex(pBankkontakt.getIban())).toString();
        } else if (pBankkontakt.getKontonummer() != null) {
            lReturnValue = StringBuilders.newBuilder("kontonummer:").append(CharArrayUtils.md5Hex(pBankkontakt.getKontonummer())).toString();
        } else {
            lReturnValue = "kontonummer:unknown";
        }

        return lReturnValue;
    }

    /**
     * Builds a java.util.Formatter date pattern that reuses one argument index throughout; for
     * index 2 it yields %2$tY-%2$tm-%2$td %2$tH:%2$tM:%2$tS.
     */
    private String createDateFormat(final int pPatternIndex) {
        return StringBuilders.newBuilder("%")
                .append(pPatternIndex)
                .append("$tY-%")
                .append(pPatternIndex)
                .append("$tm-%")
                .append(pPatternIndex)
                .append("$td %")
                .append(pPatternIndex)
                .append("$tH:%")
                .append(pPatternIndex)
                .append("$tM:%")
                .append(pPatternIndex)
                .append("$tS")
                .toString();
    }

    /**
     * A null date yields the text null. The lock on the shared DATE_FORMAT keeps concurrent
     * callers from interleaving inside its internal calendar.
     */
    private String formatDate(Date pDate) {
        String lFormatted = "null";
        if (pDate != null) {
            synchronized (DATE_FORMAT) {
                lFormatted = DATE_FORMAT.format(pDate);
            }
        }
        return lFormatted;
    }

    @Override
    public String toString() {
        // Goes through getBankkontakt, so logging an attached entity may query the database.
        final Bankkontakt lBankkontakt = getBankkontakt();
        final String lBankkontaktText = bankKontaktToString(lBankkontakt);

        final Date lBuchungsdatum = getBuchungstag();
        final Date lWertstellungsdatum = getWertstellung();
        final Double lBetragOperand = getBetrag();

        final String lBuchungsdetails = getBuchungsdetails();
        final String lHashedBuchungsdetails;
        final int lBuchungsdetailsLength;
        // Details are logged only as a hash and a length; null details give an empty hash and
        // length 0.
        if (lBuchungsdetails != null) {
            lHashedBuchungsdetails = CharArrayUtils.md5Hex(lBuchungsdetails);
            lBuchungsdetailsLength = lBuchungsdetails.length();
        } else {
            lHashedBuchungsdetails = "";
            lBuchungsdetailsLength = 0;
        }

        // The English locale fixes the decimal separator, so a betrag of -5.5 prints as -5.50. A
        // null betrag prints as null, because Formatter writes null for a null argument.
        final String lFormatString = "Umsatz %1$s;buchungstag:%2$s;wertstellung::%3$s;betrag:%4$.2f;buchungsdetails:%5$s(length: %6$d)";
        return String.format(new Locale("en"), lFormatString, lBankkontaktText, formatDate(lBuchungsdatum),
                formatDate(lWertstellungsdatum), lBetragOperand, lHashedBuchungsdetails, lBuchungsdetailsLength);
    }

    /**
     * Returns the bankkontakt currently held by this entity without resolving it from the database.
     */
    public Bankkontakt parsedBankkontakt() {
        return bankkontakt;
    }

    public void setImportLoginCount(final Integer pImportLoginCount) {
        importLoginCount = pImportLoginCount;
    }

    /**
     * The stored field may be null; reads go through ObjectUtils2.integerOrDefault with 0 as the
     * fallback argument.
     */
    public Integer getImportLoginCount() {
        return ObjectUtils2.integerOrDefault(importLoginCount, 0);
    }

    public void setIsNew(final Boolean pIsNew) {
        isNew = pIsNew;
    }

    public Boolean getIsNew() {
        // Reads go through ObjectUtils2.booleanOrDefault with false as the fallback argument,
        // while the field itself may hold null.
        return ObjectUtils2.booleanOrDefault(isNew, false);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(final String pObjectId) {
        objectId = pObjectId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so refresh, update and delete
        // throw, and the lazy getters stop loading and return their cached fields.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUmsatzDao() : null;
    }
}
