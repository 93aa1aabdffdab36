package unnamed;

public class ValueHolder<T> extends AnimatableListValue<T> {
    public void publish(T value) {
        // The null check runs before anything is wrapped or published.
        NullChecks.checkParameterNotNull(value, "value");
        setValue(new AnimatableValue<>(value));
    }
}
