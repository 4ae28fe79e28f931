// Stand-in for the support library's activity (obfuscated as android.support.v7.a.u) over the
// framework's android.app.Activity.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

public class u extends Activity {
    /** The action bar, or null when there is none. */
    public a_2 g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }
}
