/*
 * Runs the Omiya member handlers in sequence for a signed-in user and a fixed device id. Two
 * members are created, a third with an empty name is refused, and the first is deleted; a query
 * must then return only the second. Each handler reports through the shared Handler, and next()
 * hands back the replies one at a time in arrival order. Each assertion therefore reads the reply
 * to the call just before it.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Omiya scale's members: two created are listed, one with no name is refused, a deleted one is gone. */
@RunWith(RobolectricTestRunner.class)
public class OmiyaMembersKeptTest {

    /**
     * Replies in arrival order; each is a copy, because the looper recycles the original after the
     * callback.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler h = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));

    /**
     * The size is read before waiting, so the reply returned is the first one after the current
     * call and not an older one.
     */
    private Message next() throws InterruptedException {
        int n = got.size();
        SignedIn.await(() -> got.size() > n);
        return got.get(n);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void membersAreCreatedListedAndDeleted() throws Exception {
        SignedIn.user("omiya-user");
        ActionConstants.MAC_ID = "OM-30";
        new UserCreateHandler(h).createUser("1", "1990-01-01", 170, "Ann", 0, 55f);
        assertEquals(0, next().what);
        new UserCreateHandler(h).createUser("2", "1988-02-02", 180, "Bob", 1, 75f);
        assertEquals(0, next().what);
        new UserCreateHandler(h).createUser("3", "1988-02-02", 180, "", 1, 75f);
        // An empty nickname is refused with a what of -1, and the later list shows no member was
        // added for it.
        assertEquals(-1, next().what);
        new UserDeleteHandler(h).deleteUser("1");
        assertEquals(0, next().what);
        // After serial 1 is deleted, the list holds only the second member.
        new UserQueryHandler(h).queryUser("");
        List<DrarebexUser> users = (List<DrarebexUser>) next().obj;
        assertEquals(1, users.size());
        assertEquals("Bob", users.get(0).getName());
    }
}
