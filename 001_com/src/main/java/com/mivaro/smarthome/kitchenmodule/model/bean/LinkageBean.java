package com.mivaro.smarthome.kitchenmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.db.model.SmartDeviceInfo;

import java.util.List;
import java.util.Map;

/**
 * The kitchen channel's "intelligent play" linkages (downloaded as JSON): each has a name, icon and
 * description, a condition (a device state that triggers it) and actions (commands for other
 * devices). Condition and actions name the device types that can take part, with a link to buy one.
 */
public class LinkageBean {
    private List<LinkagesBean> linkages;

    public List<LinkagesBean> getLinkages() {
        return linkages;
    }

    public static class LinkagesBean {
        private String name;
        private String icon;
        private String desc;
        private ConditionBean condition;
        private List<ActionBean> action;
        private List<String> headPic;

        public List<String> getHeadPic() {
            return headPic;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public ConditionBean getCondition() {
            return condition;
        }

        public List<ActionBean> getAction() {
            return action;
        }

        /** The triggering device state: its command keys and values, and the device types that can report it. */
        public static class ConditionBean {
            private String name;
            private String icon;
            private String desc;
            private Map<String, String> cmd;
            private List<DeviceTypeBean> deviceType;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }

            public Map<String, String> getCmd() {
                return cmd;
            }

            public List<DeviceTypeBean> getDeviceType() {
                return deviceType;
            }

            /** A device type (product id) that can take part, with its name, icon, model and where to buy it. */
            public static class DeviceTypeBean implements Parcelable {
                private String pid;
                private String pidName;
                private String pidIcon;
                private String skuCode;
                private String commoditLink;

                protected DeviceTypeBean(Parcel in) {
                    pid = in.readString();
                    pidName = in.readString();
                    pidIcon = in.readString();
                    skuCode = in.readString();
                    commoditLink = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(pid);
                    dest.writeString(pidName);
                    dest.writeString(pidIcon);
                    dest.writeString(skuCode);
                    dest.writeString(commoditLink);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<DeviceTypeBean> CREATOR = new Creator<DeviceTypeBean>() {
                    @Override
                    public DeviceTypeBean createFromParcel(Parcel in) {
                        return new DeviceTypeBean(in);
                    }

                    @Override
                    public DeviceTypeBean[] newArray(int size) {
                        return new DeviceTypeBean[size];
                    }
                };

                public String getPid() {
                    return pid;
                }

                public String getPidName() {
                    return pidName;
                }

                public String getPidIcon() {
                    return pidIcon;
                }

                public String getSkuCode() {
                    return skuCode;
                }

                public String getCommoditLink() {
                    return commoditLink;
                }
            }
        }

        /** A command to send to a device of one of its types, and the device the user picked for it. */
        public static class ActionBean {
            private String name;
            private String icon;
            private String desc;
            private String type;
            private Map<String, String> cmd;
            private List<ConditionBean.DeviceTypeBean> deviceType;
            private transient SmartDeviceInfo selectedExecuteDevice;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }

            public String getType() {
                return type;
            }

            public Map<String, String> getCmd() {
                return cmd;
            }

            public List<ConditionBean.DeviceTypeBean> getDeviceType() {
                return deviceType;
            }

            public SmartDeviceInfo getSelectedExecuteDevice() {
                return selectedExecuteDevice;
            }

            public void setSelectedExecuteDevice(SmartDeviceInfo selectedExecuteDevice) {
                this.selectedExecuteDevice = selectedExecuteDevice;
            }
        }
    }
}
