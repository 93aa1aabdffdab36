/*
 * Form state for sending a voucher by e-mail, kept as immutable Attachment snapshots in a
 * StateSubject. In these snapshots, subtitle is the address, description its confirmation, iconUrl
 * the sender and footer the message. storeDetails normalizes the four inputs and publishes status
 * 2 only when one of them changed. canProceed and release accept the form when the address matches
 * a simple pattern, equals its confirmation and a sender is given. release publishes status 3 when
 * the form is valid, otherwise the first failing German message. Parcelling writes only the
 * current snapshot.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailFormState implements TransferState {

    public StateSubject<Attachment> items;

    public EmailFormState(Voucher voucher, String message) {
        // The start is status 1, inactive, with empty title, address and confirmation; the message
        // argument fills the iconUrl slot, and the voucher is kept as badge.
        items = StateSubject.create(new Attachment(1, false, "", "", "", message, "", voucher));
    }

    @Override
    public void clear() {
        // Only the status changes, to 4; every other field is copied as is.
        Attachment current = getCurrent();
        items.onNext(
          new Attachment(4,
            current.active,
            current.title,
            current.subtitle,
            current.description,
            current.iconUrl,
            current.footer,
            current.badge)
        );
    }

    @Override
    public BaseLiveData<Attachment> observeResult() {
        return items;
    }

    public Attachment getCurrent() {
        return items.getValue();
    }

    @Override
    public boolean canProceed() {
        Attachment current = getCurrent();
        return isEmailConfirmed(current.subtitle, current.description, current.iconUrl);
    }

    @Override
    public void storeDetails(String email, String confirm, String sender, String message) {
        email = StringUtils3.normalize(email);
        confirm = StringUtils3.normalize(confirm);
        sender = StringUtils3.normalize(sender);
        message = StringUtils3.normalize(message);
        Attachment current = getCurrent();
        // When all four normalized values equal the stored ones, nothing is published, so
        // observers do not get identical repeated snapshots.
        if (!current.subtitle.equals(email) || !current.description.equals(confirm) || !current.iconUrl.equals(sender) || !current.footer.equals(message)) {
            current = getCurrent();
            // The new snapshot is inactive with a null title, which drops any earlier error text;
            // only badge is carried over.
            items.onNext(new Attachment(
              2,
              false,
              null,
              email,
              confirm,
              sender,
              message,
              current.badge)
            );
        }
    }

    @Override
    public void release() {
        Attachment current = getCurrent();
        // A valid form publishes status 3 with an empty title, which clears any error shown
        // before.
        if (isEmailConfirmed(current.subtitle, current.description, current.iconUrl)) {
            current = getCurrent();
            items.onNext(new Attachment(
              3,
              false,
              "",
              current.subtitle,
              current.description,
              current.iconUrl,
              current.footer,
              current.badge)
            );
            return;
        }
        String email = current.subtitle;
        // The checks run in order and stop at the first failure: address "a@b" with confirmation
        // "x" reports only the address. An empty address produces no message at all.
        if (email != null && !email.equals("") && !email.matches("^.+@.+\\..+")) {
            items.onNext(Attachment.Factory.activeWithTitle(getCurrent(), "Bitte geben Sie eine gültige E-Mail-Adresse an."));
            return;
        }
        String confirm = current.description;
        // A mismatch is reported only when both fields are non-empty, so an empty confirmation
        // publishes nothing here.
        if (email != null && !email.equals("") && confirm != null && !confirm.equals("") && !email.equals(confirm)) {
            items.onNext(Attachment.Factory.activeWithTitle(getCurrent(), "Ihre E-Mail Eingaben stimmen nicht überein."));
            return;
        }
        String sender = current.iconUrl;
        // A missing sender is reported only once the address and confirmation are both filled and,
        // having passed the check above, equal.
        if (email != null && !email.equals("") && confirm != null && !confirm.equals("") && sender.equals("")) {
            items.onNext(Attachment.Factory.activeWithTitle(getCurrent(), "Bitte geben Sie einen Absender ein."));
        }
    }

    public static boolean isEmailConfirmed(String email, String confirm, String sender) {
        return email.matches("^.+@.+\\..+") && email.equals(confirm) && !sender.equals("");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getCurrent(), flags);
    }

    public static final Parcelable.Creator<TransferState> CREATOR = new Parcelable.Creator<TransferState>() {
        public TransferState createFromParcel(Parcel in) {
            return new EmailFormState(in);
        }

        public TransferState[] newArray(int size) {
            return new EmailFormState[size];
        }
    };

    public EmailFormState (Parcel in) {
        // This reads the single Attachment that writeToParcel wrote.
        items = StateSubject.create((Attachment) in.readParcelable(Attachment.class.getClassLoader()));
    }
}
