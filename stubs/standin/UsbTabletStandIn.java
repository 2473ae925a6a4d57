package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the USB pen display tablet (vendor 0x28BD), on Robolectric's ShadowUsbManager,
 * ShadowUsbDeviceConnection and ShadowUsbRequest. Three interfaces; interface 2 has an interrupt IN
 * endpoint (0) and an OUT endpoint (1), 16 bytes each. What the app writes to a connection is read
 * with commands(); refuse() makes the tablet reject further writes; send() delivers report bytes
 * to the IN endpoint. Permission is answered the way the system answers the app's request.
 * Connection (registered in robolectric.properties) is the tablet's side of each connection: it
 * answers the maximum-position string descriptor, and a removed tablet takes no writes.
 */
public final class UsbTabletStandIn {

    public static final int VENDOR_ID = 0x28BD;
    public static final int PRODUCT_ID = 0x0901;
    public static final int PACKET_SIZE = 16;
    public static final String ACTION_PERMISSION = "com.android.example.USB_PERMISSION";
    public static final int MAX_X = 12000;
    public static final int MAX_Y = 7248;
    public static final int MAX_PRESSURE = 8191;
    /** GET_DESCRIPTOR of string descriptor 0x64, where the tablet reports its maximum position. */
    public static final int DESCRIPTOR_REQUEST_TYPE = 0x80;
    public static final int GET_DESCRIPTOR = 6;
    public static final int MAX_POSITION_DESCRIPTOR = 0x0364;

    public static UsbDevice device;

    public static UsbDevice create() {
        UsbInterface[] interfaces = new UsbInterface[3];
        for (int i = 0; i < 3; i++) {
            interfaces[i] = new UsbInterface(i, 0, "hid" + i, 3, 0, 0);
            interfaces[i].setEndpoints(i < 2
                    ? new UsbEndpoint[]{new UsbEndpoint(0x81 + i, 3, 8, 1)}
                    : new UsbEndpoint[]{new UsbEndpoint(0x83, 3, PACKET_SIZE, 1), new UsbEndpoint(0x04, 3, PACKET_SIZE, 1)});
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "tablet", 0x80, 250);
        configuration.setInterfaces(interfaces);
        return new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0, 0, 0, "stand-in", "tablet", "1.0",
                new UsbConfiguration[]{configuration}, "0", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0";
                    }
                });
    }

    public static UsbManager manager(Context context) {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Plugs the tablet in, with or without permission already given to the app. */
    public static UsbDevice attach(Context context, boolean permitted) {
        device = create();
        shadowOf(manager(context)).addOrUpdateUsbDevice(device, permitted);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return device;
    }

    public static void detach(Context context) {
        UsbDevice removed = device;
        device = null;
        shadowOf(manager(context)).removeUsbDevice(removed);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, removed));
    }

    /** The user's answer to the app's permission request. */
    public static void answerPermission(Context context, boolean granted) {
        if (granted) {
            manager(context).grantPermission(device);
        }
        context.sendBroadcast(new Intent(ACTION_PERMISSION).setPackage(context.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }

    /** Every byte the app has written to the connection's OUT endpoint and the tablet has not read yet. */
    public static byte[] commands(UsbDeviceConnection connection) throws IOException {
        InputStream in = shadowOf(connection).getOutgoingDataStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (in.available() > 0) {
            out.write(in.read());
        }
        return out.toByteArray();
    }

    /** From now on the tablet takes no more writes on this connection. */
    public static void refuse(UsbDeviceConnection connection) {
        connection.releaseInterface(device.getInterface(2));
    }

    /** One report on the IN endpoint, zero-padded to the packet size. */
    public static void send(UsbDeviceConnection connection, int... bytes) {
        byte[] packet = new byte[PACKET_SIZE];
        for (int i = 0; i < bytes.length; i++) {
            packet[i] = (byte) bytes[i];
        }
        shadowOf(connection).writeIncomingData(packet);
    }

    /** The tablet's side of a connection the app opened. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {

        @RealObject
        UsbDeviceConnection real;

        /** True once the tablet this connection was opened to is unplugged. */
        boolean removed() {
            return device == null || ReflectionHelpers.getField(real, "mDevice") != device;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return removed() ? -1 : super.bulkTransfer(endpoint, buffer, length, timeout);
        }

        /** A string descriptor (length, type 3) whose UTF-16 units are max x, max y, 0 and max pressure. */
        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            if (removed() || requestType != DESCRIPTOR_REQUEST_TYPE || request != GET_DESCRIPTOR || value != MAX_POSITION_DESCRIPTOR) {
                return -1;
            }
            int[] units = {3 << 8 | length, MAX_X, MAX_Y, 0, MAX_PRESSURE};
            for (int i = 0; i < units.length && 2 * i + 1 < length; i++) {
                buffer[2 * i] = (byte) units[i];
                buffer[2 * i + 1] = (byte) (units[i] >> 8);
            }
            return length;
        }
    }
}
