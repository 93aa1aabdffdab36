package unnamed;

import com.fenbevex.bestsignswtoken.BaseDialogFragment;

import kotlinx.coroutines.CoroutineDispatcher;

public final class Defaults2 {
    public static final CoroutineDispatcher defaultStyle = DefaultDispatchers.DEFAULT;
    public static final CoroutineDispatcher defaultZoom;

    static {
        // Reads the shared context so that its class gets initialized.
        SharedContext defaultTheme = SharedContext.INSTANCE;
        // This assignment runs after the shared context has been read above.
        defaultZoom = BaseDialogFragment.dispatcher;
    }
}
