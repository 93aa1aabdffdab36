/*
 * Hosts a PIN entry dialog for one user and closes when a PinEvent is dispatched to it. onCreate
 * installs an inflater factory, registers with the App dispatcher and reads the user and account
 * name from the intent. For a third-party user it shows ReenterPinDialog; otherwise it shows
 * PinNumberDialogFragment. onDestroy unregisters, pairing the registration made in onCreate.
 */
package de.welnezo.finanzassistent.features.login;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDelegate;

import de.welnezo.finanzassistent.core.App;

import unnamed.DelegateViewCreator;
import unnamed.Dispatch;
import unnamed.EncryptedString;
import unnamed.HostActivity;
import unnamed.LayoutFactoryWrapper;
import unnamed.PinNumberDialogFragment;
import unnamed.ReenterPinDialog;
import unnamed.UserId;

public class ReenterPinActvity extends HostActivity {

    public String accountName;
    public UserId user;

    /**
     * Pairs a user with the entered PIN as an EncryptedString. onPinEntered only finishes the
     * activity and reads neither field.
     */
    public static class PinEvent {
        public EncryptedString result;
        public UserId user;

        public PinEvent(UserId user, EncryptedString result) {
            this.result = result;
            this.user = user;
        }
    }

    @Dispatch
    public void onPinEntered(PinEvent pinEvent) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate d = getDelegate();
        LayoutInflater from = LayoutInflater.from(this);
        // Must happen before super.onCreate: LayoutInflater accepts only one factory and throws if
        // one was already set.
        from.setFactory2(new LayoutFactoryWrapper(new DelegateViewCreator(d)));

        super.onCreate(savedInstanceState);
        App.getInstance().register(this);

        // Must be non-null, since its type is read right below.
        user = getIntent().getParcelableExtra("UserId");
        accountName = getIntent().getStringExtra("AccountName");

        if (user.type.isThirdParty) {
            final ReenterPinDialog dialog = new ReenterPinDialog();
            Bundle args = new Bundle();
            args.putParcelable("PinNumberDialog.USER_ID", user);
            args.putString("PinNumberDialog.NAME", accountName);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "ENTER_PIN_DIALOG_TAG");
            return;
        }
        int flag = PinNumberDialogFragment.DEFAULT_FLAG;
        final PinNumberDialogFragment dialog = new PinNumberDialogFragment();
        // This dialog takes parallel arrays of user ids, names and payloads; here there is one
        // entry, with a null payload.
        Bundle args = new Bundle();
        args.putParcelableArray("PinNumberDialog.USER_ID", new UserId[]{user});
        args.putStringArray("PinNumberDialog.NAME", new String[]{accountName});
        args.putStringArray("PinNumberDialog.PAYLOAD", new String[] { null });
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "ENTER_PIN_DIALOG_TAG");
    }

    @Override
    public void onDestroy() {
        App.getInstance().unregister(this);
        super.onDestroy();
    }
}
