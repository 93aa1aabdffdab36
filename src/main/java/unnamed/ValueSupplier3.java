package unnamed;

public final class ValueSupplier3 implements InstanceFactory {
    public final int kind;
    public final Object value;

    public ValueSupplier3(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    /**
     * Every kind returns the same stored value, and the container is ignored.
     */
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
