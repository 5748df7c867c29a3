/*
 * Loads thumbnails for the yanzhenjie album picker, sending images and raw paths through Glide and
 * handing videos to the picker's DefaultAlbumLoader.
 */
package com.mivaro.smarthome.topicmodule.utils;

import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.task.DefaultAlbumLoader;

import java.io.File;

public class GlideAlbumLoader implements AlbumLoader {
    @Override
    public void loadAlbumFile(ImageView imageView, AlbumFile albumFile, int width, int height) {
        int mediaType = albumFile.getMediaType();
        // Media type 1 goes to Glide and type 2 to the default loader; any other type leaves the
        // view untouched. Width and height reach only the video loader.
        if (mediaType == 1) { // image
            Glide.with(imageView.getContext())
                    .load(albumFile.getPath())
                    .into(imageView);
        } else if (mediaType == 2) { // video
            DefaultAlbumLoader.getInstance().loadAlbumFile(imageView, albumFile, width, height);
        }
    }


    @Override
    public void loadImage(ImageView imageView, String rawPath, int width, int height) {
        // URLUtil.isNetworkUrl is true for http and https, which Glide loads as a string; any
        // other value is treated as a local file path.
        if (URLUtil.isNetworkUrl(rawPath)) {
            Glide.with(imageView.getContext())
                    .load(rawPath)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(new File(rawPath))
                    .into(imageView);
        }
    }
}
