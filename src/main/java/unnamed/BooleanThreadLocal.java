/*
 * Untyped thread-local flag whose value starts as Boolean.FALSE in each thread.
 */
package unnamed;

public final class BooleanThreadLocal extends ThreadLocal
{

    public BooleanThreadLocal()
    {
    }

    @Override
    public final Object initialValue()
    {
        return Boolean.FALSE;
    }
}
