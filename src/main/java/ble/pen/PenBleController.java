/*
 * Drives a BLE pen link. It enables notifications on the pen's read and write characteristics and
 * queues each notified chunk on a background PenDataThread. That thread sorts the chunks and
 * reassembles them into fixed-length packets, then reports points, status codes, screen angle and
 * battery replies through PenCallback and through a StatusCallback and a BatteryStatusCallback
 * held by weak reference. Outgoing commands are hex strings that are turned into bytes and written
 * without response to the write characteristic. initConnection must run first: it sets gatt and
 * the listener, starts the worker and then subscribes. maxFlag marks a setup phase in which
 * packets carrying maximum coordinates are still expected.
 */
package ble.pen;

import ble.connection.GattConfig;

import app.ble.BleManager;
import app.ble.BleNotifyCallback;
import app.ble.battery.BatteryStatusCallback;
import app.ble.config.StatusCallback;
import ble.BleStatusListener;
import app.util.AppState;
import app.util.BytesFormatter;
import app.util.HexUtils;
import app.util.ThreadUtil;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.NonNull;

import com.valnenor.hwugbluetoothsdk.exl_ble.data.BleDevice;
import com.valnenor.hwugbluetoothsdk.exl_ble.exception.BleException;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Vector;

public final class PenBleController extends PenProtocolBase {

    public int switchDeviceNum = 1;

    /**
     * Reset to 0 on each disconnect and close.
     */
    public int retryCount;

    /**
     * Every write goes through this connection; sendDegree, sendScreenCommand and writeData refuse
     * to send while it is null.
     */
    public BluetoothGatt gatt;

    /**
     * Main listener; most send and parse paths only log while it is null, and stopAndReset clears
     * it after reporting status 3.
     */
    public PenCallback mSendPresent;

    /**
     * True from initConnection, and again on the first notify success, until setMaxPosition,
     * sendPenSettings or stopAndReset clears it. While it is true, handleReceivedData first tries
     * chunks as setup packets, and parseFrames also starts packets on extra start bytes.
     */
    public volatile boolean maxFlag = false;

    // 数据包接收中标志
    public volatile boolean state = false;

    public int deviceSubFlag = 0;

    /**
     * Packet assembly buffer: parseFrames fills it up to bytesLength entries and then swaps in a
     * fresh array, so its size must be at least bytesLength.
     */
    public byte[] bytes = new byte[10];

    // 默认包长度10
    public int bytesLength = 10;

    /**
     * Held weakly, so a listener passed to sendDegree can be collected; an angle reply arriving
     * after that is dropped.
     */
    public WeakReference<StatusCallback> deviceCallback;

    /**
     * Static, so one worker is shared by every controller; startDataThread stops any previous
     * worker before it replaces it.
     */
    public static PenDataThread mThreadPenData;

    /**
     * Next write position in the assembly buffer; it goes back to 0 after each full packet.
     */
    public int sendDataCount = 0;

    /**
     * Byte value that marks a packet start in parseFrames; initConnection and sendPenSettings set
     * it to 2.
     */
    public byte sendBleType = 3;

    public String formatData = "";

    public final StringBuilder stringBuffer = new StringBuilder();

    public WeakReference<BatteryStatusCallback> batteryLevelCallback;

    public boolean isBatteryPollingEnabled;

    /**
     * A single stored instance, so removeCallbacks can find the same Runnable that
     * requestBatteryStatus posted.
     */
    public final Runnable onOrderCheckStatus = () -> onOrderCheckOverTime();

    public PenBleController() {
    }

