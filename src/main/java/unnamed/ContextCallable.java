/*
 * Packages a synchronous Lottie asset load as a Callable, so it can run wherever Callables are
 * executed. The Context and two strings are captured at construction, and call returns the
 * fromAssetSync result as a plain Object.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;

public class ContextCallable
    implements Callable
{

    public final Context context;
    public final String firstArg;
    public final String secondArg;

    public ContextCallable(Context context, String firstArg, String secondArg)
    {
        this.context = context;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public Object call()
        throws Exception
    {
        // Both strings go to LottieCompositionFactory.fromAssetSync unchanged, when call runs rather than at
        // construction.
        return LottieCompositionFactory.fromAssetSync(context, firstArg, secondArg);
    }
}
