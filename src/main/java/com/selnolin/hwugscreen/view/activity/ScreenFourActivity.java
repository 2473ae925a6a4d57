/*
 * Hosts ScreenFourFragment and owns the ScreenFourComponent that the fragment retrieves through
 * getComponent. onCreate builds the component before adding the fragment on a fresh start. The
 * fragment's onFinish callback and the back key both close the activity by unregistering it from
 * exitHandler and finishing it. The back key first resets the tablet.
 */
package com.selnolin.hwugscreen.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.fragment.ScreenFourFragment;

import device.TabletManager;

import me.jessyan.autosize.internal.CancelAdapt;

import holder.ComponentHolder;

import component.ScreenFourComponent;
import component.ScreenFourComponentBuilder;

import module.ScreenFourModule;

public class ScreenFourActivity extends BaseActivity implements ComponentHolder<ScreenFourComponent>, ScreenFourFragment.ScreenFourHost, CancelAdapt {


    /**
     * A null context raises NullPointerException; otherwise the intent only targets this class,
     * with no extras.
     */
    public static Intent createIntent(Context context) {
        if (context == null) {
            throw new NullPointerException("call intent function is error");
        }
        Intent intent = new Intent();
        intent.setClass(context, ScreenFourActivity.class);
        return intent;
    }

    public ScreenFourComponent component;

    /**
     * Removes the activity from exitHandler when one is set, then finishes it; exceptions here
     * propagate to the caller.
     */
    @Override
    public void onFinish() {
        if (exitHandler != null) {
            exitHandler.removeActivity(this);
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        // Adding only without saved state keeps the fragment that the fragment manager restores
        // after recreation from being added twice.
        if (savedInstanceState == null) {
            addFragment(new ScreenFourFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back event is consumed after the reset and close, so default back handling does not
        // run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TabletManager.getInstance().resetTablet();
            onFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initComponent() {
        component = ScreenFourComponentBuilder.builder().appComponent(getAppComponent()).screenFourModule(new ScreenFourModule()).build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_group;
    }

    @Override
    public ScreenFourComponent getComponent() {
        return component;
    }
}
