/*
 * Wraps each non-null published value in an AnimatableValue and hands it to the parent's setValue;
 * a null value throws from the Kotlin parameter check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class ValueHolder<T> extends AnimatableListValue<T> {
    public void publish(T value) {
        Intrinsics.checkNotNullParameter(value, "value");
        setValue(new AnimatableValue<>(value));
    }
}
