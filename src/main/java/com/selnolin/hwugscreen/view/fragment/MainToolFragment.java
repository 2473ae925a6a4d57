/*
 * Main tool screen: it shows a layout chosen by device type, turns help-text links into blue
 * clickable links and turns radio-style button taps into device commands. The mode buttons go
 * straight to TabletService.configure, whose callback logs through the presenter and shows a toast
 * for the result. The rotate buttons go through SettingPresenter.runCommand. onCreateView resets
 * TabletManager, picks the layout from the shared isDeviceType flag and gives the presenter this
 * view. SettingPresenter reports back through onResult and onDeviceStateChanged, which post UI
 * work to the UI handler and tell the MainActivity host when the device closes.
 */
package com.selnolin.hwugscreen.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.hwugscreen.HwUgScreenApplication;
import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.activity.MainActivity;

import javax.inject.Inject;

import app.binding.FragmentMainToolBinding;
import callback.MainToolCallback;
import component.MainComponent;
import device.TabletManager;
import device.TabletService;
import usb2.CommandCallback;
import log.AppLog;
import presenter.SettingPresenter;
import source.DeviceSource;
import util.ToastUtil;
import util.UiExecutor;

public class MainToolFragment extends BaseFragment implements MainToolCallback, View.OnClickListener {

    public FragmentMainToolBinding binding;
    /**
     * Set only when attached to MainActivity and cleared in onDestroyView.
     */
    public MainHost host;

    @Inject
    public SettingPresenter presenter;
    @Inject
    public DeviceSource deviceSource;

    public MainToolFragment() {
        setRetainInstance(true);
    }

    public interface MainHost {
        void onDeviceClosed();
    }

    @Override
    public void onResult(final boolean success) {
        UiExecutor.getHandler().post(() -> showOpenToast(success));
    }

    @Override
    public void onStateIdle() {
    }

    private void showOpenToast(final boolean success) {
        if (success) {
            ToastUtil.show(getHostActivity(),
                    HwUgScreenApplication.getInstance().getString(R.string.open_device_success));
        } else {
            ToastUtil.show(getHostActivity(),
                    HwUgScreenApplication.getInstance().getString(R.string.open_device_fail));
        }
    }

