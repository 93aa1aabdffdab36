/*
 * Resolves the main coroutine dispatcher once, when the class is initialized, and exposes it as
 * MAIN_DISPATCHER. It loads all dispatcher factories, picks the one with the highest load priority
 * and asks it to create the dispatcher, passing the full factory list. If no factory is found, or
 * creation yields null, initialization fails with an IllegalStateException. If creation throws,
 * the factory's hintOnError runs before the error is rethrown. A failed class initialization makes
 * later uses of this class fail on the JVM as well.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class MainDispatcherLoader {
    public static final MainDispatcherBase MAIN_DISPATCHER;

    static {
        kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
        MainDispatcherBase dispatcher;
        try {
            List factories = ListBuilder.toList(SequenceUtils.asSequence(CommonUtils.loadDispatcherFactories()));
            // picks the factory with the highest load priority
            Iterator iterator = factories.iterator();
            boolean hasNext = iterator.hasNext();
            dispatcher = null;
            Object best;
            if (!hasNext) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestPriority = ((DispatcherFactory) best).getLoadPriority();
                    do {
                        Object candidate = iterator.next();
                        int priority = ((DispatcherFactory) candidate).getLoadPriority();
                        // A strict comparison, so on ties the earlier factory wins; for example,
                        // priorities 0, 2, 2 select the second factory.
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    } while (iterator.hasNext());
                }
            }
            DispatcherFactory factory = (DispatcherFactory) best;
            if (factory != null) {
                try {
                    dispatcher = factory.createDispatcher(factories);
                } catch (Throwable e) {
                    factory.hintOnError();
                    throw e;
                }
            }
            if (dispatcher == null) {
                throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
            }
        } catch (Throwable e) {
            throw e;
        }
        MAIN_DISPATCHER = dispatcher;
    }
}
