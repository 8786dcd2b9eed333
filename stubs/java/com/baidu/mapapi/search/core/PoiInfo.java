// Stands in for Baidu Search SDK's PoiInfo (com.baidu.mapapi.search.core, not served here): a
// place in a search result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