    @Override
    public void onDeviceStateChanged(final boolean enabled) {
        UiExecutor.getHandler().post(() -> onUiUpdate(enabled));
        if (!enabled) {
            if (host != null) {
                host.onDeviceClosed();
            }
        } else if (isDeviceType) {
            TabletManager.getInstance().isOnline();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            host = (MainHost) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from getComponent or inject, such as a ClassCastException from a host that
        // is not a ComponentHolder, is printed and leaves presenter null. initPresenter then logs
        // that case.
        try {
            if (getComponent(MainComponent.class) != null) {
                getComponent(MainComponent.class).inject(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMainToolBinding.inflate(inflater, container, false);

        // binding must exist before resetState and updateDeviceView touch it, and the presenter
        // gets this view before clicks are wired to it.
        resetState();
        updateDeviceView();
        linkifyText(binding.startHelpText);
        linkifyText(binding.startHelpTwoText);
        initPresenter();
        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding and presenter are cleared in onDestroy, not in onDestroyView: the retained
        // instance keeps its presenter for the view that onCreateView makes again.
        binding = null;
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        // Released before super; initPresenter sets the next view on the kept presenter.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initPresenter attaches in onCreateView, and each resume then calls detach on the same
        // presenter.
        presenter.detach();
    }

    public static void onUiUpdate(boolean enabled) {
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
        binding.startHelpText.setOnClickListener(this);
        binding.startHelpTwoText.setOnClickListener(this);
        binding.landscapeButton.setOnClickListener(this);
        binding.standardButton.setOnClickListener(this);
        binding.rotate01Button.setOnClickListener(this);
        binding.rotate02Button.setOnClickListener(this);
        binding.rotate03Button.setOnClickListener(this);
    }

    public final void resetState() {
        TabletManager.getInstance().init();
        binding.debugDataList.setVisibility(View.GONE);
    }

    /**
     * Each radio pair or trio is restyled first, and then its command runs. Only the ids listed
     * here act.
     */
    public void handleClick(View v) {
        if (v == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.btn_landscape) {
            binding.standardButton.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            binding.landscapeButton.setBackgroundResource(R.mipmap.radio_button_mode_check);
            selectLandscape();
        } else if (id == R.id.btn_standard) {
            binding.landscapeButton.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            binding.standardButton.setBackgroundResource(R.mipmap.radio_button_mode_check);
            selectStandard();
        } else if (id == R.id.btn_rotate_01) {
            binding.rotate01Button.setBackgroundResource(R.mipmap.radio_button_mode_check);
            binding.rotate02Button.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            binding.rotate03Button.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            selectRotate01Mode();
        } else if (id == R.id.btn_rotate_02) {
            binding.rotate01Button.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            binding.rotate02Button.setBackgroundResource(R.mipmap.radio_button_mode_check);
            binding.rotate03Button.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            selectRotate02Mode();
        } else if (id == R.id.btn_rotate_03) {
            binding.rotate01Button.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            binding.rotate02Button.setBackgroundResource(R.mipmap.radio_button_mode_uncheck);
            binding.rotate03Button.setBackgroundResource(R.mipmap.radio_button_mode_check);
            selectRotate03Mode();
        } else if (id == R.id.tv_start_help) {
            AppLog.getInstance().info("Main tv_start_help");
        }
    }

    /**
     * Rebuilds the text so that each link keeps only its URL plus a blue colour span, and every
     * other span is dropped. Text that is not Spannable only gets LinkMovementMethod, which makes
     * URLSpans clickable.
     */
    public final void linkifyText(TextView textView) {
        if (textView == null) {
            AppLog.getInstance().debug("error!");
            return;
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            // Link positions are read from the original text because clearSpans empties only the
            // copy. Example: text with two links ends up with four spans, a URLSpan and a colour
            // span over each link's range.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                style.setSpan(new URLSpan(url.getURL()), sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                        sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    public final void updateDeviceView() {
        // isDeviceType is the static flag that ConnectFragment sets; it is read once per view
        // creation and not watched afterwards.
        if (isDeviceType) {
            binding.deviceTrueLayout.setVisibility(View.VISIBLE);
            binding.deviceFalseLayout.setVisibility(View.GONE);
        } else {
            binding.deviceFalseLayout.setVisibility(View.VISIBLE);
            binding.deviceTrueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The three rotate buttons send 0x04, 0x01 and 0x02 for the buttons named 01, 02 and 03
     * respectively.
     */
    public final void selectRotate01Mode() {
        presenter.runCommand(0x04);
    }

    public final void selectRotate03Mode() {
        presenter.runCommand(0x02);
    }

    public final void selectRotate02Mode() {
        presenter.runCommand(0x01);
    }

    @Override
    public void onClick(View view) {
        this.handleClick(view);
    }

    /**
     * Landscape sends configure(false) and standard sends configure(true); the same flag picks the
     * close or open toast strings in the callback.
     */
    public final void selectLandscape() {
        sendModeCommand(false);
    }

    public final void selectStandard() {
        sendModeCommand(true);
    }

    public final void sendModeCommand(boolean standard) {
        TabletService.getInstance().configure(standard, new CommandCallback() {
            @Override
            public void onError(Exception e) {
                // presenter may already be null if the fragment was destroyed before the callback
                // arrived.
                if (presenter != null) {
                    presenter.log(e.getMessage());
                }
            }

            @Override
            public void onMessage(String errorMsg) {
                if (presenter != null) {
                    presenter.log(errorMsg);
                }
            }

            @Override
            public void onProgress(int status) {
                // 0 means the command succeeded
                if (status == 0) {
                    if (standard) {
                        ToastUtil.show(getHostActivity(), HwUgScreenApplication.getInstance().getString(R.string.open_cmd_success));
                    } else {
                        ToastUtil.show(getHostActivity(), HwUgScreenApplication.getInstance().getString(R.string.close_cmd_success));
                    }
                } else {
                    if (standard) {
                        ToastUtil.show(getHostActivity(), HwUgScreenApplication.getInstance().getString(R.string.open_cmd_fail));
                    } else {
                        ToastUtil.show(getHostActivity(), HwUgScreenApplication.getInstance().getString(R.string.close_cmd_fail));
                    }
                }
            }
        });
    }
}
