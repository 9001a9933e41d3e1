/*
 * Gives each test the same starting point through the before and after hooks. Before a test, every
 * public static non-final field of the shared classes is snapshotted and the remote data is
 * cleared. After it, pending looper work runs, every activity started through start is torn down,
 * the page server stops, the database closes and the snapshot is written back. The helpers drive
 * Robolectric's main looper by hand, because results posted from other threads run only when it is
 * idled.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.DatabaseHelper;
import app.norrelia.LocaleStrings;

/**
 * Runs each test on a phone-sized screen with the app's shared state as a fresh start has it: an
 * empty remote database, the bundled local database, the settings, counters and strings as they
 * were, and no activity or page server left over from another test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class AppTestBase {
    /**
     * These are the classes whose public static, non-final fields are snapshotted. A new class
     * with such shared state must be added here, or its changes leak into later tests.
     */
    private static final Class<?>[] SHARED = {AppConfig.class, AdHelper.class, LocaleStrings.class};
    private final Map<Field, Object> saved = new HashMap<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private HttpServer server;
    protected Context context;

    @Before
    public void freshState() throws Exception {
        context = RuntimeEnvironment.getApplication();
        for (Class<?> type : SHARED) {
            // getFields returns only public fields, so private statics in these classes are not
            // restored.
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    saved.put(field, field.get(null));
                }
            }
        }
        // The snapshot keeps collection references, not contents, so restoring alone would not
        // undo entries added to adShowKeys; clearing it does.
        AdHelper.adShowKeys.clear();
        FirebaseDatabase.getInstance().getReference("").removeValue();
        AdHelper.defaultLang = "ZHT";
        LocaleStrings.applyLanguage("ZHT");
        // No page is fetched from the web: every address points at a closed port here.
        AppConfig.playStoreUrl = "http://localhost:9/store?id=1";
        AppConfig.blogUrl = "http://localhost:9/blog";
    }

    @After
    public void restoreState() throws Exception {
        // Runs pending posts first, so activity teardown does not race callbacks still queued from
        // the test.
        idle();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        idle();
        if (server != null) {
            server.stop(0);
        }
        // Closes the database so that no handle from this test stays open into the next one.
        DatabaseHelper.getDatabase(context).close();
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            // Static fields take null as the instance. Values are written back even for fields a
            // test never touched.
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** Places the bundled database as MainActivity's start does. */
    protected void copyDatabase() {
        DatabaseHelper.copyDatabaseFromAssets(context.getPackageName(), context);
    }

    /** Places the bundled database keeping only its newest draws. */
    protected void keepNewestDraws(int count) {
        copyDatabase();
        // The subquery picks the newest count draw numbers by text order, which is draw order
        // because all share one width; every other row is deleted.
        DatabaseHelper.getDatabase(context).execSQL("delete from win_super where cth not in"
                + " (select cth from win_super order by cth desc limit ?)", new Object[]{count});
    }

    /** Fills the remote database from the data file the start uses. */
    protected void loadRemoteData() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/firebase-data.json")), StandardCharsets.UTF_8);
        FirebaseDatabase.getInstance().getReference("").setValue(new JSONObject(json));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. The controller is kept so
        // that restoreState can finish it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Leaves the screen and comes back to it. */
    protected void resume(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            // Matches by identity, so only the controller that built this activity is paused and
            // resumed.
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until MainActivity's sync (one second after sign-in) has shown its update toast. */
    protected static void waitForSync() throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, before failing the test.
        for (int i = 0; i < 100; i++) {
            idle();
            if (ShadowToast.showedToast(LocaleStrings.updateOkMessage)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the sync did not finish");
    }

    /** Serves a page on this machine and gives its address. */
    protected String serve(String path, String page) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. The server starts once per test and each
            // later call adds a context, which must use a path not already served.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.start();
        }
        server.createContext(path, exchange -> {
            // The length sent is the byte count of the UTF-8 text, so non-ASCII pages keep a
            // correct Content-Length.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** What the remote database holds at a path now. */
    protected static DataSnapshot remote(String path) {
        // A one-slot array lets the anonymous listener hand its snapshot back. It stays null if no
        // value is delivered while idling.
        DataSnapshot[] snapshot = new DataSnapshot[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot data) {
                snapshot[0] = data;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
        reference.addValueEventListener(listener);
        idle();
        reference.removeEventListener(listener);
        return snapshot[0];
    }

    /** Waits for a page-reading thread to post its result, then runs it. */
    protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, and the loop gives up silently after about
        // five seconds, leaving the caller's assertions to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
