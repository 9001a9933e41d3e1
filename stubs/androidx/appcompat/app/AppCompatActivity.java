package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's activity: a plain Activity whose support action bar is the
 * activity's own action bar, which the manifest's theme provides.
 */
public class AppCompatActivity extends Activity {

    /**
     * Gives the framework ActionBar, not AppCompat's own ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
