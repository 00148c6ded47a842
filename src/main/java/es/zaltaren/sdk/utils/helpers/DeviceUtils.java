package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DeviceUtils {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");

    /**
     * @return A unique device id.
     */
    public static long getDeviceId(Context context) {
        final long deviceId;
        if(context == null){
            // With a null context the id is 0.
            deviceId = 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 (M) on, the ANDROID_ID is used instead of the Wi-Fi MAC address.
            deviceId = getAndroidIdAsLong(context);
        } else {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                //Just in case...
                deviceId = getAndroidIdAsLong(context);
            } else {
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    //Just in case...
                    deviceId = getAndroidIdAsLong(context);
                } else {
                    final String deviceMacAddress;
                    if (wifiManager.isWifiEnabled()) {
                        // If Wifi is turned on, get the mac address.
                        deviceMacAddress = wifiInfo.getMacAddress();
                    } else {
                        // Else, set wifiEnabled to true and get the mac address. After that, set wifiEnabled to false again.
                        wifiManager.setWifiEnabled(true);
                        deviceMacAddress = wifiInfo.getMacAddress();
                        wifiManager.setWifiEnabled(false);
                    }
                    if (deviceMacAddress != null && !deviceMacAddress.isEmpty()) {
                        // The colons are removed and the result is read as hex, for example
                        // 00:11:22:33:44:55 becomes 0x001122334455; 12 hex digits fit within a
                        // long.
                        deviceId = Long.parseLong(deviceMacAddress.replace(":", ""), 16);
                    } else {
                        //Just in case...
                        deviceId = getAndroidIdAsLong(context);
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * @return The string representation with format dd-MM-yyyy-HH-mm-ss of the {@code date}.
     */
    public static String formatDate(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    /**
     *
     * @return The {@link Date} representation of the {@code date} with format dd-MM-yyyy-HH-mm-ss
     */
    public static Date parseDate(String date) throws ParseException {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.parse(date);
        }
    }


    /**
     * @param manager The ConnectivityManager that tracks the network connection.
     * @return true if the device is connected to the network, false otherwise.
     */
    public static boolean isConnected(ConnectivityManager manager) {
        final NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Two null bundles, or the same instance, are equal; otherwise the sizes must match and each
     * key of a must match in b.
     */
    public static boolean areBundlesEqual(Bundle a, Bundle b) {
        // Compares both bundles key by key, recursing into nested bundles.
        if (a == b) {
            return true;
        }
        if ((a == null) || (b == null) || (a.size() != b.size())) {
            return false;
        }
        for (String key : a.keySet()) {
            Object aVal = a.get(key);
            Object bVal = b.get(key);

            if ((aVal instanceof Bundle) && (bVal instanceof Bundle)) {
                if (!areBundlesEqual((Bundle) aVal, (Bundle) bVal)) {
                    return false;
                }
            } else if ((aVal == null) && ((bVal != null) || !b.containsKey(key))) {
                return false;
            } else if ((bVal == null) && ((aVal != null) || !a.containsKey(key))) {
                return false;
            } else if ((aVal != null) && !aVal.equals(bVal)) {
                return false;
            }
        }
        return true;
    }

    public static String sha1(String str) {
        try {
            String sha1 = "";
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            crypt.reset();
            crypt.update(str.getBytes("UTF-8"));
            byte[] hash = crypt.digest();
            for(int i = 0; i < hash.length; i ++)
            {
                // Adding 0x100 and then dropping the first digit keeps a leading zero, so each
                // byte always gives two hex digits, for example 0x0a gives "10a" and then "0a".
                sha1 += Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1);
            }
            return sha1;
        } catch(Exception e) {}
        // If hashing fails, the input is returned unchanged instead of a digest.
        return str;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return isConnected(conn_manager);
    }

    /**
     * @return The ANDROID_ID of the device, parsed as a long.
     */
    private static long getAndroidIdAsLong(Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return parseHexId(androidId);
    }

    /**
     * Parses a hex id, skipping its first character, and keeps its lower 40 bits.
     * Returns 0 if the id is null, empty or not a valid hex number.
     */
    private static long parseHexId(String hexId) {
        long result = 0L;
        if (hexId != null && !hexId.isEmpty()) {
            try {
                // For example, "a123" parses "123" as hex and gives 0x123; a single character is
                // parsed as it is.
                String value = hexId.length() > 1 ? hexId.substring(1, hexId.length()) : hexId;
                // The mask keeps only the lower 40 bits, so any result is between 0 and 2^40-1.
                result = Long.parseLong(value, 16) & 0xffffffffffL;
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }
}
