/*
 * Posts a GammaPushWorkFlow's consent state into hasBalance once, during construction. The service
 * comes lazily from ServiceLocator and is first fetched by that read.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountViewModel extends BaseViewModel {

	public final Lazy<GammaPushWorkFlow> accountServiceLazy = LazyKt.lazy(() -> (GammaPushWorkFlow) ServiceLocator.INSTANCE.getResult());

	public final MutableLiveValue<Boolean> hasBalance = new MutableLiveValue<>();

	// region ------------ constructor ------------
	public AccountViewModel() {
		super();
		hasBalance.postValue(accountServiceLazy.getValue().getConsentState());
	}
}
