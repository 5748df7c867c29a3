/*
 * Builds the JSON body of a device command. Gson writes Name and SessionID plus whichever settings
 * section was set, under the device's dotted key such as "Detect.MotionDetect.[0]". Through the
 * second constructor, it writes a Cmd with a "Parm" tour object instead. By default Gson leaves
 * null fields out, so an order carries only the sections that were assigned, and toJsonString
 * renders the result.
 */
package com.garlaza.order;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garlaza.order.cameraparam.CameraParam;
import com.garlaza.order.human.HumanDetection;
import com.garlaza.order.light.FbExtraStateCtrl;
import com.garlaza.order.mask.OneKeyMaskVideo;
import com.garlaza.order.motion.MotionDetect;
import com.garlaza.order.preset.OPPTZControl;
import com.garlaza.order.preset.TourParm;
import com.garlaza.order.record.RecordCalendar;
import com.garlaza.order.record.RecordEvent;
import com.garlaza.order.storage.OPStorageManager;
import com.garlaza.order.track.DetectTrack;

public class RequestSetOrder {
    /**
     * Name, SessionID and Cmd have no SerializedName, so their JSON keys are the field names as
     * spelled.
     */
    private String Name;
    private String SessionID;

    @SerializedName("FbExtraStateCtrl")
    private FbExtraStateCtrl fbExtraStateCtrl;

    /**
     * Keys ending in ".[0]" carry a single object, not an array, while the key text keeps the
     * index suffix.
     */
    @SerializedName("Record.[0]")
    private RecordEvent recordEvent;

    @SerializedName("OPSCalendar")
    private RecordCalendar recordCalendar;

    @SerializedName("Camera.Param.[0]")
    private CameraParam cameraParam;

    @SerializedName("General.OneKeyMaskVideo.[0]")
    private OneKeyMaskVideo oneKeyMaskVideo;

    @SerializedName("Detect.HumanDetection.[0]")
    private HumanDetection humanDetection;

    @SerializedName("Detect.MotionDetect.[0]")
    private MotionDetect motionDetect;

    @SerializedName("OPStorageManager")
    private OPStorageManager opStorageManager;

    @SerializedName("OPPTZControl")
    private OPPTZControl opptzControl;

    /**
     * Unlike the other Detect keys, this one has no index suffix.
     */
    @SerializedName("Detect.DetectTrack")
    private DetectTrack detectTrack;

    private String Cmd;

    @SerializedName("Parm")
    private TourParm tourParm;

    public RequestSetOrder() {
    }

    public String getName() {
        return Name;
    }

    public String getSessionID() {
        return SessionID;
    }

    /**
     * Sets only Cmd; the tour parameters come from the (String, TourParm) constructor.
     */
    public void setAutoTourParm(String cmd) {
        Cmd = cmd;
    }

    public void setCameraParam(CameraParam cameraParam) {
        this.cameraParam = cameraParam;
    }

    public void setDetectTrack(DetectTrack detectTrack) {
        this.detectTrack = detectTrack;
    }

    public void setFbExtraStateCtrl(FbExtraStateCtrl fbExtraStateCtrl) {
        this.fbExtraStateCtrl = fbExtraStateCtrl;
    }

    public void setHumanDetection(HumanDetection humanDetection) {
        this.humanDetection = humanDetection;
    }

    public void setMotionDetect(MotionDetect motionDetect) {
        this.motionDetect = motionDetect;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOPStorageManager(OPStorageManager opStorageManager) {
        this.opStorageManager = opStorageManager;
    }

    public void setOneKeyMaskVideo(OneKeyMaskVideo oneKeyMaskVideo) {
        this.oneKeyMaskVideo = oneKeyMaskVideo;
    }

    public void setOpptzControl(OPPTZControl opptzControl) {
        this.opptzControl = opptzControl;
    }

    public void setRecordCalendar(RecordCalendar recordCalendar) {
        this.recordCalendar = recordCalendar;
    }

    public void setRecordEvent(RecordEvent recordEvent) {
        this.recordEvent = recordEvent;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    /**
     * Example: new RequestSetOrder(name, id) followed by setMotionDetect(m) gives
     * {"Name":name,"SessionID":id,"Detect.MotionDetect.[0]":{...}}, and no other key appears while
     * every other field is null.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Settings form: the caller then calls one section setter to add the payload.
     */
    public RequestSetOrder(String name, String sessionID) {
        Name = name;
        SessionID = sessionID;
    }

    /**
     * Tour form: yields {"Cmd":cmd,"Parm":{...}}, with no Name or SessionID unless they are set
     * afterwards.
     */
    public RequestSetOrder(String cmd, TourParm tourParm) {
        this.Cmd = cmd;
        this.tourParm = tourParm;
    }
}
