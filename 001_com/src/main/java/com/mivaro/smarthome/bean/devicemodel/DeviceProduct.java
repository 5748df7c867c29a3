/*
 * Describes one device product and its model: naming, version, panel resources and flags, SKU
 * codes, and the same template types Device uses (quick operations, minor panel, simple panel,
 * quick applications). It is a plain holder filled through setters and read through getters, with
 * no logic beyond the support flag defaulting to true. Parcelable support lets it pass between
 * Android components; writeToParcel and the Parcel constructor must keep one shared field order,
 * and the minor panel template travels through Java serialization while the other nested objects
 * go through parceling.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceProduct implements Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * Creates instances through the Parcel constructor; newArray supplies typed arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<DeviceProduct> CREATOR = new Parcelable.Creator<DeviceProduct>() {
        @Override
        public DeviceProduct createFromParcel(Parcel source) {
            return new DeviceProduct(source);
        }

        @Override
        public DeviceProduct[] newArray(int size) {
            return new DeviceProduct[size];
        }
    };


    /**
     * productName : IR1-01              //产品名称
     * modelId : b11c74b8609746bd841aa71aa7ff88a5  //型号id
     * modelName : Doip1                   //型号名称
     * modelType : Doip1
     * mcIcon :
     * versionId : fd16b7f4d5a00b2c1e4d78aec2414e9c
     * versionNum : 1040
     * versionName : 2.9.0
     * panelRedirectUrl :
     * panelUrlType : release
     * panelFlag : 0                    //是否提供面板，0不支持1支持
     * statusFlag: 0                   // 是否提供小面板状态接口 0：提供 1:不提供
     * categoryIcon :
     * scriptUpdateTime :
     * support : true
     * skuCodeList : ["0000000000"]   //sku码
     * templateId : 54c9af5f34c24009a60f4c5a6fc66653    //模板id
     * rnFileUrl :                                   //rn面板地址
     * panelPassportFlag:                            面板监测标识
     * quickOperationTemplate : {}                  //模板对象：快捷操作
     * minorPanelData : {}                         //模板对象：小面板
     * simplePanelStatus:{}                 // 简易面板状态
     */

    private String     productName;
    private String     modelId;
    private String     modelName;
    private int        modelType;
    private String     mcIcon;
    private String     versionId;
    /**
     * Numeric version, for example 1040, kept as an int and parcelled with writeInt, separate from
     * the text versionName such as "2.9.0".
     */
    private int        versionNum;
    private String     versionName;
    private String     panelRedirectUrl;
    private String     panelUrlType;
    private String     panelFlag;
    private String     statusFlag;
    private String     categoryIcon;
    private String     scriptUpdateTime;
    /**
     * Defaults to true, so a product stays supported unless setSupport(false) is called or a
     * parcel carries a zero byte for it; the no-argument constructor keeps this default.
     */
    private boolean    support = true;
    private int        supportMonitor;
    /**
     * SKU code strings, parcelled as a string list, so a null list comes back null and an empty
     * list comes back empty.
     */
    private List<String> skuCodeList;
    private String     templateId;
    private String     rnFileUrl;
    private String     panelPassportFlag;
    private QuickOperationTemplate quickOperationTemplate;
    //模板对象：小面板
    private MinipanelTemplate      minorPanelData;
    //简易面板
    private SimplePanelBean simplePanelStatus;
    //面板类型
    private int    panelType;
    private String panelFileUrl;    //GIF面板下载地址

    //更多应用数据
    private List<QuickApplicationBean> quickApplicationList;

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public MinipanelTemplate getMinorPanelData() {
        return minorPanelData;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getModelType() {
        return modelType;
    }

    public String getPanelFileUrl() {
        return panelFileUrl;
    }

    public String getPanelFlag() {
        return panelFlag;
    }

    public String getPanelPassportFlag() {
        return panelPassportFlag;
    }

    public String getPanelRedirectUrl() {
        return panelRedirectUrl;
    }

    public int getPanelType() {
        return panelType;
    }

    public String getPanelUrlType() {
        return panelUrlType;
    }

    public String getProductName() {
        return productName;
    }

    public List<QuickApplicationBean> getQuickApplicationList() {
        return quickApplicationList;
    }

    public QuickOperationTemplate getQuickOperationTemplate() {
        return quickOperationTemplate;
    }

    public String getRnFileUrl() {
        return rnFileUrl;
    }

    public String getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public SimplePanelBean getSimplePanelStatus() {
        return simplePanelStatus;
    }

    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public int getSupportMonitor() {
        return supportMonitor;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public boolean isSupport() {
        return support;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public void setMinorPanelData(MinipanelTemplate minorPanelData) {
        this.minorPanelData = minorPanelData;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setPanelFileUrl(String panelFileUrl) {
        this.panelFileUrl = panelFileUrl;
    }

    public void setPanelFlag(String panelFlag) {
        this.panelFlag = panelFlag;
    }

    public void setPanelPassportFlag(String panelPassportFlag) {
        this.panelPassportFlag = panelPassportFlag;
    }

    public void setPanelRedirectUrl(String panelRedirectUrl) {
        this.panelRedirectUrl = panelRedirectUrl;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public void setPanelUrlType(String panelUrlType) {
        this.panelUrlType = panelUrlType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuickApplicationList(List<QuickApplicationBean> quickApplicationList) {
        this.quickApplicationList = quickApplicationList;
    }

    public void setQuickOperationTemplate(QuickOperationTemplate quickOperationTemplate) {
        this.quickOperationTemplate = quickOperationTemplate;
    }

    public void setRnFileUrl(String rnFileUrl) {
        this.rnFileUrl = rnFileUrl;
    }

    public void setScriptUpdateTime(String scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public void setSimplePanelStatus(SimplePanelBean simplePanelStatus) {
        this.simplePanelStatus = simplePanelStatus;
    }

    public void setSkuCodeList(List<String> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setSupportMonitor(int supportMonitor) {
        this.supportMonitor = supportMonitor;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    @Override
    public String toString() {
        return "DeviceProduct{" +
                "productName='" + productName + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", modelType=" + modelType +
                ", mcIcon='" + mcIcon + '\'' +
                ", versionId='" + versionId + '\'' +
                ", versionNum=" + versionNum +
                ", versionName='" + versionName + '\'' +
                ", panelRedirectUrl='" + panelRedirectUrl + '\'' +
                ", panelUrlType='" + panelUrlType + '\'' +
                ", panelFlag='" + panelFlag + '\'' +
                ", statusFlag='" + statusFlag + '\'' +
                ", categoryIcon='" + categoryIcon + '\'' +
                ", scriptUpdateTime='" + scriptUpdateTime + '\'' +
                ", support=" + support +
                ", skuCodeList=" + skuCodeList +
                ", templateId='" + templateId + '\'' +
                ", rnFileUrl='" + rnFileUrl + '\'' +
                ", panelPassportFlag='" + panelPassportFlag + '\'' +
                ", quickOperationTemplate=" + quickOperationTemplate +
                ", minorPanelData=" + minorPanelData +
                ", simplePanelStatus=" + simplePanelStatus +
                '}';
    }

    /**
     * Writes fields in a fixed sequence: 14 header values (strings, with modelType and versionNum
     * as ints), support as a byte, supportMonitor, the SKU list, three more strings, then the
     * nested objects and finally panelType, panelFileUrl and the quick-application list. The
     * Parcel constructor must read this exact sequence; changing one side alone shifts every later
     * value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productName);
        parcel.writeString(modelId);
        parcel.writeString(modelName);
        parcel.writeInt(modelType);
        parcel.writeString(mcIcon);
        parcel.writeString(versionId);
        parcel.writeInt(versionNum);
        parcel.writeString(versionName);
        parcel.writeString(panelRedirectUrl);
        parcel.writeString(panelUrlType);
        parcel.writeString(panelFlag);
        parcel.writeString(statusFlag);
        parcel.writeString(categoryIcon);
        parcel.writeString(scriptUpdateTime);
        // support goes out as a single byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        parcel.writeByte(support ? (byte) 1 : (byte) 0);
        parcel.writeInt(supportMonitor);
        parcel.writeStringList(skuCodeList);
        parcel.writeString(templateId);
        parcel.writeString(rnFileUrl);
        parcel.writeString(panelPassportFlag);
        parcel.writeParcelable(quickOperationTemplate, i);
        // minorPanelData goes through Java serialization rather than parceling, so
        // MinipanelTemplate must implement Serializable and both sides must agree on its
        // serialized form.
        parcel.writeSerializable(minorPanelData);
        parcel.writeParcelable(simplePanelStatus, i);
        parcel.writeInt(panelType);
        parcel.writeString(panelFileUrl);
        // writeList records each element together with its type, so QuickApplicationBean must be a
        // type Parcel can write, such as a Parcelable or Serializable.
        parcel.writeList(quickApplicationList);
    }

    /**
     * Reads the values in the order writeToParcel wrote them.
     */
    public DeviceProduct(Parcel in) {
        productName = in.readString();
        modelId = in.readString();
        modelName = in.readString();
        modelType = in.readInt();
        mcIcon = in.readString();
        versionId = in.readString();
        versionNum = in.readInt();
        versionName = in.readString();
        panelRedirectUrl = in.readString();
        panelUrlType = in.readString();
        panelFlag = in.readString();
        statusFlag = in.readString();
        categoryIcon = in.readString();
        scriptUpdateTime = in.readString();
        support = in.readByte() != 0;
        supportMonitor = in.readInt();
        skuCodeList = in.createStringArrayList();
        templateId = in.readString();
        rnFileUrl = in.readString();
        panelPassportFlag = in.readString();
        // The class loaders let the parcel instantiate the nested types by name; a nested object
        // written as null reads back as null.
        quickOperationTemplate = in.readParcelable(QuickOperationTemplate.class.getClassLoader());
        // The cast is needed because readSerializable returns a plain Serializable.
        minorPanelData = (MinipanelTemplate) in.readSerializable();
        simplePanelStatus = in.readParcelable(SimplePanelBean.class.getClassLoader());
        panelType = in.readInt();
        panelFileUrl = in.readString();
        // readList fills an existing list rather than returning one, so a fresh ArrayList is
        // created first; a null list written by writeList therefore arrives as an empty list, not
        // null.
        quickApplicationList = new ArrayList<QuickApplicationBean>();
        in.readList(quickApplicationList, QuickApplicationBean.class.getClassLoader());
    }

    /**
     * Empty product; support starts true and every other field stays null or zero until set.
     */
    public DeviceProduct() {
    }
}
