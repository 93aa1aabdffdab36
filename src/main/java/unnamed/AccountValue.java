/*
 * Holds the list of account view values and stores each account's saving-account flag. The
 * constructor registers the list as a sub-value of the base model, and CREATOR rebuilds an
 * instance through that constructor followed by readFromParcel. saveAccounts copies the list and
 * then works on a background thread: for each entry it loads the account by id, sets the flag,
 * updates the row and posts an EntityChange with old and new state. Last, it posts onSaved to the
 * main thread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * Model view with list of all accounts (KontoValue objects)
 *
 */
public class AccountValue extends ViewModelValue implements Parcelable {
    public static class Amount {
		public Amount(double amount) {
		}
	};

    public final ParcelableModelListValue<KontoValue> accounts;
    public SavingTargetCalculator service;

	public AccountValue() {
        accounts = new ParcelableModelListValue<KontoValue>(KontoValue.class);
        service = App.get(SavingTargetCalculator.class);
        registerSubValue(accounts);
    }

	/**
	 * Stores which accounts are saving accounts in the background, then runs onSaved on the main
	 * thread.
	 */
	public void saveAccounts(final Runnable onSaved) {
		// The copy fixes the entries at call time, so changes to accounts during the background
		// run do not affect the loop.
		final java.util.List<KontoValue> values = new java.util.ArrayList<>(accounts);
		App.runInBackground(new Runnable() {
			@Override
			public void run() {
				KontoDao dao = App.get(KontoDao.class);
				for (KontoValue value : values) {
					// An entry with no id, or whose id loads no row, is skipped and posts no
					// event.
					Konto konto = value.id.getValue() == null ? null : dao.load(value.id.getValue());
					if (konto != null) {
						// builderWithOld gets the entity before the flag changes, and setNew gets
						// it after dao.update, giving one event per updated account.
						EntityChange.Builder change = EntityChange.builderWithOld(konto);
						konto.setIsActiveSavingAccount(value.isActiveSavingAccount.getValue());
						dao.update(konto);
						change.setNew(konto);
						App.getEventBus().post(change.build());
					}
				}
				// onSaved runs after every entry has been handled, and it still runs when the list
				// is empty.
				App.runOnMainThread(onSaved);
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Forwards to the base model's one-argument writeToParcel; flags is not passed on.
		writeToParcel(dest);
	}

	public static final Parcelable.Creator<AccountValue> CREATOR = new Parcelable.Creator<AccountValue>() {
		public AccountValue createFromParcel(Parcel in) {
            AccountValue result = new AccountValue();
            result.readFromParcel(in);
            return result;
        }

		public AccountValue[] newArray(int size) {
			return new AccountValue[size];
		}
	};
}
