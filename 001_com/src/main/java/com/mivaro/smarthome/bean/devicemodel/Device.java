/*
 * Models one smart-home device: identity and grouping strings, an online flag, a status map of
 * string readings, optional panel templates and a list of alert messages. isOnline and
 * isDisplayBomMsg derive yes/no answers from those fields, while putStatus and removeStatus add
 * and drop locally suffixed entries in the same status map without overwriting the entry stored
 * under the bare key. The object can travel between Android components as a Parcelable, and
 * writeToParcel and the Parcel constructor must stay in lockstep because parcel values are read
 * back purely by position.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class Device implements Parcelable {

    /**
     * id : 14400222244560b186b58c1b38569505
     * name : SF-CL-0001
     * model : SF-CL
     * online : 1                 //0离线 1 在线
     * gId : f500ed64530444019b933973b3116f5c
     * gName : 测试设备
     * fId : 5ff92cafac974d899c4ebe723bb4ef1d
     * bind : 1                   //0未绑定 1绑定
     * push : 1                   //0未推送 1推送
     * type: 1                    //设备类型
     * time : 2016-12-07 19:16:05
     * p1 : 1
     * modelIconUrl :
     * order4Family : 1            //排序号
     * order4Group : 1
     * categoryIconUrl :            面板左上角图片
     * categoryId : 1
     * stdProtocolFlag: 0
     * status : {"elec":"2.29","power":"506.85","runCapability":"制冷","buzzer":"0","switchStatus":"0","indoorFan":"自动","direction":"左右摆风","runMode":"制冷","defrost":"0","oldAsWorkTime":"6464","shutdownCount":"1033","totalPowerTime":"7698","oldRwStatus":"2","boostCapacity":"0","temp":"28","inTemp":"30","setOldTemp":"26","errCode":"0","temp1":"0.0","ledShow":"1","illumination":"72"}      //设备状态json
     * configs : {"key":"value"}   //设备配置信息，非必须
     */

    private String id;
    private String name;
    private String model;
    /**
     * Kept as text; isOnline treats only "1" as online, so any other value reads as offline.
     */
    private String online;
    private String gId;
    private String gName;
    private String fId;
    private String bind;
    private String push;
    private String type;
    private String time;
    private String p1;
    private String modelIconUrl;
    private String order4Family;
    private String order4Group;
    private String categoryIconUrl;
    private String categoryId;
    private String stdProtocolFlag;
    /**
     * Status readings keyed by name, for example "temp" to "28"; isDisplayBomMsg looks up
     * "faultWarn" here, and putStatus writes extra keys carrying the "_PRE_POSE_KEY" suffix into
     * this same map.
     */
    private Map<String, String> status;
    private String gwId;    //网关id
    //模板对象：快捷操作
    private QuickOperationTemplate quickOperationTemplate;
    //模板对象：小面板
    private MinipanelTemplate minorPanelData;
    //简易面板
    private SimplePanelBean simplePanelStatus;
    //模板对象：报警信息
    private List<MiniPanelMessage> messageList;

    private Map<String, String> configs;
    //0不支持监测 1支持监测
    private int supportMonitor;
    //更多应用数据
    private List<QuickApplicationBean> quickApplicationList;

    public String getBind() {
        return bind;
    }

    public String getCategoryIconUrl() {
        return categoryIconUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public String getFId() {
        return fId;
    }

    public String getGId() {
        return gId;
    }

    public String getGwId() {
        return gwId;
    }

    public String getId() {
        return id;
    }

    public List<MiniPanelMessage> getMessageList() {
        return messageList;
    }

    public MinipanelTemplate getMinorPanelData() {
        return minorPanelData;
    }

    public String getModel() {
        return model;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getName() {
        return name;
    }

    public String getOnline() {
        return online;
    }

    public String getOrder4Family() {
        return order4Family;
    }

    public String getOrder4Group() {
        return order4Group;
    }

    public String getP1() {
        return p1;
    }

    public String getPush() {
        return push;
    }

    public List<QuickApplicationBean> getQuickApplicationList() {
        return quickApplicationList;
    }

    public QuickOperationTemplate getQuickOperationTemplate() {
        return quickOperationTemplate;
    }

    public SimplePanelBean getSimplePanelStatus() {
        return simplePanelStatus;
    }

    public Map<String, String> getStatus() {
        return status;
    }

    public String getStdProtocolFlag() {
        return stdProtocolFlag;
    }

    public int getSupportMonitor() {
        return supportMonitor;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getgName() {
        return gName;
    }


    /**
     * Returns true when messageList has at least one entry or when the status map holds a
     * "faultWarn" value that is neither blank nor "0". For example, status {"faultWarn":"2"} gives
     * true even with no messages, while {"faultWarn":"0"} together with an empty message list
     * gives false.
     */
    public boolean isDisplayBomMsg() {
        boolean messageExist;
        boolean faultWarnExist = false;
        // Any exception during the status scan is swallowed and leaves faultWarnExist false, so
        // the message list alone then decides the result.
        try {
            // Starts empty so that a map without a "faultWarn" key counts as no fault.
            String faultWarn = "";
            Map<String, String> statusMap = getStatus();
            if (statusMap != null) {
                // Walks the entries looking for the exact key "faultWarn" and stops at the first
                // match; a null map skips the loop and keeps the empty default.
                for (Map.Entry<String, String> entry : statusMap.entrySet()) {
                    if ("faultWarn".equals(entry.getKey())) {
                        faultWarn = entry.getValue();
                        break;
                    }
                }
            }
            faultWarnExist = !StringUtil.isBlank(faultWarn) && !faultWarn.equals("0");
        } catch (Exception e) {
        }
        // Counted outside the try block, so messages still decide the result even when the status
        // scan failed.
        messageExist = ListUtils.getSize(messageList) > 0;
        return messageExist || faultWarnExist;
    }

    public boolean isOnline() {
        return StringUtil.equals(getOnline(), "1");
    }

    /**
     * Stores a locally set status value under the key plus the "_PRE_POSE_KEY" suffix, so
     * putStatus("temp", "26") adds "temp_PRE_POSE_KEY" mapped to "26" and leaves the "temp" entry
     * as it was. A blank key or a blank value makes the call do nothing.
     */
    public void putStatus(String key, String value) {
        if (StringUtil.isBlank(key)) {
            return;
        }
        if (StringUtil.isBlank(value)) {
            return;
        }
        // Never creates a map: when status is null or empty the call is dropped, so a value can
        // only be added once the device already holds status readings.
        if (status == null || status.size() <= 0) {
            return;
        }
        key += "_PRE_POSE_KEY";
        status.put(key, value);
    }

    /**
     * Undoes putStatus: pass the same bare key, because the suffix is appended here; the entry
     * stored under the bare key itself is never removed by this method.
     */
    public void removeStatus(String key) {
        if (StringUtil.isBlank(key)) {
            return;
        }
        if (status == null || status.size() <= 0) {
            return;
        }
        key += "_PRE_POSE_KEY";
        status.remove(key);
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public void setCategoryIconUrl(String categoryIconUrl) {
        this.categoryIconUrl = categoryIconUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setConfigs(Map<String, String> configs) {
        this.configs = configs;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageList(List<MiniPanelMessage> messageList) {
        this.messageList = messageList;
    }

    public void setMinorPanelData(MinipanelTemplate minorPanelData) {
        this.minorPanelData = minorPanelData;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setOrder4Family(String order4Family) {
        this.order4Family = order4Family;
    }

    public void setOrder4Group(String order4Group) {
        this.order4Group = order4Group;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public void setQuickApplicationList(List<QuickApplicationBean> quickApplicationList) {
        this.quickApplicationList = quickApplicationList;
    }

    public void setQuickOperationTemplate(QuickOperationTemplate quickOperationTemplate) {
        this.quickOperationTemplate = quickOperationTemplate;
    }

    public void setSimplePanelStatus(SimplePanelBean simplePanelStatus) {
        this.simplePanelStatus = simplePanelStatus;
    }

    public void setStatus(Map<String, String> status) {
        this.status = status;
    }

    public void setStdProtocolFlag(String stdProtocolFlag) {
        this.stdProtocolFlag = stdProtocolFlag;
    }

    public void setSupportMonitor(int supportMonitor) {
        this.supportMonitor = supportMonitor;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    @Override
    public String toString() {
        return "Device{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", online='" + online + '\'' +
                ", gId='" + gId + '\'' +
                ", gName='" + gName + '\'' +
                ", fId='" + fId + '\'' +
                ", bind='" + bind + '\'' +
                ", push='" + push + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", p1='" + p1 + '\'' +
                ", modelIconUrl='" + modelIconUrl + '\'' +
                ", order4Family='" + order4Family + '\'' +
                ", order4Group='" + order4Group + '\'' +
                ", categoryIconUrl='" + categoryIconUrl + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", stdProtocolFlag='" + stdProtocolFlag + '\'' +
                ", status=" + status +
                ", gwId='" + gwId + '\'' +
                ", quickOperationTemplate=" + quickOperationTemplate +
                ", minorPanelData=" + minorPanelData +
                ", simplePanelStatus=" + simplePanelStatus +
                ", messageList=" + messageList +
                ", configs=" + configs +
                ", supportMonitor=" + supportMonitor +
                '}';
    }

    /**
     * Rebuilds devices through the Parcel constructor; newArray lets the platform allocate typed
     * arrays of the requested size.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 19 strings in declaration order ending with gwId, then the quick-operation and
     * simple-panel objects, the message list and finally supportMonitor. The Parcel constructor
     * reads the same sequence, so any field added, removed or reordered here must change there
     * too, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(model);
        parcel.writeString(online);
        parcel.writeString(gId);
        parcel.writeString(gName);
        parcel.writeString(fId);
        parcel.writeString(bind);
        parcel.writeString(push);
        parcel.writeString(type);
        parcel.writeString(time);
        parcel.writeString(p1);
        parcel.writeString(modelIconUrl);
        parcel.writeString(order4Family);
        parcel.writeString(order4Group);
        parcel.writeString(categoryIconUrl);
        parcel.writeString(categoryId);
        parcel.writeString(stdProtocolFlag);
        parcel.writeString(gwId);
        parcel.writeParcelable(quickOperationTemplate, i);
        parcel.writeParcelable(simplePanelStatus, i);
        // A typed list stores each MiniPanelMessage through its own writeToParcel without
        // recording class names, so the reading side must supply MiniPanelMessage.CREATOR.
        parcel.writeTypedList(messageList);
        parcel.writeInt(supportMonitor);
    }

    /**
     * Reads back the sequence writeToParcel wrote, value by value in the same order; fields
     * outside that sequence are left at their Java defaults.
     */
    public Device(Parcel in) {
        id = in.readString();
        name = in.readString();
        model = in.readString();
        online = in.readString();
        gId = in.readString();
        gName = in.readString();
        fId = in.readString();
        bind = in.readString();
        push = in.readString();
        type = in.readString();
        time = in.readString();
        p1 = in.readString();
        modelIconUrl = in.readString();
        order4Family = in.readString();
        order4Group = in.readString();
        categoryIconUrl = in.readString();
        categoryId = in.readString();
        stdProtocolFlag = in.readString();
        gwId = in.readString();
        // readParcelable needs the class loader of the concrete type to instantiate it by name,
        // and an object written as null comes back as null.
        quickOperationTemplate = in.readParcelable(QuickOperationTemplate.class.getClassLoader());
        // read in the same order as writeToParcel
        simplePanelStatus = in.readParcelable(SimplePanelBean.class.getClassLoader());
        // Pairs with writeTypedList; MiniPanelMessage.CREATOR builds each element from the parcel.
        messageList = in.createTypedArrayList(MiniPanelMessage.CREATOR);
        supportMonitor = in.readInt();
    }

    /**
     * Empty device with every reference field null and supportMonitor 0; status stays null until
     * setStatus is called, so putStatus does nothing on it.
     */
    public Device() {
    }
}
