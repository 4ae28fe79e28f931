// Stand-in for the support library's alert dialog builder (obfuscated as android.support.v7.a.t)
// over the framework's android.app.AlertDialog.Builder.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class t {
    private final AlertDialog.Builder builder;

    public t(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    public t a(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public t b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public t a(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public t b(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog b() {
        // Creates the framework AlertDialog, where the support library's builder creates its own
        // AlertDialog class.
        return builder.create();
    }
}
