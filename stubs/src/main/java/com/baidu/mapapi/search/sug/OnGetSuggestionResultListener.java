package com.baidu.mapapi.search.sug;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The place-name suggestion service is a server that can't be reached here: every request
 * is answered, on the main thread, with no suggestions. */

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
