package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Button;

public final class ButtonStateObserver implements androidx.lifecycle.Observer {
    public final int type;
    public final Button button;

    @Override
    public final void onChanged(Object o) {
        // Types 0 to 2 enable the button only for Boolean true; null or any other value disables
        // it. Other types set the text once true is seen and never reset it.
        switch (type) {
            case 0:
                button.setEnabled(Intrinsics.areEqual((o), true));
                break;
            case 1:
                button.setEnabled(Intrinsics.areEqual((o), true));
                break;
            case 2:
                button.setEnabled(Intrinsics.areEqual((o), true));
                break;
            default:
                if (Intrinsics.areEqual((o), true)) {
                    button.setText(2131821606);
                }
        }
    }

    public ButtonStateObserver(Button button, int i) {
        type = i;
        this.button = button;
    }
}
