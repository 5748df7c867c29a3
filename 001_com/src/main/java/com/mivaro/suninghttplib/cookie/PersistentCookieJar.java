/*
 * A two-layer cookie store for OkHttp: an in-memory map keyed by the persistor's key string,
 * seeded from shared preferences when the jar is built, and the SharedPrefsCookiePersistor, which
 * mirrors cookies that have an expiry. OkHttp calls saveFromResponse after responses and
 * loadForRequest before requests. All four jar methods are synchronized on the jar, so two threads
 * never change the map at once.
 */
package com.mivaro.suninghttplib.cookie;

import com.mivaro.suninghttplib.cookie.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept in memory and, for cookies that outlive the session, in shared preferences.
 * A newer cookie replaces the one with the same domain, path and name; expired ones are dropped.
 */
public class PersistentCookieJar implements ClearableCookieJar {
    /**
     * A LinkedHashMap keeps cookies in the order they were first stored. Putting an existing key
     * again replaces the value but keeps its slot.
     */
    private final Map<String, Cookie> cache = new LinkedHashMap<>();
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SharedPrefsCookiePersistor persistor) {
        this.persistor = persistor;
        for (Cookie cookie : persistor.loadAll()) {
            cache.put(SharedPrefsCookiePersistor.key(cookie), cookie);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // A cookie with the same key replaces the old one in memory. Session cookies stay in
            // memory only.
            cache.put(SharedPrefsCookiePersistor.key(cookie), cookie);
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        // Called even when no cookie persists; an empty list applies an edit that changes nothing.
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // A cookie whose expiry is before now is removed from memory and from disk, even if it
            // would not match this URL.
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clearSession() {
        // Drops everything and then reloads from disk, so only cookies with an expiry survive and
        // every session cookie is lost.
        cache.clear();
        for (Cookie cookie : persistor.loadAll()) {
            cache.put(SharedPrefsCookiePersistor.key(cookie), cookie);
        }
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
