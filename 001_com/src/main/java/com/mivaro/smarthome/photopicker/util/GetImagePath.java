/*
 * Builds the album list for an image picker from the device media store. listAlldir queries
 * external images of three MIME types, newest modified first, and returns their absolute paths.
 * localImgFileList groups those paths by parent folder name and returns a combined entry holding
 * every path, followed by one entry per folder. With no matching images the returned list is empty
 * and does not even hold the combined entry.
 */
package com.mivaro.smarthome.photopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mivaro.smarthome.photopicker.bean.FileTraversal;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetImagePath {

    private Context context;

    public GetImagePath(Context context) {
        this.context = context;
    }

    /**
     * Returns the second-to-last path segment, which is the parent folder name:
     * "/storage/DCIM/Camera/a.jpg" splits to [..., "Camera", "a.jpg"] and yields "Camera".
     */
    private String getFileInfo(String paPath) {
        String[] dirs = paPath.split("/");
        int len = dirs.length;
        return dirs[len - 2];
    }

    private ArrayList<String> listAlldir() {
        ArrayList os = new ArrayList();
        ContentResolver cr = this.context.getContentResolver();
        String[] fileColumns = new String[]{"_data", "bucket_display_name"};
        String selection = "mime_type=? or mime_type=? or mime_type=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/jpg"};
        // Sorting by date_modified descending puts the newest images first, and that order carries
        // into the combined list and into every folder list.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileColumns, selection, selectionArgs, "date_modified desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                String dirPath = file.getAbsolutePath();
                os.add(dirPath);
            }

            cursor.close();
        }

        return os;
    }

    public List<FileTraversal> localImgFileList() {
        List<FileTraversal> os = new ArrayList();
        // A TreeMap keeps folder entries sorted by name; two different directories with the same
        // folder name share one key and so merge into one album.
        Map hashMap = new TreeMap();
        List lsit_file = this.listAlldir();
        if (lsit_file.size() > 0) {
            Iterator iterator = lsit_file.iterator();

            while (iterator.hasNext()) {
                String img = (String) iterator.next();
                String key = this.getFileInfo(img);
                if (hashMap.containsKey(key)) {
                    ((List) hashMap.get(key)).add(img);
                } else {
                    ArrayList temp_list = new ArrayList();
                    temp_list.add(img);
                    hashMap.put(key, temp_list);
                }
            }

            FileTraversal fTraversal;
            fTraversal = new FileTraversal();
            fTraversal.setFileName("所有图片");
            fTraversal.setFileContent(lsit_file);
            os.add(fTraversal);
            Iterator it = hashMap.entrySet().iterator();

            while (it.hasNext()) {
                fTraversal = new FileTraversal();
                java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                fTraversal.setFileName((String) entry.getKey());
                fTraversal.setFileContent((List) entry.getValue());
                os.add(fTraversal);
            }
        }

        return os;
    }
}
