/*
 * Keeps a local cache of zipped H5 resource packages in step with a server list.
 * getLatestVersionList fetches the list. For each entry, its callback deletes local packages
 * missing from the list and requests a download address for every package that is new or outdated.
 * Each address then flows through writeIntoDatabase and go2downloadRes into a download. Finished
 * downloads are checked against their stored MD5 on a worker thread, unzipped under
 * getVFastNativeResHome() plus the sourceId, and only then marked with the new version and
 * forceFlag "0". downloadResIDList tracks the packages queued in the current round, and the
 * listener fires when that set empties.
 */
package com.mivaro.smarthome.ui.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.controler.web.CacheAddressGetHandler;
import com.mivaro.smarthome.controler.web.LatestCacheListGetHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.NativeResourceInfo;
import com.mivaro.smarthome.manager.update.UpdateManager;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.FileUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5原生资源包管理类
 *
 */
public class CacheDownloadManager {
    private static final String LOG_TAG = CacheDownloadManager.class
            .getSimpleName();
    // h5native 资源包存放的根目录
    public static final String WV_NATIVE_RES_HOME = "/data/data/com.mivaro.smarthome/cache/nativeWebCache/";

    // 公共资源包存放的目录
    public static final String WV_NATIVE_RES_PUBLIC = "/data/data/com.mivaro.smarthome/cache/nativeWebCache/1/";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CacheDownloadManager manager ;

    /**
     * An empty, blank or null value makes the getters fall back to the matching constant. The
     * directory is joined with sourceIds without a separator, so a custom value needs a trailing
     * "/" as the constants have.
     */
    private static String vFastNativeResHome = "";//H5资源包根目录
    private static String vFastNativeResPublic = "";//H5公共资源包目录

    /**
     * sourceIds queued for download in the current list round, cleared when a new list arrives.
     * Access is guarded by this object's monitor because downloadOneResSuccess runs on a worker
     * thread.
     */
    private Set<Integer> downloadResIDList = new HashSet<Integer>();

    //下载完成回调
    private OnDownloadOverListener mOnDownloadOverListener;

    private CacheDownloadManager(){

    }

    public static CacheDownloadManager getInstance(){
        if(manager == null){
            manager = new CacheDownloadManager();
        }
        return manager;
    }

