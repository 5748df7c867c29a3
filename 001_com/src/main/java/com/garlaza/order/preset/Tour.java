/*
 * Read-only tour entry with an id, a name and a time, none of which is assigned here.
 */
package com.garlaza.order.preset;

import androidx.annotation.Keep;

@Keep
public class Tour {
    private int Id;
    private String Name;
    private int Time;

    @Keep
    public int getId() {
        return Id;
    }

    @Keep
    public String getName() {
        return Name;
    }

    @Keep
    public int getTime() {
        return Time;
    }
}
