/*
 * Builds an input form inside the given container and keeps it in sync with a LiveData of
 * AuthResult. The constructor inflates one layout, looks up its views, and wires two clickable
 * texts, a submit button, a key listener on the text field and a length check on text changes.
 * StateRenderer gets nearly every view and redraws them from each emitted AuthResult. events
 * starts empty, and the two click listeners and the submit listener each receive this form. The
 * inflated view joins the container only after all wiring is done.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;

public final class NameInputForm extends ContainerViewHost<LoginAction, AuthResult> {
    public final MutableLiveValue<LoginAction> events;
    public final View rootView;

    public NameInputForm(final androidx.lifecycle.LifecycleOwner lifecycleOwner, final ViewGroup viewGroup, final LiveData<AuthResult> liveData) {
        super(viewGroup, liveData);
        this.events = new MutableLiveValue<LoginAction>();
        // Inflated with attachToRoot false, so the container gets it only at the end of the
        // constructor.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131493195, viewGroup, false);
        this.rootView = inflate;
        final Button button = (Button)inflate.findViewById(2131296544);
        final TextInputLayout layout = (TextInputLayout)this.rootView.findViewById(2131296831);
        final View viewById = this.rootView.findViewById(2131297138);
        final EditText editText = (EditText)this.rootView.findViewById(2131296830);
        final TextView textView = (TextView)this.rootView.findViewById(2131297935);
        final TextView textView2 = (TextView)this.rootView.findViewById(2131297917);
        final TextView textView3 = (TextView)this.rootView.findViewById(2131297954);
        final TextView textView4 = (TextView)this.rootView.findViewById(2131297920);
        final TextView textView5 = (TextView)this.rootView.findViewById(2131297958);
        final TextView textView6 = (TextView)this.rootView.findViewById(2131297937);
        final View viewById2 = this.rootView.findViewById(2131297122);
        final TextView textView7 = (TextView)this.rootView.findViewById(2131297963);
        // Both texts share one listener class, given indexes 0 and 1.
        textView5.setOnClickListener(new ButtonClickListener(this, 0));
        textView6.setOnClickListener(new ButtonClickListener(this, 1));
        button.setOnClickListener(new InputSubmitClickListener(layout, this, editText, textView7, textView4));
        editText.setOnKeyListener(new ErrorClearingKeyListener(textView, textView7, 0));
        // The text passed to the check is ignored; it reads the EditText itself.
        EditTextHelperKt.bindTextChanges(editText, new InputLengthCheck(layout, button, editText));
        // LiveData calls the renderer only while lifecycleOwner is at least started and drops it
        // once the owner is destroyed.
        liveData.observe(lifecycleOwner, new StateRenderer(textView2, this, textView3, viewById, textView4, textView5, layout, viewById2, textView6, textView, textView7, button, editText));
        viewGroup.addView(this.rootView);
    }

    /**
     * Enables the button while the input layout is visible only if the trimmed input has at
     * least five characters.
     */
    public static final class InputLengthCheck extends Lambda implements Function1 {
        public final TextInputLayout layout;
        public final Button button;
        public final EditText text;

        @Override
        public Object invoke(final Object charSequence) {
            // With the input layout not visible the button is enabled whatever the text.
            if (this.layout.getVisibility() == View.VISIBLE) {
                final String input = this.text.getText().toString();
                // Example: "  abcd " ends with start 2 and end 5, so the trimmed text "abcd" has
                // four characters and the button is disabled; "abcde" would enable it.
                int end = input.length() - 1;
                int start = 0;
                boolean startFound = false;
                // Skip leading and trailing characters up to and including the space
                while (start <= end) {
                    // Any character with code 32 or below counts as blank, the same rule
                    // String.trim uses.
                    boolean isBlank = Intrinsics.compare(input.charAt(!startFound ? start : end), 32) <= 0;
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        }
                        else {
                            ++start;
                        }
                    }
                    else {
                        if (!isBlank) {
                            break;
                        }
                        --end;
                    }
                }
                this.button.setEnabled(input.subSequence(start, end + 1).toString().length() >= 5);
            }
            else {
                this.button.setEnabled(true);
            }
            return UnitValue.INSTANCE;
        }

        public InputLengthCheck(final TextInputLayout layout, final Button button, final EditText text) {
            // Arity 1 for the Kotlin Lambda base class.
            super(1);
            this.layout = layout;
            this.button = button;
            this.text = text;
        }
    }

}
