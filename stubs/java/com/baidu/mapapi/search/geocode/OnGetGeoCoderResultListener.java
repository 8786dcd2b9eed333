// Stands in for Baidu Search SDK's OnGetGeoCoderResultListener (com.baidu.mapapi.search.geocode,
// not served here).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
