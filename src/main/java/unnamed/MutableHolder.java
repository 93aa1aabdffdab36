/*
 * Holds a changeable payload together with a Monitor instance of its own.
 */
package unnamed;

public class MutableHolder {
    public Object payload;
    public final Monitor lock = new Monitor();
}
