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
        // Only media types 1 and 2 are loaded; any other value leaves the ImageView unchanged.
        // Width and height are used only in the video branch.
        int mediaType = albumFile.h();
        if (mediaType == 1) { // image
            Glide.C(imageView.getContext())
                    .load_4(albumFile.getPath())
                    .into(imageView);
        } else if (mediaType == 2) { // video
            DefaultAlbumLoader.l().loadAlbumFile(imageView, albumFile, width, height);
        }
    }


    @Override
    public void loadImage(ImageView imageView, String rawPath, int width, int height) {
        // Network URLs are loaded directly; anything else is treated as a local file path.
        if (URLUtil.isNetworkUrl(rawPath)) {
            Glide.C(imageView.getContext())
                    .load_4(rawPath)
                    .into(imageView);
        } else {
            Glide.C(imageView.getContext())
                    .load_6(new File(rawPath))
                    .into(imageView);
        }
    }
}
