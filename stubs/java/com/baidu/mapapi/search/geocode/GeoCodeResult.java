// Stands in for Baidu Search SDK's GeoCodeResult (com.baidu.mapapi.search.geocode, not served
// here): the result of a forward geocode, which the project never requests.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
