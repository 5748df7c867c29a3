/*
 * Writes a folder entry holding one video into an Android Parcel and reads it back, then checks
 * that the folder name and the video's file path are unchanged.
 */
package com.mivaro.smarthome.photopicker.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video folder entry as it travels in a parcel. */
@RunWith(RobolectricTestRunner.class)
public class FileTraversalTest {

    @Test
    public void folderWithVideosComesBackFromParcel() {
        FileTraversal folder = new FileTraversal();
        folder.setFileName("Camera");
        folder.setFileContentVideo(Collections.singletonList(new VideoBean("/sdcard/DCIM/Camera/a.mp4", "00:05")));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(folder, 0);
        // The read must start at offset zero: writing leaves the position after the written data,
        // so reading without this rewind would start past the folder entry.
        parcel.setDataPosition(0);
        FileTraversal back = parcel.readParcelable(FileTraversal.class.getClassLoader());
        parcel.recycle();
        assertEquals("Camera", back.getFileName());
        assertEquals("/sdcard/DCIM/Camera/a.mp4", back.getFileContentVideo().get(0).getFilepath());
    }
}
