/*
 * Round-trips a QuickOperationTemplateKeysKey1 holding one value through an Android Parcel and
 * checks that both the key and the nested value's N text come back, so the key's parcel code must
 * carry its value list as well as its own field.
 */
package com.mivaro.smarthome.bean.devicemodel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A quick-operation key as it travels in a parcel. */
@RunWith(RobolectricTestRunner.class)
public class QuickOperationTemplateKeysKey1Test {

    @Test
    public void keyWithValuesComesBackFromParcel() {
        QuickOperationTemplateKeysKey1Value open = new QuickOperationTemplateKeysKey1Value();
        open.setV("1");
        open.setN("开");
        QuickOperationTemplateKeysKey1 key = new QuickOperationTemplateKeysKey1();
        key.setKey("power");
        key.setValues(Collections.singletonList(open));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(key, 0);
        // Rewinding to position 0 is needed before reading, since writing leaves the position
        // after the written data.
        parcel.setDataPosition(0);
        // The class loader given here is the one the Parcel uses to find the key's Parcelable
        // class when reading it back.
        QuickOperationTemplateKeysKey1 back = parcel.readParcelable(QuickOperationTemplateKeysKey1.class.getClassLoader());
        parcel.recycle();
        assertEquals("power", back.getKey());
        assertEquals("开", back.getValues().get(0).getN());
    }
}
