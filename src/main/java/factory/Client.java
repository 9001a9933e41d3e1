/*
 * Bundles a Context with two Dependency instances in final fields, so each Client keeps the
 * objects it was constructed with for its whole life.
 */
package factory;

import android.content.Context;

import dependency.Dependency;

/**
 * Holds the context and the two dependencies it was built with.
 */
public class Client {
    private final Context context;
    private final Dependency first;
    private final Dependency second;

    public Client(Context context, Dependency first, Dependency second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }
}
