/*
 * An immutable name and value pair; both may be null.
 */
package com.mivaro.mobile.ebuy.snsdk.net.message;

public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value prints only the name: ("a", null) gives "a", while ("a", "1") gives "a=1".
        return value == null ? name : name + "=" + value;
    }
}
