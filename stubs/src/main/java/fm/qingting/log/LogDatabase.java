package fm.qingting.log;

import android.arch.persistence.room.RoomDatabase;

/**
 * Stand-in for the Qingting FM SDK's Room database of its logs; the SDK is served by no registry.
 * Room's generated LogDatabase_Impl in the tree extends it. The tree's generated code predates
 * Room 1.1's abstract clearAllTables, so it is done here for the two tables it creates.
 */
public abstract class LogDatabase extends RoomDatabase {
    public abstract LogDao logDao();

    public abstract BeaconDao beaconDao();

    @Override
    public void clearAllTables() {
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `temp_data`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `logs`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
