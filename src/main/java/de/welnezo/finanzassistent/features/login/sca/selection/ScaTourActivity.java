/*
 * Runs a tour whose texts and postpone button depend on a MessageType mode, passed by name in the
 * ARG_MODE_KEY extra. Callers start it through launch with startActivityForResult. It finishes
 * with RESULT_OK and an intent carrying the mode's code and a selection value; otherwise it stays
 * cancelled. Results that arrive under request code 2618 are turned into that selection through
 * finishWithResult. The result extra under ARG_MODE_KEY holds mode.code, while the launching extra
 * under the same key holds the constant's name.
 */
package de.welnezo.finanzassistent.features.login.sca.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Objects;

import de.welnezo.finanzassistent.R;

import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.ClickHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageType;

public final class ScaTourActivity extends BaseActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Builds the intent and starts the tour for a result; requestCode is used only when bit
         * value 4 of mask is clear. For example, mask 4 with requestCode 0 starts under 2617,
         * while mask 0 with requestCode 7 starts under 7.
         */
        public static void launch(Companion companion, Activity activity, MessageType showMode, int requestCode, int mask) {
            // bit 4 of the mask selects the default request code
            int code = (mask & 4) != 0 ? 2617 : requestCode;
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(showMode, "mode");
            Intent intent = new Intent(activity, ScaTourActivity.class);
            // The mode travels as its enum name so onCreate can rebuild it with valueOf.
            intent.putExtra("ARG_MODE_KEY", showMode.name());
            activity.startActivityForResult(intent, code);
        }
    }

    /** Starts the tour under the default request code 2617. */
    public static void launch(Activity activity, MessageType showMode) {
        // The request code 0 passed here is ignored because the mask sets bit value 4.
        Companion.launch(Companion, activity, showMode, 0, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2618 is handled. Any other request code, and any result code other
        // than 1000 or 2000 (such as a cancel), leaves this screen open.
        if (requestCode == 2618) {
            // result 1000 is reported as selection 2000 and vice versa
            switch (resultCode) {
                case 1000:
                    // Mask 2 makes finishWithResult read the mode from this screen's launching
                    // intent, so the null argument is never read.
                    finishWithResult(this, 2000, null, 2);
                    return;
                case 2000:
                    finishWithResult(this, 1000, null, 2);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sca_tour);
        // Set first so that backing out returns RESULT_CANCELED with no data until
        // finishWithResult replaces it.
        setResult(RESULT_CANCELED);
        String extra = getIntent().getStringExtra("ARG_MODE_KEY");
        Intrinsics.checkNotNullExpressionValue(extra, "intent.getStringExtra(ARG_MODE_KEY)");
        // A missing extra, or a name with no matching constant, throws here before any view is
        // filled.
        MessageType currentMode = MessageType.valueOf(extra);
        switch (currentMode) {
            // These two modes have no tour texts and are rejected outright.
            case IN_APP_POSTAL:
            case INITIAL:
                throw new IllegalArgumentException("Illegal tour mode");
            // NO_BS_YET and IN_APP offer only the continue path, so the postpone button is hidden;
            // MULTI and OTHERS show it with their own label.
            case NO_BS_YET:
                ((TextView) findViewById(R.id.title)).setText(R.string.general_intro_scaSelection_title_noBsYet);
                ((TextView) findViewById(R.id.description)).setText(R.string.general_intro_scaSelection_description_noBsYet);
                ((TextView) findViewById(R.id.continue_button)).setText(R.string.general_intro_scaSelection_button_continue_noBsYet);
                findViewById(R.id.postpone_button).setVisibility(View.GONE);
                break;
            case IN_APP:
                ((TextView) findViewById(R.id.title)).setText(R.string.general_intro_scaSelection_title_inApp);
                ((TextView) findViewById(R.id.description)).setText(R.string.general_intro_scaSelection_description_inApp);
                ((TextView) findViewById(R.id.continue_button)).setText(R.string.general_intro_scaSelection_button_continue_inApp);
                findViewById(R.id.postpone_button).setVisibility(View.GONE);
                break;
            case MULTI:
                ((TextView) findViewById(R.id.title)).setText(R.string.general_intro_scaSelection_title_multi);
                ((TextView) findViewById(R.id.description)).setText(R.string.general_intro_scaSelection_description_multi);
                ((TextView) findViewById(R.id.continue_button)).setText(R.string.general_intro_scaSelection_button_continue);
                ((TextView) findViewById(R.id.postpone_button)).setText(R.string.general_intro_scaSelection_button_postpone);
                findViewById(R.id.postpone_button).setVisibility(View.VISIBLE);
                break;
            case OTHERS:
                ((TextView) findViewById(R.id.title)).setText(R.string.general_intro_scaSelection_title_others);
                ((TextView) findViewById(R.id.description)).setText(R.string.general_intro_scaSelection_description_others);
                ((TextView) findViewById(R.id.continue_button)).setText(R.string.general_intro_scaSelection_button_continue_others);
                ((TextView) findViewById(R.id.postpone_button)).setText(R.string.general_intro_scaSelection_button_postpone_others);
                findViewById(R.id.postpone_button).setVisibility(View.VISIBLE);
                break;
            // Any other constant keeps the texts and visibility defined by the layout.
            default:
                break;
        }
        ((Button) findViewById(R.id.continue_button)).setOnClickListener(new ActivityClickListener(this, 4));
        ((Button) findViewById(R.id.postpone_button)).setOnClickListener(new ClickHandler(this, currentMode, 14));
    }

    /**
     * Finishes the tour with RESULT_OK and an intent holding the mode's code and the given
     * selection. When bit value 2 of mask is clear, postponable supplies the mode and must not be
     * null, because its code field is read unconditionally.
     */
    public static void finishWithResult(ScaTourActivity activity, int result, MessageType postponable, int mask) {
        MessageType mode;
        // bit 2 of the mask reads the mode from the launching intent
        if ((mask & 2) != 0) {
            String extra = activity.getIntent().getStringExtra("ARG_MODE_KEY");
            Intrinsics.checkNotNullExpressionValue(extra, "intent.getStringExtra(ARG_MODE_KEY)");
            mode = MessageType.valueOf(extra);
        } else {
            mode = postponable;
        }
        Intent data = new Intent();
        data.putExtra("ARG_MODE_KEY", mode.code);
        data.putExtra("RESULT_SELECTION_KEY", result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
