/*
 * Builds two API definitions once, at class load, each with its own client key and factory; only
 * the one named "SignIn.API" is kept, in api, with its builder in clientBuilder.
 */
package unnamed;

import com.google.android.gms.signin.SignInOptions;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {
    public static final ApiDefinition.ClientBuilder<SignInOptions, SharedInstance> clientBuilder;
    public static final ApiDefinition<SharedInstance> api;

    static {
        ApiDefinition.ClientKey clientKey = new ApiDefinition.ClientKey<>();
        ApiDefinition.ClientKey internalClientKey = new ApiDefinition.ClientKey<>();
        clientBuilder = new ClientFactory();
        InternalClientFactory internalClientBuilder = new InternalClientFactory();

        new Scope("profile");
        new Scope("email");

        api = new ApiDefinition<>("SignIn.API", clientBuilder, clientKey);
        new ApiDefinition<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
