package com.garlaza.tasks;

import static org.junit.Assert.assertEquals;

import com.garlaza.BiuSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera key asked for by access token, with the SDK's own net frame off as the app sets it. */
@RunWith(RobolectricTestRunner.class)
public class RequestPwdTaskTest {
    @Test
    public void aTokenRequestWithoutTheSdkNetFrameFails() {
        BiuSdkConfig.getConfig().setUseSdkNetFrame(false);
        StringBuilder answers = new StringBuilder();
        new RequestPwdTask().requestPwdToken("cam1", "m1", "", "token", new IGetPwdCallBack() {
            @Override
            public void getPwdSuccess(String pwd) {
                answers.append("success ");
            }

            @Override
            public void getPwdFail() {
                answers.append("fail ");
            }
        });
        assertEquals("fail ", answers.toString());
    }
}
