/*
 * Builds the Room LogDatabase on the Robolectric application and exercises LogDao and BeaconDao.
 * It inserts logs one at a time and in a batch, reads a limited page, deletes that page and reads
 * the rest. Null type and content must come back as null. It also stores and reads a beacon, then
 * clears every table.
 */
package fm.qingting.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.arch.persistence.room.Room;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The radio SDK's pending-log store: rows get their ids in order, come back oldest first. */
@RunWith(RobolectricTestRunner.class)
public class LogDatabaseTest {

    @Test
    public void pendingLogsAreKeptInOrderAndDeletedAfterUpload() {
        // Room rejects DAO calls on the main thread unless allowMainThreadQueries is set, and this
        // test calls the DAOs directly.
        LogDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase.class, "qt_log.db")
                .allowMainThreadQueries().build();
        LogDao logs = db.logDao();
        LogBean a = new LogBean();
        a.type = "play";
        a.content = new byte[] {1, 2};
        LogBean b = new LogBean();
        b.type = null;
        b.content = null;
        LogBean c = new LogBean();
        c.type = "pause";
        c.content = new byte[] {3};
        logs.insert(a);
        // The batch insert returns one row id per bean, in list order, so ids[0] is b's id and
        // ids[1] is c's.
        long[] ids = logs.insert(Arrays.asList(b, c));
        assertEquals(2, ids.length);

        // Expected to return the two oldest rows, a then b, in insertion order.
        List<LogBean> firstTwo = logs.query(2);
        assertEquals(2, firstTwo.size());
        assertEquals("play", firstTwo.get(0).type);
        assertArrayEquals(new byte[] {1, 2}, firstTwo.get(0).content);
        assertNull(firstTwo.get(1).type);
        assertNull(firstTwo.get(1).content);
        // The second row is b, matched by the id the batch insert returned for it.
        assertEquals(ids[0], firstTwo.get(1).id);

        // Deleting the page just read leaves only c.
        logs.delete(firstTwo);
        List<LogBean> left = logs.queryAll();
        assertEquals(1, left.size());
        assertEquals("pause", left.get(0).type);

        BeaconDao beacons = db.beaconDao();
        // The constructor's first and third arguments come back below as time and content.
        beacons.insert(new BeaconBean(1000L, "beacon", "{\"a\":1}"));
        assertEquals("{\"a\":1}", beacons.queryAll().get(0).content);
        // query(5) on a table with one row returns just that row.
        assertEquals(1000L, beacons.query(5).get(0).time);

        // Empties both the logs and the beacons, as the two checks below show.
        db.clearAllTables();
        assertEquals(0, logs.queryAll().size());
        assertEquals(0, beacons.queryAll().size());
        db.close();
    }
}
