/*
 * Provides a street address from a one-shot AMap fix. requestLocation either answers at once from
 * a cached address less than 20 minutes old or starts a single LocationHelper. That helper's
 * onLocationChanged stores the result, trims it into shortAddress through stripRegion and hands it
 * to the stored callback. All state is static, so one fix runs at a time and the newest callback
 * receives the result. After delivery the client is destroyed and instance is cleared.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calmeto.alliance.util.AppLogger;

/**
 * 类说明:定位辅助类
 */
public class LocationHelper implements AMapLocationListener {
    //-------------------------------- members --------------------------------//
    private AMapLocationClient client;
    private static String address;
    private static String shortAddress;
    private static LocationHelper instance;
    /**
     * This is 0 until the first successful fix, so the very first request always falls outside the
     * 20-minute window.
     */
    private static long lastUpdate = 0;
    /**
     * Every requestLocation call overwrites this, so when two requests overlap only the later
     * callback is notified.
     */
    private static LocationCallback callback;
    //-------------------------------- ctor --------------------------------//

    private LocationHelper(Context context) {
        client = new AMapLocationClient(context);
        client.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // setOnceLocation(true) gives one result per client, which is why onLocationChanged stops
        // and destroys the client after delivering it.
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(option);
        client.startLocation();
    }

    //-------------------------------- methods --------------------------------//
    public static void requestLocation(Context context, LocationCallback callback) {
        LocationHelper.callback = callback;
        //如果距离上次更新已经有20分钟或者address是空的，或者address是定位失败。则不直接返回，去做定位
        if ( ((System.currentTimeMillis() - lastUpdate) < 1000l * 60 * 20) && address != null && !address.startsWith("定位失败") ) {
            AppLogger.logInfo("定位不需更新");
            if (callback != null) {
                callback.onLocated(address);
            }
        } else if (instance == null) {
            AppLogger.logInfo("定位需更新");
            instance = new LocationHelper(context);
        }
    }

    /**
     * 获取短地址
     */
    public static String getShortAddress() {
        return shortAddress;
    }

    /**
     * 截取省市区：从地址中减去省市区
     */
    public static void stripRegion(AMapLocation aMapLocation) {
        try {
            if (!StringUtils.isEmpty(address)) {
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String shAddress = address;
                // Each part is removed wherever it appears. Province 甲省, city 乙市 and district 丙区
                // turn 甲省乙市丙区某路1号 into 某路1号. An empty address or a swallowed exception leaves the
                // previous shortAddress in place.
                if (!StringUtils.isEmpty(province) && address.contains(province)) {
                    shAddress = shAddress.replace(province, "");
                }
                if (!StringUtils.isEmpty(city) && address.contains(city)) {
                    shAddress = shAddress.replace(city, "");
                }
                if (!StringUtils.isEmpty(district) && address.contains(district)) {
                    shAddress = shAddress.replace(district, "");
                }
                shortAddress = shAddress;
            }
        }catch (Exception ignored) {}
    }

    //-------------------------------- callbacks --------------------------------//
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        AppLogger.logInfo("location return " + System.currentTimeMillis());
        // address is reset first, so a null location delivers an empty string rather than the
        // previous address.
        address = "";
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                String addr = aMapLocation.getAddress();
                if (addr != null && !addr.isEmpty()) {
                    address = addr;
                    lastUpdate = System.currentTimeMillis();
                    stripRegion(aMapLocation);
                }
            } else {
                //定位失败了
                AppLogger.logInfo(aMapLocation.getErrorCode() + " : " + aMapLocation.getErrorInfo());
                // Failure texts begin with 定位失败 so that requestLocation treats them as stale. Code
                // 4 gets its own text, and any other code is appended, so code 12 gives 定位失败12.
                if (aMapLocation.getErrorCode() == 4) {
                    address = "定位失败,网络错误";
                } else {
                    address = "定位失败" + aMapLocation.getErrorCode();
                }
            }
        }

        if (callback != null) {
            if (address == null || address.isEmpty()) {
                address = "";
            }
            callback.onLocated(address);
        }

        if (client != null) {
            try {
                client.stopLocation();
                client.onDestroy();
                client = null;
                // Clearing instance lets the next stale requestLocation build a new helper.
                instance = null;
            } catch (Exception e) {
                client = null;
            }
        }
    }
    //-------------------------------- static classes --------------------------------//
    public interface LocationCallback {
        void onLocated(String address);
    }
}
