package com.wellarix.smartpregnancy.cache;

import java.io.Serializable;
import java.util.List;

/** A cached list result, as CacheManager reads it back. */
public class CacheData<T> implements Serializable {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
