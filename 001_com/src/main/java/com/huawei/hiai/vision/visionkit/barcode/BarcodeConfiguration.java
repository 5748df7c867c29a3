/*
 * Holds barcode type codes as a Gson list under the JSON key typeList, starting empty.
 */
package com.huawei.hiai.vision.visionkit.barcode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BarcodeConfiguration {
    @SerializedName("typeList")
    public List<Integer> typeList = new ArrayList<>();
}
