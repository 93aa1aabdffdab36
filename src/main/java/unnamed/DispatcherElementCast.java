package unnamed;

public final class DispatcherElementCast extends an0 implements i90 {
    public static final DispatcherElementCast INSTANCE = new DispatcherElementCast();

    public DispatcherElementCast() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        dp.a element = (dp.a) obj;
        return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
    }
}
