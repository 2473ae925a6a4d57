/*
 * Reads input reports from a USB tablet on a thread of its own and turns them into pen, key and
 * maximum-attribute callbacks. run checks the device and starts a PacketSenderThread, handing it
 * this object as its PacketListener. It then opens the device, picks an interface, sends one
 * command on the first OUT endpoint, decodes a descriptor reply, and loops reading endpoint 0 into
 * copies that dispatchData queues. parsePacket decodes each packet and routes it by byte 1,
 * keeping key state in lastKeyType and lastPressure and the latest maximum attributes in
 * mDeviceData. stopReading, called from another thread, clears running and the callback so the
 * loop and the handlers stop.
 */
package usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.util.Log;

import com.selnolin.callback.device.DeviceData;

import callback.UsbCallback;
import status.ConnectStatusListener;
import logger.AppLogger;
import logger.UsbTaskBase;
import product.ProductIdUtil;
import util.DeviceDataUtil;
import util.PacketUtil;
import app.ble.queue.PacketListener;
import app.ble.queue.PacketSenderThread;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Objects;

/**
 * Callbacks and the status listener are held weakly, so this thread does not keep them alive;
 * every use goes back through getCallback or the reference and tolerates null.
 */
public final class UsbReaderThread extends Thread implements PacketListener {
    /**
     * Volatile because stopReading sets it from another thread while the read loop in run tests it
     * on each pass.
     */
    public volatile boolean running;
    public UsbDevice usbDevice;
    public final UsbManager usbManager;
    public WeakReference<UsbCallback> callbackRef;
    public UsbDeviceConnection connection = null;
    public UsbInterface usbInterface;
    public UsbRequest request;
    public UsbEndpoint outEndpoint;
    /**
     * Passed as the index argument of the descriptor control transfer in run.
     */
    public final int languageId = 1033;
    /**
     * Only a device with this vendor id gets a queue thread in run and can pass isSupportedDevice.
     */
    public final int targetVendorId = 0x28BD;
    /**
     * Set in run from the IN endpoint's max packet size and used as the read buffer size; it stays
     * 0 until then.
     */
    public int dataLength;
    /**
     * Kept across handleButtonEvent calls to tell direction; -1 means no value recorded yet, so
     * the first change only records.
     */
    public int lastKeyType = -1;// 记录上一次的进出按键类型
    /**
     * Compared with the 16-bit value handleButtonEvent receives as usbPressure; it is updated on
     * every call of that method, whichever branch runs.
     */
    public short lastPressure = -1;// 记录上一次的状态
    /**
     * Volatile because run, stopReading and dispatchData may touch it from different threads; null
     * means packets are dropped.
     */
    public volatile PacketSenderThread readThread;
    public WeakReference<ConnectStatusListener> connectStatusCallbackRef;

    public UsbReaderThread(UsbDevice usbDevice, UsbManager usbManager, UsbCallback callback) {
        // The constructor only stores its arguments and sets running; all device work happens in
        // run.
        this.callbackRef = new WeakReference(callback);
        this.usbDevice = usbDevice;
        this.usbManager = usbManager;
        this.running = true;
    }

