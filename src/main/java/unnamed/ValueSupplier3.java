/*
 * InstanceFactory that hands back the value it was built with. create returns that same object for
 * every kind and ignores the container.
 */
package unnamed;

public final class ValueSupplier3 implements InstanceFactory {
    public final int kind;
    public final Object value;

    public ValueSupplier3(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object create(InstanceContainer container) {
        switch (this.kind) {
            case 0:
                return this.value;
            default:
                return this.value;
        }
    }
}
