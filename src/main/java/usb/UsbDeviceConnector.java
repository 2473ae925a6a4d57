/*
 * Connects to a USB device through a broadcast receiver that handles three actions: the app's
 * permission action, device attach and device detach. An attached device with vendor id 10429 is
 * connected at once if permission is already held; otherwise permission is requested. A granted
 * answer then connects, and a denied one dismisses the progress dialog. startConnect replaces any
 * running UsbReaderThread with a new one for usbDevice, gives it the weakly held status listener
 * and marks the connector connected. Detaching a device with that vendor id reports -4, clears
 * connected and resets the TabletManager singleton.
 */
package usb;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.lang.ref.WeakReference;
import device.TabletManager;
import logger.AppLogger;
import logger.UsbTaskBase;
import status.ConnectStatusListener;

/**
 * Handles USB permission and attach/detach broadcasts and starts the reader thread.
 */
public final class UsbDeviceConnector extends UsbTaskBase {
	public UsbManager usbManager;
	public UsbDevice usbDevice;
	public final String permissionAction = "com.android.example.USB_PERMISSION";
	public PendingIntent permissionIntent;
	public ProgressDialog progressDialog;
	public boolean permissionRequested = false;
	/**
	 * volatile makes writes from onReceive visible to any thread that reads the flag.
	 */
	public volatile boolean connected = false;
	public UsbReaderThread connectThread;
	public WeakReference<ConnectStatusListener> listenerRef;

	/**
	 * Passes the status listener only when a reader thread exists and the weakly held listener has
	 * not been collected; otherwise nothing is set.
	 */
	public final void notifyConnectStatus(){
		AppLogger.getInstance().log("connectStatus start mRt ： " + connectThread);
		AppLogger.getInstance().log("connectStatus start WeakReference ： " + listenerRef);

		if (connectThread!=null && listenerRef != null && listenerRef.get()!=null) {
			connectThread.setConnectStatusCallback(listenerRef.get());
		}
	}

	/**
	 * The previous reader is told to stop before it is replaced, and the status callback is set
	 * only after the new thread has started.
	 */
	public final void startConnect() {
		if (connectThread != null) {
			connectThread.stopReading();
		}
		connectThread = new UsbReaderThread(usbDevice, usbManager, listener);
		connectThread.start(); // 启动线程
		notifyConnectStatus();
		connected = true;
	}




	public static class UsbEventHandler extends Handler {

	}

	// Broadcast receiver for device permission
	public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			log("mBroadcastReceiver action --------> " + action);
			UsbDevice intentDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if(intentDevice!=null){
				log("action 、、、、 usbDevice vid : " + intentDevice.getVendorId() + ",usbDevice1.getProductId() : "+intentDevice.getProductId());
			}else
				log("action 、、、、 usbDevice : null");

			if(intent.getAction()!=null) {
				log("intent.getAction() : " + intent.getAction());
			}
			log("mBroadcastReceiver-start action : " + action);

			/**
			 * 过滤下，处理自己的 action
			 */
			if (listener !=null){
				// All handling needs the base class listener; without one, broadcasts are only
				// logged. Any exception inside is printed and otherwise ignored.
				try {
					if (permissionAction.equals(action)) {
						// The lock is the receiver object itself, because this refers to the
						// anonymous BroadcastReceiver, not to the connector.
						synchronized (this) {
							usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

							if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
								 log("ACTION_USB_PERMISSION");
								 startConnect();
								 connected = true;
							} else {

								if (progressDialog!=null){
									progressDialog.dismiss();
									progressDialog = null;
								}

								if ( listener != null) {
									// The denial is reported as 3 only when the base class debug
									// flag is set.
									if (UsbTaskBase.debug) {
										listener.onConnectResult(3);
									}
								}
								// Usb permission is denied
								log("permission denied for device " + usbDevice + "\n");
							}
						}

					} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

						UsbDevice attachedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
						// VID
						if (attachedDevice.getVendorId() == 10429) {
							// Only a device with vendor id 10429 is taken up; any other attached
							// device is ignored.
							usbDevice = attachedDevice;
							// Without permission, UsbManager is asked for it with
							// permissionIntent, and the permission branch above handles the answer
							// when it arrives as permissionAction.
							if (usbManager.hasPermission(usbDevice)) {
								 // Already have access, connect for data reading
								 startConnect();
								 log("usbManager.hasPermission \n");
							} else {
								if (progressDialog!=null && usbDevice != null){
								}
								// No access, request it
								usbManager.requestPermission(usbDevice, permissionIntent);
								log("usbManager.requestPermission \n");
							}
						}
					} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) && intentDevice.getVendorId() == 10429) {
						// Like attach, only the tablet's vendor id counts: removing it reports -4 and
						// resets the tablet.
						listener.onConnectResult(-4);
						connected = false;
						TabletManager.getInstance().resetTablet();
						log("usbFlag = false");


					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


}
