package com.taldavel.endesapt.common;

/**
 * Screen and device data, filled by BaseActivity.initDeviceInfo and sent along with requests.
 */
public class DeviceInfo {

    public static int screenWidth;
    public static int screenHeight;
    public static float ratio;
    public static String orientation;
    public static String deviceType;
    public static String deviceBrand;
    public static String deviceModel;
    public static String version;

    /**
     * The fields as "&amp;name=value" pairs, for URLs that already carry a query.
     */
    public static String getQueryString() {
        return "&screenWidth=" + screenWidth
                + "&screenHeight=" + screenHeight
                + "&ratio=" + ratio
                + "&orientation=" + orientation
                + "&deviceType=" + deviceType
                + "&deviceBrand=" + deviceBrand
                + "&deviceModel=" + deviceModel
                + "&version=" + version;
    }
}
