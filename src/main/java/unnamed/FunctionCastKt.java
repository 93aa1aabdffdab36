/*
 * Checks at run time that an object is a Kotlin function of a given arity and returns it
 * unchanged, otherwise throws a ClassCastException naming the expected FunctionN interface.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionBase;

public class FunctionCastKt {

  public static final Object castToFunction(Object arg, int arity) {
    // Null always passes. A FunctionBase reports its own arity; other objects are matched against
    // Function0 to Function22 in order, and anything else gets -1, which no arity equals. Example:
    // a Function1 checked with arity 2 gives 1 != 2 and fails.
    boolean matchesArity = arg == null || (arg instanceof Function
        && (arg instanceof FunctionBase ? ((FunctionBase) arg).getArity()
            : arg instanceof Function0 ? 0
            : arg instanceof Function1 ? 1
            : arg instanceof Function2 ? 2
            : arg instanceof Function3 ? 3
            : arg instanceof Function4 ? 4
            : arg instanceof Function5 ? 5
            : arg instanceof Function6 ? 6
            : arg instanceof Function7 ? 7
            : arg instanceof Function8 ? 8
            : arg instanceof Function9 ? 9
            : arg instanceof Function10 ? 10
            : arg instanceof Function11 ? 11
            : arg instanceof Function12 ? 12
            : arg instanceof Function13 ? 13
            : arg instanceof Function14 ? 14
            : arg instanceof Function15 ? 15
            : arg instanceof Function16 ? 16
            : arg instanceof Function17 ? 17
            : arg instanceof Function18 ? 18
            : arg instanceof Function19 ? 19
            : arg instanceof Function20 ? 20
            : arg instanceof Function21 ? 21
            : arg instanceof Function22 ? 22 : -1) == arity);
    if (!matchesArity) {
      throwClassCastException(arg, "kotlin.jvm.functions.Function" + arity);
      // Never reached, because the helper always throws; it ends the branch without a return.
      throw null;
    }
    return arg;
  }

  public static final void throwClassCastException(Object arg, String className) {
      String name = arg == null ? "null" : arg.getClass().getName();
      ClassCastException ccl = new ClassCastException(GenericViewHolderKt.concat3(name, " cannot be cast to ", className));
      // Strips the frames belonging to this class from the trace, so it starts at the caller.
      Intrinsics.sanitizeStackTrace(ccl, FunctionCastKt.class.getName());
      throw ccl;
  }
}
