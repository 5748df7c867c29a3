package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The place-name suggestion service is a server that can't be reached here: a request is
 * answered, on the main thread, with the places of the setting map.places ("district|name|lat,lng;...")
 * whose name or district holds the keyword. */

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Answers with an empty suggestion list; false for a request without a keyword. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
                for (String place : System.getProperty("map.places", "玄武区|新街口|32.0415,118.7781;鼓楼区|鼓楼公园|32.0592,118.7781;建邺区|奥体中心|32.0090,118.7310").split(";")) {
                    String[] f = place.split("\\|");
                    if (f.length == 3 && (f[0].contains(option.keyword) || f[1].contains(option.keyword))) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.district = f[0];
                        info.key = f[1];
                        info.city = "";
                        info.uid = Integer.toHexString(place.hashCode());
                        info.pt = new LatLng(Double.parseDouble(f[2].split(",")[0]), Double.parseDouble(f[2].split(",")[1]));
                        found.add(info);
                    }
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(found));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
