package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.DaoException;
import java.util.List;

/**
 * A booking category; a sub-category points at its parent through oberKategorieId (-1 or null: none).
 */
public class Kategorie implements java.io.Serializable {

    private Long id;
    private Integer icon;
    private String name;
    private Integer sortOrder;
    private Boolean systemCategory;
    private Long oberKategorieId;
    private String objectId;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KategorieDao myDao;

    public Kategorie() {
    }

    public Kategorie(Long id, Integer icon, String name, Integer sortOrder, Boolean systemCategory, Long oberKategorieId, String objectId) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.sortOrder = sortOrder;
        this.systemCategory = systemCategory;
        this.oberKategorieId = oberKategorieId;
        this.objectId = objectId;
    }

    public Kategorie(Long id, Integer icon, String name, Integer sortOrder, Long oberKategorieId) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.sortOrder = sortOrder;
        this.oberKategorieId = oberKategorieId;
    }

    /** Copies the column values of another entity; the copy is not attached to a session. */
    public Kategorie(Kategorie other) {
        this.id = other.id;
        this.icon = other.icon;
        this.name = other.name;
        this.sortOrder = other.sortOrder;
        this.systemCategory = other.systemCategory;
        this.oberKategorieId = other.oberKategorieId;
        this.objectId = other.objectId;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKategorieDao() : null;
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

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getSystemCategory() {
        return systemCategory;
    }

    public void setSystemCategory(Boolean systemCategory) {
        this.systemCategory = systemCategory;
    }

    public Long getOberKategorieId() {
        return oberKategorieId;
    }

    public void setOberKategorieId(Long oberKategorieId) {
        this.oberKategorieId = oberKategorieId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    private transient Kategorie oberkategorie;
    private transient Long oberkategorie__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Kategorie getOberkategorie() {
        Long localKey = oberKategorieId;
        if (localKey != null && daoSession != null && !localKey.equals(oberkategorie__resolvedKey)) {
            Kategorie loaded = daoSession.getKategorieDao().load(localKey);
            synchronized (this) {
                oberkategorie = loaded;
                oberkategorie__resolvedKey = localKey;
            }
        }
        return oberkategorie;
    }

    private transient BudgetLimit budgetLimit;

    /**
     * Links the limit to this category by externalId plus type 0, as Event does with type 1. The
     * limit must already be stored; null deletes the category's type-0 limits.
     */
    public void setBudgetLimit(BudgetLimit budgetLimit) {
        if (daoSession != null) {
            BudgetLimitDao budgetLimitDao = daoSession.getBudgetLimitDao();
            if (budgetLimit != null) {
                budgetLimit.setExternalId(getId());
                budgetLimit.setType(0);
                budgetLimitDao.update(budgetLimit);
            } else {
                List<BudgetLimit> limits = budgetLimitDao.queryBuilder().where(BudgetLimitDao.Properties.Type.eq(0),
                        BudgetLimitDao.Properties.ExternalId.eq(getId())).list();
                budgetLimitDao.deleteInTx(limits);
            }
        }
        this.budgetLimit = budgetLimit;
    }

    /** Refreshs this entity through its DAO; the entity must be attached. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
