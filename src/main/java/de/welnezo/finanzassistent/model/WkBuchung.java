/*
 * Holds one row of the WK_BUCHUNG table as a mutable entity whose boxed fields mirror its columns,
 * plus lazily loaded links to one Kategorie and to a list of Umsatz rows. WkBuchungDao fills and
 * reads the column fields and calls __setDaoSession when it attaches an entity. Until that
 * happens, getKategorie, getUmsaetze, delete, update and refresh all throw DaoException. The two
 * relation caches are shared mutable state. The Kategorie cache is tied to the key it was loaded
 * for, and the Umsatz list stays cached until resetUmsaetze clears it.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WkBuchung implements Serializable {

    private Long id;
    private Double betrag;
    private Integer buchungsperiode;
    private java.util.Date buchungstag;
    private Integer prognose;
    private String gegenseite;
    private Boolean isAktiv;
    private String name;
    private String regex;
    private String regexKlartext;
    private Integer sortOrder;
    private Boolean usedRegexOrLink;
    private Boolean isSystemRegel;
    /**
     * Nullable foreign key to KATEGORIE. The no-arg constructor sets it to -1, while the id-only
     * constructor leaves it null.
     */
    private Long kategorieId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WkBuchungDao myDao;

    /**
     * Cached Kategorie, valid only while kategorie__resolvedKey equals kategorieId.
     */
    private Kategorie kategorie;
    /**
     * The kategorieId value that the cached kategorie was loaded for; null means nothing has been
     * resolved yet.
     */
    private Long kategorie__resolvedKey;

    /**
     * Null means the Umsatz list has not been queried yet, or that resetUmsaetze has cleared it.
     */
    private List<Umsatz> umsaetze;

    /**
     * Defaults for a new entity: kategorieId -1, the three flags false and prognose 0. The id
     * stays null, so bindValues leaves the _id parameter unbound.
     */
    public WkBuchung() {
        this.kategorieId = (long) -1;
        this.usedRegexOrLink = false;
        this.isSystemRegel = false;
        this.isAktiv = false;
        this.prognose = 0;
    }

    /**
     * Copies only the column fields. The DAO session, myDao and both relation caches stay unset,
     * so the copy is detached. The copy also shares the same Date instance for buchungstag.
     */
    public WkBuchung(WkBuchung buchung) {
        this.id = buchung.id;
        this.betrag = buchung.betrag;
        this.buchungsperiode = buchung.buchungsperiode;
        this.buchungstag = buchung.buchungstag;
        this.prognose = buchung.prognose;
        this.gegenseite = buchung.gegenseite;
        this.isAktiv = buchung.isAktiv;
        this.name = buchung.name;
        this.regex = buchung.regex;
        this.regexKlartext = buchung.regexKlartext;
        this.sortOrder = buchung.sortOrder;
        this.usedRegexOrLink = buchung.usedRegexOrLink;
        this.isSystemRegel = buchung.isSystemRegel;
        this.kategorieId = buchung.kategorieId;
    }

    /**
     * Sets only the id. Every other field stays null, including kategorieId and the flags, unlike
     * the no-arg constructor.
     */
    public WkBuchung(Long id) {
        this.id = id;
    }

    /**
     * Takes the columns in Properties order, which is how WkBuchungDao.readEntity calls it.
     */
    public WkBuchung(Long id, Double betrag, Integer buchungsperiode, Date buchungstag, Integer prognose, String gegenseite, Boolean isAktiv, String name, String regex, String regexKlartext, Integer sortOrder, Boolean usedRegexOrLink, Boolean isSystemRegel, Long kategorieId) {
        this.id = id;
        this.betrag = betrag;
        this.buchungsperiode = buchungsperiode;
        this.buchungstag = buchungstag;
        this.prognose = prognose;
        this.gegenseite = gegenseite;
        this.isAktiv = isAktiv;
        this.name = name;
        this.regex = regex;
        this.regexKlartext = regexKlartext;
        this.sortOrder = sortOrder;
        this.usedRegexOrLink = usedRegexOrLink;
        this.isSystemRegel = isSystemRegel;
        this.kategorieId = kategorieId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getWkBuchungDao() : null;
    }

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

    public Integer getBuchungsperiode() {
        return buchungsperiode;
    }

    public void setBuchungsperiode(Integer buchungsperiode) {
        this.buchungsperiode = buchungsperiode;
    }

    public java.util.Date getBuchungstag() {
        return buchungstag;
    }

    public void setBuchungstag(java.util.Date buchungstag) {
        this.buchungstag = buchungstag;
    }

    public Integer getPrognose() {
        return prognose;
    }

    public void setPrognose(Integer prognose) {
        this.prognose = prognose;
    }

    public String getGegenseite() {
        return gegenseite;
    }

    public void setGegenseite(String gegenseite) {
        this.gegenseite = gegenseite;
    }

    public Boolean getIsAktiv() {
        return isAktiv;
    }

    public void setIsAktiv(Boolean isAktiv) {
        this.isAktiv = isAktiv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getRegexKlartext() {
        return regexKlartext;
    }

    public void setRegexKlartext(String regexKlartext) {
        this.regexKlartext = regexKlartext;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getUsedRegexOrLink() {
        return usedRegexOrLink;
    }

    public void setUsedRegexOrLink(Boolean usedRegexOrLink) {
        this.usedRegexOrLink = usedRegexOrLink;
    }

    public Boolean getIsSystemRegel() {
        return isSystemRegel;
    }

    public void setIsSystemRegel(Boolean isSystemRegel) {
        this.isSystemRegel = isSystemRegel;
    }

    public Long getKategorieId() {
        return kategorieId;
    }

    public void setKategorieId(Long kategorieId) {
        this.kategorieId = kategorieId;
    }

    /** To-one relationship, resolved on first access. */
    public Kategorie getKategorie() {
        // Reloads whenever the key has changed since the last resolve. For example, after a
        // Kategorie was resolved for id 3, setKategorieId(5) makes the next call load id 5.
        Long __key = this.kategorieId;
        if (kategorie__resolvedKey == null || !kategorie__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KategorieDao targetDao = daoSession.getKategorieDao();
            Kategorie kategorieNew = targetDao.load(__key);
            // The load runs outside the lock. The lock only makes sure the object and its key are
            // replaced together.
            synchronized (this) {
                kategorie = kategorieNew;
            	kategorie__resolvedKey = __key;
            }
        }
        return kategorie;
    }

    public void setKategorie(Kategorie kategorie) {
        synchronized (this) {
            this.kategorie = kategorie;
            // Keeps kategorieId in step with the object. A null Kategorie sets the id to null, not
            // to -1. Marking the key as resolved stops the next getKategorie from querying again.
            kategorieId = kategorie == null ? null : kategorie.getId();
            kategorie__resolvedKey = kategorieId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Umsatz> getUmsaetze() {
        if (umsaetze == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UmsatzDao targetDao = daoSession.getUmsatzDao();
            // Queries the Umsatz rows that belong to this entity's id. Changing this list is not
            // written to the database.
            List<Umsatz> umsaetzeNew = targetDao._queryWkBuchung_Umsaetze(id);
            synchronized (this) {
                // Another thread may have filled the list while this one was querying; the first
                // stored list wins.
                if(umsaetze == null) {
                    umsaetze = umsaetzeNew;
                }
            }
        }
        return umsaetze;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUmsaetze() {
        // Forces the next getUmsaetze to query again.
        umsaetze = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached entity; the same check guards update and refresh.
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
