/*
 * Creates the API client, turning the options object into a SharedInstance, or the shared INSTANCE
 * when none was passed, and handing it with the context, looper, settings and callbacks to
 * ClientImpl.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/** Builds a {@link ClientImpl}, using {@link SharedInstance#INSTANCE} when no options are given. */
public final class ClientFactory extends ApiDefinition.ClientBuilder {
  @Override
  public final ApiDefinition.Client buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object apiOptions,
      GoogleApiClientKit.ConnectionCallbacks connectionCallbacks,
      GoogleApiClientKit.ConnectionFailedListener connectionFailedListener) {
    // Options of any other type fail this cast with ClassCastException.
    SharedInstance clientOptions = (SharedInstance) apiOptions;
    SharedInstance options = clientOptions != null ? clientOptions : SharedInstance.INSTANCE;
    return new ClientImpl(context, looper, true, clientSettings, options, connectionCallbacks, connectionFailedListener);
  }
}
