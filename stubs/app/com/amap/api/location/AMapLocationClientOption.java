// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
package com.amap.api.location;

/**
 * The stand-in client always answers once per startLocation in a single mode, so the options are
 * accepted and not kept.
 */
public class AMapLocationClientOption {

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving
    }
}
