/*
 * Cancellation handler bound to the job from AbstractBase. invoke forwards its argument to
 * onCancellation, which passes the job to the owner's handleResult. handleError reports a failure
 * to the job as a cancelled child.
 */
package unnamed;

import kotlin.Unit;

public final class ResumeOnCancel extends AbstractBase implements ThrowableHandler2 {

    public final StatusListener owner;

    public ResumeOnCancel(StatusListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleError(Throwable cause) {
        return getJob().childCancelled(cause);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Throwable argument makes this cast throw ClassCastException; a null argument
        // passes through.
        onCancellation((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void onCancellation(Throwable cause) {
        this.owner.handleResult(getJob());
    }
}
