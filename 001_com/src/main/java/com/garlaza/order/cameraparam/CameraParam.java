/*
 * Holds picture flip and mirror settings as strings: the setters and the two-int constructor
 * prefix the int with "0x0000000", and the getters strip a leading 0x or 0X and parse the rest as
 * base 16.
 */
package com.garlaza.order.cameraparam;

import androidx.annotation.Keep;

public class CameraParam{
    private String PictureFlip ;
    private String PictureMirror ;

    public CameraParam(){}

    @Keep public int getPictureFlip(){
        // A field left null by the no-argument constructor reads as -1; for example,
        // setPictureFlip(1) stores "0x00000001", which reads back as 1.
        if (PictureFlip == null)
            return -1;
        else
            return Integer.parseInt(PictureFlip.replaceAll("^0[x|X]", ""), 16);
    }

    @Keep public int getPictureMirror(){
        if (PictureMirror == null)
            return -1;
        else
            return Integer.parseInt(PictureMirror.replaceAll("^0[x|X]", ""), 16);
    }

    public void setPictureFlip(int pictureFlip){
        PictureFlip = "0x0000000" + pictureFlip;
    }

    public void setPictureMirror(int pictureMirror){
        PictureMirror = "0x0000000" + pictureMirror;
    }

    public CameraParam(int pictureFlip, int pictureMirror){
        PictureFlip = "0x0000000" + pictureFlip;
        PictureMirror = "0x0000000" + pictureMirror;
    }
}
