/*
 * Refreshes a batch of third-party accounts in one of two ways, chosen by whether the refresh
 * mode's ordinal equals that of 4. In that mode it imports data for each account id mapped to a
 * third-party account; otherwise it submits one FinTS refresh per third-party account. The
 * constructor decides the ids, drops those with no active linked account, and loads the accounts.
 * `setup()` queues them and starts `runMapTask` or `runListTask`. Each of these polls one account,
 * submits a step carrying the listener built in `setup`, and recurses straight on when the stored
 * PIN cannot be restored. An empty queue ends in `reportErrors` and bus events.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

public class ThirdPartyImportTask extends BaseAccountFlow {

    /**
     * Receives `process(null, null)` when the FinTS-refresh chain runs out of accounts.
     */
    public interface Callback extends ItemProcessor<ThirdPartyImportTask, ImportResult> {}

    /**
     * Ids passed to `addProcessedId`, kept without duplicates. In this class they are accounts
     * whose stored PIN could not be restored. `reportErrors` marks the accounts linked to these
     * ids with the error text.
     */
    public ArrayList<Long> mSuccessfulIds = new ArrayList<>();
    public ArrayList<ThirdPartyAccount> mAccounts = new ArrayList<>();
    /**
     * Maps a third-party account id to the ids of its linked accounts. It is filled only in the
     * ordinal-4 mode, and `runMapTask` reads it for every account it processes.
     */
    public HashMap<Long, ArrayList<String>> mAccountIdMapByThirdPartyAccountId;

    /**
     * Working copy of `mAccounts`, consumed with `poll()` by both run chains.
     */
    public Queue<ThirdPartyAccount> mThirdPartyAccountsToProcess;
    /**
     * Account ids still to import for the current third-party account in the ordinal-4 mode;
     * replaced for each new third-party account.
     */
    public Queue<String> mAccountIdsToProcess;

    public int mRefreshMode;
    /**
     * When true, `reportErrors` still writes error states but does not post its result event.
     */
    public boolean mSuppressAfterwards;
    public Callback mListener;

    public SaveStep.SaveCallback mMapTask;
    public FintsRefreshTask.Listener mListTask;

    public ThirdPartyImportTask(ImportTask task, Callback listener) {
        super(task);

        mListener = listener;

        // The "FINTS_REFRESH_MODE_KEY" extra must be present and a valid index into `Bits.all()`.
        // The default of -1 would index outside the array and throw.
        mRefreshMode = Bits.all()[task.intent.getIntExtra("FINTS_REFRESH_MODE_KEY", -1)];
        mSuppressAfterwards = task.intent.getBooleanExtra("THIRD_PARTY_BLOCK_PIN_DIALOG_KEY", false);

        AccountRepository dao = App.get(AccountRepository.class);
        List<Long> idList = new ArrayList<>();

        // Transaction sync works on the account ids mapped to each third-party account
        if (Bits.ordinal(mRefreshMode) == Bits.ordinal(4)) {
            // The map can come ready-made in the intent. If it is absent, it is built from every
            // third-party id, each paired with the ids of its active accounts from
            // `getKontoIdsFromTPAId`.
            mAccountIdMapByThirdPartyAccountId = (HashMap<Long, ArrayList<String>>) task.intent.getSerializableExtra("THIRD_PARTY_TPA_TO_ACCOUNT_ID_MAP_KEY");
            if (mAccountIdMapByThirdPartyAccountId == null) {
                mAccountIdMapByThirdPartyAccountId = new HashMap<>();
                for (Long tpAccountId : dao.findAllThirdPartyAccountIds()) {
                    mAccountIdMapByThirdPartyAccountId.put(tpAccountId, getKontoIdsFromTPAId(tpAccountId));
                }
            }

            // In this mode the ids to refresh are exactly the map's keys, copied into the
            // ArrayList created above.
            idList.addAll(mAccountIdMapByThirdPartyAccountId.keySet());


        } else {
            // Other modes take an explicit id list from the intent, falling back to every
            // third-party id in the repository.
            idList = (ArrayList<Long>) task.intent.getSerializableExtra("THIRD_PARTY_ID_LIST_KEY");
            if (idList == null) {
                idList = dao.findAllThirdPartyAccountIds();
            }
        }

        // An id is kept only if at least one linked account reports active. A null active flag
        // counts as false through `booleanOrDefault`, and an id with no linked accounts is dropped
        // too. For example, id 5 with accounts flagged null and false is removed, while id 6 with
        // one account flagged true stays.
        ArrayList<Long> inactiveOnes = new ArrayList<>();
        for (int i = 0; i < idList.size(); i++) {
            boolean allAreInactive = true;
            Long id = idList.get(i);
            List<Konto> consAccList = dao.findAccountsForThirdParty(id);
            for (int j = 0; j < consAccList.size(); j++) {
                if (ObjectUtils2.booleanOrDefault(consAccList.get(j).getIsAktiv(), false)) {
                    allAreInactive = false;
                    break;
                }
            }
            if (allAreInactive) {
                inactiveOnes.add(id);
            }
        }

        // Should remove all inactive accounts from the id list
        if (!inactiveOnes.isEmpty()) {
            idList.removeAll(inactiveOnes);
        }
        // `findThirdPartyAccounts` takes an ArrayList, so the id list is cast. Entries removed
        // here for inactive ids stay in `mAccountIdMapByThirdPartyAccountId`.
        mAccounts = App.get(AccountRepository.class).findThirdPartyAccounts((ArrayList<Long>) idList);
    }

    /**
     * Returns the account ids of the accounts that belong to the given third-party id and are
     * flagged active, in query order. The list is empty when none match.
     */
    private ArrayList<String> getKontoIdsFromTPAId(long thirdPartyAccountId) {
        List<Konto> accountList = App.get(KontoDao.class).queryBuilder()
                .where(KontoDao.Properties.ThirdPartyAccountId.eq(thirdPartyAccountId),
                        KontoDao.Properties.IsAktiv.eq(true)).list();

        ArrayList<String> accountIdList = new ArrayList<>(accountList.size());
        for (Konto konto : accountList) {
            accountIdList.add(konto.getAccountId());
        }
        return accountIdList;
    }

    @Override
    public void setup() {
        // A fresh LinkedList is used so that polling during the run leaves `mAccounts` intact.
        mThirdPartyAccountsToProcess = new LinkedList<>(mAccounts);

        // With nothing to process it clears the `TokenHolder`, posts a `CompletionEvent` and
        // returns. Neither `mListener` nor transaction categorisation is triggered on this path.
        if (mThirdPartyAccountsToProcess.isEmpty()) {
            App.get(TokenHolder.class).clear();
            EventBus messageBus = App.getBus();
            CompletionEvent completionEvent = new CompletionEvent();
            messageBus.handler.post(EventPoster.obtain(messageBus, completionEvent, null));
            return;
        }

        // The listener is created before the chain starts, because the first submitted step
        // already receives it.
        if (Bits.ordinal(mRefreshMode) == Bits.ordinal(4)) {
            mMapTask = new ImportProgressListener(this);
            runMapTask();
        } else {
            mListTask = new FintsRefreshListener(this);
            runListTask();
        }
    }

    public void addProcessedId(Long id) {
        // The linear `contains` check keeps each id at most once, so it is reported only once.
        if (!mSuccessfulIds.contains(id)) {
            mSuccessfulIds.add(id);
        }
    }

    /**
     * Imports the next queued account; when none is left, continues with the next third-party account.
     */
    public void importNextTransaction() {
        // A null queue (no third-party account started yet) or a drained one moves on to the next
        // third-party account. So `runMapTask` fills the queue and this method drains it, one
        // submitted `AccountSaveStep` per call.
        if (mAccountIdsToProcess == null || mAccountIdsToProcess.isEmpty()) {
            runMapTask();
        } else {
            AccountRepository dao = App.get(AccountRepository.class);
            // Removes one account id and loads the single matching account by that id. The save
            // step is given `mMapTask` from `setup`.
            String accountId = mAccountIdsToProcess.poll();
            Objects.requireNonNull(dao);
            Konto konto = App.get(KontoDao.class).queryBuilder()
                    .where(KontoDao.Properties.AccountId.eq(accountId)).unique();
            Objects.requireNonNull(contextService);
            task.submitTask(new AccountSaveStep(task, konto, mMapTask));
        }
    }

    public final void reportErrors() {
        // The error text comes from a string resource and is applied to every affected account on
        // both branches.
        final String portalError = task.service.getApplicationContext().getString(2131821958);

        // Ordinal-4 mode: collects the mapped account ids of each recorded third-party id,
        // skipping ids with no map entry. For example, recorded [7] with map {7: [A, B], 9: [C]}
        // gives `failedAccounts` {7: [A, B]} and `konIds` [A, B].
        if (Bits.ordinal(mRefreshMode) == Bits.ordinal(4)) {
            ArrayList<String> konIds = new ArrayList<>();

            HashMap<Long, ArrayList<String>> failedAccounts = new HashMap<>();
            for (Long id : mSuccessfulIds) {
                ArrayList<String> idList = mAccountIdMapByThirdPartyAccountId.get(id);
                if (idList != null) {
                    failedAccounts.put(id, idList);
                }
            }

            for (Long id : failedAccounts.keySet()) {
                konIds.addAll(failedAccounts.get(id));
            }

            App.get(AccountRepository.class).setStatusError(portalError, konIds);

            if (!mSuppressAfterwards) {
                EventBus messageBus = App.getBus();
                ResultWithMap result = new ResultWithMap(failedAccounts, mRefreshMode);
                messageBus.handler.post(EventPoster.obtain(messageBus, result, null));
            }

        } else {

            AccountRepository dao = App.get(AccountRepository.class);

            // Other modes load every account linked to each recorded id and set the error text on
            // each. They are saved in one transaction, and an `AccountUpdated` event is posted per
            // account only after that update.
            if (!mSuccessfulIds.isEmpty()) {
                ArrayList<Konto> konList = new ArrayList<>();

                for (int i = 0; i < mSuccessfulIds.size(); i++) {
                    konList.addAll(dao.findAccountsForThirdParty(mSuccessfulIds.get(i)));
                }

                for (Konto konto : konList) {
                    konto.setStatusOtherError(portalError);
                }
                App.get(KontoDao.class).updateInTx(konList);

                for (Konto konto : konList) {
                    Events.AccountUpdated event = new Events.AccountUpdated(konto, null);
                    EventBus messageBus = App.getBus();
                    messageBus.handler.post(EventPoster.obtain(messageBus, event, null));
                }
            }

            if (!mSuppressAfterwards) {
                EventBus messageBus = App.getBus();
                // The event carries the live `mSuccessfulIds` list itself, not a snapshot.
                ResultWithIds result = new ResultWithIds(mSuccessfulIds, mRefreshMode);
                messageBus.handler.post(EventPoster.obtain(messageBus, result, null));
            }
        }
    }

    public void runListTask() {
        // Each call handles one account. If its stored PIN cannot be restored, the id is recorded
        // and the method recurses straight on to the next. Otherwise the bank info and ids are
        // written into the shared task intent, overwriting the previous account's values, and a
        // `FintsRefreshTask` is submitted with `mListTask`.
        if (!mThirdPartyAccountsToProcess.isEmpty()) {
            ThirdPartyAccount account = mThirdPartyAccountsToProcess.poll();

            if (!ThirdPartyAccountUtils.restoreStoredPin(account)) {
                addProcessedId(account.getId());
                runListTask();
            } else {
                BankDetails bankInfo = ThirdPartyAccountUtils.createBankInfo(account);
                task.intent.putExtra("FINTS_BANK_ITEM", bankInfo);
                task.intent.putExtra("FINTS_USER_ID_KEY", account.getUserId());
                task.intent.putExtra("FINTS_CUSTOMER_ID_KEY", account.getCustomerId());
                task.intent.putExtra("THIRD_PARTY_ID_KEY", account.getId());
                task.submitTask(new FintsRefreshTask(task, mListTask));
            }
        } else {

            // Stores and reports data
            if (!mSuccessfulIds.isEmpty()) {
                // Errors are reported only when ids were recorded, but `mListener` is called with
                // nulls either way.
                reportErrors();
            }
            if (mListener != null) {
                mListener.process(null, null);
            }
        }
    }

    public void runMapTask() {
        if (!mThirdPartyAccountsToProcess.isEmpty()) {
            ThirdPartyAccount account = mThirdPartyAccountsToProcess.poll();

            if (!ThirdPartyAccountUtils.restoreStoredPin(account)) {
                addProcessedId(account.getId());
                runMapTask();
            } else {
                // The map must have an entry for every queued account; a missing key fails with a
                // NullPointerException here. The count is that account's number of active linked
                // account ids.
                int count = mAccountIdMapByThirdPartyAccountId.get(account.getId()).size();

                // Before importing starts, the in-progress state, the number of accounts about to
                // be imported and the task status are written to storage.
                storage.putInt("INPROGRESS_STATE_KEY", 105);
                storage.putInt("THIRD_PARTY_TRANSACTIONS_COUNT_KEY", count);
                storage.setStatus(2);

                // A new queue per third-party account replaces the drained one, and
                // `importNextTransaction` starts draining it at once.
                mAccountIdsToProcess = new LinkedList<>(mAccountIdMapByThirdPartyAccountId.get(account.getId()));

                importNextTransaction();
            }
        } else {

            // Stores and reports data
            if (!mSuccessfulIds.isEmpty()) {
                // With recorded ids `reportErrors` runs; otherwise a plain `CompletionEvent` is
                // posted. Categorisation starts in both cases, and unlike `runListTask` this chain
                // does not call `mListener`.
                reportErrors();
            } else {
                EventBus messageBus = App.getBus();
                CompletionEvent completionEvent = new CompletionEvent();
                messageBus.handler.post(EventPoster.obtain(messageBus, completionEvent, null));
            }

            DataImportService.startCategorizeTransactions();
        }
    }

    /**
     * Non-static inner event holding the recorded ids and the refresh mode. Each instance also
     * references the enclosing task.
     */
    public class ResultWithIds {
        public ArrayList<Long> ids;
        public int refreshMode;

        public ResultWithIds(ArrayList<Long> ids, int refreshMode) {
            this.ids = ids;
            this.refreshMode = refreshMode;
        }
    }

    /**
     * Non-static inner event holding the third-party-id-to-account-ids map and the refresh mode.
     */
    public class ResultWithMap {
        public HashMap<Long, ArrayList<String>> idMap;
        public int refreshMode;

        public ResultWithMap(HashMap<Long, ArrayList<String>> map, int refreshMode) {
            this.idMap = map;
            this.refreshMode = refreshMode;
        }
    }

    /**
     * Empty marker event, posted when there is nothing to import or nothing was recorded at the
     * end of the ordinal-4 chain.
     */
    public static class CompletionEvent {
    }
}
