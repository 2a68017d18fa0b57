/*
 * Stand-in for the Baidu location SDK (not served by any registry here): one reported position.
 * Only the stand-in LocationClient creates these, from the "stub.location" system property.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;

    BDLocation(double latitude, double longitude, String city, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + "," + city + "," + cityCode + "]";
    }
}
