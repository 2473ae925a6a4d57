/*
 * Shared setup for the screens. Because onCreate calls setContentView, a subclass must call
 * super.onCreate before adding a fragment, or fragment_container would not exist yet. The helpers
 * supply the application's component and a module around the activity, which each screen's
 * component builder needs.
 */
package com.selnolin.hwugscreen.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnolin.hwugscreen.HwUgScreenApplication;
import com.selnolin.hwugscreen.R;

import java.util.ArrayList;
import java.util.List;

import component.AppComponent;
import module.ActivityModule;

/**
 * Base of the screens: shows getLayoutId(), whose fragment_container takes the screen's
 * fragment, and registers the screen with exitHandler while it is open.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public ExitHandler exitHandler;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        exitHandler = ExitHandler.getInstance();
        // An activity stays listed until removeActivity is called; this class never calls it.
        exitHandler.addActivity(this);
    }

    public void addFragment(Fragment fragment) {
        // Uses the platform fragment manager; commit is asynchronous, so the fragment is attached
        // later on the main thread.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    public AppComponent getAppComponent() {
        // The cast needs HwUgScreenApplication to be the app's class.
        return ((HwUgScreenApplication) getApplication()).getAppComponent();
    }

    public ActivityModule createActivityModule() {
        return new ActivityModule(this);
    }

    /**
     * The screens that are open.
     */
    public static final class ExitHandler {
        public static final ExitHandler INSTANCE = new ExitHandler();
        public final List<Activity> activities = new ArrayList<>();

        public static ExitHandler getInstance() {
            return INSTANCE;
        }

        public synchronized void addActivity(Activity activity) {
            // Adding an activity that is already listed leaves the list unchanged.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }

        public synchronized void removeActivity(Activity activity) {
            activities.remove(activity);
        }
    }
}
