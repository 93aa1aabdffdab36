/*
 * Stores the migration flag through a BooleanPreference and runs the migration step as a suspend
 * call. hasPendingWork reads the flag through the KProperty in PROPERTIES. syncSuspend switches to
 * the default dispatcher, sets the flag to true and asks AccountSyncService to reset its database
 * with argument 2. getItemData combines the main dispatcher, the workflow's own job and a handler
 * that drops exceptions, so coroutines launched in that context share one job.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.AccountSyncService;

import java.util.Objects;

import unnamed.ExceptionHandler.Key;

/**
 * Keeps the "user already migrated" flag in the preferences. Triggering the migration sets the
 * flag and hands a request over to the {@link AccountSyncService}.
 */
public final class MigrationWorkflowImpl implements ItemProvider, SyncTask, PreferencesProvider {
    /**
     * Stored under "isUserAlreadyMigrated" with default false, and always read and written with
     * this workflow and PROPERTIES[0] as arguments.
     */
    public final BooleanPreference migratedFlag;
    public final ExceptionHandler exceptionHandler;
    public final CompletableJob job;
    public final SharedPrefsConstants prefs;

    @Override
    public SharedPreferences getPreferences() {
        return this.prefs;
    }

    @Override
    public boolean hasPendingWork() {
        // Returns the stored migrated flag, which only the body of syncSuspend sets to true.
        return this.migratedFlag.getValue(this, PROPERTIES[0]);
    }

    @Override
    public Object syncSuspend(Continuation<? super UnitValue> $completion) {
        @DebugMetadata(
                c = "de.welnezo.finanzassistent.features.migration.MigrationWorkflowImpl$triggerUserMigration$2",
                f = "MigrationWorkflow.kt",
                l = {},
                m = "invokeSuspend"
        )
        final class TriggerUserMigration extends SuspendLambda implements Function2<Object, Object, Object> {

            @Override
            public final Object invokeSuspend(Object $result) {
                ResultKt.throwOnFailure($result);
                MigrationWorkflowImpl workflow = MigrationWorkflowImpl.this;
                // The flag is written before the reset request, so if resetDatabase throws, the
                // flag is already true.
                workflow.migratedFlag.setValue(workflow, MigrationWorkflowImpl.PROPERTIES[0], true);
                App.get(AccountSyncService.class).resetDatabase(2);
                return UnitValue.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                // Builds a fresh instance bound to the given completion; the value argument is
                // ignored.
                return (Continuation<Unit>) (Continuation) new TriggerUserMigration(completion);
            }

            TriggerUserMigration(Continuation<?> completion) {
                // Arity 2 matches the Function2 that withContext calls.
                super(2, (Continuation) completion);
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                // Creates a new instance, runs the body directly with Unit as the prior result and
                // returns Unit.
                TriggerUserMigration coroutine = new TriggerUserMigration((Continuation) p2);
                UnitValue unit = UnitValue.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
        // Runs the body on the default dispatcher. If withContext suspends, the suspension marker is
        // passed up; otherwise Unit is returned.
        Object result = BuildersKt.withContext(Dispatchers.getDefault(), new TriggerUserMigration(null), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : UnitValue.INSTANCE;
    }

    @Override
    public CoroutineContext getItemData() {
        return Dispatchers.getMain().plus(this.job).plus(this.exceptionHandler);
    }

    public MigrationWorkflowImpl(SharedPrefsConstants prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        // A job with no parent, so cancelling it stops only coroutines started in this workflow's
        // context.
        this.job = JobKt.Job(null);
        int keyIndex = ExceptionHandler.KEY_INDEX;
        ExceptionHandler.Key key = Key.INSTANCE;
        this.exceptionHandler = new MigrationExceptionHandler(key);
        this.migratedFlag = new BooleanPreference("isUserAlreadyMigrated", false);
    }

    /**
     * Reflected property handed to BooleanPreference as the property argument on each read and
     * write.
     */
    public static final KProperty<?>[] PROPERTIES;

    static {
        KProperty<?>[] properties = new KProperty<?>[1];
        PropertyReference1Impl property = new PropertyReference1Impl(MigrationWorkflowImpl.class, "isUserAlreadyMigrated", "isUserAlreadyMigrated()Z", 0);
        properties[0] = Reflection.property1(property);
        PROPERTIES = properties;
    }
}
