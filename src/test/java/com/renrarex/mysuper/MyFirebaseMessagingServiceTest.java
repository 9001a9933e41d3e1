/*
 * Starts the messaging service under Robolectric with one "msg" extra and expects exactly one
 * MessagingService log line that shows the extras as a map, {msg=Draw results are in}.
 */
package com.renrarex.mysuper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    @Test
    public void pushMessageIsLogged() {
        Intent intent = new Intent(context, MyFirebaseMessagingService.class).putExtra("msg", "Draw results are in");
        // create() must run before startCommand, and flags 0 with start id 1 deliver the built
        // intent once.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MessagingService");
        assertEquals(1, logs.size());
        assertEquals("onMessageReceived:{msg=Draw results are in}", logs.get(0).msg);
    }
}
