/*
 * Holds a value of type T; code and message arguments are never stored.
 */
package unnamed;

public class GenericValue<T> {

    public T value;

    public GenericValue(int code) {
    }

    public GenericValue(int code, String message) {
    }

    public GenericValue(int code, String message, T value) {
        this.value = value;
    }

}
