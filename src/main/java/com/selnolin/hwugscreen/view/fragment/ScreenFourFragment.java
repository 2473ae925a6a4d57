/*
 * Four-screen picker: each of four tiles sends its number, 1 to 4, through
 * KeyBroadPresenter.runCommand, and open results come back as toasts. onCreate injects the
 * presenter once. onCreateView resets TabletManager, wires the tiles and attaches the presenter,
 * and each resume attaches it again to the current activity. A lost connection asks the
 * ScreenFourActivity host to finish. The presenter is released and dropped only in onDestroy, so
 * it outlives each view of this retained fragment.
 */
package com.selnolin.hwugscreen.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.hwugscreen.HwUgScreenApplication;
import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.activity.ScreenFourActivity;

import javax.inject.Inject;

import app.binding.FragmentScreenFourBinding;
import callback.ScreenFourCallback;
import component.ScreenFourComponent;
import device.TabletManager;
import log.AppLog;
import org.jetbrains.annotations.NotNull;
import presenter.KeyBroadPresenter;
import source.DeviceSource;
import util.ToastUtil;
import util.UiExecutor;

public class ScreenFourFragment extends BaseFragment implements View.OnClickListener, ScreenFourCallback {

    public ScreenFourHost host;
    public FragmentScreenFourBinding binding;

    @Inject
    public KeyBroadPresenter presenter;

    @Inject
    public DeviceSource deviceSource;

    public ScreenFourFragment() {
        setRetainInstance(true);
    }

    public interface ScreenFourHost {
        void onFinish();
    }

    /**
     * The toasts use the application context rather than the host activity, so they do not need
     * the fragment to be attached.
     */
    private void showOpenToast(final boolean success) {
        if (success) {
            ToastUtil.show(HwUgScreenApplication.getInstance(),
                    HwUgScreenApplication.getInstance().getString(R.string.open_device_success));
        } else {
            ToastUtil.show(HwUgScreenApplication.getInstance(),
                    HwUgScreenApplication.getInstance().getString(R.string.open_device_fail));
        }
    }

    private void showOpenFailure() {
        AppLog.getInstance().debug("error!");
        ToastUtil.show(HwUgScreenApplication.getInstance(),
                HwUgScreenApplication.getInstance().getString(R.string.open_device_fail));
    }

    @Override
    public void onConnectStateChanged(boolean connected) {
        if (!connected) {
            notifyHostFinish();
        } else if (isDeviceType) {
            TabletManager.getInstance().isOnline();
        }
    }

    public final void initPresenter() {
        if (presenter != null) {
            presenter.setView(this);
            presenter.attach(getHostActivity());
        } else {
            AppLog.getInstance().debug("error!");
        }
    }

    public final void bindClickListeners() {
        binding.relativeScreen01.setOnClickListener(this);
        binding.relativeScreen02.setOnClickListener(this);
        binding.relativeScreen03.setOnClickListener(this);
        binding.relativeScreen04.setOnClickListener(this);
    }

    public final void resetState() {
        TabletManager.getInstance().init();
        binding.debugDataList.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.getInstance().info("onAttach");
        if (activity instanceof ScreenFourActivity) {
            host = (ScreenFourHost) activity;
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        final int id = v.getId();
        // Example: the third tile calls selectScreen(3), which passes 3 to runCommand unchanged.
        if (id == R.id.relative_screen_01) {
            selectScreen(1);
        } else if (id == R.id.relative_screen_02) {
            selectScreen(2);
        } else if (id == R.id.relative_screen_03) {
            selectScreen(3);
        } else if (id == R.id.relative_screen_04) {
            selectScreen(4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getComponent(ScreenFourComponent.class) != null) {
            getComponent(ScreenFourComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentScreenFourBinding.inflate(inflater,
                container, false);

        resetState();
        bindClickListeners();
        initPresenter();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy, and then host and presenter are
        // dropped; onDestroyView leaves both in place.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
        host = null;
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches again on every resume, so the presenter follows the current activity after
        // recreation; setView was already done in onCreateView.
        presenter.attach(getActivity());
    }

    public final void notifyHostFinish() {
        // With no host, the request is only logged.
        if (host != null) {
            host.onFinish();
        } else {
            AppLog.getInstance().debug("error!");
        }
    }

    /**
     * Both open results are posted to the UI handler because they end in toasts.
     */
    @Override
    public void onOpenResult(boolean success) {
        UiExecutor.getHandler().post(() -> showOpenToast(success));
    }

    @Override
    public void onOpenFailed() {
        UiExecutor.getHandler().post(this::showOpenFailure);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void selectScreen(int press) {
        presenter.runCommand(press);
    }
}
