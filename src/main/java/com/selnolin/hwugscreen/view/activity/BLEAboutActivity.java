/*
 * Hosts the BLE orientation screen in one fragment container. onCreate builds a per-screen
 * component from the application's component and a module around this activity, then adds the
 * fragment only on a fresh start. onDisconnected, the BleAboutHost callback, takes the screen off
 * the open list and finishes it.
 */
package com.selnolin.hwugscreen.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.fragment.BLEAboutFragment;

import component.BleAboutComponent;
import component.BleAboutComponentBuilder;
import holder.ComponentHolder;

/**
 * Host of the BLE orientation screen; closes when the pen disconnects.
 */
public class BLEAboutActivity extends BaseActivity implements ComponentHolder<BleAboutComponent>, BLEAboutFragment.BleAboutHost {

    public BleAboutComponent component;

    public static Intent createIntent(Context context) {
        return new Intent(context, BLEAboutActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the fragment is added, so the fragment finds it through getComponent.
        initComponent();
        // On recreation the fragment manager restores the fragment it had, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            addFragment(new BLEAboutFragment());
        }
    }

    public final void initComponent() {
        component = BleAboutComponentBuilder.builder()
                .appComponent(getAppComponent())
                .activityModule(createActivityModule())
                .build();
    }

    @Override
    public void onDisconnected() {
        exitHandler.removeActivity(this);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_group;
    }

    @Override
    public BleAboutComponent getComponent() {
        return component;
    }
}
