/*
 * Runs one launch end to end and reports it on standard output: the action bar title, the title
 * text, each main button's label on one line, the text of every list row currently laid out, and
 * the path of the screenshot. It drives the main looper by hand, idling before and after a real
 * sleep, because the timer and the remote callbacks only post their work back to it.
 */
package com.renrarex.mysuper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host (not part of the normal test run; the README names
 * the command). It starts MainActivity the way the launcher does, with the remote-database
 * stand-in filled from stubs/firebase-data.json, lets sign-in and the first sync happen, prints
 * what the main screen shows and writes a PNG of the window to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.database.file", "stubs/firebase-data.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-in reports to the main looper; the sync starts from a Timer one second later and
        // posts the remote data back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds covers the one-second timer with room for the sync to post; the second idle
        // runs what the sync posted.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        // Measuring and laying out again at the window's exact size applies any changes the sync
        // made before the draw.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        System.out.println("Action bar: " + main.getSupportActionBar().getTitle());
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.textViewTitle)).getText());
        int[] buttons = {R.id.btnHistory, R.id.btnMatch, R.id.btnWeb, R.id.btnLeast, R.id.btnRandom, R.id.btnAnalysis, R.id.btnAbout};
        for (int id : buttons) {
            System.out.println("Button: " + ((Button) main.findViewById(id)).getText().toString().replace("\n", " "));
        }
        ListView list = main.findViewById(R.id.list_view_main);
        // getChildCount counts only the rows the list has laid out, not every item in its adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Listed: " + texts(list.getChildAt(i)).trim());
        }

        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist. PNG is lossless, so the quality
        // value of 100 has no effect.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static String texts(View view) {
        // Buttons are TextViews too, so they print here. Other views contribute their children's
        // text depth first, and leaf views that are not text give nothing. Each text is followed
        // by a space, which is why the caller trims.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
