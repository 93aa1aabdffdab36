package unnamed;

import kotlin.ResultKt;

import java.util.Objects;

/**
 * Coroutine body behind PrefsEditor.apply(). It runs the same commit job that commit() uses.
 */
@CoroutineDebugInfo(c = "de.welnezo.finanzassistent.core.wrappers.DBPrefs$PrefsEditor$apply$1", f = "DBPrefs.kt", l = {}, m = "invokeSuspend")
public final class ApplyCoroutine extends CoroutineLambda implements BinaryFunction {
    public final DbSharedPreferences.PrefsEditor prefsEditor;

    public ApplyCoroutine(DbSharedPreferences.PrefsEditor editor, SuspendContinuation<? super ApplyCoroutine> continuation) {
        super(2, (SuspendContinuation) continuation);
        this.prefsEditor = editor;
    }

    @Override
    public final SuspendContinuation<UnitValue> create(Object obj, SuspendContinuation<?> continuation) {
        return (SuspendContinuation<UnitValue>) (SuspendContinuation) new ApplyCoroutine(this.prefsEditor, (SuspendContinuation) continuation);
    }

    @Override
    public Object invoke(Object itemProvider, Object continuation) {
        try {
            return ((ApplyCoroutine) create(itemProvider, (SuspendContinuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) throws InterruptedException {
        // If the resume value is a failure, it is rethrown before any write.
        ResultKt.throwOnFailure(result);
        DbSharedPreferences.PrefsEditor editor = this.prefsEditor;
        Objects.requireNonNull(editor);
        // Blocks the background thread until the commit job completes, so the coroutine finishes
        // only after the write.
        CoroutineBuilders.runBlocking$default(null, new CommitChangesToDbJob(editor, null), 1, null);
        return UnitValue.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
