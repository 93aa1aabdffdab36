/*
 * Holds the observable state of a data sync as bindable values that survive parceling, and
 * provides the operations that run a sync. SyncCallbacks, driven by syncController, start a
 * ValueDispatchTask on the app's TaskExecutor with this object. applyResult executes a SyncTask
 * and records exactly one outcome in the fields. LocalSyncOperation rebuilds all outgoing sync
 * changes from local data before sending, while SingleAccountSync sends directly.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.SyncEventDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SyncState implements Parcelable
{
  /**
   * The simple class name, used as the name of syncController.
   */
  public static final String TAG = SyncState.class.getSimpleName();

  public static final Parcelable.Creator<SyncState> CREATOR = new Parcelable.Creator<SyncState>() {
    @Override
    public SyncState createFromParcel(Parcel source) {
      // Construction runs the field initializers, including the App lookup for SyncPreferences, so
      // unparceling needs App already set up.
      SyncState out = new SyncState();
      out.account.readFromParcel(source);
      out.syncState.readFromParcel(source);
      out.resultEmpty.readFromParcel(source);
      out.accountId.readFromParcel(source);
      out.conflict.readFromParcel(source);
      out.result.readFromParcel(source);
      // syncController's flag is parceled too, so it is restored together with the values.
      out.syncController.flag.readFromParcel(source);
      return out;
    }

    @Override
    public SyncState[] newArray(int size) {
      return new SyncState[size];
    }
  };

  /**
   * Session for the sync: isActive requires it with a non-null userId, and the sync tasks take
   * userId and lockToken from such a session.
   */
  public final ParcelableValue<SessionData> account = new ParcelableValue<>();

  public final EnumValue<UploadFragment.UploadMode> syncState = new EnumValue<>(UploadFragment.UploadMode.class);

  /**
   * Set to true by applyResult only when the task returned no response.
   */
  public final BooleanValue resultEmpty = new BooleanValue();

  /**
   * Receives status.newRevision from applyResult after a conclusive sync.
   */
  public final LongValue accountId = new LongValue();

  /**
   * Set to true when the response carries error code 409.
   */
  public final BooleanValue conflict = new BooleanValue();

  /**
   * Holds an UnrecoverableError built from the error code, from the error value or from nothing;
   * stop() also stores an empty one.
   */
  public final ParcelableValue<SyncEventSender.UnrecoverableError> result = new ParcelableValue<>();

  /**
   * Action handler for syncController; as an inner class it reads and writes this SyncState's
   * fields.
   */
  public class SyncCallbacks implements ActionHandler {
    /**
     * Each call submits a new ValueDispatchTask bound to this SyncState.
     */
    @Override
    public void start() {
      // execute in worker thread
      App.get(TaskExecutor.class).execute(new ValueDispatchTask(SyncState.this));
    }

    @Override
    public boolean isActive() {
      SessionData account = SyncState.this.account.getValue();
      // Active only when a session exists, it has a userId, and networkChecker holds a value for
      // that userId; any missing piece gives false.
      return account != null && account.userId != null && networkChecker.hasValue(account.userId);
    }

    @Override
    public void stop() {
      // A stop is reported as an UnrecoverableError with no code or message, the same form
      // applyResult uses when a response explains nothing.
      result.setValue2(new SyncEventSender.UnrecoverableError());
    }

    /**
     * Nothing to release, since the handler holds no resources of its own.
     */
    @Override
    public void release() {
    }
  }

  /**
   * Delegates start, stop and the activity check to SyncCallbacks; its flag is part of the
   * parceled state.
   */
  public final ObservableToggle syncController = new ObservableToggle(TAG, new SyncCallbacks());

  /**
   * Queried by isActive with the session's userId.
   */
  public final ValueChecker networkChecker = new ValueChecker();

  /**
   * Looked up from App once, when each SyncState is created.
   */
  public final SyncPreferences idGenerator = App.get(SyncPreferences.class);

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the read order in CREATOR: adding, dropping or reordering a field
   * on one side misreads every later value.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    account.writeToParcel(dest);
    syncState.writeToParcel(dest);
    resultEmpty.writeToParcel(dest);
    accountId.writeToParcel(dest);
    conflict.writeToParcel(dest);
    result.writeToParcel(dest);
    syncController.flag.writeToParcel(dest);
  }

  /**
   * Full upload: gives missing object ids to local rows, replaces stored sync events with UPSERT
   * changes for the whole local data set, and then calls sync.
   */
  public static class LocalSyncOperation implements SyncTask
  {
    public final SessionData account;

    public LocalSyncOperation(SessionData account) {
      this.account = account;
    }

    @Override
    public SyncResponse performSync() {

      // assign object ids where missing
      SharedPreferences prefs = App.get(PreferencesProvider2.class).getPreferences();
      SyncFlags syncFlags = App.get(SyncFlags.class);
      // pending is copied before reset clears the flags and restored only after all ids are
      // written; without the copy the pending state would be lost.
      boolean pending = syncFlags.pending;
      syncFlags.reset();
      // One id source shared by every backfill below.
      ExecutorHolder2 idHolder = new ExecutorHolder2(App.get(SyncPreferences.class));

      KontoDao kontoDao = App.get(KontoDao.class);
      QueryBuilder<Konto> kontoQuery = kontoDao.queryBuilder();
      Property kontoObjectId = KontoDao.Properties.ObjectId;
      // A row counts as missing an id when ObjectId is null or the empty string; each gets a fresh
      // random id and the batch is written in one transaction. The same pattern repeats for
      // contacts, transactions, categories, rules and third-party accounts, and an empty result
      // writes an empty batch.
      List<Konto> kontosWithoutId = kontoQuery.whereOr(kontoObjectId.isNull(), kontoObjectId.eq("")).list();
      for (Konto konto : kontosWithoutId) {
        konto.setObjectId(idHolder.executor.createRandomId());
      }
      kontoDao.updateInTx(kontosWithoutId);

      BankkontaktDao contactDao = App.get(BankkontaktDao.class);
      QueryBuilder<Bankkontakt> contactQuery = contactDao.queryBuilder();
      Property contactObjectId = BankkontaktDao.Properties.ObjectId;
      List<Bankkontakt> contactsWithoutId = contactQuery.whereOr(contactObjectId.isNull(), contactObjectId.eq("")).list();
      for (Bankkontakt bankkontakt : contactsWithoutId) {
        bankkontakt.setObjectId(idHolder.executor.createRandomId());
      }
      contactDao.updateInTx(contactsWithoutId);

      UmsatzDao txDao = App.get(UmsatzDao.class);
      QueryBuilder<Umsatz> txQuery = txDao.queryBuilder();
      Property txObjectId = UmsatzDao.Properties.ObjectId;
      List<Umsatz> txWithoutId = txQuery.whereOr(txObjectId.isNull(), txObjectId.eq("")).list();
      for (Umsatz umsatz : txWithoutId) {
        umsatz.setObjectId(idHolder.executor.createRandomId());
      }
      txDao.updateInTx(txWithoutId);

      KategorieDao categoryDao = App.get(KategorieDao.class);
      QueryBuilder<Kategorie> categoryQuery = categoryDao.queryBuilder();
      Property categoryObjectId = KategorieDao.Properties.ObjectId;
      List<Kategorie> categoriesWithoutId = categoryQuery.whereOr(categoryObjectId.isNull(), categoryObjectId.eq("")).list();
      for (Kategorie kategorie : categoriesWithoutId) {
        kategorie.setObjectId(idHolder.executor.createRandomId());
      }
      categoryDao.updateInTx(categoriesWithoutId);

      LoginCounterStore loginCounterIds = new LoginCounterStore(prefs);
      // For the login counter and the profile settings only a null id counts as missing; an empty
      // string is kept.
      if (loginCounterIds.getObjectId() == null) {
        String objectId = idHolder.executor.createRandomId();
        // commit() writes synchronously, so the new LoginCounterStore created for mapping
        // reads this id.
        loginCounterIds.preferences.edit().putString("PREFS_GLOBAL_LOGIN_COUNTER_OBJECT_ID", objectId).commit();
      }

      ProfileSettingsStore profileIds = new ProfileSettingsStore(prefs);
      // The id is stored through ProfileSettingsStore, whereas the login counter id above is
      // written to its preference key directly.
      if (profileIds.getObjectId() == null) {
        profileIds.setObjectId(idHolder.executor.createRandomId());
      }

      RecurringTxRuleDao ruleDao = App.get(RecurringTxRuleDao.class);
      QueryBuilder<RecurringTxRule> ruleQuery = ruleDao.queryBuilder();
      Property ruleObjectId = RecurringTxRuleDao.Properties.ObjectId;
      List<RecurringTxRule> rulesWithoutId = ruleQuery.whereOr(ruleObjectId.isNull(), ruleObjectId.eq("")).list();
      for (RecurringTxRule rule : rulesWithoutId) {
        rule.setObjectId(idHolder.executor.createRandomId());
      }
      ruleDao.updateInTx(rulesWithoutId);

      ThirdPartyAccountDao thirdPartyAccountDao = App.get(ThirdPartyAccountDao.class);
      QueryBuilder<ThirdPartyAccount> thirdPartyAccountQuery = thirdPartyAccountDao.queryBuilder();
      Property thirdPartyAccountObjectId = ThirdPartyAccountDao.Properties.ObjectId;
      List<ThirdPartyAccount> thirdPartyAccountsWithoutId = thirdPartyAccountQuery
          .whereOr(thirdPartyAccountObjectId.isNull(), thirdPartyAccountObjectId.eq("")).list();
      for (ThirdPartyAccount thirdPartyAccount : thirdPartyAccountsWithoutId) {
        thirdPartyAccount.setObjectId(idHolder.executor.createRandomId());
      }
      thirdPartyAccountDao.updateInTx(thirdPartyAccountsWithoutId);

      // Restores the pending flag captured before the reset, now that the id writes are done.
      if (pending) {
        syncFlags.restorePending();
      }

      // drop previous sync events
      App.get(SyncEventDao.class).deleteAll();

      // create sync events for upstream data sync
      List<SyncChange> changes = new ArrayList<>();

      // map accounts
      AccountRepository accountRepository = App.get(AccountRepository.class);
      // The id backfill above must run first so that each change built from here on carries an
      // object id.
      List<Konto> accounts = accountRepository.findAccounts(1);
      List<SyncChange> accountConverted = new ArrayList<>(accounts.size());
      final KontoMapper kontoMapper = new KontoMapper(new AccountFieldMapper(new ThirdPartyAccountLookup()));
      for (final Konto konto : accounts) {
        // Every change built in this method is an UPSERT keyed by the row's object id and tagged
        // with its DataCategory.
        accountConverted.add(new SyncChange(kontoMapper.toAccountData(konto), konto.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.ACCOUNT));
      }
      changes.addAll(accountConverted);

      // map contacts
      BankkontaktDao bankkontaktDao = App.get(BankkontaktDao.class);
      // Contacts, transactions, categories, rules and third-party accounts are loaded in full with
      // loadAll, while accounts come from AccountRepository.findAccounts.
      List<Bankkontakt> bankContacts = bankkontaktDao.loadAll();
      List<SyncChange> converted = new ArrayList<>(bankContacts.size());
      final BankContactMapper bankContactMapper = new BankContactMapper();
      for (final Bankkontakt bankkontakt : bankContacts) {
        converted.add(new SyncChange(bankContactMapper.toContact(bankkontakt), bankkontakt.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.BANKCONTACT));
      }
      changes.addAll(converted);

      // map tx
      UmsatzDao umsatzDao = App.get(UmsatzDao.class);
      List<Umsatz> transactions = umsatzDao.loadAll();
      List<SyncChange> transactionsConverted = new ArrayList<>(transactions.size());
      // The transaction factory gets one id lookup each for transactions, accounts, contacts,
      // categories and rules.
      final UmsatzIdLookup umsatzIdLookup = new UmsatzIdLookup(new UmsatzRepository());
      final AccountIdLookup kontoIdMapper = new AccountIdLookup(new KontoStore());
      final BankContactIdLookup bankContactIdLookup = new BankContactIdLookup(new BankkontaktRepository());
      final CategoryIdLookup nameMapper = new CategoryIdLookup(new CategoryRepository());
      final RuleIdLookup ruleIdLookup = new RuleIdLookup(new RecurringRuleStore());
      final TransactionModelFactory transactionModelFactory = new TransactionModelFactory(umsatzIdLookup,
          kontoIdMapper, bankContactIdLookup, nameMapper, ruleIdLookup);
      for (final Umsatz tx : transactions) {
        transactionsConverted.add(new SyncChange(transactionModelFactory.toTransaction(tx), tx.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.TRANSACTION));
      }
      changes.addAll(transactionsConverted);

      final CategoryRepository categoryRepository = new CategoryRepository();
      // map categories
      KategorieDao kategorieDao = App.get(KategorieDao.class);
      List<Kategorie> categories = kategorieDao.loadAll();
      List<SyncChange> categoriesConverted = new ArrayList<>(categories.size());
      // The same CategoryRepository instance backs both the ListenerBinder and the
      // CategoryIdLookup given to CategoryMapper.
      final ListenerBinder listenerBinder = new ListenerBinder(categoryRepository);
      CategoryIdLookup categoryNameMapper = new CategoryIdLookup(categoryRepository);
      final CategoryMapper categoryMapper = new CategoryMapper(categoryNameMapper, listenerBinder);
      for (final Kategorie kategorie : categories) {
        categoriesConverted.add(new SyncChange(categoryMapper.toCategory(kategorie), kategorie.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.CATEGORY));
      }
      changes.addAll(categoriesConverted);

      final LoginCounterStore loginCounterPreferences = new LoginCounterStore(prefs);
      // map login counter
      List<SyncChange> loginCounter;
      // The login counter adds a single change only when a counter is stored; otherwise it adds
      // nothing.
      if (loginCounterPreferences.getLoginCounter() != null) {
        loginCounter = Collections.<SyncChange>singletonList(
          new SyncChange(new LoginCounterValue(loginCounterPreferences.getLoginCounter()), loginCounterPreferences.getObjectId(), SyncChange.SyncOperation.UPSERT,
            DataCategory.TRANSACTION_LOGIN_COUNTER));
      } else {
        loginCounter = Collections.emptyList();
      }
      changes.addAll(loginCounter);

      // map settings
      final SharedPreferences preferences = App.get(PreferencesProvider2.class).getPreferences();
      final ProfileSettingsStore profilePreferences = new ProfileSettingsStore(preferences);
      final ProfileSettings settings = new ProfileSettings();
      settings.setSettings(profilePreferences.load());
      // Profile settings are always added as one change, whatever load returns.
      changes.add(new SyncChange(settings, profilePreferences.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.PROFILE_SETTINGS));

      // map recurring transaction rules
      final KontoStore kontoRepository = new KontoStore();
      // Rules get their own repository and lookup instances, separate from those built for
      // transactions.
      final CategoryRepository categoryLoader = new CategoryRepository();
      final RecurringRuleStore recurringRuleStore = new RecurringRuleStore();
      final AccountIdLookup ruleKontoIdMapper = new AccountIdLookup(kontoRepository);
      final CategoryIdLookup ruleNameMapper = new CategoryIdLookup(categoryLoader);
      final RuleIdLookup recurringRuleIdLookup = new RuleIdLookup(recurringRuleStore);
      final RuleMapper ruleMapper = new RuleMapper(ruleKontoIdMapper, ruleNameMapper, recurringRuleIdLookup);
      List<RecurringTxRule> rules = App.get(RecurringTxRuleDao.class).loadAll();
      List<SyncChange> rulesConverted = new ArrayList<>(rules.size());
      for (final RecurringTxRule rule : rules) {
        rulesConverted.add(new SyncChange(ruleMapper.toRule(rule), rule.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.RULE));
      }
      changes.addAll(rulesConverted);

      // map accounts of other banks
      List<ThirdPartyAccount> thirdPartyAccounts = App.get(ThirdPartyAccountDao.class).loadAll();
      List<SyncChange> thirdPartyAccountsConverted = new ArrayList<>(thirdPartyAccounts.size());
      final ThirdPartyAccountMapper thirdPartyAccountMapper = new ThirdPartyAccountMapper();
      for (final ThirdPartyAccount thirdPartyAccount : thirdPartyAccounts) {
        thirdPartyAccountsConverted.add(new SyncChange(thirdPartyAccountMapper.convert(thirdPartyAccount), thirdPartyAccount.getObjectId(), SyncChange.SyncOperation.UPSERT, DataCategory.MULTIBANK_ACCOUNT));
      }
      changes.addAll(thirdPartyAccountsConverted);

      // All changes are queued at once in the order built above: accounts, contacts, transactions,
      // categories, login counter, settings, rules, third-party accounts.
      App.get(BatchSink.class).addAll(changes);
      // A null session fails here, before anything is sent.
      SyncEventSender syncCommand = new SyncEventSender(account.userId, account.lockToken);
      // Throws NullPointerException if App returns null for SyncPreferences, so the sync call
      // below is not reached.
      Objects.requireNonNull(App.get(SyncPreferences.class));
      // 0 is passed where SingleAccountSync passes its accountId.
      return syncCommand.sync(0L);
    }
  }

  /**
   * Calls sync with the stored accountId and skips the id backfill and change rebuild of
   * LocalSyncOperation.
   */
  public static class SingleAccountSync implements SyncTask
  {
    public final SessionData account;
    public final long accountId;

    public SingleAccountSync(SessionData account, long accountId) {
      this.account = account;
      this.accountId = accountId;
    }

    @Override
    public SyncResponse performSync() {
      SyncEventSender syncCommand = new SyncEventSender(account.userId, account.lockToken);
      return syncCommand.sync(accountId);
    }
  }

  /**
   * Runs the task on the calling thread and stores one outcome. Example: a conclusive response
   * with newRevision 42 sets accountId to 42; errorCode 409 sets conflict; errorCode 500 stores an
   * UnrecoverableError with 500; an error value alone is wrapped likewise; anything else stores an
   * empty error. 409 is tested before other codes, so a conflict never reaches result.
   */
  public static void applyResult(SyncState state, SyncTask operation) {
    SyncResponse response = operation.performSync();
    // A null response is the only case that sets resultEmpty.
    if (response == null) {
      state.resultEmpty.setValue2(true);
    } else {
      SyncStatus status = response.status;
      // Success needs all three: a conclusive response, a status and a newRevision; a conclusive
      // response without a revision falls through to the error branches.
      if (response.isConclusive() && status != null && status.newRevision != null) {
        // ok
        state.accountId.setValue2(status.newRevision);
      } else if (ObjectUtils2.isEqual(409, response.errorCode)) {
        // conflict
        state.conflict.setValue2(true);
      } else if (response.errorCode != null) {
        // error
        state.result.setValue2(new SyncEventSender.UnrecoverableError(response.errorCode));
      } else if (response.error != null) {
        // error
        state.result.setValue2(new SyncEventSender.UnrecoverableError(response.error));
      } else {
        // no message
        state.result.setValue2(new SyncEventSender.UnrecoverableError());
      }
    }

  }

  /**
   * Unit of work run by applyResult; returning null marks the result empty rather than failing.
   */
  public interface SyncTask
  {
    SyncResponse performSync();
  }

}
