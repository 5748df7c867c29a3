package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.List;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The place-name suggestion service is a server that can't be reached here: SuggestionSearch
 * answers from the places of the setting map.places. */

/** The places suggested for a keyword. */
public class SuggestionResult {

    /** One suggested place: its name, city, district, id and position. */
    public static class SuggestionInfo implements Serializable {
        public String key;
        public String city;
        public String district;
        public String uid;
        public LatLng pt;
    }

    private final List<SuggestionInfo> allSuggestions;

    public SuggestionResult(List<SuggestionInfo> allSuggestions) {
        this.allSuggestions = allSuggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
