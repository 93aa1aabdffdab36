package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

public final class LayoutBoundActivity extends de.welnezo.finanzassistent.core.BaseFragment {

    static {
        // Creates a marker and discards it; runs once, when the class is loaded.
        new LayoutBoundActivity.PrivateConstructorMarker((DefaultConstructorMarker)null);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate returns, so the base onCreate never sees this value.
        this.layoutResId = 2131492986;
    }

    /** The notice's button closes it with its result (the splash waits for it). */
    @Override public boolean canHandleOption(int optionId) {
        return true;
    }

    public static final class PrivateConstructorMarker {

        public PrivateConstructorMarker() {
        }

        public PrivateConstructorMarker(DefaultConstructorMarker constructorMarker) {
        }
    }
}
