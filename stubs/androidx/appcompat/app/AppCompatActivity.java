// Stand-in for androidx.appcompat's AppCompatActivity (no AAR is on this build's class path):
// a platform Activity with the one call the app makes, V(), the action bar or null.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar V() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
