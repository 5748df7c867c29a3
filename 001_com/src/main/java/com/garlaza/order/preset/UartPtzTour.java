package com.garlaza.order.preset;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 串口下发巡航
 * {{{"Id":  1, "Name": "tour1", "Tour": [{"Time":  8, "Id":  1}, {"Time":  9, "Id":  2}, {"Time":  10, "Id":  3 }, {"Time": 11, "Id":  4 } ] } }
 */
@Keep
public class UartPtzTour {

    private int Id;
    private String Name;
    /**
     * Maps the JSON key "Tour"; entries without that key leave the array null.
     */
    @SerializedName("Tour")
    private Tour[] tour;

    @Keep
    public int getId() {
        return Id;
    }

    @Keep
    public String getName() {
        return Name;
    }

    @Keep
    public Tour[] getTour() {
        return tour;
    }
}
