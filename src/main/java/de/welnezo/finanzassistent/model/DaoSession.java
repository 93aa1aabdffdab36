/*
 * Builds one database session over a SQLCipher SQLiteDatabase that owns one DAO for each of 29
 * entity types and gives callers access to those DAOs and to some of their configurations. The
 * constructor takes a shared map of per-DAO configurations and works on a clone of each entry. It
 * gives every clone an identity scope of the requested type, builds a DAO bound to this session
 * from each clone, and then registers every DAO under its entity class with the base session.
 * Those identity scopes are the state the session shares with its DAOs. clear() empties all of
 * them, and the getters return the instances created once in the constructor.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.AbstractDaoSession;
import de.greenrobot.dao.custom.identityscope.IdentityScopeType;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Extends the AbstractDaoSession from greenDAO's custom package. Its registerDao mapping lets the
 * base session route entity-level calls to the DAO registered for an entity's class.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each a clone set up in the constructor. Each DAO is built from
     * its config, so these fields are how clear() reaches the identity scope that DAO caches
     * entities in.
     */
    private final DaoConfig bankkontaktDaoConfig;
    private final DaoConfig umsatzDaoConfig;
    private final DaoConfig kategorieDaoConfig;
    private final DaoConfig budgetLimitDaoConfig;
    private final DaoConfig wkBuchungDaoConfig;
    private final DaoConfig fAMessageDaoConfig;
    private final DaoConfig bestSignDaoConfig;
    private final DaoConfig mTanDaoConfig;
    private final DaoConfig kontoDaoConfig;
    private final DaoConfig savingTargetDaoConfig;
    private final DaoConfig savingTargetTransactionDaoConfig;
    private final DaoConfig savingTargetTransactionCopyDaoConfig;
    private final DaoConfig kontoRelationDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig filterDaoConfig;
    private final DaoConfig recurringTxRuleDaoConfig;
    private final DaoConfig recurringTxRuleProposalDaoConfig;
    private final DaoConfig referenceAccountDaoConfig;
    private final DaoConfig thirdPartyAccountDaoConfig;
    private final DaoConfig thirdPartyDataDaoConfig;
    private final DaoConfig syncEventDaoConfig;
    private final DaoConfig thirdPartyAccountSyncCacheDaoConfig;
    private final DaoConfig paymentHistoryDaoConfig;
    private final DaoConfig voucherPurchaseDaoConfig;
    private final DaoConfig securitiesPositionDaoConfig;
    private final DaoConfig securitiesTransactionDaoConfig;
    private final DaoConfig securitiesAccountDaoConfig;
    /**
     * Unlike its siblings, this name has no Dao part, but the field is handled the same way: it is
     * cloned from the KeyValueDao entry and passed to the KeyValueDao.
     */
    private final DaoConfig keyValueConfig;
    /**
     * Same pattern as keyValueConfig: it is cloned from the MobileChargingDao entry and given to
     * the MobileChargingDao, with only the field name differing.
     */
    private final DaoConfig mobilechargingConfig;

    /**
     * One DAO per entity type, created once in the constructor and never replaced because the
     * fields are final. The getters return these same instances, so all code using one session
     * shares their identity scopes.
     */
    private final BankkontaktDao bankkontaktDao;
    private final UmsatzDao umsatzDao;
    private final KategorieDao kategorieDao;
    private final BudgetLimitDao budgetLimitDao;
    private final WkBuchungDao wkBuchungDao;
    private final FAMessageDao fAMessageDao;
    private final BestSignDao bestSignDao;
    private final MTanDao mTanDao;
    private final KontoDao kontoDao;
    private final SavingTargetDao savingTargetDao;
    private final SavingTargetTransactionDao savingTargetTransactionDao;
    private final SavingTargetTransactionCopyDao savingTargetTransactionCopyDao;
    private final KontoRelationDao kontoRelationDao;
    private final EventDao eventDao;
    private final FilterDao filterDao;
    private final RecurringTxRuleDao recurringTxRuleDao;
    private final RecurringTxRuleProposalDao recurringTxRuleProposalDao;
    private final ReferenceAccountDao referenceAccountDao;
    private final ThirdPartyAccountDao thirdPartyAccountDao;
    private final ThirdPartyDataDao thirdPartyDataDao;
    private final SyncEventDao syncEventDao;
    private final ThirdPartyAccountSyncCacheDao thirdPartyAccountSyncCacheDao;
    private final PaymentHistoryDao paymentHistoryDao;
    private final VoucherPurchaseDao voucherPurchaseDao;
    private final SecuritiesPositionDao securitiesPositionDao;
    private final SecuritiesTransactionDao securitiesTransactionDao;
    private final SecuritiesAccountDao securitiesAccountDao;
    private final KeyValueDao keyValueDao;
    private final MobileChargingDao mobileChargingDao;

    /**
     * The map must hold an entry for each of the 29 DAO classes looked up below. A missing key
     * makes get return null, and the chained clone() then throws a NullPointerException, so the
     * session is never built. The same scope type is applied to every config, so all DAOs of one
     * session cache entities in the same way.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the base constructor to run first, so db reaches the base session before
        // any config or DAO below is set up.
        super(db);

        // Cloning lets initIdentityScope work on the object returned for this session rather than
        // on the map entry itself. Each config must have its scope before the DAO below is built
        // from it, which is why every clone is scoped straight away.
        bankkontaktDaoConfig = daoConfigMap.get(BankkontaktDao.class).clone();
        bankkontaktDaoConfig.initIdentityScope(type);

        umsatzDaoConfig = daoConfigMap.get(UmsatzDao.class).clone();
        umsatzDaoConfig.initIdentityScope(type);

        kategorieDaoConfig = daoConfigMap.get(KategorieDao.class).clone();
        kategorieDaoConfig.initIdentityScope(type);

        budgetLimitDaoConfig = daoConfigMap.get(BudgetLimitDao.class).clone();
        budgetLimitDaoConfig.initIdentityScope(type);

        wkBuchungDaoConfig = daoConfigMap.get(WkBuchungDao.class).clone();
        wkBuchungDaoConfig.initIdentityScope(type);

        fAMessageDaoConfig = daoConfigMap.get(FAMessageDao.class).clone();
        fAMessageDaoConfig.initIdentityScope(type);

        bestSignDaoConfig = daoConfigMap.get(BestSignDao.class).clone();
        bestSignDaoConfig.initIdentityScope(type);

        mTanDaoConfig = daoConfigMap.get(MTanDao.class).clone();
        mTanDaoConfig.initIdentityScope(type);

        kontoDaoConfig = daoConfigMap.get(KontoDao.class).clone();
        kontoDaoConfig.initIdentityScope(type);

        savingTargetDaoConfig = daoConfigMap.get(SavingTargetDao.class).clone();
        savingTargetDaoConfig.initIdentityScope(type);

        savingTargetTransactionDaoConfig = daoConfigMap.get(SavingTargetTransactionDao.class).clone();
        savingTargetTransactionDaoConfig.initIdentityScope(type);

        savingTargetTransactionCopyDaoConfig = daoConfigMap.get(SavingTargetTransactionCopyDao.class).clone();
        savingTargetTransactionCopyDaoConfig.initIdentityScope(type);

        kontoRelationDaoConfig = daoConfigMap.get(KontoRelationDao.class).clone();
        kontoRelationDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        filterDaoConfig = daoConfigMap.get(FilterDao.class).clone();
        filterDaoConfig.initIdentityScope(type);

        recurringTxRuleDaoConfig = daoConfigMap.get(RecurringTxRuleDao.class).clone();
        recurringTxRuleDaoConfig.initIdentityScope(type);

        recurringTxRuleProposalDaoConfig = daoConfigMap.get(RecurringTxRuleProposalDao.class).clone();
        recurringTxRuleProposalDaoConfig.initIdentityScope(type);

        referenceAccountDaoConfig = daoConfigMap.get(ReferenceAccountDao.class).clone();
        referenceAccountDaoConfig.initIdentityScope(type);

        thirdPartyAccountDaoConfig = daoConfigMap.get(ThirdPartyAccountDao.class).clone();
        thirdPartyAccountDaoConfig.initIdentityScope(type);

        thirdPartyDataDaoConfig = daoConfigMap.get(ThirdPartyDataDao.class).clone();
        thirdPartyDataDaoConfig.initIdentityScope(type);

        syncEventDaoConfig = daoConfigMap.get(SyncEventDao.class).clone();
        syncEventDaoConfig.initIdentityScope(type);

        thirdPartyAccountSyncCacheDaoConfig = daoConfigMap.get(ThirdPartyAccountSyncCacheDao.class).clone();
        thirdPartyAccountSyncCacheDaoConfig.initIdentityScope(type);

        paymentHistoryDaoConfig = daoConfigMap.get(PaymentHistoryDao.class).clone();
        paymentHistoryDaoConfig.initIdentityScope(type);

        voucherPurchaseDaoConfig = daoConfigMap.get(VoucherPurchaseDao.class).clone();
        voucherPurchaseDaoConfig.initIdentityScope(type);

        securitiesPositionDaoConfig = daoConfigMap.get(SecuritiesPositionDao.class).clone();
        securitiesPositionDaoConfig.initIdentityScope(type);

        securitiesTransactionDaoConfig = daoConfigMap.get(SecuritiesTransactionDao.class).clone();
        securitiesTransactionDaoConfig.initIdentityScope(type);

        securitiesAccountDaoConfig = daoConfigMap.get(SecuritiesAccountDao.class).clone();
        securitiesAccountDaoConfig.initIdentityScope(type);

        // keyValueConfig and mobilechargingConfig go through the same clone-then-scope steps as
        // the configs above; only their field names break the pattern.
        keyValueConfig = daoConfigMap.get(KeyValueDao.class).clone();
        keyValueConfig.initIdentityScope(type);

        mobilechargingConfig = daoConfigMap.get(MobileChargingDao.class).clone();
        mobilechargingConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO is
        // built from its config. Passing this ties each DAO to the session that registers it just
        // below.
        bankkontaktDao = new BankkontaktDao(bankkontaktDaoConfig, this);
        umsatzDao = new UmsatzDao(umsatzDaoConfig, this);
        kategorieDao = new KategorieDao(kategorieDaoConfig, this);
        budgetLimitDao = new BudgetLimitDao(budgetLimitDaoConfig, this);
        wkBuchungDao = new WkBuchungDao(wkBuchungDaoConfig, this);
        fAMessageDao = new FAMessageDao(fAMessageDaoConfig, this);
        bestSignDao = new BestSignDao(bestSignDaoConfig, this);
        mTanDao = new MTanDao(mTanDaoConfig, this);
        kontoDao = new KontoDao(kontoDaoConfig, this);
        savingTargetDao = new SavingTargetDao(savingTargetDaoConfig, this);
        savingTargetTransactionDao = new SavingTargetTransactionDao(savingTargetTransactionDaoConfig, this);
        // The argument list wraps onto the next line, but the call is the same config-plus-session
        // pair used for every other DAO.
        savingTargetTransactionCopyDao = new SavingTargetTransactionCopyDao(savingTargetTransactionCopyDaoConfig,
                this);
        kontoRelationDao = new KontoRelationDao(kontoRelationDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        filterDao = new FilterDao(filterDaoConfig, this);
        recurringTxRuleDao = new RecurringTxRuleDao(recurringTxRuleDaoConfig, this);
        recurringTxRuleProposalDao = new RecurringTxRuleProposalDao(recurringTxRuleProposalDaoConfig, this);
        referenceAccountDao = new ReferenceAccountDao(referenceAccountDaoConfig, this);
        thirdPartyAccountDao = new ThirdPartyAccountDao(thirdPartyAccountDaoConfig, this);
        thirdPartyDataDao = new ThirdPartyDataDao(thirdPartyDataDaoConfig, this);
        syncEventDao = new SyncEventDao(syncEventDaoConfig, this);
        thirdPartyAccountSyncCacheDao = new ThirdPartyAccountSyncCacheDao(thirdPartyAccountSyncCacheDaoConfig, this);
        paymentHistoryDao = new PaymentHistoryDao(paymentHistoryDaoConfig, this);
        voucherPurchaseDao = new VoucherPurchaseDao(voucherPurchaseDaoConfig, this);
        securitiesPositionDao = new SecuritiesPositionDao(securitiesPositionDaoConfig, this);
        securitiesTransactionDao = new SecuritiesTransactionDao(securitiesTransactionDaoConfig, this);
        securitiesAccountDao = new SecuritiesAccountDao(securitiesAccountDaoConfig, this);
        keyValueDao = new KeyValueDao(keyValueConfig, this);
        mobileChargingDao = new MobileChargingDao(mobilechargingConfig, this);

        // Registration maps each entity class to its DAO in the base session. An entity class left
        // out here would get no DAO from the session's entity-based calls, even though its field
        // and getter still exist.
        registerDao(Bankkontakt.class, bankkontaktDao);
        registerDao(Umsatz.class, umsatzDao);
        registerDao(Kategorie.class, kategorieDao);
        registerDao(BudgetLimit.class, budgetLimitDao);
        registerDao(WkBuchung.class, wkBuchungDao);
        registerDao(FAMessage.class, fAMessageDao);
        registerDao(BestSign.class, bestSignDao);
        registerDao(MTan.class, mTanDao);
        registerDao(Konto.class, kontoDao);
        registerDao(SavingTarget.class, savingTargetDao);
        registerDao(SavingTargetTransaction.class, savingTargetTransactionDao);
        registerDao(SavingTargetTransactionCopy.class, savingTargetTransactionCopyDao);
        registerDao(KontoRelation.class, kontoRelationDao);
        registerDao(Event.class, eventDao);
        registerDao(Filter.class, filterDao);
        registerDao(RecurringTxRule.class, recurringTxRuleDao);
        registerDao(RecurringTxRuleProposal.class, recurringTxRuleProposalDao);
        registerDao(ReferenceAccount.class, referenceAccountDao);
        registerDao(ThirdPartyAccount.class, thirdPartyAccountDao);
        registerDao(ThirdPartyData.class, thirdPartyDataDao);
        registerDao(SyncEvent.class, syncEventDao);
        registerDao(ThirdPartyAccountSyncCache.class, thirdPartyAccountSyncCacheDao);
        registerDao(PaymentHistory.class, paymentHistoryDao);
        registerDao(VoucherPurchase.class, voucherPurchaseDao);
        registerDao(SecuritiesPosition.class, securitiesPositionDao);
        registerDao(SecuritiesTransaction.class, securitiesTransactionDao);
        registerDao(SecuritiesAccount.class, securitiesAccountDao);
        registerDao(KeyValue.class, keyValueDao);
        registerDao(MobileCharging.class, mobileChargingDao);
    }
    
    /**
     * Empties the identity scope of every DAO, so entities cached so far stop being handed back
     * from memory and later loads build them again from the database. Entity objects that callers
     * already hold are not changed by this. The list mirrors the configs set up in the
     * constructor, so a DAO added there has to be cleared here as well for clear() to cover it.
     */
    public void clear() {
        bankkontaktDaoConfig.getIdentityScope().clear();
        umsatzDaoConfig.getIdentityScope().clear();
        kategorieDaoConfig.getIdentityScope().clear();
        budgetLimitDaoConfig.getIdentityScope().clear();
        wkBuchungDaoConfig.getIdentityScope().clear();
        fAMessageDaoConfig.getIdentityScope().clear();
        bestSignDaoConfig.getIdentityScope().clear();
        mTanDaoConfig.getIdentityScope().clear();
        kontoDaoConfig.getIdentityScope().clear();
        savingTargetDaoConfig.getIdentityScope().clear();
        savingTargetTransactionDaoConfig.getIdentityScope().clear();
        savingTargetTransactionCopyDaoConfig.getIdentityScope().clear();
        kontoRelationDaoConfig.getIdentityScope().clear();
        eventDaoConfig.getIdentityScope().clear();
        filterDaoConfig.getIdentityScope().clear();
        recurringTxRuleDaoConfig.getIdentityScope().clear();
        recurringTxRuleProposalDaoConfig.getIdentityScope().clear();
        referenceAccountDaoConfig.getIdentityScope().clear();
        thirdPartyAccountDaoConfig.getIdentityScope().clear();
        thirdPartyDataDaoConfig.getIdentityScope().clear();
        syncEventDaoConfig.getIdentityScope().clear();
        thirdPartyAccountSyncCacheDaoConfig.getIdentityScope().clear();
        paymentHistoryDaoConfig.getIdentityScope().clear();
        voucherPurchaseDaoConfig.getIdentityScope().clear();
        securitiesPositionDaoConfig.getIdentityScope().clear();
        securitiesTransactionDaoConfig.getIdentityScope().clear();
        securitiesAccountDaoConfig.getIdentityScope().clear();
        keyValueConfig.getIdentityScope().clear();
        mobilechargingConfig.getIdentityScope().clear();
    }

    /**
     * The DAO getters only return the single instances built in the constructor and create
     * nothing, so repeated calls give the same object.
     */
    public BankkontaktDao getBankkontaktDao() {
        return bankkontaktDao;
    }

    /**
     * Config getters exist for only some DAOs. Each returns the clone set up for this session,
     * which is the object its DAO was built from, so work done on its identity scope reaches that
     * DAO's cache.
     */
    public DaoConfig getBankkontaktDaoConfig() {
        return bankkontaktDaoConfig;
    }

    public BestSignDao getBestSignDao() {
        return bestSignDao;
    }

    public DaoConfig getBestSignDaoConfig() {
        return bestSignDaoConfig;
    }

    public BudgetLimitDao getBudgetLimitDao() {
        return budgetLimitDao;
    }

    public DaoConfig getBudgetLimitDaoConfig() {
        return budgetLimitDaoConfig;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public DaoConfig getEventDaoConfig() {
        return eventDaoConfig;
    }

    /**
     * This DAO's config is returned by getfAMessageDaoConfig at the end of the class, not by a
     * getter placed next to this one.
     */
    public FAMessageDao getFAMessageDao() {
        return fAMessageDao;
    }

    public FilterDao getFilterDao() {
        return filterDao;
    }

    public KategorieDao getKategorieDao() {
        return kategorieDao;
    }

    public DaoConfig getKategorieDaoConfig() {
        return kategorieDaoConfig;
    }

    /**
     * KeyValueDao has no config getter. Its config lives in keyValueConfig and is reached in this
     * class only by the constructor and clear().
     */
    public KeyValueDao getKeyValueDao() {
        return keyValueDao;
    }

    public KontoDao getKontoDao() {
        return kontoDao;
    }

    public DaoConfig getKontoDaoConfig() {
        return kontoDaoConfig;
    }

    public KontoRelationDao getKontoRelationDao() {
        return kontoRelationDao;
    }

    public DaoConfig getKontoRelationDaoConfig() {
        return kontoRelationDaoConfig;
    }

    public MTanDao getMTanDao() {
        return mTanDao;
    }

    /**
     * MobileChargingDao has no config getter either. Its config, mobilechargingConfig, is used
     * only in the constructor and clear().
     */
    public MobileChargingDao getMobileChargingDao() {
        return mobileChargingDao;
    }

    public PaymentHistoryDao getPaymentHistoryDao() {
        return paymentHistoryDao;
    }

    /**
     * The recurring-rule DAO and its proposal DAO below are separate instances with separate
     * configs and scopes, so clearing or caching in one does not touch the other.
     */
    public RecurringTxRuleDao getRecurringTxRuleDao() {
        return recurringTxRuleDao;
    }

    public RecurringTxRuleProposalDao getRecurringTxRuleProposalDao() {
        return recurringTxRuleProposalDao;
    }

    public ReferenceAccountDao getReferenceAccountDao() {
        return referenceAccountDao;
    }

    public SavingTargetDao getSavingTargetDao() {
        return savingTargetDao;
    }

    public DaoConfig getSavingTargetDaoConfig() {
        return savingTargetDaoConfig;
    }

    /**
     * The copy DAO and the plain transaction DAO have separate configs and identity scopes, so an
     * entity loaded through one is not cached for the other.
     */
    public SavingTargetTransactionCopyDao getSavingTargetTransactionCopyDao() {
        return savingTargetTransactionCopyDao;
    }

    public SavingTargetTransactionDao getSavingTargetTransactionDao() {
        return savingTargetTransactionDao;
    }

    public SecuritiesAccountDao getSecuritiesAccountDao() {
        return securitiesAccountDao;
    }

    public SecuritiesPositionDao getSecuritiesPositionDao() {
        return securitiesPositionDao;
    }

    public SecuritiesTransactionDao getSecuritiesTransactionDao() {
        return securitiesTransactionDao;
    }

    public SyncEventDao getSyncEventDao() {
        return syncEventDao;
    }

    public ThirdPartyAccountDao getThirdPartyAccountDao() {
        return thirdPartyAccountDao;
    }

    public ThirdPartyAccountSyncCacheDao getThirdPartyAccountSyncCacheDao() {
        return thirdPartyAccountSyncCacheDao;
    }

    public ThirdPartyDataDao getThirdPartyDataDao() {
        return thirdPartyDataDao;
    }

    public UmsatzDao getUmsatzDao() {
        return umsatzDao;
    }

    public DaoConfig getUmsatzDaoConfig() {
        return umsatzDaoConfig;
    }

    public VoucherPurchaseDao getVoucherPurchaseDao() {
        return voucherPurchaseDao;
    }

    public WkBuchungDao getWkBuchungDao() {
        return wkBuchungDao;
    }

    public DaoConfig getWkBuchungDaoConfig() {
        return wkBuchungDaoConfig;
    }

    /**
     * Written with a lower-case f after get, matching the field name fAMessageDaoConfig instead of
     * the getFAMessageDao pattern, so callers must use this exact spelling.
     */
    public DaoConfig getfAMessageDaoConfig() {
        return fAMessageDaoConfig;
    }
}
