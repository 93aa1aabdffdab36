package unnamed;

/**
 * Live data of one-time values: each value set is wrapped so that an observer acts on it once.
 */
public class AnimatableListValue<T> extends MutableLiveValue<AnimatableValue<T>> {
}
