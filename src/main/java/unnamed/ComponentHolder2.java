/*
 * Keeps one ScaStepState as a ComponentCallback and adds no behaviour.
 */
package unnamed;

public class ComponentHolder2 implements ComponentCallback {
    public final ScaStepState holder;

    public ComponentHolder2(ScaStepState holder) {
        super();
        this.holder = holder;
    }
}
