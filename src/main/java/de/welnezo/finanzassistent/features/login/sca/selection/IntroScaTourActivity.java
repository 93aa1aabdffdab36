/*
 * Shows a fixed introduction screen with a title, description and continue label. It reads the
 * mode named by the TOUR_MODE extra and passes it, with the value 13, to the continue button's
 * click handler.
 */
package de.welnezo.finanzassistent.features.login.sca.selection;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;

import unnamed.BaseActivity;
import unnamed.ClickHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageType;

public final class IntroScaTourActivity extends BaseActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_sca_tour);
        // Set before any input, so leaving the screen without pressing continue reports a
        // cancelled result.
        setResult(RESULT_CANCELED);
        ((TextView) findViewById(R.id.title)).setText(R.string.general_intro_scaSelection_title);
        ((TextView) findViewById(R.id.description)).setText(R.string.general_intro_scaSelection_description);
        ((TextView) findViewById(R.id.continue_button)).setText(R.string.general_text_continue);
        String string = getIntent().getStringExtra("TOUR_MODE");
        // A missing TOUR_MODE extra fails here. A name that matches no MessageType constant makes
        // valueOf throw IllegalArgumentException, so the launcher must pass a constant's exact
        // name.
        Intrinsics.checkNotNullExpressionValue(string, "intent.getStringExtra(TOUR_MODE)");
        MessageType mode = MessageType.valueOf(string);
        ((Button) findViewById(R.id.continue_button)).setOnClickListener(new ClickHandler(this, mode, 13));
    }
}
