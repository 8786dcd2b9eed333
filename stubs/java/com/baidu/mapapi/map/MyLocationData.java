// Stands in for Baidu Map SDK's MyLocationData (com.baidu.mapapi.map, not served here): the
// device position the map marks.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {
        private double latitude, longitude;

        /** The stand-in marks the position as a dot, whatever its accuracy. */
        public Builder accuracy(float accuracy) {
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
            return new MyLocationData(latitude, longitude);
        }
    }
}
