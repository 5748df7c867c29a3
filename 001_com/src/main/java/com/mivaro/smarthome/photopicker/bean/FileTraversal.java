/*
 * Holds one folder's name, a list of path strings and a list of VideoBean entries, and carries
 * them across a Parcel. writeToParcel writes the name, then the path list, then the video list.
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.mivaro.smarthome.photopicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 视频文件夹和路径
 */
public class FileTraversal implements Parcelable {
    private String fileName;
    private List<String> fileContent;
    private List<VideoBean> fileContentVideo;

    public List<String> getFileContent() {
        return fileContent;
    }

    public List<VideoBean> getFileContentVideo() {
        return fileContentVideo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileContent(List<String> fileContent) {
        this.fileContent = fileContent;
    }

    public void setFileContentVideo(List<VideoBean> fileContentVideo) {
        this.fileContentVideo = fileContentVideo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        // writeList keeps list order, and a null list reads back as null.
        dest.writeList(fileContent);
        // VideoBean items go into the parcel as Serializable values because VideoBean implements
        // Serializable.
        dest.writeList(fileContentVideo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {

        @Override
        public FileTraversal createFromParcel(Parcel source) {
            FileTraversal fileTraversal = new FileTraversal();
            fileTraversal.fileName = source.readString();
            // Both lists come back as ArrayList, with their items loaded through this class's
            // class loader.
            fileTraversal.fileContent = source.readArrayList(FileTraversal.class.getClassLoader());
            fileTraversal.fileContentVideo = source.readArrayList(FileTraversal.class.getClassLoader());
            return fileTraversal;
        }

        @Override
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };

}
