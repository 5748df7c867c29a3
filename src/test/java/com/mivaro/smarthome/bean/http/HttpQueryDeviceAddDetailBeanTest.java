/*
 * Round-trips an HttpQueryDeviceAddDetailBean through a Parcel: ret, msg and an empty
 * DeviceAddDetailBean go in, and all three must come back, the data checked only as non-null.
 */
package com.mivaro.smarthome.bean.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import com.mivaro.smarthome.bean.DeviceAddDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add-device detail answer as it travels in a parcel. */
@RunWith(RobolectricTestRunner.class)
public class HttpQueryDeviceAddDetailBeanTest {

    @Test
    public void answerComesBackFromParcel() {
        HttpQueryDeviceAddDetailBean answer = new HttpQueryDeviceAddDetailBean();
        answer.setRet("0");
        answer.setMsg("ok");
        answer.setData(new DeviceAddDetailBean());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(answer, 0);
        parcel.setDataPosition(0);
        // The class loader passed here is the one the Parcel uses to find the bean's Parcelable
        // class when reading.
        HttpQueryDeviceAddDetailBean back = parcel.readParcelable(HttpQueryDeviceAddDetailBean.class.getClassLoader());
        parcel.recycle();
        assertEquals("0", back.getRet());
        assertEquals("ok", back.getMsg());
        assertNotNull(back.getData());
    }
}
