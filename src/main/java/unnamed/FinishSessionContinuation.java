/*
 * Holds the suspended state of LoginSessionManager.finishSession: invokeSuspend stores the resumed
 * result, sets the sign bit of label while keeping its other bits, and passes this object back to
 * finishSession, with label and savedState carrying progress between calls.
 */
package unnamed;

@dw(
        c = "de.welnezo.finanzassistent.core.LoginSessionManager",
        f = "LoginSessionManager.kt",
        l = 211,
        m = "finishSession"
)
public final class FinishSessionContinuation extends InterceptedContinuation {
    public Object savedState;
    public Object result;
    public int label;
    public final LoginSessionManager manager;

    public FinishSessionContinuation(LoginSessionManager manager, to<? super FinishSessionContinuation> completion) {
        super((to) completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return LoginSessionManager.finishSession(this.manager, this);
    }
}
