/*
 * Stand-in for the Baidu map SDK (not served by any registry here): the "my location" dot's data.
 * Kept by BaiduMap; nothing is drawn.
 */
package com.baidu.mapapi.map;

/**
 * Unlike the Baidu SDK's MyLocationData, the fields here are package-private and include no
 * direction or speed; the SDK's fields are public and include both.
 */
public class MyLocationData {
    final float accuracy;
    final double latitude;
    final double longitude;

    MyLocationData(float accuracy, double latitude, double longitude) {
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "MyLocationData[" + latitude + "," + longitude + " ±" + accuracy + "]";
    }

    public static class Builder {
        private float accuracy;
        private double latitude;
        private double longitude;

        public Builder() {
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(accuracy, latitude, longitude);
        }
    }
}
