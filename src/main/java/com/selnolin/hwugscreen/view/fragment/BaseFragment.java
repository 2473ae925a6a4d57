/*
 * Base for the screen fragments. It holds a static isDeviceType flag that ConnectFragment writes
 * and the other fragments read, plus helpers for the host activity and its injector component.
 */
package com.selnolin.hwugscreen.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.Nullable;

import holder.ComponentHolder;

public abstract class BaseFragment extends Fragment {
    public static volatile boolean isDeviceType = false;

    public Activity getHostActivity() {
        try {
            if (getActivity() == null) {
                throw new Exception("activity context is null!");
            }
            return getActivity();
        } catch (Exception e) {
            e.printStackTrace();
            return getActivity();
        }
    }

    /**
     * The host activity must implement ComponentHolder. A null component casts to null, which
     * callers check.
     */
    public <C> C getComponent(Class<C> componentType) {
        return componentType.cast(((ComponentHolder) getActivity()).getComponent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
