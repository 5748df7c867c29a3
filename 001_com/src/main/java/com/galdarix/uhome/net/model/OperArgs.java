/*
 * JSON-mapped operation argument as a name/value pair; the name must be non-empty when set, the
 * value is stored unchecked.
 */
package com.galdarix.uhome.net.model;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonName;

public class OperArgs {

    @JsonName(name = "name")
    private String name;

    @JsonName(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null or empty names throw IllegalArgumentException and the previous name is kept.
     */
    public void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name should not be null");
        }
        this.name = name;
    }

    /**
     * No check here, so null and empty values are accepted.
     */
    public void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return "OperArgs{" +
            "name=" + name +
            ", value=" + value +
            '}';
    }
}
