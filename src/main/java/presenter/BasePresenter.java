/*
 * Base presenter that receives callbacks from the USB layer, the connect-status listener and
 * TabletService. attach restarts the TabletService connection with this presenter as the callback.
 * Connection codes then arrive at onResult, which sets the state, hands the code to
 * onConnectResult and sends it through log to showMessage. Subclasses supply onConnectResult,
 * showMessage and setConnectState, and applyWindowMode adjusts an activity's window for two screen
 * modes.
 */
package presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selnolin.hwugscreen.R;

import callback.UsbCallback;
import device.TabletManager;
import device.TabletService;
import status.ConnectStatusListener;
import tablet.TabletCallback;
import util.StatusBarUtil;

import org.jetbrains.annotations.NotNull;

public class BasePresenter implements UsbCallback, ConnectStatusListener, TabletCallback {

    public View rootView;

    public BasePresenter(){

    }

    public void attach(Context context){
        TabletService.getInstance().disconnect();
        TabletService.getInstance().connect(context, this);
    }

    @Override
    public void onResult(int code){
        // 200 changes state to 2; -200 and the disconnected codes 3, -4 and -3 change it to 0.
        // Every code, mapped or not, still goes to onConnectResult and is logged.
        switch (code){
            case 200:
                setConnectState(2);
                break;

            case -200:
            case 3:
            case -4:
            case -3:
                setConnectState(0);
                break;
        }
        onConnectResult(code);
        log(String.valueOf(code));
    }

    @Override
    public void onConnectResult(int connectCode) {
        // Throws here, and onResult always calls it, so each subclass supplies its own version.
        throw null;
    }

    @Override
    public void log(String message){
        // log forwards only to showMessage, which throws in this class, so every subclass
        // overrides showMessage.
        showMessage(message);
    }

    /**
     * Mode 1 makes the content child fit system windows. Mode 2 stops that, colours the status
     * bar, keeps the decor view in rootView and hides the action bar. Any other mode changes
     * nothing.
     */
    public void applyWindowMode(AppCompatActivity activity, int mode) {
        if (mode == 1) {
            enableFitsSystemWindows(activity);
        } else if (mode == 2) {
            disableFitsSystemWindows(activity);
            StatusBarUtil.setStatusBarColor(activity, true, R.color.colorPrimary);
        }

        if (mode == 2) {
            rootView = activity.getWindow().getDecorView();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
            }
        }
    }

    public void detach(){
        // Registers this presenter with TabletManager rather than removing it; the listener is
        // held weakly and replaces any earlier one.
        TabletManager.getInstance().addListener(this);
    }


    public final void enableFitsSystemWindows(@NotNull AppCompatActivity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the activity's own layout; before a layout is
        // set it is null, and only the window flags change.
        View mContentChild = contentView.getChildAt(0);
        if (mContentChild != null) {
            mContentChild.setFitsSystemWindows(true);
        }
    }

    /**
     * Differs from enableFitsSystemWindows only in passing false.
     */
    public final void disableFitsSystemWindows(AppCompatActivity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View mContentChild = contentView.getChildAt(0);
        if (mContentChild != null) {
            mContentChild.setFitsSystemWindows(false);
        }
    }

    @Override
    public void showMessage(String message) {
        throw null;
    }

    @Override
    public void setConnectState(int connectStatus) {

    }

    @Override
    public void onError(@NotNull Exception exception) {
        log(exception.getMessage());
    }

    @Override
    public void onInfo(String info) {
        log(info);
    }

    @Override
    public void onKeyData(byte keyType, int column, int row) {

    }

    @Override
    public void onMaxAttr(int kind, int maxX, int maxY, int mend, int maxPressure) {

    }

    @Override
    public void onPointData(byte isPen, int x, int y, short pressure) {

    }

}
