/*
 * Builds a new Manager on each get() from the current values of the Context and Client providers.
 * newInstance takes the client as Object and casts it, so passing anything but a Client throws
 * ClassCastException.
 */
package factory;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<Manager> {
    private final Provider<Context> providerContext;
    private final Provider<Client> providerClient;

    public ManagerFactory(Provider<Context> contextProvider, Provider<Client> clientProvider) {
        this.providerContext = contextProvider;
        this.providerClient = clientProvider;
    }

    public static ManagerFactory create(Provider<Context> contextProvider, Provider<Client> clientProvider) {
        return new ManagerFactory(contextProvider, clientProvider);
    }

    public static Manager newInstance(Context context, Object client) {
        return new Manager(context, (Client) client);
    }

    @Override
    public Manager get() {
        return newInstance(this.providerContext.get(), this.providerClient.get());
    }
}
