package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the state of the gift form: the send button is enabled only for valid input, and a
 * message is shown under the field it concerns (the e-mail, its repetition or the sender, checked
 * in that order as EmailFormState.release does).
 */
public class GiftingResultConsumer implements ThrowingConsumer2<Attachment> {
    public final VoucherGiftingFragment fragment;

    public GiftingResultConsumer(VoucherGiftingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Attachment form) {
        VoucherGiftingFragment f = fragment;
        f.sendButton.setEnabled(EmailFormState.isEmailConfirmed(form.subtitle, form.description, form.iconUrl));
        f.firstError.setVisibility(View.GONE);
        f.secondError.setVisibility(View.GONE);
        f.thirdError.setVisibility(View.GONE);
        if (TextUtils.isEmpty(form.title)) {
            return;
        }
        TextView label;
        if (!form.subtitle.matches("^.+@.+\\..+")) {
            label = f.firstError;
        } else if (!form.subtitle.equals(form.description)) {
            label = f.secondError;
        } else {
            label = f.thirdError;
        }
        label.setText(form.title);
        label.setVisibility(View.VISIBLE);
    }
}
