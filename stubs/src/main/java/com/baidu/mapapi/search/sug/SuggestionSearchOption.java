package com.baidu.mapapi.search.sug;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The place-name suggestion service is a server that can't be reached here: every request
 * is answered, on the main thread, with no suggestions. */

/** What to suggest places for: a keyword in a city. */
public class SuggestionSearchOption {
    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
