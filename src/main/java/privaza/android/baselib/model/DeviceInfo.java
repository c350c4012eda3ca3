/*
 * Keeps the device and user identity in static fields, so every caller in the process sees the
 * same values. Each setter replaces the value for all readers at once.
 */
package privaza.android.baselib.model;

/**
 * The device and the signed-in user, shared by the whole process.
 */
public class DeviceInfo {
    /**
     * All values are null until their setters run.
     */
    private static String deviceId;
    private static String deviceToken;
    private static String userId;
    private static String name;
    private static String email;
    private static String accessToken;

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        DeviceInfo.deviceId = deviceId;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        DeviceInfo.deviceToken = deviceToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        DeviceInfo.userId = userId;
    }

    /**
     * Name, email and access token are write-only in this class.
     */
    public static void setName(String name) {
        DeviceInfo.name = name;
    }

    public static void setEmail(String email) {
        DeviceInfo.email = email;
    }

    public static void setAccessToken(String accessToken) {
        DeviceInfo.accessToken = accessToken;
    }
}
