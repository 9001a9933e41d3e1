/*
 * Checks that ClientFactory and ManagerFactory build a new object on every get call, taking each
 * constructor argument from its provider in declaration order. Every provider adds its name to the
 * shared asked list, so one list shows both the order of calls and how often each provider was
 * asked. The field helper reads the private fields of the built objects.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dependency.Dependency;
import factory.Client;
import factory.ClientFactory;
import factory.Manager;
import factory.ManagerFactory;

public class FactoryTest extends AppTestBase {

    /**
     * Looks only at fields declared on the runtime class itself, not inherited ones; a missing
     * name throws NoSuchFieldException and fails the test.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void factoriesBuildNewObjectsFromTheirProvidersInOrder() throws Exception {
        List<String> asked = new ArrayList<>();
        List<Dependency> given = new ArrayList<>();
        ClientFactory clients = ClientFactory.create(
                () -> { asked.add("context"); return context; },
                () -> { asked.add("first"); given.add(new Dependency()); return given.get(given.size() - 1); },
                () -> { asked.add("second"); given.add(new Dependency()); return given.get(given.size() - 1); });
        Client client = clients.get();
        assertSame(context, field(client, "context"));
        assertSame(given.get(0), field(client, "first"));
        assertSame(given.get(1), field(client, "second"));
        assertEquals(List.of("context", "first", "second"), asked);

        // The manager factory takes the client factory itself as its client provider, so building
        // a manager also builds a new client.
        ManagerFactory managers = ManagerFactory.create(() -> { asked.add("manager context"); return context; }, clients);
        Manager one = managers.get();
        Manager two = managers.get();
        // Each manager build asks its own context provider first, then the client factory's three
        // providers: two managers add two runs of four names after the first three.
        assertEquals(List.of("context", "first", "second", "manager context", "context", "first", "second",
                "manager context", "context", "first", "second"), asked);
        assertSame(context, field(one, "context"));
        // given.get(2) is the first dependency made while building manager one, because indexes 0
        // and 1 came from the direct client build.
        assertSame(given.get(2), field(field(one, "client"), "first"));
        assertNotSame(field(one, "client"), field(two, "client"));
        // A String passed where a client belongs must fail with ClassCastException rather than
        // produce a manager.
        assertThrows(ClassCastException.class, () -> ManagerFactory.newInstance(context, "not a client"));
    }
}
