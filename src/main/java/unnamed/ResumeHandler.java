/*
 * Function callback that resumes a stored continuation with a fixed value whenever it is invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResumeHandler extends Lambda implements Function1 {
    public final /* synthetic */ Continuation3 $continuation;
    public final /* synthetic */ Object $this_suspendAndReturn;

    public ResumeHandler(Continuation3 continuation, Object value) {
        super(1);
        this.$continuation = continuation;
        this.$this_suspendAndReturn = value;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        // The stored value is resumed whatever throwable is passed in, including null.
        this.$continuation.resume(this.$this_suspendAndReturn);
        return UnitValue.INSTANCE;
    }
}