    /**
     * 获取最新的缓存H5Res列表
     */
    public void getLatestVersionList(String url) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. A null msg.obj is ignored.
        LatestCacheListGetHandler handler = new LatestCacheListGetHandler(new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.obj != null){
                    JSONArray list = (JSONArray) msg.obj;
                    //成功获取到列表数据执行后续的处理
                    dealGetCacheListSuccess(list);
                }

            }
        } , 0);
        handler.getLatestCacheList(url);
    }

    /**
     * 处理成功获取了缓存列表的情况
     * @param list
     */
    private void dealGetCacheListSuccess(JSONArray list){
        //优先根据最新列表数据校验本地缓存中是否有不在列表中的无效资源，有则删除之
        if(list == null){
            return;
        }
        // Entries are keyed by sourceId, and only those whose enableRce is "1" are kept; a missing
        // field counts as "1". A duplicate sourceId keeps the later entry, and an entry without
        // sourceId is keyed 0.
        Map<Integer, JSONObject> latestSourceIdList = new HashMap<Integer, JSONObject>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject latestCache = list.optJSONObject(i);
                if (latestCache != null) {
                    if ("1".equals(latestCache.optString("enableRce", "1"))) {
                        latestSourceIdList.put(latestCache.optInt("sourceId"), latestCache);
                    }
                }
            }
            // Any local package whose id is absent from the filtered map is removed from disk and
            // database, including packages the server now lists with enableRce other than "1".
            List<NativeResourceInfo> localResList = getResDao().queryAllNativeRes();
            Set<Integer> keys = latestSourceIdList.keySet();
            if (localResList != null && localResList.size() > 0) {
                for (int i = 0; i < localResList.size(); i++) {
                    NativeResourceInfo nri = localResList.get(i);
                    if(!keys.contains(nri.getSourceId())){
                        deleteLocalRes(nri.getSourceId());
                    }
                }
            }

        // Cleared before queuing, so the set describes only this round. If nothing needs
        // downloading it stays empty, and this round never fires the listener.
        synchronized (this) {
            downloadResIDList.clear();
        }

        //根据最新列表数据，检查本地资源包是否需要更新
        for(Integer key : keys){
            JSONObject latestCache = latestSourceIdList.get(key);
            int latestSourceId = latestCache.optInt("sourceId");
            int latestVersion = latestCache.optInt("version", 0);
            NativeResourceInfo localCache = getResDao().getNativeResource(latestSourceId);//查找本地资源包是否存在
            if(localCache != null){//存在,需要判断是否更新
                int localVersion = localCache.getVersion();
                if(localVersion < latestVersion){//版本号比当前支持的资源包最新版本号小,重新获取最新版本的下载地址
                    getLatestNativeResTask(latestSourceId  ,localVersion,0);
                    synchronized (this) {
                        downloadResIDList.add(localCache.getSourceId());
                    }
                }
            }else{//不存在,执行下载操作
                getLatestNativeResTask(latestSourceId  ,0,0);
                synchronized (this) {
                    downloadResIDList.add(latestSourceId);
                }
            }
        }

    }



    /**
     *删除本地的资源包已经无效的资源
     *
     * @param resId
     */
    private void deleteLocalRes(int resId) {
        // Deletes the unzipped directory first, then the database record.
        String filePath = getVFastNativeResHome() + resId;
        FileUtil.deleteDirOrFile(new File(filePath));
        getResDao().deleteByResId(resId);
        LogX.d(LOG_TAG,"---nat res---"+resId+" has been deleted");
    }

    /**
     * 获取指定资源包的下载地址，即走getCacheAddress服务。
     * @param resId
     * @param version
     * @param forceFlag    1强制下载， 0非强制
     *
     */
    public void getLatestNativeResTask (int resId , int version ,int forceFlag){
        // Saving the record with version 0 makes writeIntoDatabase see it as older than the
        // address result, so the download goes ahead.
        if(forceFlag == 1){//当前请求是强制重新下载的情况，本地缓存需要删除版本号，保证后续能更新成功
            final NativeResourceInfo existedVFastResCache = getResDao().getNativeResource(resId);
            if(existedVFastResCache != null){
                existedVFastResCache.setVersion(0);
                getResDao().addNativeResource(existedVFastResCache);
            }
        }

        CacheAddressGetHandler handler = new CacheAddressGetHandler(new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.obj != null){
                    LogX.d(LOG_TAG, "cache address success");
                    NativeResourceInfo resource = (NativeResourceInfo) msg.obj;
                    //成功获取到需要下载的资源包地址执行后续的下载逻辑
                    dealGetCacheAddressSuccess(resource);
                }
            }
        }, 0);
        // The answer arrives on the Handler above, which must likewise be created on a thread with
        // a Looper.
        handler.getCacheAddress(resId , version,forceFlag);
    }

    /**
     * 资源包下载地址获取成功后的下载操作
     * @param resource
     */
    private void dealGetCacheAddressSuccess(NativeResourceInfo resource){
        if(resource != null){
            writeIntoDatabase(resource);//将要下载的资源包信息写入数据库
        }
    }

    /**
     * 将vfast相关的资源包信息写入到数据库中保存
     * @param resource
     */
    private void writeIntoDatabase(NativeResourceInfo resource){
        // The record is saved with the old version (or 0 for a new one), not the downloaded
        // version. The new version is only written after a verified unzip, so a failed download
        // leaves the package outdated for the next round. If the stored version is already equal
        // or newer, nothing is downloaded or saved.
        NativeResourceInfo existedVFastResCache = getResDao().getNativeResource(resource.getSourceId());
        if(existedVFastResCache != null){//本地资源已存在,判断是否要做更新处理
            //资源需要更新的逻辑
            int currentVersion = existedVFastResCache.getVersion();
            if(currentVersion < resource.getVersion()){
                go2downloadRes(resource);
                resource.setVersion(currentVersion);
                getResDao().updateNativeResource(resource);
            }
        }
        else{//本地资源不存在，执行新资源包的下载操作
            go2downloadRes(resource);
            resource.setVersion(0);
            getResDao().addNativeResource(resource);
        }
    }

    /**
     * 启动下载操作
     * @param resource
     */
    private void go2downloadRes(NativeResourceInfo resource){
        //packageType为"0"时直接删除本地缓存
        String forceFlag = resource.getPackageType();
        if(!TextUtils.isEmpty(forceFlag) && "0".equals(forceFlag)){
            // Without this deletion, the new zip is written and unzipped into the existing package
            // directory.
            String filePath = getVFastNativeResHome() + resource.getSourceId();
            File file = new File(filePath);
            FileUtil.deleteDirOrFile(file);//先删除文件
        }

        // Read before writeIntoDatabase overwrites resource's version with the old one; reversing
        // those calls would lose the target version.
        final int targetVersion = resource.getVersion();
        //开始下载
        try {
            // The zip is written to home + sourceId + "/" + sourceId + ".zip", the same path that
            // dealDownloadNativeResSuccess reads back.
            File downFile = FileHelper.createDownloadFile(getVFastNativeResHome() + resource.getSourceId(), resource.getSourceId() + ".zip");
            UpdateManager.getInstance().executeDownload(resource.getChannelName(), downFile, new Handler() {

                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    // Other what values are ignored. On failure the id stays in downloadResIDList,
                    // so the listener does not fire for this round.
                    switch (msg.what) {
                        case 913://下载成功
                            try {
                                LogX.d(LOG_TAG, "下载H5Res成功");
                                dealDownloadNativeResSuccess(resource, targetVersion);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 914://下载失败
                            LogX.d(LOG_TAG, "下载H5Res失败");
                            break;
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogX.d(LOG_TAG,"---nat res---start download,resId="+resource.getSourceId()+";"+"url= "+resource.getChannelName());
    }

    /**
     * 下载完成后处理成功的逻辑。------》检验md5、解压下载的资源zip文件
     * @param resource
     */
    private void dealDownloadNativeResSuccess(final NativeResourceInfo resource, final int version){
        // The MD5 check and the unzip run on a new thread rather than on the Handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //校验md5、解压下载的资源zip文件
                int resId = resource.getSourceId();
                String fileName = resId + ".zip";
                //zip包路径
                String filePath = getVFastNativeResHome() + resId;
                LogX.d(LOG_TAG,"---nat res---file download finished,sourceId:"+resId +";zipPath="+filePath+";fileName="+fileName
                        +";version="+version);

                if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)){//文件名和路径非空
                    // The record is re-read because it may have been deleted by a later list round
                    // while the download ran.
                    NativeResourceInfo existedVFastResCache = getResDao().getNativeResource(resId);
                    if(existedVFastResCache == null){//查找下载文件时应该能找到对应数据库的记录，找不到记录表示资源被删除了应终止处理
                        LogX.d(LOG_TAG, "本地数据库记录被清除或找不到对应记录则返回不作处理" + "sourceId=" + resId);
                        return;
                    }
                    File zipFile = new File(filePath, fileName);
                    String zipMd5 = FileUtil.getFileMD5(zipFile);
                    String resMd5 = existedVFastResCache.getMd5();
                    LogX.d(LOG_TAG,"zipMd5:"+zipMd5+";resMd5:"+resMd5);
                    // An empty or mismatched MD5 stops here with the old version still stored, so
                    // the next list round requests the package again.
                    if(TextUtils.isEmpty(resMd5) || TextUtils.isEmpty(zipMd5)){//md5非空校验
                        return;
                    }
                    if (!resMd5.equals(zipMd5)){//md5校验不通过则不作解压缩
                        return;
                    }
                    boolean unzipSuccess = FileUtil.unZipFolder(filePath + "/" + fileName, filePath);
                    LogX.d(LOG_TAG,"unzipSuccess:"+unzipSuccess);
                    if(unzipSuccess){//解压成功后，更新版本和状态到数据库
                        if (existedVFastResCache != null){
                            try {
                                // The package gets its target version and forceFlag "0" only after
                                // a successful unzip; SNWebViewClient serves files only from
                                // packages with that flag.
                                existedVFastResCache.setVersion(version);
                                existedVFastResCache.setForceFlag("0");
                                getResDao().updateNativeResource(existedVFastResCache);
                                downloadOneResSuccess(existedVFastResCache);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    LogX.d(LOG_TAG, "---nat res---file download finish,but filename or path is null");
                }
            }
        }).start();
    }

    /**
     * Synchronized because it runs on the worker thread while the list callback may be rebuilding
     * the set. The listener is called with true on that worker thread whenever the set is empty
     * after the removal, so a repeat call on an empty set fires it again.
     */
    public synchronized void downloadOneResSuccess(NativeResourceInfo res){
        if(downloadResIDList.contains(res.getSourceId())){
            downloadResIDList.remove(res.getSourceId());
        }

        if(downloadResIDList.size() == 0 && mOnDownloadOverListener != null){
            mOnDownloadOverListener.onDownloadOver(true);
        }

    }

    public void setOnDownloadOverListener(OnDownloadOverListener onDownloadOverListener) {
        mOnDownloadOverListener = onDownloadOverListener;
    }

    public interface OnDownloadOverListener{
        void onDownloadOver(boolean isSuccess);
    }

    private DbSingleton getResDao() {
        return DbSingleton.getSingleton();
    }

    public static String getVFastNativeResHome() {
        // Whitespace-only overrides are treated as unset.
        if(vFastNativeResHome != null && !TextUtils.isEmpty(vFastNativeResHome.trim())){
            return vFastNativeResHome;
        }
        return WV_NATIVE_RES_HOME;
    }

    public static void setVFastNativeResHome(String vFastNativeResHome) {
        CacheDownloadManager.vFastNativeResHome = vFastNativeResHome;
    }

    public static String getVFastNativeResPublic() {
        if(vFastNativeResPublic != null && !TextUtils.isEmpty(vFastNativeResPublic.trim())){
            return vFastNativeResPublic;
        }
        return WV_NATIVE_RES_PUBLIC;
    }

    public static void setVFastNativeResPublic(String vFastNativeResPublic) {
        CacheDownloadManager.vFastNativeResPublic = vFastNativeResPublic;
    }
}
