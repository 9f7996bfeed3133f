/*
 * Supplies device and app identifiers from a Context, which setContext must store before the other
 * getters run. getVersionName reads the package version and caches it. getImei prefers a value
 * saved in UserSession; otherwise it falls back through TelephonyManager, Build.SERIAL and the
 * literal "null", and saves the result so later calls reuse it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.AppLogger;

import java.util.UUID;

/**
 * 获取设备及应用的信息，如imei、版本名等
 */
public class DeviceInfo {

    // app version name
    private static String versionName;
    // mobile attached device imei
    private static String imei;

    private static Context context;

    public static void setContext(Context context) {
        DeviceInfo.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName() {
        if (versionName == null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The text "null" is cached, so the lookup is not tried again for the rest of the
                // process.
                versionName = "null";
            }
        }
        return versionName;
    }

    public static String getImei() {
        imei = UserSession.getData("IMEI_DATA_KEY");
        if (imei == null || imei.isEmpty()) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any failure here, including a missing permission or a null context, is caught,
                // so the Build.SERIAL fallback still runs.
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imei == null || imei.isEmpty()) {
                imei = Build.SERIAL;
            }
            if (imei == null || imei.isEmpty()) {
                imei = "null";
            }
            UserSession.saveData("IMEI_DATA_KEY", imei);
        }
        return imei;
    }

    /**
     * Each call returns a new random UUID.
     */
    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        AppLogger.logWithTag(DeviceInfo.class.getSimpleName(), "liker_uuid: " + uuid);
        return uuid;
    }

}
