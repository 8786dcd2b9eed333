// Stands in for Baidu Search SDK's GeoCoder (com.baidu.mapapi.search.geocode, not served here),
// a client of Baidu's geocoding server. Reverse geocoding is answered from the stand-ins' place
// list (PlaceList), on the main thread: the address is that of the nearest place within 50 km
// (else RESULT_NOT_FOUND), the places nearby are those within 3 km, nearest first, at most 10.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double ADDRESS_RANGE = 50000, NEARBY_RANGE = 3000;
    private static final int MAX_NEARBY = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        ReverseGeoCodeResult result = lookUp(option.location);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Releases the listener; answers still pending are dropped. */
    public void destroy() {
        listener = null;
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        List<PlaceList.Place> near = PlaceList.near(point.latitude, point.longitude, ADDRESS_RANGE);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.address = near.get(0).address;
        result.poiList = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.near(point.latitude, point.longitude, NEARBY_RANGE)) {
            if (result.poiList.size() == MAX_NEARBY) {
                break;
            }
            PoiInfo info = new PoiInfo();
            info.name = place.name;
            info.address = place.address;
            info.location = new LatLng(place.latitude, place.longitude);
            result.poiList.add(info);
        }
        return result;
    }
}
