/*
 * Keeps one process-wide DAO session over the smartHome-db SQLite file and offers account and
 * device operations on it. Each public operation wraps its DAO work in daoSession.runInTx and
 * hands it to initThreads. initThreads runs the work on a new thread and blocks the caller until
 * that thread ends. Results travel back through a final local list or array shared with the
 * thread. Because initThreads is synchronized, operations from different callers run one at a
 * time.
 */
package com.mivaro.smarthome.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.AccountInfoDao;
import com.mivaro.smarthome.sqlite.dao.DaoMaster;
import com.mivaro.smarthome.sqlite.dao.DaoSession;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfoDao;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

//应用内只会有一个实例
public class DbSingleton1 {
    private static final String LOG_TAG = DbSingleton1.class.getSimpleName();
    private static final int TIME_TO_WAIT_FOR_THREAD = 100;
    
    //application级别context
    private Context appContext;
    //数据库打开帮助类
    private DaoMaster.DevOpenHelper helper;
    //提供CRUD等操作和查询对象
    private DaoSession daoSession;
    //数据表操作对象
    private AccountInfoDao accountInfoDao;
    private SmartDeviceInfoDao smartDeviceInfoDao;
    //SQLiteDatabase对象
    private SQLiteDatabase db;
    //作为主引擎，它保存了DB的连接，并有助于获取和管理sessions
    private DaoMaster daoMaster;
    
    public DaoSession getDaoSession() {
        return daoSession;
    }
    
    /**
     * Workers read this field. initThreads being synchronized keeps one call's latch from being
     * replaced while that call's workers still use it.
     */
    protected CountDownLatch latchThreadsReady;
    
    private DbSingleton1(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        appContext = context.getApplicationContext();
        helper = new DaoMaster.DevOpenHelper(appContext, "smartHome-db", null);
        // The database is opened writable once, on whichever thread first calls getSingleton.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        accountInfoDao = daoSession.getAccountInfoDao();
        smartDeviceInfoDao = daoSession.getSmartDeviceInfoDao();
    }
    
    private volatile static DbSingleton1 singleton;
    
    /**
     * Uses double-checked locking: the volatile field lets later callers skip the lock. The second
     * null check inside the lock stops two first callers from each building an instance. Only the
     * context of the first call is used; later contexts are ignored.
     */
    public static DbSingleton1 getSingleton(Context context) {
        if (singleton == null) {
            synchronized (DbSingleton1.class) {
                if (singleton == null) {
                    singleton = new DbSingleton1(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Inserts or replaces the account and each device in the list within one transaction on a
     * worker thread. It returns the row id from insertOrReplace, or -1 if the wait was
     * interrupted. A null list stores only the account.
     */
    public long saveAccountInfo(final AccountInfo accountInfo, final List<SmartDeviceInfo> smartDeviceInfoList) {
        // A one-element array lets the inner Runnable write the id back to the calling thread.
        final long id[] = { -1 };
        long returnId = -1;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        LogX.e(LOG_TAG, "id[0] = accountInfoDao.insert(accountInfo);");
                        id[0] = accountInfoDao.insertOrReplace(accountInfo);
                        LogX.e(LOG_TAG, "id[0]:" + id[0]);
                        if (smartDeviceInfoList != null) {
                            for (SmartDeviceInfo smartDeviceInfo : smartDeviceInfoList) {
                                smartDeviceInfoDao.insertOrReplace(smartDeviceInfo);
                            }
                        }
                    }
                });
            }
        };
        //判断是否执行成功
        try {
            initThreads(runnable);
            LogX.e(LOG_TAG, "return true");
            // This is read only after initThreads has joined the worker, so the worker's write to
            // id[0] is visible here.
            returnId = id[0];
        } catch (InterruptedException e) {
            LogX.e(LOG_TAG, "error:" + e.getMessage());
            LogX.e(LOG_TAG, "return false");
        }
        return returnId;
    }
    
    /**
     * Returns every stored account, or null if interrupted while waiting; an empty table gives an
     * empty list.
     */
    public List<AccountInfo> loadAllAccountInfo() {
        final List<AccountInfo> tempAccountInfoList = new ArrayList<AccountInfo>();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        tempAccountInfoList.addAll(accountInfoDao.loadAll());
                    }
                });
            }
        };
        //判断是否执行成功
        try {
            initThreads(runnable);
        } catch (InterruptedException e) {
            LogX.e(LOG_TAG, "error:" + e.getMessage());
            return null;
        }
        return tempAccountInfoList;
    }
    
    /**
     * Matches accounts whose name equals accountName or whose user id equals userId, so either
     * argument alone can find a row. Returns null if interrupted.
     */
    public List<AccountInfo> loadAccountInfoBy(final String accountName,final String userId) {
        final List<AccountInfo> tempAccountInfoList = new ArrayList<AccountInfo>();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        tempAccountInfoList.addAll(
                                accountInfoDao.queryBuilder()
                                        .whereOr(AccountInfoDao.Properties.AccountName.eq(accountName),AccountInfoDao.Properties.UserId.eq(userId))
                                        .orderDesc().list());
                    }
                });
            }
        };
        //判断是否执行成功
        try {
            initThreads(runnable);
        } catch (InterruptedException e) {
            LogX.e(LOG_TAG, "error:" + e.getMessage());
            return null;
        }
        return tempAccountInfoList;
    }
    
    /**
     * Clears both tables in one transaction, devices first. Returns false if the wait is
     * interrupted, and true otherwise.
     */
    public boolean deleteAllAccountInfo() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        smartDeviceInfoDao.deleteAll();
                        accountInfoDao.deleteAll();
                    }
                });
            }
        };
        //判断是否执行成功
        try {
            initThreads(runnable);
        } catch (InterruptedException e) {
            LogX.e(LOG_TAG, "error:" + e.getMessage());
            return false;
        }
        return true;
    }
    
    //在工作线程中执行任务，并等待全部执行完成
    protected synchronized void initThreads(Runnable... runnables) throws InterruptedException {
        LogX.e(LOG_TAG, "initThreads 1");
        // The count equals the number of runnables, which is one for every public method here. The
        // latch opens once that many workers have started.
        latchThreadsReady = new CountDownLatch(runnables.length);
        List<Thread> workers = new ArrayList<Thread>();
        LogX.e(LOG_TAG, "initThreads 2");
        LogX.e(LOG_TAG, "initThreads 3");
        for (Runnable runnable : runnables) {
            LogX.e(LOG_TAG, "initThreads:" + runnable.toString());
            Thread worker = new TestThread(runnable);
            workers.add(worker);
            worker.start();
        }
        LogX.e(LOG_TAG, "initThreads 4");
        // Waiting on the latch and then joining each worker means the caller returns only after
        // every runnable has finished, not merely started.
        latchThreadsReady.await();
        for (Thread worker : workers) {
            worker.join();
        }
        LogX.e(LOG_TAG, "initThreads 5");
    }
    
    /**
     * Each worker counts down, then waits until every worker from the same call has counted down,
     * so all the runnables begin together.
     */
    class TestThread extends Thread {
        final Runnable runnable;
        
        public TestThread(Runnable runnable) {
            this.runnable = runnable;
        }
        
        @Override
        public void run() {
            latchThreadsReady.countDown();
            try {
                latchThreadsReady.await();
            } catch (InterruptedException e) {
                // An interrupt during this wait ends the worker with a RuntimeException, and its
                // runnable never runs.
                throw new RuntimeException(e);
            }
            runnable.run();
        }
    }
}
