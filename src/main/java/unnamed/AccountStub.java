/*
 * Placeholder subclass of AccountAccessor.Stub in which both getAccount and equals throw
 * NoSuchMethodError whenever they are called.
 */
package unnamed;

import android.accounts.Account;

/**
 * Platzhalter; die Methoden sind nicht verfügbar.
 */
public class AccountStub extends AccountAccessor.Stub {

    public static final int NONE = 0;

    @Override
    public final Account getAccount() {
        throw new NoSuchMethodError();
    }

    @Override
    public boolean equals(final Object obj) {
        throw new NoSuchMethodError();
    }

}
