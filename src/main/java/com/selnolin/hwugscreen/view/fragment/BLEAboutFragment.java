/*
 * Lets the user pick one of four screen orientations for a Bluetooth device and sends the choice
 * through CommandPresenter, which reports back through the BleAboutCallback methods. Tapping a
 * degree label only calls updateDegreeSelection, which stores a 1-based selectedDegree and
 * restyles the views; the switch button then sends that number. Device reports land in
 * deviceDegree, and applyDeviceDegree redraws the selection from it, so the button reads "current"
 * when the two match. Results are posted to the main looper before any view or toast is touched.
 * The static BluetoothReceiver listener is pointed at this fragment in onCreate, onCreateView and
 * onResume.
 */
package com.selnolin.hwugscreen.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.receiver.BluetoothReceiver;
import com.selnolin.hwugscreen.view.activity.BLEAboutActivity;

import javax.inject.Inject;

import app.binding.FragmentBleProjectionBinding;
import callback.BleAboutCallback;
import component.BleAboutComponent;
import connection.ConnectionListener;
import log.AppLog;
import presenter.CommandPresenter;

public class BLEAboutFragment extends BaseFragment implements View.OnClickListener,
        BleAboutCallback, ConnectionListener {

    public FragmentBleProjectionBinding binding;
    /**
     * Set only in onAttach, and only when the activity is BLEAboutActivity; onConnectionChanged
     * calls it when the connection is lost.
     */
    public BleAboutHost host;
    @Inject
    public CommandPresenter presenter;
    public boolean enabled = false;
    /**
     * Bound to the main looper so that callbacks can hand their view and toast work to the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The orientation the user has chosen, on a 1-based scale set by onClick: 1 = 0°, 2 = 90°, 3 =
     * 180° and 4 = 270°. It starts at 1.
     */
    public int selectedDegree = 1;
    /**
     * The last orientation the device reported, on the same 1-based scale. It is 0 until the first
     * report, so applyDeviceDegree then highlights 0° through index -1.
     */
    public int deviceDegree;

    public BLEAboutFragment() {
        // Keeps the instance across activity recreation, so onCreate and its injection run once
        // while onCreateView and onDestroyView repeat.
        setRetainInstance(true);
    }

    public interface BleAboutHost {
        void onDisconnected();
    }

    /**
     * A status of -2 shows the failure toast and -1 shows nothing. Any other status counts as
     * success: the toast is shown and selectedDegree is taken as the device's new orientation, so
     * the button switches to "current".
     */
    private void showOpenResult(int state) {
        if (state == -2) {
            Toast.makeText(getHostActivity(), R.string.open_device_fail, Toast.LENGTH_SHORT).show();
        } else if (state != -1) {
            Toast.makeText(getHostActivity(), R.string.open_device_success, Toast.LENGTH_SHORT).show();
            onDeviceDegreeChanged(selectedDegree);
        }
    }

    @Override
    public void onDeviceDegreeChanged(int degree) {
        deviceDegree = degree;
        // Example: degree 3 stores 3, and the posted applyDeviceDegree then highlights index 2
        // (180°).
        mainHandler.post(this::applyDeviceDegree);
    }

    public final void bindClickListeners() {
        binding.degree90Text.setOnClickListener(this);
        binding.degree0Text.setOnClickListener(this);
        binding.degree180Text.setOnClickListener(this);
        binding.degree270Text.setOnClickListener(this);
        binding.switchClickButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.getInstance().info("onAttach");
        if (activity instanceof BLEAboutActivity) {
            host = (BleAboutHost) activity;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The labels map to indices 0 to 3 and only restyle the views; the switch button sends
        // selectedDegree. Example: tap 180° and then the button, and sendDegree(3) goes out.
        if (id == R.id.tv_0_degrees) {
            updateDegreeSelection(0);
        } else if (id == R.id.tv_90_degrees) {
            updateDegreeSelection(1);
        } else if (id == R.id.tv_180_degrees) {
            updateDegreeSelection(2);
        } else if (id == R.id.tv_270_degrees) {
            updateDegreeSelection(3);
        } else if (id == R.id.bt_switch_click) {
            sendDegree(selectedDegree);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when the host activity supplies a BleAboutComponent; otherwise
        // presenter stays null.
        if (getComponent(BleAboutComponent.class) != null) {
            getComponent(BleAboutComponent.class).inject(this);
        }
        BluetoothReceiver.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBleProjectionBinding.inflate(inflater,
                container, false);

        // The presenter gets this view before the click listeners can send any command.
        presenter.setView(this);
        bindClickListeners();

        BluetoothReceiver.setListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        presenter.resetCommand();
        // Late device callbacks and Bluetooth broadcasts no longer reach this fragment;
        // onCreateView and onResume set it again.
        presenter.setView(null);
        if (BluetoothReceiver.listener == this) {
            BluetoothReceiver.setListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothReceiver.setListener(this);
        // Each resume sends -1, a value outside the 1 to 4 range that the switch button sends.
        sendDegree(-1);
    }

    /**
     * 通过传入的角度控制选中显示的角度
     *
     * @param index 屏幕的角度
     */
    @SuppressLint("ResourceType")
    public void updateDegreeSelection(final int index) {
        // Stores index + 1. Example: index 2 (180°) gives selectedDegree 3, and index -1 gives 0.
        selectedDegree = index + 1;

        // Index -1 falls into the 0° branch. Any index outside -1..3 leaves the views as they
        // were, but selectedDegree and the button text still change.
        if (index == 0 || index == -1) {
            binding.degree0Layout.setBackgroundResource(R.drawable.ble_degrees_bg);
            binding.degree90Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree180Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree270Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);

            binding.deviceImage.setImageResource(R.mipmap._0_device_img);
            binding.degree0Text.setTextColor(getResources().getColor(R.color.selector));
            binding.degree90Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree180Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree270Text.setTextColor(getResources().getColor(R.color.not_selector));

        } else if (index == 1) {
            binding.degree0Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree90Layout.setBackgroundResource(R.drawable.ble_degrees_bg);
            binding.degree180Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree270Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);

            binding.deviceImage.setImageResource(R.mipmap._90_device_img);
            binding.degree0Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree90Text.setTextColor(getResources().getColor(R.color.selector));
            binding.degree180Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree270Text.setTextColor(getResources().getColor(R.color.not_selector));

        } else if (index == 2) {
            binding.degree0Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree90Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree180Layout.setBackgroundResource(R.drawable.ble_degrees_bg);
            binding.degree270Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);

            binding.deviceImage.setImageResource(R.mipmap._180_device_img);
            binding.degree0Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree90Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree180Text.setTextColor(getResources().getColor(R.color.selector));
            binding.degree270Text.setTextColor(getResources().getColor(R.color.not_selector));

        } else if (index == 3) {
            binding.degree0Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree90Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree180Layout.setBackgroundResource(R.drawable.ble_degrees_bg_ns);
            binding.degree270Layout.setBackgroundResource(R.drawable.ble_degrees_bg);

            binding.deviceImage.setImageResource(R.mipmap._270_device_img);
            binding.degree0Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree90Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree180Text.setTextColor(getResources().getColor(R.color.not_selector));
            binding.degree270Text.setTextColor(getResources().getColor(R.color.selector));

        }

        // Example: the device reported 2 and the user taps 90° (index 1), so 2 == 2 and the button
        // reads "current". Tapping 0° gives 1, and the button reads "set up".
        if (selectedDegree == deviceDegree) {
            binding.switchClickButton.setText(getResources().getText(R.string.current));
        } else {
            binding.switchClickButton.setText(getResources().getText(R.string.set_up));
        }
    }

    private void applyDeviceDegree() {
        // Converts the 1-based deviceDegree back to an index, which also resets selectedDegree to
        // the device value.
        updateDegreeSelection(deviceDegree - 1);
    }

    @Override
    public void onOpenStatus(int status) {
        mainHandler.post(() -> showOpenResult(status));
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Only a lost connection is forwarded to the host.
        if (!connected) {
            host.onDisconnected();
        }
    }

    public final void sendDegree(int degree) {
        presenter.sendCommand(degree);
    }
}
