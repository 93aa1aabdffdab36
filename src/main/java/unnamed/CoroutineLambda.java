package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for suspend lambdas. arity is the number of parameters, reported through count().
 */
public abstract class CoroutineLambda extends InterceptedContinuation implements Countable<Object> {
    public final int arity;

    public CoroutineLambda(int i, SuspendContinuation<Object> continuation) {
        super(continuation);
        this.arity = i;
    }

    @Override
    public int count() {
        return this.arity;
    }

    @Override
    public String toString() {
        // Before it is bound to a completion, the lambda is rendered as a lambda. After that, the
        // continuation's description is used.
        if (completion == null) {
            String renderLambdaToString = ReflectionHelper.factory.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(renderLambdaToString, "renderLambdaToString(this)");
            return renderLambdaToString;
        }
        return super.toString();
    }

    public CoroutineLambda(int i) {
        this(i, null);
    }
}
