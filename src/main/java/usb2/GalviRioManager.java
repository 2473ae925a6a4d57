/*
 * Drives a USB device session: connect scans for devices, connects to a found one, then starts the
 * data manager with that connection's parts, relaying each stage's output to a PenCallback. Each
 * stage's callback is also handed to the UsbDeviceBroadcastReceiver singleton before that stage
 * starts, and disconnect stops the data manager and clears those callbacks. rotate and setEnabled
 * send commands through the UsbDataManager singleton and map its replies onto a CommandCallback.
 * Exceptions raised in these methods are caught and printed rather than thrown to the caller.
 */
package usb2;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import logger.AppLogger;
import checks.NullChecks;
import config.UsbConfig;
import usbconnect.UsbConnectCallback;
import usbconnect.UsbConnection;
import usbconnect.UsbConnector;
import usbdata.UsbDataCallback;
import usbdata.UsbDataManager;
import usbdata.UsbDataPacket;
import usbscan.UsbScanCallback;
import usbscan.UsbScanner;

import com.galvirio.usb.base.UsbDeviceBroadcastReceiver;

/**
 * Declared abstract, so it is used through a subclass, though every method shown here has a body.
 */
public abstract class GalviRioManager {

    // 注册事件监听
    public void registerCallback(PenCallback penCallback) {
        // The PenCallback is stored as the receiver's detach callback; nothing else in this class
        // keeps it.
        UsbDeviceBroadcastReceiver.getInstance().setDetachCallback(penCallback);
    }

    /**
     * Only reads the static UsbConfig.initialized flag; no method in this class sets it.
     */
    public boolean isReady() {
        return UsbConfig.initialized;
    }

    // 连接设备
    public synchronized void connect(Context context, PenCallback callback) {
        // A null callback throws inside the try and is only printed; a null context sends "connect"
        // and then the error to the callback.
        try {
            if (callback == null) {
                throw new NullPointerException("iGalviRioCallback is null!");
            }
            callback.onMessage("connect");

            if (context == null) {
                callback.onError(new NullPointerException("context is null!"));
                return;
            }

            callback.onMessage("before scanUsbDeviceCallback");

            scanUsbDevices(context, new UsbScanCallback() {
                @Override
                public void onMessage(String status) {
                    callback.onMessage(status);
                }

                @Override
                public <ScanDevice> void onScanResult(ScanDevice scanDevice) {
                    // Any result other than a UsbDeviceInfo is cast to String and sent as a
                    // status.
                    if (scanDevice instanceof UsbDeviceInfo) {
                        UsbDeviceInfo device = (UsbDeviceInfo) scanDevice;
                        NullChecks.checkNotNull(device);
                        NullChecks.checkNotNull(device.getManager());
                        NullChecks.checkNotNull(device.getDevice());
                        connectDevice(device.getManager(), device.getDevice(), new UsbConnectCallback() {
                            @Override
                            public void onStatus(String msg) {
                                callback.onStatus(msg);
                            }

                            @Override
                            public void onError(Exception exception) {
                                callback.onError(exception);
                            }

                            @Override
                            public void onConnected(UsbConnection usbConnection) {
                                // checkConnection catches anything its checks throw, so the steps
                                // below run even when part of the connection is null.
                                checkDevice(GalviRioManager.this, usbConnection);

                                callback.onMessage("connectSuccess");

                                // The packet carries the connection, interface and endpoint into
                                // sendData, which registers the data callback and starts the data
                                // manager with it.
                                UsbDataPacket packet = new UsbDataPacket();
                                packet.setConnection(usbConnection.getConnection());
                                packet.setInterface(usbConnection.getInterface());
                                packet.setEndpoint(usbConnection.getEndpoint());

                                callback.onMessage("usbDataLogicCallback");

                                sendData(packet, new UsbDataCallback() {
                                    @Override
                                    public void onMessage(String msg) {
                                        NullChecks.checkNotNull(callback);
                                        callback.onMessage(msg);
                                    }

                                    @Override
                                    public void onData(int progress) {
                                        NullChecks.checkNotNull(callback);
                                        // Every progress update is preceded by the same
                                        // usbDataLogicCallback message sent before sendData.
                                        callback.onMessage("usbDataLogicCallback");
                                        callback.onProgress(progress);
                                    }
                                });
                            }

                            @Override
                            public void onMessage(String msg) {
                                callback.onMessage(msg);
                            }
                        });
                    } else {
                        callback.onStatus((String) scanDevice);
                    }
                }
            });

        } catch (Exception e) {
            // Failures, including the null-callback exception above, end here; the callback is not
            // told.
            e.printStackTrace();
        }
    }

