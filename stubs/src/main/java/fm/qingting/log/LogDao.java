package fm.qingting.log;

import java.util.List;

/**
 * Stand-in for the Qingting FM SDK's Room DAO of pending log payloads (table temp_data); the SDK
 * is served by no registry. Room's generated LogDao_Impl in the tree implements it.
 */
public interface LogDao {
    void insert(LogBean bean);

    long[] insert(List<LogBean> beans);

    void delete(List<LogBean> beans);

    List<LogBean> query(int limit);

    List<LogBean> queryAll();
}