    @Override
    public void parsePacket(byte[] data) {
        // After stopReading both checks fail, so any packet still being delivered is ignored here.
        if (getCallback() == null || !running) {
            return;
        }
        if (data == null) {
            logDebugData("error line : 626");
            return;
        }
        // The first eight bytes become one long, which the shifts below split. For a long of
        // 0x0004000300020105 they give button 0x05, pressure 0x01, X 2, Y 3 and mend 4.
        long longValue = DeviceDataUtil.toLong(data);
        byte usbButton = (byte) (longValue & 0xFF); // 解析第0字节
        byte usbPressure = (byte) ((longValue >> 8) & 0xFF); // 解析第1字节
        // The short casts make values of 0x8000 and above negative; the handlers add 65536 to
        // recover the unsigned value.
        short usbX = (short) ((longValue >> 16) & 0xFFFF); // 解析第2， 3字节
        short usbY = (short) ((longValue >> 32) & 0xFFFF); // 解析第4， 5字节
        short usbMend = (short) ((longValue >> 48) & 0xFFFF); // 解析第6， 7字节

        logRawData(data);
        // Stays 1 unless byte 1 is 3, in which case bytes 8 and 9 of the packet are read, so such
        // a packet must be at least ten bytes long.
        long usbTMaxP = 1;
        if (usbPressure == 3) {
            byte[] usbTMaxPs = new byte[8];
            // Bytes 8 and 9 go into the first two slots of an otherwise zero array and are turned
            // into a long the same way as the header.
            usbTMaxPs[0] = data[8];
            usbTMaxPs[1] = data[9];
            usbTMaxP = DeviceDataUtil.toLong(usbTMaxPs);
            String msg = "byteTMaxP : " + DeviceDataUtil.formatData(usbTMaxPs) + ",usbMend : " + usbTMaxP + ",usb : " + usbButton;
            logMessage(msg);
        }
        if (getCallback() != null) {
            getCallback().showMessage(DeviceDataUtil.formatData(data));
            // data[1] is the same byte decoded as usbPressure. The branches are tried in order:
            // pen types, the 0xF0 marker, 3 for maximum attributes, then 0x06 hover; anything else
            // is only logged.
            if (isPenEvent(data[1])) {
                handlePenEvent(usbPressure, usbX, usbY, usbMend);
            } else if (isMarkerPacket(data[1])) {
                // The arguments shift here: handleButtonEvent receives the type byte as usbButton,
                // bytes 6 and 7 as usbPressure and usbTMaxP as usbMend.
                handleButtonEvent(usbPressure, usbX, usbY, usbMend, usbTMaxP);
            } else if (usbPressure == 3) {
                // 12 最大坐标
                handleMaxPosition(usbPressure, usbX, usbY, usbMend, usbTMaxP);
                AppLogger.getInstance().debug("KeyBroadSettingActivity usbButton==3 ");
            } else if (isHoverPacket(data[1])) {
                handleButtonEvent(usbPressure, usbX, usbY, usbMend, usbTMaxP);
            } else {
                logDebugData(DeviceDataUtil.formatData(data));
            }
        } else {
            logDebugData("getCallback() == null");
        }
    }
    /**
     * Written by handleMaxPosition on the thread that parses packets and read by getDeviceData
     * from callers elsewhere, hence volatile.
     */
    public volatile DeviceData mDeviceData;

    /**
     * Before any maximum-attribute packet arrives, a placeholder filled with the text "null" is
     * created and kept. Later calls return that same object until handleMaxPosition replaces it.
     * The device type is set again on every call.
     */
    public DeviceData getDeviceData() {
        if (mDeviceData != null) {
            AppLogger.getInstance().info("KeyBroadSettingActivity mDeviceData RtUsbThread getDeviceMaxX : " + (mDeviceData.getDeviceMaxX()));
        } else {
            mDeviceData = new DeviceData();
            AppLogger.getInstance().info("KeyBroadSettingActivity mDeviceData error");
            mDeviceData.setDeviceKeyBroadCount("null");
            mDeviceData.setDeviceMaxX("null");
            mDeviceData.setDeviceMaxY("null");
            mDeviceData.setDeviceModel("null");
            mDeviceData.setDevicePressure("null");
            mDeviceData.setDeviceTimeSpeedData("null");
            mDeviceData.setManufacturerName("null");
            mDeviceData.setIcVersion("null");
            mDeviceData.setProductName("null");
            mDeviceData.setTabletVersion("null");
            mDeviceData.setDeviceSerNumber("null");
            mDeviceData.setUsbDevicePid("null");
            mDeviceData.setUsbDeviceVid("null");
            mDeviceData.setVersionDate("null");
        }
        mDeviceData.setDeviceType(ProductIdUtil.DEVICE_TYPE);// 设备类型
        return mDeviceData;
    }

    /**
     * 判断数据类型字节是否为笔数据
     */
    public final boolean isPenEvent(byte packetType) {
        // The byte is tested through its text form: anything containing "a2" or "A2" is rejected.
        // Otherwise text containing "A" or one of the listed values passes. As hex, the values are
        // A5, A1, A0, C0, 00, 01, C1, 81 and 80.
        final String packetTypeHex = DeviceDataUtil.toText(packetType);
        return !packetTypeHex.contains("a2") && !packetTypeHex.contains("A2") && (packetTypeHex.contains("A") || packetType == -91 || packetType == -95 || packetType == -96 || packetType == -64 || packetType == 0 || packetType == 1 || packetType == -63 || packetType == -127 || packetType == -128);
    }

