/*
 * Builds Client objects for a dependency-injection graph. get() pulls a Context and two Dependency
 * values from the providers given to create, then calls newInstance, which passes them in that
 * order to the Client constructor. Each get() call asks every provider again and builds a new
 * Client, with no caching.
 */
package factory;

import android.content.Context;

import dependency.Dependency;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientFactory implements Factory<Client> {
    private final Provider<Context> providerContext;
    private final Provider<Dependency> providerFirst;
    private final Provider<Dependency> providerSecond;

    public ClientFactory(Provider<Context> contextProvider, Provider<Dependency> firstProvider, Provider<Dependency> secondProvider) {
        this.providerContext = contextProvider;
        this.providerFirst = firstProvider;
        this.providerSecond = secondProvider;
    }

    public static ClientFactory create(Provider<Context> contextProvider, Provider<Dependency> firstProvider, Provider<Dependency> secondProvider) {
        return new ClientFactory(contextProvider, firstProvider, secondProvider);
    }

    public static Client newInstance(Context context, Dependency first, Dependency second) {
        return new Client(context, first, second);
    }

    @Override
    public Client get() {
        return newInstance(this.providerContext.get(), this.providerFirst.get(), this.providerSecond.get());
    }
}
