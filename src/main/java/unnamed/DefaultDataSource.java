package unnamed;

import kotlin.coroutines.CoroutineContext;

@SuppressWarnings("Convert2MethodRef")
public final class DefaultDataSource implements ItemProvider {
    public static final DefaultDataSource INSTANCE = new DefaultDataSource();

    @Override
    public CoroutineContext getItemData() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
