package com.fenbevex.bestsignswtoken;

/** A result for {@link DialogHandler}: the dialog to show and whether the screen may stay. */
public class BankRepository {
    private final BaseDialog dialog;
    private final boolean recoverable;

    public BankRepository(BaseDialog dialog, boolean recoverable) {
        this.dialog = dialog;
        this.recoverable = recoverable;
    }

    public BaseDialog getDialog() {
        return dialog;
    }

    public boolean isRecoverable() {
        return recoverable;
    }
}
