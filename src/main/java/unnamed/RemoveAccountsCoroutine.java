/*
 * Suspend block that removes every Konto in the given list through AccountRepository.removeAccount
 * with true. It posts one EntityChange event per account, with the stored scope as sender. create
 * and invoke each build a new instance with the same account list and store their first argument
 * in scope, which invokeSuspend reads. All the work happens synchronously inside invokeSuspend,
 * with no suspension point.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;

import java.util.List;
import java.util.Map;

@dw(c = "de.welnezo.finanzassistent.features.login.sca.ScaLoginViewModel$startDataImport$removeAccounts$2", f = "ScaLoginViewModel.kt", l = {}, m = "invokeSuspend")
public final class RemoveAccountsCoroutine extends nq1 implements w90 {
    public Object scope;
    public final List<Konto> accounts;

    public RemoveAccountsCoroutine(List<? extends Konto> accounts, to<? super RemoveAccountsCoroutine> continuation) {
        super(2, (to) continuation);
        this.accounts = (List<Konto>) accounts;
    }

    @Override
    public final to<ny1> create(Object obj, to<?> completion) {
        RemoveAccountsCoroutine coroutine = new RemoveAccountsCoroutine(this.accounts, (to) completion);
        coroutine.scope = obj;
        return (to<ny1>) (to) coroutine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        mp coroutineScope = (mp) obj;
        to continuation = (to) obj2;
        RemoveAccountsCoroutine coroutine = new RemoveAccountsCoroutine(this.accounts, continuation);
        coroutine.scope = coroutineScope;
        ny1 unitValue = ny1.a;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A resume value carrying a failure is rethrown here, before any account is touched.
        ResultKt.throwOnFailure(obj);
        mp launchScope = (mp) this.scope;
        AccountRepository accountRepo = App.getService(AccountRepository.class);
        for (Konto konto : accounts) {
            Number id = konto.getId();
            // A Konto with a null id fails here. Accounts earlier in the list have already been
            // removed and announced by then.
            Intrinsics.checkNotNullExpressionValue(id, "konto.id");
            accountRepo.removeAccount(id.longValue(), true);
            EventBus dispatcher = App.getEventDispatcher();
            Map<Class, EntityChange.Descriptor> descriptors = EntityChange.DESCRIPTORS;
            EntityChange.Builder builder = new EntityChange.Builder<>();
            builder.entities = builder.toEntities(konto);
            builder.sender = launchScope;
            dispatcher.post(builder.build());
        }
        return ny1.a;
    }
}
