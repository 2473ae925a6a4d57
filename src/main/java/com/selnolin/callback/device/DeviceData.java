/*
 * A plain holder for the tablet's self-description, filled through the setters and read through
 * the public fields; only deviceMaxX and deviceType also have getters. Every quantity is kept as
 * the text it was given, numbers such as maximum X or pressure included, and only deviceType is a
 * boolean. Nothing is parsed, checked or defaulted, so an unset field stays null, or false for
 * deviceType.
 */
package com.selnolin.callback.device;

/**
 * What the tablet reported about itself, as text.
 */
public class DeviceData {

    public String deviceKeyBroadCount;
    public String deviceMaxX;
    public String deviceMaxY;
    public String deviceModel;
    public String devicePressure;
    public String deviceTimeSpeedData;
    public String manufacturerName;
    public String icVersion;
    public String productName;
    public String tabletVersion;
    public String deviceSerNumber;
    public String usbDevicePid;
    public String usbDeviceVid;
    public String versionDate;
    public boolean deviceType;

    /**
     * Each setter stores its argument unchanged, null and empty text included.
     */
    public void setDeviceKeyBroadCount(String value) { deviceKeyBroadCount = value; }
    public void setDeviceMaxX(String value) { deviceMaxX = value; }
    public void setDeviceMaxY(String value) { deviceMaxY = value; }
    public void setDeviceModel(String value) { deviceModel = value; }
    public void setDevicePressure(String value) { devicePressure = value; }
    public void setDeviceTimeSpeedData(String value) { deviceTimeSpeedData = value; }
    public void setManufacturerName(String value) { manufacturerName = value; }
    public void setIcVersion(String value) { icVersion = value; }
    public void setProductName(String value) { productName = value; }
    public void setTabletVersion(String value) { tabletVersion = value; }
    public void setDeviceSerNumber(String value) { deviceSerNumber = value; }
    public void setUsbDevicePid(String value) { usbDevicePid = value; }
    public void setUsbDeviceVid(String value) { usbDeviceVid = value; }
    public void setVersionDate(String value) { versionDate = value; }
    public void setDeviceType(boolean value) { deviceType = value; }

    public String getDeviceMaxX() {
        return deviceMaxX;
    }

    public boolean isDeviceType() {
        return deviceType;
    }
}
