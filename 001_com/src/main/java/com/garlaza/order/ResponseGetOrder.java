/*
 * Holds the device's answer to a settings query as Gson fills it: Name, Ret and SessionID, plus
 * whichever section keys appear in the JSON. Sections are mapped by the same dotted names the
 * request side uses. A field stays null, or 0 for Ret, when its key is missing, so callers check
 * the getter for the section they asked for. There are no setters, so the fields are only read
 * after parsing.
 */
package com.garlaza.order;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garlaza.order.cameraparam.CameraParam;
import com.garlaza.order.human.HumanDetection;
import com.garlaza.order.light.FbExtraStateCtrl;
import com.garlaza.order.mask.OneKeyMaskVideo;
import com.garlaza.order.motion.MotionDetect;
import com.garlaza.order.preset.UartPtzTour;
import com.garlaza.order.record.RecordCalendar;
import com.garlaza.order.record.RecordEvent;
import com.garlaza.order.storage.StorageInfo;
import com.garlaza.order.track.DetectTrack;

public class ResponseGetOrder {
    /***********
     * 全局
     **********/

    private String Name;
    /**
     * Ret is an int, so a missing key leaves 0, which cannot be told apart from a reply that sends
     * 0.
     */
    private int Ret;
    private String SessionID;

    @SerializedName("FbExtraStateCtrl")
    private FbExtraStateCtrl fbExtraStateCtrl;

    @SerializedName("Record.[0]")
    private RecordEvent recordEvent;

    @SerializedName("OPSCalendar")
    private RecordCalendar recordCalendar;

    /**
     * Unlike the request's single "Camera.Param.[0]" object, this reply key has no index and is
     * read as an array.
     */
    @SerializedName("Camera.Param")
    private CameraParam[] cameraParam;

    @SerializedName("General.OneKeyMaskVideo.[0]")
    private OneKeyMaskVideo oneKeyMaskVideo;

    /**
     * Also read as an array, with one element per JSON entry.
     */
    @SerializedName("StorageInfo")
    private StorageInfo[] storageInfo;

    @SerializedName("Detect.HumanDetection.[0]")
    private HumanDetection humanDetection;

    @SerializedName("Detect.MotionDetect.[0]")
    private MotionDetect motionDetect;

    /**
     * The key carries ".[0]" yet maps to an array, so the JSON value under it must be a list; an
     * object there makes Gson throw.
     */
    @SerializedName("Uart.PTZTour.[0]")
    private UartPtzTour[] uartPtzTour;

    @SerializedName("Detect.DetectTrack")
    private DetectTrack detectTrack;

    public CameraParam[] getCameraParam() {
        return cameraParam;
    }

    public DetectTrack getDetectTrack() {
        return detectTrack;
    }

    public FbExtraStateCtrl getFbExtraStateCtrl() {
        return fbExtraStateCtrl;
    }

    public HumanDetection getHumanDetection() {
        return humanDetection;
    }

    public MotionDetect getMotionDetect() {
        return motionDetect;
    }

    public String getName() {
        return Name;
    }

    public OneKeyMaskVideo getOneKeyMaskVideo() {
        return oneKeyMaskVideo;
    }

    public RecordCalendar getRecordCalendar() {
        return recordCalendar;
    }

    public RecordEvent getRecordEvent() {
        return recordEvent;
    }

    public int getRet() {
        return Ret;
    }

    public String getSessionID() {
        return SessionID;
    }

    public StorageInfo[] getStorageInfo() {
        return storageInfo;
    }

    public UartPtzTour[] getUartPtzTour() {
        return uartPtzTour;
    }


    /**
     * Re-serializes with the same key names, so the logged form matches the reply's layout.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
