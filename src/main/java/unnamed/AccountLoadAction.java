/*
 * Collects the accounts named by the task's intent and schedules sync work for them on the task.
 * The constructor reads the user, the sub-account flag and a single account number from intent
 * extras. execute then picks one of three sources for the account list, registers an
 * AccountListSync completion callback, starts a Konto task for each active account and adds one
 * AccountTask for each deduplicated account. The closing startAccountTask call runs whatever the
 * list held, empty included, and passes every account in the repository.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class AccountLoadAction extends BaseScreen
{
    public final String accountNr;
    public final UserId userId;
    /**
     * When true, execute ignores both ACCOUNTS_ARRAY_KEY and ACCOUNT_NR and loads the flattened
     * child accounts of userId instead.
     */
    public final boolean refreshSubAccounts;

    public AccountLoadAction(ImportTask importTask)
    {
        super(importTask);
        userId = importTask.intent.getParcelableExtra("USER_ID");
        refreshSubAccounts = importTask.intent.getBooleanExtra("REFRESH_SUB_ACCOUNT_TRANSACTIONS_KEY", false);
        accountNr = importTask.intent.getStringExtra("ACCOUNT_NR");
    }

    @Override
    public void execute()
    {
        AccountRepository accountRepository = App.get(AccountRepository.class);
        ArrayList accounts = new ArrayList();

        if (this.refreshSubAccounts)
        {
            accounts.addAll(accountRepository.flattenChildAccountsByNr(userId.userId, true));
        } else if (task.intent.getExtras().containsKey("ACCOUNTS_ARRAY_KEY"))
        {
            for (String accountNumber : task.intent.getStringArrayListExtra("ACCOUNTS_ARRAY_KEY"))
            {
                Konto account = accountRepository.findByKontoNr(accountNumber);
                if (account != null)
                {
                    accounts.add(account);
                }
            }
        } else
        {
            Konto account = accountRepository.findByKontoNr(accountNr);
            if (account != null)
            {
                accounts.add(account);
            }
        }

        if (!accounts.isEmpty())
        {
            task.addCompletionCallback(new AccountListSync((ArrayList<Konto>) accounts));

            // Inicia a tarefa de cada conta ativa
            for (Konto konto : (ArrayList<Konto>) accounts)
            {
                // A null active flag counts as inactive, so such an account gets no Konto task
                // here but still gets an AccountTask below.
                if (ObjectUtils2.defaultIfNull(konto.getIsAktiv(), false))
                {
                    contextService.startKontoTask(task, konto, null);
                }
            }

            // Uma tarefa adicional por conta única
            Set<Konto> uniqueAccounts = new HashSet<>(
                    AccountDeduplicator.deduplicate(new HashSet<>(accounts))
            );

            for (Konto konto : uniqueAccounts)
            {
                Objects.requireNonNull(contextService);
                task.addTask(new AccountTask(task, konto, null));
            }
        }

        contextService.startAccountTask(task, App.get(AccountRepository.class).findAllAccounts());
    }
}
