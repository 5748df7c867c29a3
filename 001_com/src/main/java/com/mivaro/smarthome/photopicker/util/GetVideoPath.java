/*
 * Builds the album list for a video picker from the device media store. getAllVideoDir queries
 * external MP4 videos shorter than 300000 ms (five minutes), newest first, and wraps each absolute
 * path with an mm:ss duration in a VideoBean. getLocalVideoPathList groups those beans by parent
 * folder name and returns a combined entry, followed by one entry per folder sorted by folder
 * name. With no matching videos the result is empty.
 */
package com.mivaro.smarthome.photopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mivaro.smarthome.photopicker.bean.FileTraversal;
import com.mivaro.smarthome.photopicker.bean.VideoBean;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetVideoPath {

    private Context mContext;

    public GetVideoPath(Context context) {
        this.mContext = context;
    }

    private ArrayList<VideoBean> getAllVideoDir() {
        ArrayList<VideoBean> os = new ArrayList();
        ContentResolver cr = this.mContext.getContentResolver();
        //查询字段
        String[] fileColumns = new String[]{"_data", "bucket_display_name", "duration"};
        String selection = "mime_type=? and duration<?";
        //根据视频文件和视频长度查询
        String[] selectionArgs = new String[]{"video/mp4", "300000"};
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileColumns, selection, selectionArgs, "date_modified desc ");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                //获取视频地址
                String path = cursor.getString(0);
                //提取视频长度
                long duration = cursor.getLong(2);
                //转换为《00:00》格式
                duration /= 1000;
                // The column is in milliseconds, so it is first cut to whole seconds: 125500 ms
                // becomes 125 s, giving minute 2 and second 5, formatted as "02:05"; values under
                // 10 get a leading zero.
                long minute = duration / 60;
                long second = duration % 60;
                String minuteStr = minute >= 10 ? minute + "" : "0" + minute;
                String secondStr = second >= 10 ? second + "" : "0" + second;
                String durationStr = minuteStr + ":" + secondStr;

                File file = new File(path);
                String dirPath = file.getAbsolutePath();
                VideoBean videoBean = new VideoBean(dirPath, durationStr);
                os.add(videoBean);
            }

            cursor.close();
        }

        return os;
    }

    /**
     * Takes the segment before the file name as the folder key, so "/sdcard/Movies/clip.mp4" gives
     * "Movies".
     */
    private String getFileInfo(String paPath) {
        String[] dirs = paPath.split("/");
        int len = dirs.length;
        return dirs[len - 2];
    }

    public List<FileTraversal> getLocalVideoPathList() {
        List<FileTraversal> os = new ArrayList();

        //按照文件路径进行拆分（key:文件夹名 value:文件路径）
        Map<String, List<VideoBean>> hashMap = new TreeMap();
        List<VideoBean> lsit_file = this.getAllVideoDir();
        if (ListUtils.getSize(lsit_file) > 0) {
            for (VideoBean info : lsit_file) {
                String key = this.getFileInfo(StringUtil.getNotNullStr(info.getFilepath()));
                key = StringUtil.getNotNullStr(key);
                // Beans with the same folder name are appended to one list in query order, so each
                // folder keeps the newest-first order.
                if (hashMap.containsKey(key)) {
                    List<VideoBean> list_temp = hashMap.get(key);
                    if (list_temp == null) {
                        list_temp = new ArrayList();
                    }
                    list_temp.add(info);
                } else {
                    List<VideoBean> list_temp = new ArrayList();
                    list_temp.add(info);
                    hashMap.put(key, list_temp);
                }
            }
            //所有视频
            FileTraversal fTraversal = new FileTraversal();
            fTraversal.setFileName("所有视频");
            // The combined entry reuses the full query list, so it holds every video in
            // newest-first order regardless of folder.
            fTraversal.setFileContentVideo(lsit_file);
            os.add(fTraversal);

            // TreeMap iteration yields folder entries in ascending name order, after the combined
            // entry.
            Iterator it = hashMap.entrySet().iterator();
            //按照路径进行拆分
            while (it.hasNext()) {
                fTraversal = new FileTraversal();
                java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                fTraversal.setFileName((String) entry.getKey());
                fTraversal.setFileContentVideo((List) entry.getValue());
                os.add(fTraversal);
            }
        }
        return os;
    }
}
