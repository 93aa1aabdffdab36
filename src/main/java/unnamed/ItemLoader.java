/*
 * API client for ServiceApi.API with a null third argument and an empty route binding.
 */
package unnamed;

import android.content.Context;

public class ItemLoader extends ApiClient<Object> {

  public ItemLoader(Context context) {
    super(context, ServiceApi.API, null, new EmptyRouteBinding());
  }
}
