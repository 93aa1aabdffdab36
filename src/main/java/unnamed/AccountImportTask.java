/*
 * Submits one AccountSelectedEvent per account to the import task, with a shared CompletionCounter
 * sized to the account count; every error or result callback counts it down once. With no
 * accounts, the listener's onComplete is called directly. In both cases execute then writes a
 * value into storage and sets its status.
 */
package unnamed;

import de.welnezo.finanzassistent.services.ImportError;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class AccountImportTask extends BaseScreen {

	public final Set<Konto> accounts;
	public final ImportListener listener;

	public interface ImportListener extends Listener<AccountImportTask> {
	}

	public AccountImportTask(ImportTask importTask, Collection<Konto> accounts,
			ImportListener listener) {
		super(importTask);

		// Copied into a HashSet, so accounts equal by Konto's equals and hashCode collapse to one
		// entry and get a single event.
		this.accounts = new HashSet<Konto>();
		this.accounts.addAll(accounts);

		this.listener = listener;
	}

	@Override
	public void execute() {
		if (this.accounts.isEmpty()) {
			if (this.listener != null) {
				this.listener.onComplete(this);

			}

		} else {
			// The counter is sized from this snapshot and the loop walks the same snapshot, so the
			// count matches the events submitted; three distinct accounts give a count of 3.
			Set<Konto> localAccountSet = new HashSet<Konto>();
			localAccountSet.addAll(this.accounts);

			final CompletionCounter counter = new CompletionCounter(
					localAccountSet.size(), this, this.listener);

			AccountSelectedEvent.Callback accountLoadEventListener = new AccountSelectedEvent.Callback() {

				@Override
				public void onError(ImportEvent paramImportEvent, ImportError paramImportError) {
					counter.countDown();
				}

				@Override
				public boolean onResult(ImportEvent paramImportEvent, ImportResult paramImportResult) {
					counter.countDown();
					return false;
				}
			};
			for (Konto account : localAccountSet) {
				AccountSyncService vms = contextService;
                ImportTask task = this.task;
                // Throws NullPointerException if contextService is null, before that account's
                // event is submitted.
                Objects.requireNonNull(vms);
                task.submitTask(new AccountSelectedEvent(task, account, accountLoadEventListener));
			}
		}
        storage.putInt("INPROGRESS_STATE_KEY", 104);
        storage.setStatus(2);
        String action = DataImportService.refreshStateAction;
	}
}
