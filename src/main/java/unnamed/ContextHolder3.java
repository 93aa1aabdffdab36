/*
 * Holds an application Context in a mutable static field, which stays null until it is assigned.
 */
package unnamed;

import android.content.Context;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
public final class ContextHolder3
{
    public static Context appContext;
}
