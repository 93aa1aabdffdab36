/*
 * Groups two deprecated API result interfaces, one exposing an id and one a list of SignedKey.
 * Each is paired with a SharedDataHolder request class typed to it.
 */
package unnamed;

import java.util.List;

public interface ContractResponses
{
    @Deprecated
    interface IdResponse extends ApiResult
    {
        String getId();
    }

    @Deprecated
    interface ItemsResponse extends ApiResult
    {
        List<SignedKey> getItems();
    }

    //region Request Pairs
    class IdRequest extends SharedDataHolder<IdResponse> {}
    class ItemsRequest extends SharedDataHolder<ItemsResponse> {}
    //endregion
}
