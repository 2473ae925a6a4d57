// Stand-in for androidx.appcompat's AppCompatActivity (no AAR is on this build's class path):
// a platform Activity with the one call the app makes, getSupportActionBar(), the action bar
// or null.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
