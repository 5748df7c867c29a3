/*
 * Background task that loads media folders for the given type, marks the files matching previously
 * selected ones, and hands the folders to a callback on the main thread. A loading dialog is shown
 * in onPreExecute and dismissed in onPostExecute just before the callback runs.
 */
package com.yanzhenjie.album.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumFolder;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaScanTask extends AsyncTask<ArrayList<AlbumFile>, Void, ArrayList<AlbumFolder>> {

  public Context a;
  /**
   * Media type given to the constructor; it picks the reader call in doInBackground.
   */
  public int b;
  public Dialog e;
  public Callback c;
  /**
   * Receives each file found to match a checked entry. It is appended to from the background
   * thread and never cleared here.
   */
  public List<AlbumFile> d;

  public MediaScanTask(Context context, int type, Callback callback, List<AlbumFile> selectedFiles) {
    this.a = context;
    this.b = type;
    this.c = callback;
    this.d = selectedFiles;
    e = new LoadingDialog(context);
  }

  @Override
  @SafeVarargs
  public final ArrayList<AlbumFolder> doInBackground(ArrayList<AlbumFile>... params) {
    ArrayList<AlbumFolder> allFolderList;
    // Type 0 (Album.FUNCTION_CHOICE_IMAGE) reads the images, 1 the videos, any other value all media.
    switch (b) {
      case 0: {
        allFolderList = new MediaReader(a, null, null, null, false).getAllImage();
        break;
      }
      case 1: {
        allFolderList = new MediaReader(a, null, null, null, false).getAllVideo();
        break;
      }
      default:{
        allFolderList = new MediaReader(a, null, null, null, false).getAllMedia();
        break;
      }
    }

    // params[0] holds the already-selected files, and matching uses equals against the files of
    // the first folder returned. There is no break, so every equal entry is checked and added to
    // d, and a file repeated in checkedList is added again.
    ArrayList<AlbumFile> checkedList = params[0];
    if(checkedList != null && checkedList.size() > 0){// 如果有被选中的数据，则为其设置状态。
      List<AlbumFile> allMedia = allFolderList.get(0).getAlbumFiles();
      for(AlbumFile albumFile: checkedList){
        for(int i = 0; i < allMedia.size(); i++){
          AlbumFile allFile = allMedia.get(i);
          if(albumFile.equals(allFile)){
            allFile.setChecked(true);
            d.add(allFile);
          }
        }
      }
    }
    
    return allFolderList;
  }

  @Override
  public void onPreExecute() {
    if (!e.isShowing()) e.show();
  }

  @Override
  public void onPostExecute(ArrayList<AlbumFolder> albumFolders) {
    if (e.isShowing()) e.dismiss();
    // Runs after the dialog closes, with the folder list from doInBackground.
    c.a(albumFolders);
  }

  public interface Callback {
    void a(ArrayList<AlbumFolder> albumFolders);
  }
}
