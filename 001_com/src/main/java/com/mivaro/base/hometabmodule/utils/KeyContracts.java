/*
 * Declares the allowed banner data keys as a source-retained @StringDef, so lint can flag a
 * KeyContracts-annotated parameter given any other string. Each constant's value is spelled the
 * same as its own name.
 */
package com.mivaro.base.hometabmodule.utils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({KeyContracts.BANNER_DATA, KeyContracts.BANNER_IMAGE_PAIR_0XAAA, KeyContracts.BANNER_IMAGE_PAIR_0XBBB,KeyContracts.BANNER_IMAGE_PAIR_0XCCC,KeyContracts.BANNER_LAYOUT_PAIR_0XCCC,KeyContracts.BANNER_TEXT_PAIR_0XAAA,KeyContracts.BANNER_TEXT_PAIR_0XBBB})
@Retention(RetentionPolicy.SOURCE)
public @interface KeyContracts {
    String BANNER_DATA = "BANNER_DATA";//banner接口的数据
    String BANNER_IMAGE_PAIR_0XAAA = "BANNER_IMAGE_PAIR_0XAAA";//banner图数据
    String BANNER_IMAGE_PAIR_0XBBB = "BANNER_IMAGE_PAIR_0XBBB";
    String BANNER_IMAGE_PAIR_0XCCC = "BANNER_IMAGE_PAIR_0XCCC";

    String BANNER_LAYOUT_PAIR_0XCCC = "BANNER_LAYOUT_PAIR_0XCCC";

    String BANNER_TEXT_PAIR_0XAAA = "BANNER_TEXT_PAIR_0XAAA";
    String BANNER_TEXT_PAIR_0XBBB = "BANNER_TEXT_PAIR_0XBBB";

}