    /**
     * 判断是否是目标设备
     */
    public final boolean isSupportedDevice(int vId, int pId) {
        // Besides answering, a positive result pushes ProductIdUtil.CONNECT_STATUS to the status
        // listener, so setConnectStatusCallback must be called before run for the listener to see
        // it.
        logDebug("isUsbDevicePidFlag pid : " + pId + ", ProductIdUtil.customPass(pid) : " + ProductIdUtil.isCustomPass(pId));
        boolean supported = false;
        if (usbDevice != null) {
            logDebugData("isUsbDevicePidFlag : " + (vId == targetVendorId && ProductIdUtil.isCustomPass(pId)));
            // Supported only when a device is held, the vendor id equals targetVendorId and
            // ProductIdUtil.isCustomPass accepts the product id.
            supported = vId == targetVendorId && ProductIdUtil.isCustomPass(pId);
            if (supported) {
                // 有效设备
                AppLogger.getInstance().debug("connectStatus iConnectStatusCallbackWeakReference : " + connectStatusCallbackRef);
                if (connectStatusCallbackRef != null) {
                    AppLogger.getInstance().debug("connectStatus iConnectStatusCallbackWeakReference.get() : " + connectStatusCallbackRef.get());
                }
                notifyConnectStatus(ProductIdUtil.CONNECT_STATUS);
            }
        } else {
            logDebugData("isUsbDevicePidFlag usbDevice is null!!");
        }
        return supported;
    }

    public final boolean isMarkerPacket(byte packetType) {
        // The cast is needed because a byte is widened to int for the comparison; plain 0xF0 (240)
        // could never equal a byte, while (byte) 0xF0 is -16.
        return packetType == (byte) 0xF0;
    }

    public final boolean isHoverPacket(byte packetType) {
        return packetType == 0x06;
    }

    public final void logRawData(byte[] data) {
        if (UsbTaskBase.debug) {
            // Runs only when UsbTaskBase.debug is set and reads the last element, so the array
            // must not be empty then. The loop logs only at index 1, printing bytes 0 and 1.
            AppLogger.getInstance().info("sendDataReturnInter dataByte.length : " + data.length + ",dataByte[dataByte.length-1 : " + data[data.length - 1]);
            for (int i = 0; i < data.length; i++) {
                if (i == 1) {
                    AppLogger.getInstance().info("sendDataReturnInter dataByte[0] : " + data[0] + ",dataByte[i] : " + data[i]);
                }
            }
            AppLogger.getInstance().info("sendDataReturnInter DeviceDataUtil.formatData(dataByte) : " + DeviceDataUtil.formatData(data));
        }
    }

    public final UsbCallback getCallback() {
        // Returns null after releaseCallback or once the callback is collected, so callers fetch
        // it again rather than keep it across steps.
        return callbackRef != null ? callbackRef.get() : null;
    }

    public boolean isNullOrEmpty(String value) {
        return value == null || value.equals("");
    }

    public void logDebug(String message) {
        if (isNullOrEmpty(message)) return;
        // The message goes to the logger together with the current callback and is then also
        // logged at debug level.
        AppLogger.getInstance().debugWithCallback(message, getCallback());
        logMessage(message);
    }

    public void logDebugData(String message) {
        if (isNullOrEmpty(message)) return;
        // The callback path gets the prefixed text while the info log gets the bare message.
        AppLogger.getInstance().debugWithCallback("debug data : " + message, getCallback());
        AppLogger.getInstance().info(message);
    }

    public void logMessage(String message) {
        if (isNullOrEmpty(message)) return;
        AppLogger.getInstance().debug(message);
    }

