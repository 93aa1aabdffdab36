/*
 * Applies form-state events to the voucher gifting screen. accept takes the value from
 * StatusMap.indices at the index Bits.toState gives for the event's type, and branches to one of
 * five cases. The cases fill the fields, show or hide errors and hint styles, and enable or
 * disable the send button. Any other value changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public class MailFormStateHandler implements ThrowingConsumer2<Attachment> {

   public final VoucherGiftingFragment screen;

   public MailFormStateHandler(VoucherGiftingFragment screen) {
      this.screen = screen;
   }

   @Override
   public void accept(Attachment header) throws Exception {
      RetryController controller = (RetryController) screen.retryController;

      switch (StatusMap.indices[Bits.toState(header.type)]) {
         // Disables sending and puts the event's iconUrl into the third field.
         case 1:
            screen.sendButton.setEnabled(false);
            screen.thirdField.setText(header.iconUrl, TextView.BufferType.EDITABLE);
            break;
         case 2:
            String sender = header.subtitle;
            String receiver = header.description;
            String message = header.iconUrl;
            String mail = header.footer;

            // Each field is set only when its text differs, since setText on an editable field
            // moves the cursor and fires its text watchers.
            if (!screen.firstField.getText().toString().equals(sender)) {
               screen.firstField.setText(sender, TextView.BufferType.EDITABLE);
            }
            if (!screen.secondField.getText().toString().equals(receiver)) {
               screen.secondField.setText(receiver, TextView.BufferType.EDITABLE);
            }
            if (!screen.thirdField.getText().toString().equals(message)) {
               screen.thirdField.setText(message, TextView.BufferType.EDITABLE);
            }
            if (!screen.messageField.getText().toString().equals(mail)) {
               screen.messageField.setText(mail, TextView.BufferType.EDITABLE);
            }

            // Send stays enabled only when the retry controller says it can proceed; all three
            // errors are then cleared.
            screen.sendButton.setEnabled(controller.canProceed());
            screen.firstLayout.setHintTextAppearance(R.style.HintTextAppearance);
            screen.thirdLayout.setHintTextAppearance(R.style.HintTextAppearance);
            screen.secondLayout.setHintTextAppearance(R.style.HintTextAppearance);
            screen.thirdError.setVisibility(View.GONE);
            screen.firstError.setVisibility(View.GONE);
            screen.secondError.setVisibility(View.GONE);
            break;
         case 3:
            screen.sendButton.setEnabled(false);
            String error = header.title;
            // A null title throws NullPointerException here, before any matching.
            Objects.requireNonNull(error);
            int i = -1;
            // Matches the title by hash, then confirms with equals. Any other title leaves i at
            // -1, so no error text is shown while send stays disabled.
            switch (error.hashCode()) {
               case -2014792425:
                  if (error.equals("Bitte geben Sie eine g\u00fcltige E-Mail-Adresse an.")) {
                     i = 0;
                  }
                  break;
               case 662241784:
                  if (error.equals("Ihre E-Mail Eingaben stimmen nicht \u00fcberein.")) {
                     i = 1;
                  }
                  break;
               case 1577965755:
                  if (error.equals("Bitte geben Sie einen Absender ein.")) {
                     i = 2;
                  }
                  break;
               default:
            }
            switch (i) {
               // An invalid address marks the first field as in error and clears the other two.
               case 0:
                  screen.secondError.setVisibility(View.GONE);
                  screen.thirdError.setVisibility(View.GONE);
                  screen.secondLayout.setHintTextAppearance(R.style.HintTextAppearance);
                  screen.thirdLayout.setHintTextAppearance(R.style.HintTextAppearance);
                  screen.firstLayout.setHintTextAppearance(R.style.HintTextAppearanceError);
                  screen.firstError.setText(error);
                  screen.firstError.setVisibility(View.VISIBLE);
                  break;
               // Mismatched entries mark the second field.
               case 1:
                  screen.firstError.setVisibility(View.GONE);
                  screen.thirdError.setVisibility(View.GONE);
                  screen.firstLayout.setHintTextAppearance(R.style.HintTextAppearance);
                  screen.thirdLayout.setHintTextAppearance(R.style.HintTextAppearance);
                  screen.secondLayout.setHintTextAppearance(R.style.HintTextAppearanceError);
                  screen.secondError.setText(error);
                  screen.secondError.setVisibility(View.VISIBLE);
                  break;
               // A missing sender marks the third field and moves focus there.
               case 2:
                  screen.thirdField.requestFocus();
                  screen.firstError.setVisibility(View.GONE);
                  screen.secondError.setVisibility(View.GONE);
                  screen.firstLayout.setHintTextAppearance(R.style.HintTextAppearance);
                  screen.secondLayout.setHintTextAppearance(R.style.HintTextAppearance);
                  screen.thirdLayout.setHintTextAppearance(R.style.HintTextAppearanceError);
                  screen.thirdError.setText(error);
                  screen.thirdError.setVisibility(View.VISIBLE);
                  break;
               default:
            }
            break;
         case 4:
            // Resets the hint styles but leaves the error views as they were.
            screen.firstLayout.setHintTextAppearance(R.style.HintTextAppearance);
            screen.secondLayout.setHintTextAppearance(R.style.HintTextAppearance);
            screen.thirdLayout.setHintTextAppearance(R.style.HintTextAppearance);

            screen.sendButton.setEnabled(true);
            break;
         case 5:
            // Shows the failure text, then starts the screen's retry.
            screen.showMessage(R.string.screen_vg_failed, null);
            screen.retry();
            break;
         default:
      }

   }
}
