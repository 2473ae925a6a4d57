/*
 * Presenter for the key settings screen. It attaches TabletManager and TabletService with itself
 * as the callback, reports connection changes to a ScreenFourCallback view, and sends commands 1
 * to 4, each on a new thread. Command results come back through CommandCallback and reach the view
 * only while release has not cleared it.
 */
package presenter;

import android.content.Context;
import com.selnolin.hwugscreen.di.PerActivity;
import device.TabletManager;
import device.TabletService;
import javax.inject.Inject;
import log.AppLog;
import usb2.CommandCallback;
import callback.ScreenFourCallback;

@PerActivity
public class KeyBroadPresenter extends BasePresenter {

    public ScreenFourCallback view;

    @Inject
    public KeyBroadPresenter() {
        TabletService.getInstance().addListener(this);
    }

    @Override
    public void onResult(int code) {
        super.onResult(code);
    }

    @Override
    public void onConnectResult(int connectCode) {
        if(view != null){
            // Code 0 reports connected, and 3, -4 and -3 report disconnected; other codes leave
            // the view unchanged.
            if (connectCode == 0) {
                view.onConnectStateChanged(true);
            } else if (connectCode == 3
                    || connectCode == -4
                    || connectCode == -3) {
                view.onConnectStateChanged(false);
            }
        }
    }

    public void setView(ScreenFourCallback view){
        this.view=view;
    }


    @Override
    public void attach(Context context){
        // Unlike BasePresenter.attach, no disconnect runs first; TabletManager gets this presenter
        // as its USB callback, then TabletService gets it as its tablet callback.
        TabletManager.getInstance().attachView(context,this);
        TabletService.getInstance().connect(context, this);
    }

    public void release() {
        AppLog.getInstance().info("onDestroy");
        this.view=null;
    }

    public void runCommand(final int command) {
        // Only commands 1 to 4 are sent to the tablet
        if (command < 1 || command > 4) {
            // A rejected command never starts a thread; the view, if set, gets onOpenFailed.
            if(view!=null){
                view.onOpenFailed();
            }
            return;
        }

        // Each accepted command runs on its own thread, so sendCommand is kept off the caller's
        // thread.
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
                        // Status 0 means success, and every other status, including the -1 sent by
                        // onError, means failure.
                        boolean result = status == 0;
                        // Read once, since release may clear the view on another thread.
                        ScreenFourCallback current = getView(KeyBroadPresenter.this);
                        if (current != null)
                            current.onOpenResult(result);
                    }

                    @Override
                    public void onMessage(String message) {
                        log(message);
                    }
                });
            }
        }.start();
    }

    /**
     * Static accessor the callbacks use to read the current view.
     */
    public static ScreenFourCallback getView(KeyBroadPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void log(String message) {
        super.log(message);
    }

    @Override
    public void onInfo(String info) {
        super.onInfo(info);
    }
}