    /**
     * A true result means failure: there is no connection, as when openDevice gave none. run then
     * reports -3 and stops. The other branch only logs.
     */
    public final boolean checkConnection(String deviceProductName) {
        boolean error = false;
        if (connection == null) {
            error = true;
            AppLogger.getInstance().error("Unable to connect to USB device !");
        } else {
            if (usbDevice != null) {
                logDebug("deviceName : " + usbDevice.getDeviceName() + ",deviceProductName : " + deviceProductName);
            }
            if (connection != null) {
                logDebug(",mUsbDeviceConnection.getFileDescriptor() ： " + connection.getFileDescriptor());
            }
        }
        return error;
    }

    /**
     * The reader thread is stopped first, then running is cleared, then a read still waiting is
     * cancelled, so the loop wakes and ends, then the callback is dropped. After that, parsePacket
     * returns at its first check.
     */
    public void stopReading() {
        stopReadThread();
        this.running = false;
        if (request != null) {
            request.cancel();
        }
        releaseCallback();
    }

    /**
     * 释放绘图回调引用
     */
    public final void releaseCallback() {
        // Clearing and nulling the reference makes getCallback return null, so every handler and
        // reportStatus becomes a no-op.
        if (null != callbackRef) {
            callbackRef.clear();
        }
        callbackRef = null;
    }

    /**
     * Forwards the status only while the listener set through setConnectStatusCallback is still
     * reachable; otherwise it only logs.
     */
    public void notifyConnectStatus(int connectStatus) {
        AppLogger.getInstance().info("connectStatus : " + connectStatus);
        if (connectStatusCallbackRef != null) {
            if (connectStatusCallbackRef.get() != null) {
                connectStatusCallbackRef.get().setConnectState(connectStatus);
            } else {
                AppLogger.getInstance().info("error!");
            }
        } else {
            AppLogger.getInstance().info("error!");
        }
    }

