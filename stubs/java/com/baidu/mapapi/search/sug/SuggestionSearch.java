// Stands in for Baidu Search SDK's SuggestionSearch (com.baidu.mapapi.search.sug, not served
// here), a client of Baidu's place suggestion server. Answered from the stand-ins' place list
// (PlaceList) on the main thread: the places whose name contains the keyword, only in the
// option's city when citylimit is set; no match (or an empty keyword) gives RESULT_NOT_FOUND with
// no suggestions.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        List<PlaceList.Place> places = PlaceList.byName(option.keyword, option.cityLimit ? option.city : null);
        SuggestionResult result = new SuggestionResult();
        if (places.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = new ArrayList<>();
            for (PlaceList.Place place : places) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = new LatLng(place.latitude, place.longitude);
                result.suggestions.add(info);
            }
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
