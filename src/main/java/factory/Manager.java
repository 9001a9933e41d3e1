/*
 * Pairs a Context with a Client in final fields, both set once by its only constructor.
 */
package factory;

import android.content.Context;

/**
 * Holds the context and the client it was built with.
 */
public class Manager {
    private final Context context;
    private final Client client;

    public Manager(Context context, Client client) {
        this.context = context;
        this.client = client;
    }
}