    @Override
    public void run() {
        try {

            // Without a manager, run ends without reporting any status to the callback.
            if (usbManager == null) {
                logDebug("error! ");
                return;
            }
            // The device list is only counted for the log; the device used is the one given to the
            // constructor.
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            logDebug("start device size : " + deviceList.size());
            UsbDevice usbDevice = this.usbDevice;
            if (usbDevice == null) {
                if (UsbTaskBase.debug) {
                    if (getCallback() != null) {
                        getCallback().showMessage("Rt usbDevice = null");
                    }
                }
                // A missing device ends the run quietly; the message is shown only in debug mode.
                return;
            }
            int vid = usbDevice.getVendorId();
            int pId = usbDevice.getProductId();
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                logDebug("usbDevice.getInterface(i).getEndpointCount() : " + usbDevice.getInterface(i).getEndpointCount());
            }
            // The queue thread starts on a vendor match alone, before the product id is checked.
            // If that check then fails, run falls through and the finally block stops the thread
            // again.
            if (vid == targetVendorId) {
                startReadThread();
            }
            String deviceProductName = usbDevice.getProductName();
            String deviceManufacturerName = usbDevice.getManufacturerName();
            AppLogger.getInstance().debug(vid + ",run pid : " + pId);
            if (isSupportedDevice(vid, pId)) {// 判断是否为目标设备
                // Status 9 is reported before the device is opened; later failures report -3 and
                // handleMaxPosition reports 0.
                reportStatus(9);
                this.connection = usbManager.openDevice(this.usbDevice);
                AppLogger.getInstance().debug(vid + ",pid : " + pId);
                // The interface is chosen by count: a device with three or more interfaces uses
                // index 2, one with two uses index 1, and one with a single interface uses index
                // 0.
                if (usbDevice.getInterfaceCount() > 2) {
                    this.usbInterface = usbDevice.getInterface(2);
                } else if (usbDevice.getInterfaceCount() > 1) {
                    this.usbInterface = usbDevice.getInterface(1);
                } else {
                    this.usbInterface = usbDevice.getInterface(0);
                }
                outEndpoint = null;
                for (int i = 0; i < this.usbInterface.getEndpointCount(); ++i) {
                    UsbEndpoint endpoint = this.usbInterface.getEndpoint(i);
                    // Only the first OUT endpoint is used.
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        if (getCallback() != null) {
                            getCallback().showMessage("outEndpoint is out.");
                        }
                        logDebugData("outEndpoint is out.");
                        outEndpoint = endpoint;
                        break;
                    }
                }
                if (outEndpoint == null) {
                    // The throw lands in the outer catch, which reports -3, and the finally block
                    // still closes the connection that was opened above.
                    throw new NullPointerException("USB_DIR_OUT is null!");
                }
                if (this.checkConnection(deviceProductName)) {
                    AppLogger.getInstance().debug("printUsbDeviceConnectionType");
                    reportStatus(-3);
                    return;
                }
                // The command fills one packet of the OUT endpoint's size; the result of
                // claimInterface is only logged, and sending goes ahead either way.
                byte[] bytes = buildCommand(outEndpoint.getMaxPacketSize(), false);
                if (connection.claimInterface(usbInterface, true)) {
                    logDebug(" usbDevice.getManufacturerName() : " + deviceManufacturerName + ",dataLength : " + dataLength + ",outEndpoint.getMaxPacketSize() ： " + outEndpoint.getMaxPacketSize());
                }
                logDebugData("bytes ： " + bytes.length + ",mUsbDeviceConnection : " + connection);
                // The 560 ms bulk send is not fatal on failure: a negative result is logged and
                // setup continues.
                int sendResult = connection.bulkTransfer(outEndpoint, bytes, bytes.length, 560);
                if (sendResult < 0) {
                    logDebugData("returnCommand is send error!! resultCustomInterface : " + sendResult);
                }
                byte[] byteMax = new byte[20];
                // 128/6 is the standard device-to-host GET_DESCRIPTOR request. The 20-byte reply
                // goes through parsePacket like a pen packet.
                int len = connection.controlTransfer(128, 6, 868, languageId, byteMax, 20, 1000);
                // The reply is parsed only when some bytes came back and a callback exists. A
                // reply whose byte 1 is 3 is handled as a maximum-attribute packet.
                if (len > 0) {
                    if (getCallback() != null) {
                        logDebug("DeviceDataUtil.formatData(byteMax) : " + DeviceDataUtil.formatData(byteMax));
                        parsePacket(byteMax);
                    }
                }
                logDebug("outEndpoint1 : " + sendResult + ",bytes.length : " + bytes.length);
                logDebugData(",mUsbInterface.getEndpointCount() : " + this.usbInterface.getEndpointCount());
                // Reads use endpoint 0 of the chosen interface, with no direction check.
                UsbEndpoint inEndpoint = this.usbInterface.getEndpoint(0);
                Objects.requireNonNull(inEndpoint);
                this.dataLength = inEndpoint.getMaxPacketSize();
                logDebugData(",dataLength : " + this.dataLength);
                // One buffer is reused for every read; its byte order does not affect the raw
                // bytes that are copied out.
                ByteBuffer buffer = ByteBuffer.allocate(this.dataLength);
                buffer.order(ByteOrder.nativeOrder());
                logDebugData("dataLength : " + this.dataLength);
                this.request = new UsbRequest();
                // If the request cannot be bound to the endpoint, -3 is reported and the finally
                // block releases the device.
                if (!this.request.initialize(connection, inEndpoint)) {
                    logDebugData("AndroidRuntime uRt err");
                    reportStatus(-3);
                    return;
                }
                logDebug("resultCustomInterface : " + sendResult);
                this.request.setClientData(this);
                try {
                    // The loop ends when running is cleared, through stopReading, or with -3 when a
                    // read fails, as it does once the tablet is gone.
                    while (this.running) {
                        // From API 26 the length-free queue overload is used; older releases need
                        // the queue call that takes dataLength.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (this.request != null && this.connection != null && this.request.queue(buffer) && this.connection.requestWait() == this.request) {
                                // A copy, since the next read into buffer overwrites its backing
                                // array while earlier messages may still wait in the queue.
                                byte[] message = buffer.array().clone();
                                logDebugData(DeviceDataUtil.formatData(message));
                                logMessage(PacketUtil.format(message));

                                // 交给读取线程处理
                                dispatchData(message);
                                // 重置缓冲区，用于下一次读取
                                buffer.clear();
                            } else {
                                // Any failed queue, a wait that returns another request or a
                                // missing request or connection ends the loop with -3.
                                reportStatus(-3);
                                break;
                            }
                        } else if (this.request != null && this.connection != null && this.request.queue(buffer, this.dataLength) && this.connection.requestWait() == this.request) {
                            byte[] message = buffer.array().clone();
                            logDebugData(DeviceDataUtil.formatData(message));
                            logMessage(PacketUtil.format(message));

                            // 交给读取线程处理
                            dispatchData(message);
                            // 重置缓冲区，用于下一次读取
                            buffer.clear();
                        } else {
                            reportStatus(-3);
                            break;
                        }
                    }
                    // The queue thread is stopped once reading ends; the call in finally then
                    // finds it null and does nothing.
                    stopReadThread();
                    logDebug("usbRequest resultCustomInterface : " + sendResult);
                    Log.e("data", "resultCustomInterface : " + sendResult);
                    onRequestComplete(this.request, this.usbInterface, buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportStatus(-3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup or reading reports -3 before the device is let go.
            reportStatus(-3);
        } finally {
            // Whichever way reading ends, the queue thread stops and the device is let go.
            stopReadThread();
            if (request != null) {
                request.close();
            }
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                connection.close();
            }
        }
    }

    public void onRequestComplete(UsbRequest request, UsbInterface usbInterface, ByteBuffer buffer) {

    }

    /**
     * Builds a zero-filled packet of the given size with only the first three bytes set: 2, -80
     * (0xB0), then 2 when ifFP is true or ProductIdUtil.COMM otherwise. For a 64-byte endpoint,
     * bytes 3 to 63 stay 0. run passes false. The loop only logs.
     */
    public final byte[] buildCommand(int maxPacketSize, boolean ifFP) {
        byte[] bytes = new byte[maxPacketSize];
        bytes[0] = 2;
        bytes[1] = -80;
        if (ifFP) {
            bytes[2] = 2;
        } else {
            bytes[2] = ProductIdUtil.COMM;
            for (int i = 0; i < bytes.length; ++i) {
                AppLogger.getInstance().debug("bytes[i] : " + bytes[i]);
                if (i == 1) {
                    logDebug("bytes[i] : " + bytes[i] + ",ProductIdUtil.comm : " + ProductIdUtil.COMM + ",bytes.length : " + bytes.length);
                }
            }
        }
        return bytes;
    }

    public void handlePenEvent(byte usbPressure, short usbX, short usbY, short usbMend) {
        // The two adds of 32768 sum to 65536, turning a negative short into its unsigned value: -1
        // becomes 65535 and -32768 becomes 32768.
        int x = usbX, y = usbY;
        // 小于0， 有符号转为无符号
        if (x < 0) {
            x += 65536 / 2;
            x += 65536 / 2;
        }
        if (y < 0) {
            y += 65536 / 2;
            y += 65536 / 2;
        }
        // A 0xC0 byte clears the pending queue. This happens before the callback check, so the
        // queue is cleared even when no callback remains.
        if (usbPressure == (byte) 0xC0) {
            if (readThread != null) {
                readThread.clearQueue();
            }
        }
        if (getCallback() == null) return;
        getCallback().onPointData(usbPressure, x, y, usbMend);
    }

    public void handleButtonEvent(byte usbButton, short usbX, short usbY, short usbPressure, long usbMend) {
        if (getCallback() == null) return;
        // Values 512 and 256 map straight to keys 0x2E (46) and 0x2D (45), with Y passed along.
        if (usbPressure == 512 || usbPressure == 256) {
            if (usbPressure == 512) {
                getCallback().onKeyData(usbButton, 0x2E, usbY);
            } else {
                getCallback().onKeyData(usbButton, 0x2D, usbY);
            }
        } else {
            // An X of 0 with a changed value is read as a step of a dial-like control. Any other
            // case passes X itself as the key code.
            if (usbX == 0 && usbPressure != lastPressure) {
                // 负值按 10 - 值 换算
                int keyType = 0;
                if (usbPressure == 0) {
                    keyType = 0;
                } else if (usbPressure > 0) {
                    keyType = usbPressure;
                } else {
                    // A negative value maps to 10 minus it. Raw 0x8000 is read as -32768 and
                    // becomes 32778, which is 0x800A, the value tested below.
                    keyType = 10 - usbPressure;
                }
                if (lastKeyType != -1) {
                    // 根据前后两次的值判断方向：45 或 46
                    if (keyType == 0 && lastKeyType == 0x4000) {
                        getCallback().onKeyData(usbButton, 0x2D, usbY);
                    } else if (keyType == 0 && lastKeyType == 0x800A) {
                        getCallback().onKeyData(usbButton, 0x2E, usbY);
                    } else if (lastKeyType == 0 && keyType == 0x800A) {
                        getCallback().onKeyData(usbButton, 0x2D, usbY);
                    } else if (lastKeyType == 0 && keyType == 0x4000) {
                        getCallback().onKeyData(usbButton, 0x2E, usbY);
                    } else if (keyType < lastKeyType) {
                        getCallback().onKeyData(usbButton, 0x2D, usbY);
                    } else if (keyType > lastKeyType) {
                        getCallback().onKeyData(usbButton, 0x2E, usbY);
                    }
                    logDebug("keyX : " + keyType + ",lastKeyType : " + lastKeyType);
                }
                // Recorded even when no key was sent, so the first change after start only sets
                // the baseline.
                lastKeyType = keyType;
            } else {
                getCallback().onKeyData(usbButton, usbX, usbY);
            }
        }
        lastPressure = usbPressure;
        logDebug("usbButton : " + usbButton + ",usbPressure : " + usbPressure + ",usbMend : " + usbMend + ",usbY : " + usbY);
    }

    public void handleMaxPosition(byte usbPressure, short usbX, short usbY, short usbMend, long usbTMaxP) {
        // The same unsigned conversion as handlePenEvent, so maximum sizes of 32768 and above come
        // out positive.
        int x = usbX, y = usbY;
        // 小于0， 有符号转为无符号
        if (x < 0) {
            x += 65536 / 2;
            x += 65536 / 2;
        }
        if (y < 0) {
            y += 65536 / 2;
            y += 65536 / 2;
        }
        // A fresh object replaces any earlier one, holding only max X, max Y and pressure.
        // getDeviceData returns it from then on, adding the device type.
        mDeviceData = new DeviceData();
        mDeviceData.setDeviceMaxX(x + "");
        mDeviceData.setDeviceMaxY(y + "");
        mDeviceData.setDevicePressure(((int) usbTMaxP) + "");
        // With no callback the attributes are still stored, but no onMaxAttr call and no status 0
        // follow.
        if (getCallback() == null) {
            AppLogger.getInstance().info("error!");
            return;
        }
        getCallback().onMaxAttr(12, x, y, usbMend, (int) usbTMaxP);
        logDebug("12 maxX : " + x + ",maxY : " + y + ",usbPressure : " + usbTMaxP + ",usbMend : " + usbMend);
        reportStatus(0);
    }

    /**
     * Statuses reach the app only through the drawing callback, so they are lost after
     * releaseCallback.
     */
    public final void reportStatus(int status) {
        if (getCallback() != null) {
            getCallback().onConnectResult(status);
        }
    }

    public void setConnectStatusCallback(ConnectStatusListener iConnectStatusCallback) {
        if (connectStatusCallbackRef != null) {
            connectStatusCallbackRef.clear();
        }
        AppLogger.getInstance().info("connectStatus setIConnectStatusCallback iConnectStatusCallback : " + iConnectStatusCallback);
        // Only a weak reference is kept, so the caller must hold the listener for as long as it
        // wants statuses.
        connectStatusCallbackRef = new WeakReference<>(iConnectStatusCallback);
    }

    /**
     * 启动 reader thread
     */
    public final void startReadThread() {
        // Stopping first keeps a single queue thread; the new one is given this object as its
        // listener.
        stopReadThread();
        readThread = new PacketSenderThread(this);
        readThread.start();
    }

    /**
     * 停止 reader thread
     */
    public final synchronized void stopReadThread() {
        // Besides terminate, the thread's running flag is cleared. Nulling the field makes
        // dispatchData drop later packets.
        if (null != readThread) {
            readThread.terminate();
            readThread.running = false;
        }
        readThread=null;
    }

    public void dispatchData(byte[] dataPacket) {
        // Packets arriving while no queue thread exists are dropped, not buffered.
        if (readThread != null) {
            readThread.enqueue(dataPacket);
        }
    }
}
