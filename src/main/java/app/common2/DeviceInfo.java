/*
 * Collects device identifiers and descriptions from Build fields, system settings, the telephony
 * service, network interfaces and sysfs files, and falls back to empty strings when a source
 * throws. Two identifiers live in static fields. loadDeviceId fills deviceIdCache from preferences
 * or from the system, and getDeviceId2 and getDeviceIdHash then prefer that cache. installationId
 * is read lazily from a private file, which is created with a random UUID on first use. The MAC
 * helpers pick between the network-interface API and sysfs reads by SDK level, and the reader
 * helpers at the end serve those file reads.
 */
package app.common2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import shared.toolkit.util.AppContext;
import base.util.StringUtils;
import app.prefs.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Returns Build.BRAND, or the empty string if reading the Build fields throws.
     */
    public static synchronized String getDeviceBrand() {
        String brand = "";
        try {
            brand = android.os.Build.BRAND;
            String model= android.os.Build.MODEL;
            if (null!= model){
                model= model.trim().replaceAll("\\s*","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    /**
     * From Android Q on, only ANDROID_ID is read. On older releases the telephony device id is
     * tried first, and any exception from it, such as a missing permission, falls back to
     * ANDROID_ID. The result is whatever the chosen source returns, so it can be null.
     */
    @SuppressLint("MissingPermission")
    private static String readDeviceIdFromSystem() {
        String uuid = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uuid =  Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            try {
                final TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                uuid = tm.getDeviceId();
            } catch (Exception tPhonesE) {
                uuid = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return uuid;

    }

    /**
     * Finds the first non-loopback IPv4 address, asks for the hardware address of its interface
     * and formats it as colon-separated upper-case hex pairs. Returns the empty string when the
     * interface has no hardware address or anything throws.
     */
    public static String getMacAddress() {
        String mac = "";
        try {
            InetAddress ia = getLocalInetAddress();

            // When no address qualifies, ia is null and this lookup throws; the catch turns that
            // into the empty result.
            byte[] b = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            if (b != null) {
                for (int i = 0; i < b.length; i++) {
                    if (i != 0) {
                        buffer.append(':');
                    }
                    // Masking with 0xFF maps a signed byte to 0..255. A single hex digit gets a
                    // leading zero (0 + str concatenates), so byte 0x0A becomes "0a" and, after
                    // upper-casing, "0A".
                    String str = Integer.toHexString(b[i] & 0xFF);
                    buffer.append(str.length() == 1 ? 0 + str : str);
                }
                mac = buffer.toString().toUpperCase();
            }
            return mac;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * From Lollipop on, getImei is looked up by reflection. Earlier releases use getDeviceId. A
     * missing method, a denied permission or any other exception yields the empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = tm.getClass().getMethod("getImei");
                imei = (String) method.invoke(tm);
            } else {
                imei = tm.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }

    /**
     * Returns the first address that is neither loopback nor IPv6 across all interfaces, or null
     * when none matches or the enumeration throws.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // An address without ':' is taken as IPv4. Any other candidate resets ip to
                    // null, so a rejected address never leaves the inner loop.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                // A non-null ip here can only be a match, so the outer loop stops at the first
                // interface that has one.
                if (ip != null) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Reads the wlan0 address by running cat and keeps the first output line, trimmed and with its
     * case as printed. If that yields nothing, it falls back to the eth0 sysfs file.
     */
    public static String getWifiMacAddress() {
        String macSerial = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (String str = ""; str != null;) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        if (null == macSerial || "".equals(macSerial)) {
            try {
                // The eth0 value is upper-cased and cut to 17 characters, the length of six hex
                // pairs joined by five colons. A shorter or missing file throws, and the empty
                // macSerial is returned.
                return readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macSerial;
    }

    /**
     * Uses the interface API from Android N on and the sysfs read before that. Returns the empty
     * string if either path throws.
     */
    public static String getMacAddressCompat() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getMacAddress();
            } else {
                return getWifiMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cache for getDeviceModelName. It is only kept once it is non-empty.
     */
    private static String deviceModel;
    /**
     * Returns Build.MODEL with all whitespace removed, or the empty string when the model is null
     * or reading it throws.
     */
    public static synchronized String getDeviceModel() {
        String model = "";
        try {
            String brand = android.os.Build.BRAND;
            model = android.os.Build.MODEL;
            if (null != model) {
                // The pattern \s* removes every whitespace character, so "AB 12 C" becomes
                // "AB12C".
                model = model.trim().replaceAll("\\s*", "");
            } else {
                model = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static final String DEVICE_ID_KEY = "device_id";
    public static final String DEVICE_ID_FILE_NAME = "device_id.xml";
    /**
     * Set by loadDeviceId and read by getDeviceId2. It stays empty until loadDeviceId has run.
     */
    private static String deviceIdCache = "";

    /**
     * Compares Build.MANUFACTURER with the argument, ignoring case. A null or empty manufacturer
     * gives false. The argument itself must be non-null.
     */
    public static boolean isManufacturer(String manufacturer) {
        String manuf = Build.MANUFACTURER;
        return (manuf != null && manuf.length() > 0 && manufacturer.equalsIgnoreCase(manuf.toLowerCase()));
    }

    /**
     * Builds "brand model" with whitespace removed from the model, for example brand "X" and model
     * "AB 12" give "X AB12". A failure stores the empty string, so the next call tries again.
     */
    public static synchronized String getDeviceModelName() {
        if (StringUtils.isEmpty(deviceModel)) {
            try {
                String brand = android.os.Build.BRAND;
                String model = android.os.Build.MODEL;
                if (null != model) {
                    model = model.trim().replaceAll("\\s*", "");
                } else {
                    model = "";
                }
                deviceModel = brand + " " + model;
            } catch (Exception e) {
                e.printStackTrace();
                deviceModel = "";
            }
        }

        return deviceModel;
    }

    /**
     * Returns the cached id when loadDeviceId has filled it; otherwise reads the system id on
     * every call without storing it. The dbg strings are built but never output.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2() {
        String deviceId = "";
        if (StringUtils.isEmpty(deviceIdCache)) {

            String dbg = "获取deviceID，直接获取：" + readDeviceIdFromSystem();
            deviceId = readDeviceIdFromSystem();

        } else {
            String dbg = "获取deviceID，从DEVICE_ID获取:" + deviceIdCache;
            deviceId = deviceIdCache;
        }

        return deviceId;
    }

    /**
     * Hashes the id from getDeviceId2. A null id hashes as the empty string instead of throwing.
     */
    public static int getDeviceIdHash() {
        String deviceId = getDeviceId2();
        return deviceId == null ? "".hashCode() : deviceId.hashCode();
    }

    public static String getOsVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    public static UUID uuid;

    private static String installationId;
    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";

    /**
     * Synchronized so that only one thread creates and reads the file. The first call writes a
     * random UUID to the INSTALLATION file in the app's files directory if it is absent, then
     * reads it back and caches it. Later calls return the cached value, and any I/O error is
     * rethrown unchecked.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
            try {
                // The file must exist before readFileBytes runs; otherwise opening it would throw.
                if (!installation.exists()) writeRandomUuid(installation);
                installationId = readFileBytes(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }


    /**
     * Takes the id from preferences when it is stored. Otherwise it reads it from the system and
     * stores it, so later runs reuse that first value. Call this before getDeviceId2 so that the
     * cache is used.
     */
    public static void loadDeviceId() {
        String id = PrefsStore.getInstance().getString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            deviceIdCache = readDeviceIdFromSystem();
            PrefsStore.getInstance().putString(DEVICE_ID_KEY, deviceIdCache);
        } else {
            deviceIdCache = id;
        }
    }

    /**
     * Rejects null, any string form containing '*', and any string form made of a single repeated
     * character.
     */
    public static boolean isValidUuid(UUID uuid) {
        if (uuid == null) {  //过滤空数据
            return false;
        }
        if (uuid.toString().contains("*")) {  // 过滤含*数据
            return false;
        }
        if (uuid.toString().matches("^(.)(\\1)+$")) { // 过滤这种字符格式 nnnnnnn
            return false;
        }
        return true;
    }

    /**
     * Appends 4096-character chunks until read returns -1, so the whole stream ends up in one
     * string. Read errors propagate to the caller.
     */
    public static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[0x1000]; // 4k
        int nLen = rd.read(buf);
        while (nLen >= 0) {
            sb.append(buf, 0, nLen);
            nLen = rd.read(buf);
        }
        return sb.toString();
    }

    public static String readFileText(String filename) throws Exception {
        FileReader reader = new FileReader(filename);
        String result = readAll(reader);
        reader.close();
        return result;
    }

    /**
     * Sizes the buffer from the file length, fills it completely and decodes it with the platform
     * default charset.
     */
    private static String readFileBytes(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Writes the 36-character string form of a new random UUID using default-charset bytes,
     * replacing any existing content.
     */
    private static void writeRandomUuid(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
