package n1;

import android.content.Context;

/**
 * Stand-in for the ads SDK's start-up call: ads are not rebuilt, so start-up is done at once and
 * the listener is told so.
 */
public class l_2 {

    public static void a(Context context, s1.c_2 listener) {
        listener.a(new s1.b_2());
    }
}
