/*
 * Test screen for the tablet connection. Three buttons connect the device, send the open-screen
 * command and send the close-screen command, all through the TabletManager singleton, and
 * typeButton shows the outcome. On connect the activity registers itself as the UsbCallback, so
 * connection results and point data come back to it and are written to typeButton on the UI
 * thread. Key data, messages and maximum attributes are received but ignored.
 */
package com.selnolin.hwugscreen.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selnolin.hwugscreen.R;

import app.binding.ActivityMainBinding;

import device.TabletManager;

import callback.UsbCallback;

import me.jessyan.autosize.internal.CancelAdapt;

public class MainActivityBackups extends AppCompatActivity implements UsbCallback, View.OnClickListener, CancelAdapt {

    /**
     * Kept in a field because every result method writes its text to binding.typeButton.
     */
    public ActivityMainBinding binding;

    public void connectDevice() {
        // Detaching first means each connect starts from a detached state before this activity is
        // passed as both arguments to attachView.
        TabletManager.getInstance().detach();
        TabletManager.getInstance().attachView(this, this);
    }

    public void openScreen() {
        // Here 0 is the open command and closeScreen uses 1 for close; the boolean returned by
        // switchScreen picks the success or failure string.
        boolean openSuccess = TabletManager.getInstance().switchScreen(0);
        if (openSuccess) {
            binding.typeButton.setText(getString(R.string.open_cmd_success));
        } else {
            binding.typeButton.setText(getString(R.string.open_cmd_fail));
        }
    }

    public void closeScreen() {
        boolean closeSuccess = TabletManager.getInstance().switchScreen(1);
        if (closeSuccess) {
            binding.typeButton.setText(getString(R.string.close_cmd_success));
        } else {
            binding.typeButton.setText(getString(R.string.close_cmd_fail));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switchScreen) {
            openScreen();
        } else if (id == R.id.connectUsb) {
            connectDevice();
        } else if (id == R.id.switchScreenTwo) {
            closeScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        binding.switchScreenButton.setOnClickListener(this);
        binding.connectUsbButton.setOnClickListener(this);
        binding.switchScreenTwoButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnectResult(final int connectCode) {
        // The text change is a view update, so runOnUiThread moves it to the main thread whatever
        // thread delivers the callback.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 0 shows the fixed success text, and 3, -4 and -3 show the fixed failure
                // text. Any other code shows the type string followed by the number, so code 5
                // gives that string plus "5".
                if (connectCode == 0)
                    binding.typeButton.setText("连接成功");
                else if (connectCode != 3 && connectCode != -4 && connectCode != -3)
                    binding.typeButton.setText(getString(R.string.type) + connectCode);
                else
                    binding.typeButton.setText("连接失败");
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onKeyData(byte keyType, int column, int row) {

    }

    /**
     * Shows the raw button byte, so a value of 1 displays as "usbButton : 1".
     */
    private void updateUsbStatus(byte usbButton) {
        String message = "usbButton : " + usbButton;
        binding.typeButton.setText(message);
    }

    /**
     * Same reason as onConnectResult: the text update is posted to the UI thread.
     */
    @Override
    public void onPointData(byte usbButton, int x, int y, short pressure) {
        runOnUiThread(() -> updateUsbStatus(usbButton));
    }

    @Override
    public void onMaxAttr(int kind, int maxX, int maxY, int mend, int maxPressure) {

    }


}
