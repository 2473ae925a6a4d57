/*
 * Shows WelcomeFragment and builds the WelcomeComponent from the app component and the activity
 * module supplied by the base class. The fragment closes the activity through exitActivity, which
 * unregisters it from exitHandler and finishes it.
 */
package com.selnolin.hwugscreen.view.activity;

import android.os.Bundle;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.fragment.WelcomeFragment;

import holder.ComponentHolder;

import component.WelcomeComponent;
import component.WelcomeComponentBuilder;

public class WelcomeActivity extends BaseActivity implements ComponentHolder<WelcomeComponent>, WelcomeFragment.WelcomeFragmentListener {

    public WelcomeComponent component;


    @Override
    public void exitActivity() {
        exitHandler.removeActivity(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            addFragment(new WelcomeFragment());
        }
    }

    public final void initComponent() {
        component = WelcomeComponentBuilder.builder()
                .appComponent(getAppComponent())
                .activityModule(createActivityModule())
                .build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_group;
    }

    @Override
    public WelcomeComponent getComponent() {
        return component;
    }
}
