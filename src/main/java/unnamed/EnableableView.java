/*
 * Contract for anything whose enabled state can be switched on or off.
 */
package unnamed;

public interface EnableableView {

    void setEnabled(boolean enabled);

}
