/*
 * Stand-in for the Baidu location SDK (not served by any registry here): the request options.
 * They are only kept; the stand-in LocationClient has no positioning engine to tune.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean needAddress;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException;
    private boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    // Capital S as in the SDK the app was written against.
    public void SetIgnoreCacheException(boolean ignore) {
        this.ignoreCacheException = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        this.enableSimulateGps = enable;
    }

    @Override
    public String toString() {
        return "LocationClientOption[mode=" + locationMode + ", coorType=" + coorType
                + ", needAddress=" + needAddress + ", ignoreKillProcess=" + ignoreKillProcess
                + ", ignoreCacheException=" + ignoreCacheException
                + ", enableSimulateGps=" + enableSimulateGps + "]";
    }
}
