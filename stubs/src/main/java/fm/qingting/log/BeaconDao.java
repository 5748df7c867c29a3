package fm.qingting.log;

import java.util.List;

/**
 * Stand-in for the Qingting FM SDK's Room DAO of beacon logs (table logs); the SDK is served by
 * no registry. Room's generated BeaconDao_Impl in the tree implements it.
 */
public interface BeaconDao {
    void insert(BeaconBean beaconBean);

    long[] insert(List<BeaconBean> beaconBeans);

    void delete(List<BeaconBean> beans);

    List<BeaconBean> query(int limit);

    List<BeaconBean> queryAll();
}