    /**
     * 开启第二个特征值的通知监听
     *
     * @param bleDevice
     * @param service
     * @param characteristic
     */
    public final synchronized void enableCharacteristicNotify(BleDevice bleDevice, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

        // Runs after the read-characteristic subscription succeeds. It subscribes to the write
        // characteristic of the same service, so data from either characteristic reaches
        // queueData. A failed check logs and stops; all checks except the missing listener also
        // report status 12.
        if (mSendPresent == null) {
            AppState.getInstance().onStop("error!");
            return;
        }

        boolean hasDevice = (bleDevice != null && bleDevice.getDevice() != null);

        if (!hasDevice) {
            AppState.getInstance().onStop("error!");
            reportStatus(12);
            return;
        }

        if (service == null) {
            AppState.getInstance().onStop("error!");
            reportStatus(12);
            return;
        }

        if (characteristic == null) {
            reportStatus(12);
            AppState.getInstance().onStop("error!");
            return;
        }

        BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(BleStatusListener.BleConstants_UUID_WRITE_CHAR);
        String writeCharacteristicUuid = writeCharacteristic.getUuid().toString();

        // The service UUID is taken from the read characteristic passed in, while the
        // characteristic UUID is the write one looked up above.
        BleManager.getInstance().enableNotify(
                bleDevice,
                characteristic.getService().getUuid().toString(),
                writeCharacteristicUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onSuccess() {
                        AppState.getInstance().onStop("initBle 03 notify success isQQLessFlag : " + GattConfig.enabled);
                    }

                    @Override
                    public void onError(BleException exception) {
                    }

                    @Override
                    public void onData(byte[] byteArray) {
                        AppState.getInstance().onPause("n03 onCharacteristicChanged");
                        queueData(byteArray);
                    }
                });
    }

    /**
     * 电池查询超时回调
     */
    private void onOrderCheckOverTime() {
        // Posted on the main handler for 3000 ms after a battery query; it reports status 3 if no
        // reply has cancelled it first.
        sendBatteryStats(3);
    }

    /**
     * @param stats=0------发送指令成功
     *               stats=1------发送指令失败
     *               stats=2------取消超时检测
     *               stats=3------超时未响应
     */
    public final void sendBatteryStats(int stats) {
        // Status 2 also removes the pending timeout, and status 3 clears the polling flag so a
        // later cancel does nothing; every status is then handed to the battery listener if it is
        // still reachable.
        AppState.getInstance().onPause("sendBatteryStats stats : " + stats);

        if (stats == 2) {
            cancelOrderCheckCallback();
        }

        if (stats == 3) {
            isBatteryPollingEnabled = false;
        }

        BatteryStatusCallback batteryCallback = getBatteryCallback();

        if (batteryCallback != null) {
            batteryCallback.processStatusCallback(stats);
        } else {
            AppState.getInstance().onPause("batteryRunnable callback null.-->stats : " + stats);
        }
    }

    /**
     * Writes a screen-angle command. It reports 0 through onStateChanged when the write is
     * accepted, or -1 plus an error otherwise. The listener is stored weakly so that the angle
     * reply handled in handleReceivedData can reach it through onProgress.
     */
    public void sendDegree(int degree, StatusCallback callback) {
        if (gatt == null) {
            AppState.getInstance().onStop("---------->mBluetoothGatt Null");
            callback.onError("Gatt is Null!");
            return;
        }

        if (mSendPresent == null) {
            callback.onError("Module callback is Null!");
            AppState.getInstance().onStop("---------->iModuleAndPresenter null.");
            return;
        }

        setDeviceCallbackRef(callback);

        // The command is prefix + the degree as one two-digit hex byte, "00" for -1 and 0. For
        // example, -1 gives "02b22000" + "00", 5 gives "02b22001" + "05" and 12 gives "02b22001" +
        // "0c". sendHexString needs the result to have an even length.
        String bleCommandSource;
        String bleCommandSubSource;
        if (degree == -1) {
            bleCommandSource = NO_DEGREE_COMMAND_PREFIX;
            bleCommandSubSource = "0";
        } else {
            bleCommandSource = DEGREE_COMMAND_PREFIX;
            bleCommandSubSource = "" + degree;
        }
        String bleCommandCurrent = String.format("%02x", degree);
        // Only a positive degree uses the %02x form, because for a negative int that form gives
        // eight digits (-1 gives ffffffff); 0 and -1 both end in "00".
        String degreeHex = degree > 0 ? bleCommandCurrent : "0" + bleCommandSubSource;

        String cmdStr = bleCommandSource + degreeHex;

        boolean sent = sendHexString(cmdStr);

        AppState.getInstance().onStop("---------->degree cmdStr : " + cmdStr);

        if (sent) {
            callback.onStateChanged(0);
        } else {
            callback.onStateChanged(-1);
            callback.onError("Send cmd failed!");
        }
    }

    /**
     * 解析一个完整的数据包
     *
     * @param byteArray
     */
    public final void parseReceivedData(byte[] byteArray) {

        // Decodes one assembled packet. HexUtils.toLong turns the bytes into a single long, and
        // the fields are cut from it by shifting from the low end: bits 0-7 give cYAxis, 8-15 the
        // pen state, 16-31 x, 32-47 y and 48-63 pressure.
        if (mSendPresent != null) {
            formatData = HexUtils.toHexString(byteArray);
            mSendPresent.onFormattedData(formatData);
        }

        long allIntValue = HexUtils.toLong(byteArray);

        byte cYAxis = (byte) (allIntValue & 0xff);
        byte cPenState = (byte) ((allIntValue >> 8) & 0xff);
        short bleX = (short) ((allIntValue >> 16) & 0xffff);
        short bleY = (short) ((allIntValue >> 32) & 0xffff);
        short blePressure = (short) ((allIntValue >> 48) & 0xffff);

        // A pen state of 0 is treated as a bad packet: it is logged and no point is reported.
        if (cPenState == 0) {
            formatData = HexUtils.toHexString(byteArray);
            AppState.getInstance().onStop("error bleButton==0 formatData : " + formatData);
            return;
        }

        AppState.getInstance().onPause("sendDataReturnInter bleButton : " + cPenState + ",maxFlag : " + maxFlag + ",iModuleAndPresenter : " + mSendPresent);

        if (mSendPresent != null) {
            onPenEvent(cYAxis, cPenState, bleX, bleY, blePressure, byteArray[7], byteArray);
        } else {
            AppState.getInstance().onStop("iModuleAndPresenter == null");
        }
    }

    public void reportStatusReset() {
        if (mSendPresent != null) {
            mSendPresent.onConnectTypeChanged(-1);
        }
    }

    /**
     * Splits the string into two-character pairs, converts them with HexUtils.hexStringsToBytes
     * and writes the result through writeBytes; for example "02b2200105" becomes 02 b2 20 01 05.
     * Null or empty input returns false without writing. With an odd length, the last substring
     * call reads past the end and throws.
     */
    public boolean sendHexString(String bleData) {
        AppState.getInstance().onPause("sendOrder bleData : " + bleData);

        boolean res = false;

        if (bleData != null && !bleData.equals("")) {

            String[] strArray = new String[bleData.length() / 2];

            for (int i = 0, j = 0; i < bleData.length(); i += 2, j++) {
                strArray[j] = bleData.substring(i, i + 2);
                AppState.getInstance().onStop("strArray[j] : " + strArray[j]);
            }

            byte[] bytes = HexUtils.hexStringsToBytes(strArray);

            res = writeBytes(bytes);
        }

        return res;
    }

    /**
     * 屏幕数据命令
     *
     * @param indexLeft
     * @param indexRight
     */
    public boolean sendScreenCommand(int indexLeft, int indexRight) {

        // Appends indexRight and then indexLeft to the screen prefix, each as %02x; for example,
        // left 1 and right 2 give "02b22101" + "02" + "01". A value outside 0..255 yields more
        // than two hex digits. The method returns false without writing when gatt or the listener
        // is missing.
        if (gatt == null) {
            AppState.getInstance().onStop("---------->mBluetoothGatt Null");
            return false;
        }

        if (mSendPresent == null) {
            AppState.getInstance().onStop("---------->iModuleAndPresenter null.");
            return false;
        }

        String leftHex = String.format("%02x", indexLeft);
        String rightHex = String.format("%02x", indexRight);

        String screenDataCommand = SCREEN_COMMAND_PREFIX + rightHex + leftHex;

        mSendPresent.onLogString("sendScreenCommand screenCommand : " + screenDataCommand);

        boolean status = sendHexString(screenDataCommand);

        mSendPresent.onLogString("sendScreenCommand status : " + status);
        return status;
    }

    /**
     * 設置最大坐标
     */
    public final void setMaxPosition(short bleX, short bleY, short blePressure) {
        // Sends the device's maximum coordinates to the listener as command 12 with state 1,
        // between status reports 9 and 0, and then ends the setup phase. It is reached only from
        // handleBaseDataCommand and needs a non-null listener.
        int maxX = bleX;
        int maxY = bleY;

        // A short above 32767 arrives negative, and adding 65536 restores its unsigned value, e.g.
        // -20536 becomes 45000; a 0 also becomes 65536.
        if (maxX <= 0) {
            maxX = bleX + 32768 + 32768;
        }

        if (maxY <= 0) {
            maxY = bleY + 32768 + 32768;
        }

        AppState.getInstance().onStop(" maxX : " + maxX + ",maxY : " + maxY);

        mSendPresent.onConnectTypeChanged(9);

        int event = 12;
        int state = 1;
        int pressure = blePressure;
        mSendPresent.sendPenCommand(event, maxX, maxY, state, pressure);

        mSendPresent.onConnectTypeChanged(0);

        maxFlag = false;
    }

    public void reportStatus(int status) {
        if (mSendPresent != null) {
            mSendPresent.onConnectTypeChanged(status);
        } else {
            AppState.getInstance().onStop("error! type : " + status);
        }
    }

    /**
     * Hands a notified chunk to the worker. If there is no worker, one is started, but this chunk
     * is only logged and lost.
     */
    public synchronized void queueData(@NonNull byte[] byteArray) {

        PenDataThread worker = mThreadPenData;

        if (worker != null) {
            worker.addData(byteArray);
        } else {
            startDataThread();
            AppState.getInstance().onStop("data error! byteArray : " + Arrays.toString(byteArray));
        }
    }

    /**
     * After the clear, getBatteryCallback returns null until requestBatteryStatus sets a new
     * listener.
     */
    public final void clearCallbackRef() {
        WeakReference<BatteryStatusCallback> batteryLevelCallbackTemp = batteryLevelCallback;

        if (batteryLevelCallbackTemp != null) {
            batteryLevelCallbackTemp.clear();
        }
    }

    /**
     * Writes with WRITE_TYPE_NO_RESPONSE and returns whether the Bluetooth stack accepted the
     * write, not whether the pen received it.
     */
    public final synchronized boolean writeData(BluetoothGatt gatt, byte[] byteArray) {
        boolean accepted = false;

        if (gatt == null) {
            return false;
        }

        if (mSendPresent == null) {
            return false;
        }

        // If neither is present, status -15 is reported and nothing is written.
        int writeProperties = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

        // The service and characteristic are looked up by fixed UUID on each write, so a write
        // before service discovery returns false.
        BluetoothGattService service = gatt.getService(BleStatusListener.BleConstants_UUID_SERVICE);
        if (service == null) {
            return false;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleStatusListener.BleConstants_UUID_WRITE_CHAR);
        int charaProp = characteristic.getProperties();

        if ((charaProp & writeProperties) == 0x00) {

            AppState.getInstance().onPause("send data error ! this characteristic not support write!");
            AppState.getInstance().onStart("switchBluetoothDeviceNum : " + switchDeviceNum);

            reportStatus(-15);
            return false;
        }

        String data = HexUtils.toHexString(byteArray);

        AppState.getInstance().onPause("send data：" + data);

        characteristic.setValue(byteArray);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        accepted = gatt.writeCharacteristic(characteristic);

        AppState.getInstance().onPause("dataFlag ：" + accepted);

        // The 20 ms pause happens inside this synchronized method, so consecutive writes from any
        // caller are spaced at least that far apart.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return accepted;
    }

    /**
     * 处理设置最大坐标相关的命令包
     */
    public final boolean handleBaseDataCommand(byte bleButton, @NonNull byte[] dataByte) {
        // Consumes setup packets that carry maximum coordinates while maxFlag is set. It returns
        // true when a packet was used, so that handleReceivedData skips frame parsing for it.
        AppState.getInstance().onPause("baseDataCommandLogic bleCommand : " + bleButton + ",command : " + dataByte[2] + ",dataByte[3] : " + dataByte[3] + ",dataByte:" + dataByte.length);

        boolean handled = false;
        byte subtype = dataByte[2];

        // The label wraps the whole if/else, so each break leaves the block and returns handled. As
        // bytes, -14 is 0xF2 and -15 is 0xF1.
        defaultLayer:

        if (maxFlag && bleButton == -14) {

            switch (subtype) {
                // Subtype 1 reads up to eight bytes from offset 4, zero-filled if the packet is
                // shorter. In the resulting long, x is the low 16 bits, y the next 16 and pressure
                // the 16 after that.
                case 1:
                    byte[] bleByte = new byte[8];
                    System.arraycopy(dataByte, 4, bleByte, 0, Math.min(dataByte.length - 4, bleByte.length));
                    long allIntValue = HexUtils.toLong(bleByte);

                    short bleX = (short) ((allIntValue) & 0xffff);
                    short bleY = (short) ((allIntValue >> 16) & 0xffff);
                    short blePressure = (short) ((allIntValue >> 32) & 0xffff);

                    AppState.getInstance().onStop("bleX : " + bleX + ",bleY : " + bleY + ",blePressure : " + blePressure);


                    setMaxPosition(bleX, bleY, blePressure);

                    handled = true;
                    break defaultLayer;

                // Subtype 2 is used only when byte 3 repeats the command code; its values start at
                // offset 6, which the caller's length check of more than 16 bytes covers.
                case 2:

                    if (dataByte[3] != bleButton) {
                        break defaultLayer;
                    }

                    byte[] bleByte2 = new byte[dataByte.length - 6];
                    System.arraycopy(dataByte, 6, bleByte2, 0, dataByte.length - 6);

                    long allIntValue2 = HexUtils.toLong(bleByte2);

                    short bleX2 = (short) ((allIntValue2) & 0xffff);
                    short bleY2 = (short) ((allIntValue2 >> 16) & 0xffff);
                    short blePressure2 = (short) ((allIntValue2 >> 32) & 0xffff);

                    AppState.getInstance().onStop("bleX : " + bleX2 + ",bleY : " + bleY2 + ",blePressure : " + blePressure2);

                    setMaxPosition(bleX2, bleY2, blePressure2);

                    handled = true;
                    // Records that the maximums came from a subtype 2 packet.
                    isMaxFlag = true;
                    break defaultLayer;
            }

        } else if (maxFlag && bleButton == -15) {
            // For the 80 06 64 packet, byte 3 equal to 1 applies the fixed default maximums
            // through sendPenSettings instead of reading maximums from the packet.
            switch (dataByte[3]) {
                case 1:

                    sendPenSettings();

                    sendBleType = 2;
                    bytesLength = 10;

                    handled = true;
                    break defaultLayer;
            }
        }

        return handled;
    }

    /**
     * Attaching a listener reports status -1 to it and starts a worker if none is running; passing
     * null only detaches the current listener.
     */
    public synchronized void setCallback(PenCallback callback) {
        mSendPresent = callback;

        if (callback != null) {
            callback.onConnectTypeChanged(-1);
        }

        if ((callback != null) && (mThreadPenData == null)) {
            startDataThread();
        }
    }

    /**
     * Runs on the worker for each queued chunk. Ten-byte replies with known leading bytes are
     * handled directly: the screen angle, the battery reply, and 02 F2 01, which is ignored.
     * Five-byte 01 F2 chunks are only logged. Any other chunk is first tried as a setup packet
     * while maxFlag is set, and otherwise goes to parseFrames.
     */
    public final void handleReceivedData(byte[] dataBytes) {
        if (dataBytes == null) {
            return;
        }

        final int length = dataBytes.length;

        AppState.getInstance().onPause("stringBuffer : " + Arrays.toString(dataBytes));

        AppState.getInstance().onPause("stringBuffer : " + dataBytes.length + ",dataOnes[0] : " + dataBytes[0] + ",size : " + length);

        //屏幕角度
        if (length == 10 && dataBytes[0] == 2 && dataBytes[1] == -78 && dataBytes[2] == 32 && dataBytes[3] == 0) {
            // 02 B2 20 00 matches the prefix sendDegree uses for -1. Byte 4 is signed, so an angle
            // above 127 reaches onProgress as a negative value.
            byte degree = dataBytes[4];

            StatusCallback callback = getDeviceCallback();

            if (callback != null) {
                callback.onProgress(degree);
            }
        } else if (length == 10 && dataBytes[0] == 2 && dataBytes[1] == -72 && dataBytes[2] == 4) {
            // The battery reply repeats the query's 02 B8 04; byte 3 is the level, byte 4 the status.
            sendBatteryStats(2);

            // The sendBatteryStats(2) call above cancels the 3000 ms timeout before the level is
            // delivered.
            BatteryStatusCallback batteryCallback = getBatteryCallback();

            if (batteryCallback != null) {
                batteryCallback.getBatteryDataCallbackSucceeded(dataBytes[3], dataBytes[4]);
            }
        } else if (length == 10 && dataBytes[0] == 2 && dataBytes[1] == -14 && dataBytes[2] == 1) {
            // 忽略该数据包
        } else if (length == 5 && dataBytes[0] == 0x01 && dataBytes[1] == -14) {

            if (mSendPresent != null) {
                mSendPresent.onLogString(HexUtils.toHexString(dataBytes));
            }
        } else {
            final byte BLE_FRAME_HEADER_80 = (byte) 0x80;
            final byte BLE_FRAME_HEADER_FD = (byte) 0xFD;

            // A chunk that handleBaseDataCommand does not use still falls through to parseFrames.
            if (maxFlag) {

                byte bleCommand = -15;

                // 80 06 64 chunks longer than 12 bytes go in as command -15, and FD chunks longer
                // than 16 bytes with byte 2 equal to 02 go in as -14.
                if (length > 12 && dataBytes[0] == BLE_FRAME_HEADER_80 && dataBytes[1] == 0x06 && dataBytes[2] == 0x64) {

                    if (handleBaseDataCommand(bleCommand, dataBytes)) {
                        return;
                    }

                } else if (length > 16 && dataBytes[0] == BLE_FRAME_HEADER_FD && dataBytes[2] == 0x02) {
                    bleCommand = -14;

                    if (handleBaseDataCommand(bleCommand, dataBytes)) {
                        return;
                    }
                }
            }

            parseFrames(dataBytes, length);
        }
    }

    /**
     * Clears the listener before stopAndReset, so the status 3 report there is skipped on release.
     */
    public void release() {
        BleManager.getInstance().disconnect();
        BleManager.getInstance().stopScan();
        mSendPresent = null;
        stopAndReset();
    }

    /**
     * Stopping clears only the worker's flag and queue, without interrupting or joining the
     * thread; the thread leaves its loop on its next pass.
     */
    public final void stopDataThread() {
        if (mThreadPenData != null) {
            mThreadPenData.stopThread();
        }

        mThreadPenData = null;
    }

    /**
     * Reports status 3 to a listener that is still attached, detaches it, stops the worker and
     * leaves the setup phase.
     */
    public synchronized void stopAndReset() {
        if (mSendPresent != null) {
            mSendPresent.onConnectTypeChanged(3);
            mSendPresent = null;
        }

        stopDataThread();

        maxFlag = false;
    }

    /**
     * Replaces any earlier battery listener and pending timeout, sends the battery query and
     * reports status 0 on a sent query or 1 on a failed one. After a successful send, a 3000 ms
     * timeout is posted; a matching reply cancels it with status 2, and otherwise
     * onOrderCheckOverTime reports 3. A null listener only clears the old reference.
     */
    public void requestBatteryStatus(BatteryStatusCallback batteryStatusCallback) {

        if (batteryStatusCallback == null) {
            clearCallbackRef();
            AppState.getInstance().onPause("getBatteryCallback callback null!");
            return;
        }

        cancelOrderCheckCallback();

        clearCallbackRef();

        batteryLevelCallback = new WeakReference<>(batteryStatusCallback);

        if (sendDefaultOrder()) {
            sendBatteryStats(0);
            isBatteryPollingEnabled = true;
            // The flag is set before posting, so cancelOrderCheckCallback knows a timeout is
            // pending.
            ThreadUtil.getMainHandler().postDelayed(onOrderCheckStatus, 3000);
        } else {
            sendBatteryStats(1);
        }
    }

    /**
     * Subscribes to the read characteristic of the known service. On success it sets maxFlag again
     * and chains the write-characteristic subscription. A missing gatt, device, listener or
     * service stops the setup with only a log.
     */
    public final synchronized void initAfterConnect() {

        if (gatt == null || gatt.getDevice() == null) {
            AppState.getInstance().onStop("error!");
            return;
        }

        if (mSendPresent == null) {
            AppState.getInstance().onStop("error!");
            return;
        }

        BleDevice bleDevice = new BleDevice(gatt.getDevice());

        BluetoothGattService service = gatt.getService(BleStatusListener.BleConstants_UUID_SERVICE);

        if (service == null) {
            AppState.getInstance().onStop("error!");
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleStatusListener.BleConstants_UUID_READ_CHAR);

        AppState.getInstance().onPause("initBle onConnectSuccess characteristic : " + characteristic + ",service : " + service);

        BleManager.getInstance().enableNotify(
                bleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onSuccess() {
                        maxFlag = true;
                        AppState.getInstance().onStop("initBle notify success");

                        // 开启第二个特征值的通知
                        enableCharacteristicNotify(bleDevice, service, characteristic);
                    }

                    @Override
                    public void onError(BleException exception) {
                        AppState.getInstance().onStop("initBle notify error: " + exception.toString());
                    }

                    @Override
                    public void onData(byte[] byteArray) {
                        AppState.getInstance().onPause("initBle data s : " + BytesFormatter.format(byteArray));
                        queueData(byteArray);
                    }
                });
    }

    /**
     * 连接成功后初始化并开启通知
     */
    public synchronized void initConnection(int switchDeviceNum, BluetoothGatt gatt, PenCallback callback) {
        // Order matters here: the worker starts before the subscription, so early notifications
        // are not lost in queueData. The packet start byte and length are reset to 2 and 10 for
        // the new connection.
        maxFlag = true;
        this.switchDeviceNum = switchDeviceNum;
        sendBleType = 2;
        bytesLength = 10;
        startDataThread();
        this.gatt = gatt;
        mSendPresent = callback;
        initAfterConnect();
    }

    public final void cancelOrderCheckCallback() {
        if (isBatteryPollingEnabled) {
            ThreadUtil.getMainHandler().removeCallbacks(onOrderCheckStatus);
            isBatteryPollingEnabled = false;
        }
    }

    /**
     * Masking with 0xffff passes x and y as unsigned values from 0 to 65535, e.g. a short of -1
     * becomes 65535.
     */
    public final void onPenEvent(byte bleCYAxis, byte bleButton, short x, short y, short pressure, int param, byte[] packet) {
        mSendPresent.onPointData(bleButton, x & 0xffff, y & 0xffff, pressure);
    }

    public synchronized void onCharacteristicChanged(@NonNull BluetoothGattCharacteristic characteristic) {

    }

    /**
     * The old worker is always stopped first, so any chunks still queued on it are discarded.
     */
    public final void startDataThread() {
        stopDataThread();

        mThreadPenData = new PenDataThread();
        mThreadPenData.start();
    }

    /**
     * Builds packets byte by byte across calls, so a packet may span several chunks. A start byte
     * sets state, and from then on each byte, the start byte included, is copied into the buffer.
     * Once bytesLength bytes are collected, parseReceivedData gets the packet.
     */
    public final void parseFrames(byte[] dataOnes, int length) {
        int i = 0;

        for (; i < length; i++) {

            // A byte equal to sendBleType starts a packet unless the next byte is 0; the last byte
            // of a chunk starts one either way.
            if (dataOnes[i] == sendBleType) {
                if (i + 1 >= length || dataOnes[i + 1] != 0) {
                    state = true;
                }
            } else if (dataOnes[i] == sendBleType && dataOnes[i + 1] == 0) {
                AppState.getInstance().onStop(" error 02 00 " + dataOnes[i]);
            }

            // During setup, a 4 also starts a packet, and so does a 3 whose following byte's hex
            // form contains F2 or checkTag.
            if (maxFlag) {
                if (dataOnes[i] == 4) {
                    state = true;
                } else if (dataOnes[i] == 3 && i + 1 < dataOnes.length
                        && HexUtils.byteToHex(dataOnes[i + 1]).contains("F2")) {
                    state = true;
                } else if (dataOnes[i] == 3) {
                    if (i + 1 < dataOnes.length && HexUtils.byteToHex(dataOnes[i + 1]).contains(checkTag)) {
                        state = true;
                    }
                }
            }

            if (state) {
                int index = i + 1;
                if (index < dataOnes.length) {
                    byte oneByte = dataOnes[index];

                    String data = HexUtils.byteToHex(oneByte);

                    // While a packet is being built, a byte followed by FRAME_START is skipped and
                    // not stored; e.g. in 05 FA the 05 is dropped and collection resumes at FA.
                    if (data.equals(FRAME_START)) {

                        AppState.getInstance().onPause(" warning dataOnes[i+1] : " + dataOnes[index]);
                        continue;
                    }
                }

                getBytes()[sendDataCount++] = dataOnes[i];

                if (sendDataCount == bytesLength) {

                    state = false;
                    sendDataCount = 0;

                    // A new array replaces the buffer rather than clearing it, so the packet just
                    // handed on is not overwritten by the next one.
                    parseReceivedData(getBytes());

                    //开始清空缓存空间
                    bytes = new byte[bytesLength];
                    //清空字符缓冲
                    stringBuffer.setLength(0);

                }

            }

        }
    }

    /**
     * 设置默认最大坐标
     */
    public void sendPenSettings() {
        // Sends fixed maximums of 15000 by 22500 with pressure 8192 as command 12, reports status
        // 0 and ends the setup phase; it does nothing without a listener.
        if (mSendPresent != null) {

            int maxX = 15000;
            int maxY = 22500;

            int event = 12;
            int state = 1;
            int pressure = 8192;
            mSendPresent.sendPenCommand(event, maxX, maxY, state, pressure);
            mSendPresent.onConnectTypeChanged(0);


            sendBleType = 2;
            bytesLength = 10;
            maxFlag = false;
        }
    }

    public <Time> void logSleepTime(Time time) {
        AppState.getInstance().onPause("sleep time : " + time);
    }

    public synchronized boolean writeBytes(byte[] bytes) {
        return writeData(gatt, bytes);
    }

    public void setDeviceCallbackRef(StatusCallback callback) {
        deviceCallback = new WeakReference<>(callback);
    }

    /**
     * requestBatteryStatus decides between status 0 and status 1 from this result.
     */
    public boolean sendDefaultOrder() {
        return sendHexString(QUERY_BATTERY_COMMAND);
    }

    public final BatteryStatusCallback getBatteryCallback() {
        WeakReference<BatteryStatusCallback> reference = batteryLevelCallback;
        return reference == null ? null : reference.get();
    }

    public final synchronized byte[] getBytes() {
        return bytes;
    }

    public final StatusCallback getDeviceCallback() {
        WeakReference<StatusCallback> reference = deviceCallback;
        return reference != null ? reference.get() : null;
    }

    public void onResume() {
        AppState.getInstance().onStop("onResume!");
    }

    /**
     * Consumer for queued chunks. Each chunk is read at penDataCountIndex and removed once handled,
     * so the next one takes its place.
     */
    public final class PenDataThread extends Thread {

        /**
         * Vector's own locking lets notify callbacks add chunks while this thread reads and
         * removes them; the field is null once stopThread has run.
         */
        public Vector<byte[]> mElementVector;

        /**
         * Volatile so that stopThread, called from another thread, ends runLoop.
         */
        public volatile boolean isPenDataFlag = true;

        /**
         * Stays 0, so processNext always takes the oldest chunk.
         */
        public int penDataCountIndex;

        public PenDataThread() {
            if (mElementVector == null) {
                mElementVector = new Vector<>();
            } else {
                mElementVector.clear();
            }

            penDataCountIndex = 0;
            AppState.getInstance().onStop(PenDataThread.class.getName());
            AppState.getInstance().onStop("Data init switchBluetoothDeviceNum ： " + switchDeviceNum);
        }

        public synchronized void stopThread() {
            isPenDataFlag = false;

            if (getElementVector() != null) {
                getElementVector().clear();
            }

            mElementVector = null;
            penDataCountIndex = 0;
        }

        public synchronized void addData(byte[] byteArray) {

            if (getElementVector() != null) {
                getElementVector().add(byteArray);
                AppState.getInstance().onPause("getElementVector().size() : " + getElementVector().size() + ",penDataCountIndex : " + penDataCountIndex);
            } else {
                AppState.getInstance().onStop("getElementVector is null!");
            }
        }

        public final Vector<byte[]> getElementVector() {
            return mElementVector;
        }

        /**
         * Polls without waiting, calling processNext repeatedly until the flag is cleared.
         */
        public final void runLoop() {
            AppState.getInstance().onStop("ThreadPenData showData isPenDataFlag : " + isPenDataFlag);

            while (isPenDataFlag) {
                processNext();
            }
        }

        /**
         * Reads the head chunk, handles it and only then removes it. If stopThread nulls the
         * vector in the meantime, nextIndex does nothing.
         */
        public void processNext() {

            byte[] dataBytes = null;

            if (getElementVector() != null && getElementVector().size() > penDataCountIndex) {
                dataBytes = getElementVector().get(penDataCountIndex);
            }

            if (dataBytes != null) {
                handleReceivedData(dataBytes);
                nextIndex();
            }
        }

        public synchronized void nextIndex() {
            if (getElementVector() != null) {
                getElementVector().remove(penDataCountIndex);
            }
        }

        @Override
        public void run() {
            // An exception while handling data stops this worker and clears the shared reference,
            // so the next queueData call starts a fresh worker and drops its own chunk.
            super.run();
            AppState.getInstance().onStop("ThreadPenData run isPenDataFlag : " + isPenDataFlag);
            try {
                runLoop();
            } catch (Exception e) {
                e.printStackTrace();
                this.stopThread();
                mThreadPenData = null;
            }
        }
    }

}
