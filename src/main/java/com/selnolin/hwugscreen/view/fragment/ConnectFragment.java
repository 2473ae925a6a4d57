/*
 * Shows whether a tablet is connected and drives the USB connection through ConnectPresenter,
 * handing connect, USB and Bluetooth requests to the ConnectActivity host. onCreate injects the
 * presenter once. Each new view resets TabletManager, and then connectUsb gives the presenter this
 * view and attaches it to the activity. The presenter answers through showConnectType, which
 * stores the online flag in typeFlag and posts the view switch to the UI handler. It also answers
 * through onConnectTypeChanged, which picks the host route. The connect-type button reads typeFlag
 * to choose between starting USB again and asking the host to disconnect.
 */
package com.selnolin.hwugscreen.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.receiver.BluetoothReceiver;
import com.selnolin.hwugscreen.view.activity.ConnectActivity;

import javax.inject.Inject;

import app.binding.FragmentConnectBinding;
import callback.ConnectCallback;
import component.ConnectComponent;
import connection.ConnectionListener;
import device.TabletManager;
import device.TabletService;
import log.AppLog;
import presenter.ConnectPresenter;
import source.DeviceSource;
import util.UiExecutor;

public class ConnectFragment extends BaseFragment implements ConnectCallback, View.OnClickListener, ConnectionListener {

    @Inject
    public ConnectPresenter presenter;

    @Inject
    public DeviceSource deviceSource;
    public FragmentConnectBinding binding;

    /**
     * Set only when attached to ConnectActivity and cleared in onDestroyView; every use checks it
     * for null.
     */
    public ConnectHost host;
    /**
     * The last online state from showConnectType; it stays false until the presenter reports.
     */
    public boolean typeFlag = false;

    public ConnectFragment() {
        setRetainInstance(true);
    }

    public interface ConnectHost {
        void onUsbRequested();

        void onDisconnectRequested();

        void onBluetoothRequested();
    }

    /**
     * When online, hides the connect card and help and shows the card button and the connected
     * image. When offline, reverses that and resets the connect button's text and colour.
     */
    private void updateConnectionView(boolean isOnline) {
        if (isOnline) {
            binding.connectCardView.setVisibility(View.GONE);
            boolean isOnlineUpdate = TabletManager.getInstance().isOnline();
            AppLog.getInstance().debug("sendCommandHandwriting is flag : " + isOnlineUpdate);
            binding.connectBackground.setBackgroundResource(R.color.color0c);
            binding.helpLayout.setVisibility(View.GONE);
            binding.centerImage.setImageResource(R.mipmap.connect_image_circle);
            binding.cardButton.setVisibility(View.VISIBLE);
            return;
        }
        binding.connectCardView.setVisibility(View.VISIBLE);
        binding.connectTypeButton.setText(getString(R.string.connect));
        binding.connectTypeButton.setTextColor(getResources().getColor(R.color.colorWhite));
        binding.connectBackground.setBackgroundResource(R.color.colorDc00);
        binding.helpLayout.setVisibility(View.VISIBLE);
        binding.centerImage.setImageResource(R.mipmap.disconnected_image_circle);
        binding.cardButton.setVisibility(View.GONE);
    }

    @Override
    public void onConnectTypeChanged(int connectType) {
        if (host == null) {
            return;
        }
        // Type 2 goes to USB; every other value goes to Bluetooth.
        if (connectType == 2) {
            host.onUsbRequested();
        } else {
            host.onBluetoothRequested();
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Only a connection coming up is forwarded, and it is forwarded as onDisconnectRequested.
        if (connected && host != null) {
            host.onDisconnectRequested();
        }
    }

    @Override
    public void showConnectType(boolean online) {
        AppLog.getInstance().debug("showConnectType typeFlag : " + online);
        typeFlag = online;
        // Only the view change is posted; typeFlag is set at once, so a click handled after this
        // call already sees the new value.
        UiExecutor.getHandler().post(() -> updateConnectionView(online));
        //读取模式
        isDeviceType = TabletManager.getInstance().readDeviceData().isDeviceType();
        isDeviceType = TabletService.getInstance().isConnected();
    }

    /**
     * Only logs when injection left presenter null. setView comes before attach so the presenter
     * has this view when it is attached.
     */
    public final void connectUsb() {
        if (presenter != null) {
            presenter.setView(this);
            presenter.applyWindowMode((AppCompatActivity) getActivity(), 2);
            presenter.attach(getHostActivity());
        }
        AppLog.getInstance().debug("connectUsb connectPresenter : " + presenter);
    }

    public final void bindClickListeners() {
        binding.connectTypeButton.setOnClickListener(this);
        binding.nextStepButton.setOnClickListener(this);
        binding.cardButton.setOnClickListener(ConnectFragment::onCircleClick);
    }

    /**
     * Called from onCreateView before connectUsb, so TabletManager is reset before the presenter
     * attaches.
     */
    public final void resetConnectState() {
        TabletManager.getInstance().init();
        binding.debugDataList.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ConnectActivity) {
            host = (ConnectActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getComponent(ConnectComponent.class) != null) {
            getComponent(ConnectComponent.class).inject(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentConnectBinding.inflate(inflater,
                container, false);

        resetConnectState();
        connectUsb();

        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is injected only in onCreate, which a retained instance does not repeat, so it
        // is kept until onDestroy; connectUsb sets the next view on it.
        host = null;
        if (presenter != null) {
            presenter.setView(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the static BluetoothReceiver listener on each resume, replacing
        // whichever fragment held it.
        BluetoothReceiver.setListener(this);
    }

    public void handleClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_next_step) {
            AppLog.getInstance().debug("btn_next_step");
            // Both host and presenter are needed; if either is missing, the click is only logged.
            if (host != null && presenter != null) {
                presenter.onConnectClicked();
            } else {
                AppLog.getInstance().debug("error!");
            }
        } else if (id == R.id.tv_connect_type) {
            AppLog.getInstance().debug("tv_connect_type flag : " + typeFlag);
            // When offline, starts USB again; when online, asks the host to disconnect.
            if (!typeFlag) {
                connectUsb();
            } else if (host != null) {
                host.onDisconnectRequested();
            }
        }
    }

    public static void onCircleClick(View view) {
        AppLog.getInstance().info("");
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }
}
