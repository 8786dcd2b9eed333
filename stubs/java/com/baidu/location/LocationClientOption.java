// Stands in for Baidu Location SDK's LocationClientOption (com.baidu.location, not served here):
// the options the project sets. scanSpan 0 means one fix per start; from 1000 ms on, a fix every
// scanSpan ms.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    private int scanSpan = 0;
    private boolean isNeedAddress = false;

    /** The stand-in has one mode. */
    public void setLocationMode(LocationMode mode) {
    }

    /** The stand-in reports the position as given, in any coordinate type. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }
}
