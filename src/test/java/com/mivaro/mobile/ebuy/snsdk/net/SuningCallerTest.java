package com.mivaro.mobile.ebuy.snsdk.net;

import static org.junit.Assert.assertEquals;

import java.net.HttpCookie;

import org.junit.Test;

/** The one cookie store of every request: its cookies are read while answers store theirs on other threads. */
public class SuningCallerTest {

    @Test
    public void theCookiesReadAreNotTheListACookieIsStoredInto() {
        SuningCaller caller = SuningCaller.getInstance();
        caller.addCookie("passport.example", "authId", "a1");
        caller.addCookie("passport.example", "TGC", "t1");
        int read = 0;
        for (HttpCookie cookie : caller.getCookies()) {
            caller.addCookie("passport.example", "ids_r_me", "i" + read); // an answer's cookie stored meanwhile
            read++;
        }
        assertEquals(2, read);
        assertEquals("a1", caller.getCookieValue("authId"));
    }
}
