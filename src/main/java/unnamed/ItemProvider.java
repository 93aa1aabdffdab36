package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Gives access to the coroutine context of an implementing object.
 */
public interface ItemProvider {
    CoroutineContext getItemData();
}
