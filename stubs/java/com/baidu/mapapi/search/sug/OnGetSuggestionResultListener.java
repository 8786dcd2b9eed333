// Stands in for Baidu Search SDK's OnGetSuggestionResultListener (com.baidu.mapapi.search.sug,
// not served here).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
