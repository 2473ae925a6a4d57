/*
 * Presenter that sends numbered commands through UgBleFactory and reports their outcome to a
 * BleAboutCallback view. The constructor registers with TabletService and connects to UgBleFactory
 * with this presenter as the tablet data callback. sendCommand records the command in lastCommand,
 * and the callbacks of that send read it back when they report. The tablet data callbacks only
 * log, and connection results, state changes and messages are ignored here.
 */
package presenter;

import com.valnenor.hwugbluetoothsdk.UgBleFactory;
import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

import app.ble.config.StatusCallback;
import device.TabletService;
import javax.inject.Inject;
import log.AppLog;
import callback.BleAboutCallback;

public class CommandPresenter extends BasePresenter implements ITabletDataCallback {

    public BleAboutCallback view;

    @Inject
    public CommandPresenter() {
        TabletService.getInstance().addListener(this);
        UgBleFactory.getInstance().connect(this);
    }

    /**
     * Read when the send state arrives, not when the command was sent, so a later sendCommand or
     * resetCommand before that moment changes what the view sees.
     */
    public int lastCommand = 0;

    public void sendCommand(int command) {
        this.lastCommand = command;
        UgBleFactory.getInstance().sendCmdLogic(command, new StatusCallback() {
            @Override
            public void onProgress(int degrees) {
                AppLog.getInstance().info("onSelectDegreesCallback degrees : " + degrees);
                // The view may be unset, so each callback checks it before use.
                if(getView(CommandPresenter.this) != null){
                    getView(CommandPresenter.this).onDeviceDegreeChanged(degrees);
                }

            }

            @Override
            public <ErrorMsg> void onError(ErrorMsg errorMsg) {
                AppLog.getInstance().info("onExceptionCallback errorMsg : " + errorMsg);
            }

            @Override
            public void onStateChanged(int status) {
                AppLog.getInstance().info("onSendCMDStatus status : " + status);
                if(getView(CommandPresenter.this) != null){
                    // State 0 reports the command itself, so sendCommand(3) followed by state 0
                    // gives onOpenStatus(3); any other state gives onOpenStatus(-2).
                    if(status == 0){
                        getView(CommandPresenter.this).onOpenStatus(lastCommand);
                    } else {
                        getView(CommandPresenter.this).onOpenStatus(-2);
                    }
                }
            }
        });
    }

    public void resetCommand(){
        this.lastCommand = 0;
    }

    @Override
    public void pointDataCallback(byte data, int x, int y, short pressure) {
        AppLog.getInstance().debug("pointDataCallback x : " + x);
    }

    @Override
    public void hardKeyDataCallback(byte keyType, int column, int row) {
        AppLog.getInstance().debug("hardKeyDataCallback x : " + column);
    }

    @Override
    public void softKeyDataCallback(byte keyType, int column, int row) {
        AppLog.getInstance().debug("softKeyDataCallback x : " + column);
    }

    @Override
    public void tabletBatteryLevelCallback(String batteryLevel) {
        AppLog.getInstance().debug("tabletBatteryLevelCallback s : " + batteryLevel);
    }

    @Override
    public void tabletMaxAttrCallback(int maxX, int maxY, int maxpre, int maxPatten, int maxTiltX) {
        AppLog.getInstance().debug("hardKeyDataCallback i3 : " + maxPatten);
    }

    @Override
    public void tabletConnectTypeCallback(int connectType) {
        AppLog.getInstance().debug("tabletConnectTypeCallback status : " + connectType);
    }

    @Override
    public void pointDataCallback(byte data, int x, int y, int i2, short pressure) {
        AppLog.getInstance().debug("pointDataCallback i : " + x);
    }

    @Override
    public void tabletBatteryLevelCallback(int batteryLevel, int connectType) {
        AppLog.getInstance().debug("tabletBatteryLevelCallback2 i : " + batteryLevel);
    }

    @Override
    public void pointDataCallback(byte data, int x, int y, int i2, int i3, short pressure) {
        AppLog.getInstance().debug("pointDataCallback2 i : " + x);
    }

    public void setView(BleAboutCallback view) {
        this.view = view;
    }

    /**
     * Static accessor the anonymous callback uses to reach this presenter's current view.
     */
    public static BleAboutCallback getView(CommandPresenter presenter) {
        return presenter.view;
    }

    /**
     * Empty, so messages from BasePresenter.log end here for this presenter.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void log(String message) {
        super.log(message);
    }

    @Override
    public void onResult(int code) {
        super.onResult(code);
    }

    @Override
    public void setConnectState(int connectStatus) {

    }

    /**
     * Empty, as is setConnectState, so onResult does nothing here beyond calling log.
     */
    @Override
    public void onConnectResult(int connectCode) {

    }

}
