/*
 * Describes a service API by a name and a builder that creates its client, typed by an options
 * interface. The client key ties the builder's client type to the key's type C. ClientOptions
 * offers NONE plus option variants that supply an Account or a GoogleSignInAccount.
 * ClientBuilder's buildClient throws unless a subclass overrides it, and the deprecated legacy
 * overload delegates to it. ApiClient lists what a built client exposes: connection state, sign-in
 * and Play services needs, scopes, and version and naming details.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ServiceApi<O extends ServiceApi.ClientOptions> {
    public final ClientBuilder<?, O> clientBuilder;
    public final String apiName;

    public <C extends ApiClient> ServiceApi(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.apiName = name;
        this.clientBuilder = clientBuilder;
    }

    public static final class ClientKey<C extends ApiClient> extends AnyClientKey<C> { }

    public static class AnyClientKey<C> { }

    public interface ClientOptions {
        final class ApiOptions2 implements ClientOptions {
            public ApiOptions2() { }

            public ApiOptions2(OptionsToken token) { }
        }

        /**
         * NONE is one shared ApiOptions2 created with a null token, and ApiOptions2's constructors
         * ignore the token.
         */
        public static final ApiOptions2 NONE = new ApiOptions2(null);

        interface WithAccount extends ClientOptions {
            Account getAccount();
        }

        interface SignInAccountOptions extends ClientOptions {
            GoogleSignInAccount getSignInAccount();
        }
    }

    public static abstract class BuilderBase<T, O> { }

    public static abstract class ClientBuilder<T extends ApiClient, O> extends BuilderBase<T, O> {
        /**
         * Every call fails unless a subclass overrides this, including calls made through
         * buildLegacyClient.
         */
        public T buildClient(final Context context, final Looper looper, final ClientConfig clientSettings, final O options, final ConnectedListener connectionCallbacks, final ConnectionFailureListener onConnectionFailedListener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }

        @Deprecated
        public T buildLegacyClient(final Context context, final Looper looper, final ClientConfig clientSettings, final O o2, final ApiClientBase.ConnectedCallback connectionCallbacks, final ApiClientBase.FailedCallback onConnectionFailedListener) {
            // The legacy callbacks are passed where the newer listener types are expected, so they
            // must be subtypes of ConnectedListener and ConnectionFailureListener.
            return this.buildClient(context, looper, clientSettings, o2, connectionCallbacks, onConnectionFailedListener);
        }
    }

    /**
     * getConnectionCallbacks and getRemoteServiceAsync take callbacks rather than returning
     * values.
     */
    public interface ApiClient {
        boolean isConnected();

        void setAttributionTag(String attributionTag);

        void getConnectionCallbacks(GmsClientBase.ConnectionCallback callbacks);

        boolean requiresSignIn();

        boolean requiresGooglePlayServices();

        boolean isUsingAnonymousAccount();

        void getRemoteServiceAsync(GmsClientBase.RemoteServiceCallback callback);

        Set<Scope> getRequiredScopes();

        void pushAccountAndScopes(AccountAccessor account, Set<Scope> scopes);

        int getMinApkVersion();

        String getTrackingName();

        String getEndpointPackageName();

        FeatureInfo[] getFeatures();
    }
}
