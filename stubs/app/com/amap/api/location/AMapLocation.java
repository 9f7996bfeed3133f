// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
package com.amap.api.location;

/**
 * One fix or one failure. Error codes follow the AMap ones: 0 success, 12 no location permission,
 * 13 no fix available.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final String address;
    private final String province;
    private final String city;
    private final String district;

    AMapLocation(int errorCode, String errorInfo, String address, String province, String city,
                 String district) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
