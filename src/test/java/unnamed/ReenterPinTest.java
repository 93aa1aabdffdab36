package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import de.welnezo.finanzassistent.features.login.ReenterPinActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Re-enter the PIN: the screen asks a third-party user for the PIN, hands a valid one on as a
 * PinEvent and closes; a PIN that breaks the rule keeps the dialog open.
 */
@RunWith(RobolectricTestRunner.class)
public class ReenterPinTest {

    private static ReenterPinActvity enter(String pin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReenterPinActvity.class)
                .putExtra("UserId", new UserId("1234567890", UserId.UserIdType.POSTBANK_ID))
                .putExtra("AccountName", "Girokonto");
        ReenterPinActvity activity = Robolectric.buildActivity(ReenterPinActvity.class, intent).setup().get();
        ReenterPinDialog dialog = (ReenterPinDialog) activity.getSupportFragmentManager().findFragmentByTag("ENTER_PIN_DIALOG_TAG");
        ((EditText) dialog.getDialog().findViewById(R.id.pin_field)).setText(pin);
        dialog.onButtonClicked(dialog.findButton(R.id.pos_button));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void validPinIsHandedOnAndClosesTheScreen() {
        assertTrue(enter("abc12").isFinishing());
    }

    @Test
    public void tooShortPinKeepsTheDialogOpen() {
        assertFalse(enter("abc1").isFinishing());
    }
}
