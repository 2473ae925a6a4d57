/*
 * Presenter for the settings screen. It attaches TabletManager and TabletService with itself as
 * the callback, reports connection changes to a MainToolCallback view, and sends commands to the
 * tablet, each on a new thread. The view gets onStateIdle before each send and onResult with the
 * outcome, unless release has cleared it by then.
 */
package presenter;

import android.content.Context;
import device.TabletManager;
import device.TabletService;
import javax.inject.Inject;
import log.AppLog;
import usb2.CommandCallback;
import callback.MainToolCallback;

public class SettingPresenter extends BasePresenter {

    public MainToolCallback view;

    @Inject
    public SettingPresenter() {
        TabletService.getInstance().addListener(this);
    }

    @Override
    public void onResult(int code) {
        super.onResult(code);
    }

    @Override
    public void onConnectResult(int connectCode) {
        if(view != null){
            // Code 0 reports the device as connected, and 3, -4 and -3 report it as disconnected;
            // other codes are ignored.
            if (connectCode == 0) {
                view.onDeviceStateChanged(true);
            } else if (connectCode == 3
                    || connectCode == -4
                    || connectCode == -3) {
                view.onDeviceStateChanged(false);
            }
        }
    }

    @Override
    public void attach(Context context){
        // detach first registers this presenter with TabletManager; attachView then sets it as the
        // USB callback, and TabletService connects with it.
        detach();
        TabletManager.getInstance().attachView(context,this);
        TabletService.getInstance().connect(context, this);
    }

    @Override
    public void detach(){
        super.detach();
    }

    public void release() {
        this.view = null;
        AppLog.getInstance().info("onDestroy");
    }

    /**
     * No range check here: any command value is passed on to TabletService.
     */
    public void runCommand(int command) {
        if (view != null)
            view.onStateIdle();

        new Thread() {
            @Override
            public void run() {
                super.run();
                TabletService.getInstance().sendCommand(command, new CommandCallback() {
                    @Override
                    public void onError(Exception e) {
                        AppLog.getInstance().info("cmdException : " + e.getMessage());
                        log("cmdException : " + e.getMessage());
                        // A command that could not be sent is reported as failed.
                        onProgress(-1);
                    }

                    @Override
                    public void onProgress(int status) {
                        // Status 0 counts as success; anything else, including the -1 from
                        // onError, counts as failure.
                        boolean result = status == 0;
                        // Read once, since release may clear the view on another thread.
                        MainToolCallback current = getView(SettingPresenter.this);
                        if (current != null)
                            current.onResult(result);
                    }

                    @Override
                    public void onMessage(String message) {
                        log(message);
                    }
                });
            }
        }.start();
    }

    public void setView(MainToolCallback view) {
        this.view = view;
    }

    /**
     * Static accessor the command callback uses to read the current view.
     */
    public static MainToolCallback getView(SettingPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void log(String message) {
        super.log(message);
    }
}
