package module;

import android.app.Activity;

/**
 * Module of a screen built by BaseActivity.createActivityModule, for the screen's activity.
 */
public class ActivityModule {

    public final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
