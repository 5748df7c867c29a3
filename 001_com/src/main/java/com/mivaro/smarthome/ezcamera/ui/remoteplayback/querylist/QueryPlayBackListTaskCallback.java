/*
 * Reports each outcome of a playback-list query through its own method, separately for cloud and
 * memory-card lookups. The success methods pass grouped rows, a total count and a flat list of
 * files. queryTaskOver passes a type, a query mode, an error code and a detail text.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist;

import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.CloudPartInfoFileEx;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.ConvertCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyCloudPartInfoFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;

import java.util.List;

/** Outcome of a recordings query (cloud and memory card). */
public interface QueryPlayBackListTaskCallback {
    void queryHasNoData();

    void queryOnlyHasLocalFile();

    void queryOnlyLocalNoData();

    void queryLocalException();

    /**
     * Cloud files arrive paired two to a row as CloudPartInfoFileEx, next to the flat
     * CloudPartInfoFile list.
     */
    void queryCloudSucess(List<CloudPartInfoFileEx> cloudFileList, int cloudTotalCount, List<CloudPartInfoFile> cloudPartFilter);

    void queryLocalSucess(List<MyCloudPartInfoFile> files, int localTotalCount, List<ConvertCloudPartInfoFile> cloudFileList);

    void queryLocalNoData();

    void queryException();

    void queryTaskOver(int type, int queryMode, int errorCode, String detail);
}
