package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for AndroidX AppCompat's AlertDialog: its Builder builds and shows a framework
 * AlertDialog under the method names the app calls.
 */
public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Message. */
        public Builder f(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Negative button. */
        public Builder g(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Positive button. */
        public Builder i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Title. */
        public Builder j(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Content view. */
        public Builder k(View view) {
            builder.setView(view);
            return this;
        }

        /** Builds and shows the dialog. */
        public android.app.AlertDialog l() {
            return builder.show();
        }
    }
}
