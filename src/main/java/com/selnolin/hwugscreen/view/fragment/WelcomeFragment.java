/*
 * Shows the welcome layout and, SHOW_MS after its view is created, starts the connect screen and
 * asks the host to close. The delay is one Runnable on UiExecutor's handler, posted in
 * onCreateView and removed in onDestroyView. It fires only while the view exists, and a recreated
 * view starts the wait again.
 */
package com.selnolin.hwugscreen.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.hwugscreen.view.activity.ConnectActivity;

import app.binding.FragmentWelcomeBinding;
import component.WelcomeComponent;
import util.UiExecutor;

/**
 * Shows the welcome layout for a moment, then opens the connect screen and lets the host close.
 */
public class WelcomeFragment extends BaseFragment {

    public static final long SHOW_MS = 2000L;

    public WelcomeFragmentListener listener;
    public final Runnable next = this::openConnect;

    public interface WelcomeFragmentListener {
        void exitActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface still gets the connect screen but is not
        // asked to close.
        if (activity instanceof WelcomeFragmentListener) {
            listener = (WelcomeFragmentListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when no WelcomeComponent is available.
        if (getComponent(WelcomeComponent.class) != null) {
            getComponent(WelcomeComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiExecutor.getHandler().postDelayed(next, SHOW_MS);
        return FragmentWelcomeBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onDestroyView() {
        UiExecutor.getHandler().removeCallbacks(next);
        super.onDestroyView();
    }

    public final void openConnect() {
        startActivity(ConnectActivity.createIntent(getActivity()));
        if (listener != null) {
            listener.exitActivity();
        }
    }
}
