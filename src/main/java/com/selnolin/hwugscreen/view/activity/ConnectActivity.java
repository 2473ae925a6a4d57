/*
 * Hosts the connect screen and answers its three requests: USB opens MainActivity, disconnect goes
 * to TabletService, and Bluetooth starts a timed scan through UgBleFactory. The first device the
 * scan reports stops the scan and is connected with the fragment's presenter as listener.
 * BLEAboutActivity then opens at once. penFound is reset per scan and keeps later results from
 * doing this again.
 */
package com.selnolin.hwugscreen.view.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.fragment.ConnectFragment;
import com.valnenor.hwugbluetoothsdk.UgBleFactory;

import app.ble.callback.BleDataCallback;
import app.ble.config.ConnectionDefaults;
import component.ConnectComponent;
import component.ConnectComponentBuilder;
import device.TabletService;
import holder.ComponentHolder;
import log.AppLog;

/**
 * Host of the connect screen: USB goes on to the main tool screen, Bluetooth scans for the pen,
 * connects the first one found and opens the BLE screen.
 */
public class ConnectActivity extends BaseActivity implements ComponentHolder<ConnectComponent>, ConnectFragment.ConnectHost {

    public ConnectComponent component;
    /**
     * Written by the scan callback and logged when the scan finishes; it is true once a device was
     * taken.
     */
    public boolean penFound;

    public static Intent createIntent(Context context) {
        return new Intent(context, ConnectActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        if (savedInstanceState == null) {
            addFragment(new ConnectFragment());
        }
    }

    public final void initComponent() {
        component = ConnectComponentBuilder.builder()
                .appComponent(getAppComponent())
                .activityModule(createActivityModule())
                .build();
    }

    @Override
    public void onUsbRequested() {
        // This activity stays open beneath it.
        startActivity(MainActivity.createIntent(this));
    }

    @Override
    public void onBluetoothRequested() {
        // Reset first so every new scan can connect a device again.
        penFound = false;
        UgBleFactory.getInstance().startScanAndTime(this, new BleDataCallback() {
            @Override
            public void onReceive(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Only the first pen found is connected.
                if (penFound) {
                    return;
                }
                // Set before the scan stops, so results already on their way are dropped by the
                // check above.
                penFound = true;
                UgBleFactory.getInstance().stopScanAbout();
                // The cast expects a ConnectFragment in the container; its presenter receives this
                // connection's events.
                ConnectFragment fragment = (ConnectFragment) getFragmentManager()
                        .findFragmentById(R.id.fragment_container);
                UgBleFactory.getInstance().connect(ConnectActivity.this, device, fragment.presenter);
                // Opened right after the connect starts, without waiting for its result.
                startActivity(BLEAboutActivity.createIntent(ConnectActivity.this));
            }

            @Override
            public void onStart() {
                AppLog.getInstance().info("scan start");
            }

            @Override
            public void onFinish() {
                AppLog.getInstance().info("scan finish, pen found : " + penFound);
            }
        }, ConnectionDefaults.timeoutMs);
    }

    @Override
    public void onDisconnectRequested() {
        TabletService.getInstance().disconnect();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_group;
    }

    @Override
    public ConnectComponent getComponent() {
        return component;
    }
}
