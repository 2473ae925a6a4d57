/*
 * Hosts MainToolFragment and owns the MainComponent that it hands out through getComponent.
 * onCreate builds the component first and then adds the fragment, but only on a fresh start. A
 * back press resets the tablet through TabletManager. It then closes the activity the same way as
 * the fragment's onDeviceClosed callback: the activity is removed from exitHandler and then
 * finished.
 */
package com.selnolin.hwugscreen.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.fragment.MainToolFragment;

import device.TabletManager;

import me.jessyan.autosize.internal.CancelAdapt;

import holder.ComponentHolder;

import component.MainComponent;
import component.MainComponentBuilder;

import module.MainModule;

public class MainActivity extends BaseActivity implements ComponentHolder<MainComponent>, MainToolFragment.MainHost, CancelAdapt {


    /**
     * Throws NullPointerException for a null context instead of returning an intent; otherwise the
     * intent only names this class and carries no extras.
     */
    public static Intent createIntent(Context context) {
        if (context == null) {
            throw new NullPointerException("call intent function is error");
        }
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        return intent;
    }

    public MainComponent component;

    @Override
    public void onDeviceClosed() {
        // Exceptions from unregistering or finishing are printed, not rethrown, so the back-key
        // path in onKeyDown still reaches its return of true.
        try {
            if (exitHandler != null) {
                exitHandler.removeActivity(this);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        // On recreation the fragment manager restores the fragment it already had, so adding only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            addFragment(new MainToolFragment());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back event, so the default back handling does not also run
        // after the activity has closed itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TabletManager.getInstance().resetTablet();
            onDeviceClosed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initComponent() {
        component = MainComponentBuilder.builder().appComponent(getAppComponent()).mainModule(new MainModule()).build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_group;
    }

    @Override
    public MainComponent getComponent() {
        return component;
    }
}