    public static void checkDevice(GalviRioManager galviRioManager, UsbConnection usbConnection) {
        galviRioManager.checkConnection(usbConnection);
    }

    public void rotate(int direction, CommandCallback callback) {
        try {
            // Accepts 0 to 4 inclusive, five values; anything else goes to the callback as an error.
            if (direction < 0 || direction > 4) {
                // The range check calls the callback before it is null-checked, so a null callback
                // with a bad direction throws here and the exception is only printed.
                callback.onError(new Exception("cmd rotate error!"));
                return;
            }
            NullChecks.checkNotNull(callback);

            // Replies map across: onResult becomes onProgress and an error string is wrapped in an
            // Exception; onMessage also runs UsbDataCallback's own onMessage first.
            UsbDataManager.getInstance().rotate(direction, new UsbDataCallback() {
                @Override
                public void onMessage(String message) {
                    super.onMessage(message);
                    callback.onMessage(message);
                }

                @Override
                public void onResult(int progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onError(String msg) {
                    callback.onError(new Exception(msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply mapping as rotate, with no check on the value sent.
     */
    public void setEnabled(boolean enabled, CommandCallback callback) {
        try {
            NullChecks.checkNotNull(callback);

            UsbDataManager.getInstance().setEnabled(enabled, new UsbDataCallback() {
                @Override
                public void onMessage(String message) {
                    super.onMessage(message);
                    callback.onMessage(message);
                }

                @Override
                public void onResult(int progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onError(String msg) {
                    callback.onError(new Exception(msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查设备连接及其各部分不为空
    public final void checkConnection(UsbConnection usbConnection) {
        // A failed check is printed and swallowed, so callers cannot tell whether the connection
        // passed.
        try {
            NullChecks.checkNotNull(usbConnection);
            NullChecks.checkNotNull(usbConnection.getInterface());
            NullChecks.checkNotNull(usbConnection.getEndpoint());
            NullChecks.checkNotNull(usbConnection.getConnection());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 断开连接，停用数据管理器和广播接收
    public void disconnect() {
        // The data manager is stopped before the receiver's callbacks are cleared.
        UsbDataManager.getInstance().stop();
        UsbDeviceBroadcastReceiver.getInstance().clearCallbacks();
    }

    // 扫描 USB 设备
    public synchronized void scanUsbDevices(Context context, UsbScanCallback usbScanCallback) {
        try {
            AppLogger.getInstance().log("scanUsbDeviceLogic");
            // The scan callback is registered before scanning starts, so receiver events raised
            // during the scan can reach it; connectDevice and sendData follow the same order.
            UsbDeviceBroadcastReceiver.getInstance().setScanCallback(usbScanCallback);
            UsbScanner.getInstance().scan(context, usbScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 连接设备
    public synchronized void connectDevice(UsbManager manager, UsbDevice usbDevice, UsbConnectCallback connectCallback) {
        try {
            UsbDeviceBroadcastReceiver.getInstance().setConnectCallback(connectCallback);
            UsbConnector.getInstance().connect(manager, usbDevice, connectCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送设备数据
    public synchronized void sendData(UsbDataPacket usbDataPacket, UsbDataCallback dataCallback) {
        try {
            NullChecks.checkNotNull(usbDataPacket);
            NullChecks.checkNotNull(dataCallback);
            UsbDeviceBroadcastReceiver.getInstance().setDeviceCallback(dataCallback);
            UsbDataManager.getInstance().start(usbDataPacket, dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
