/*
 * Presenter for the connect screen: it tracks the connection state set by BasePresenter.onResult
 * and shows the connection to a ConnectCallback view. Connection codes arrive through onResult.
 * setConnectState stores and logs the state, and onConnectResult tells the view whether a
 * connection is shown. onConnectClicked passes the stored state to the view, and the tablet data
 * callbacks only log.
 */
package presenter;

import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

import android.content.Context;
import device.TabletService;
import javax.inject.Inject;
import log.AppLog;
import callback.ConnectCallback;

public class ConnectPresenter extends BasePresenter implements ITabletDataCallback {

    /**
     * Set through setConnectState, which BasePresenter.onResult calls with 2 for code 200 and 0
     * for code -200 and the disconnected codes 3, -4 and -3.
     */
    public int connectStatus = 0;

    public ConnectCallback view;

    @Inject
    public ConnectPresenter() {
        // Registers for TabletService callbacks as soon as the presenter is built.
        TabletService.getInstance().addListener(this);
    }

    @Override
    public void setConnectState(int connectStatus) {
        // Both the logger and log receive the state; log ends in the empty showMessage here.
        this.connectStatus = connectStatus;
        AppLog.getInstance().info("----connectStatus : " + connectStatus);
        log("----connectStatus : " + connectStatus);
    }

    @Override
    public void onConnectResult(int connectCode) {
        if(view != null){
            // Code 0 shows the connection, and 3, -4 and -3 hide it; any other code, 200 included,
            // leaves the view as it is.
            if (connectCode == 0) {
                view.showConnectType(true);
            } else if (connectCode == 3
                    || connectCode == -4
                    || connectCode == -3) {
                view.showConnectType(false);
            }
        }
    }

    @Override
    public void attach(Context context){
        // super.attach disconnects TabletService and connects it with this presenter; the second
        // connect call repeats that with the same callback.
        super.attach(context);
        TabletService.getInstance().connect(context, this);
    }

    public void onConnectClicked() {
        // With no view the click is only logged as an error; for example, after code 200 the view
        // receives onConnectTypeChanged(2).
        if (view != null) {
            AppLog.getInstance().info("onConnectClicked connectStatus : " + connectStatus);
            log("onConnectClicked connectStatus : " + connectStatus);
            view.onConnectTypeChanged(connectStatus);
        }else {
            AppLog.getInstance().info("error!");
        }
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

    public void setView(ConnectCallback view) {
        this.view = view;
    }

    /**
     * Empty, so messages logged here go no further than this method.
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
}
