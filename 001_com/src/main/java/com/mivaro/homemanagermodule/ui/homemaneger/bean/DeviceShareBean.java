/*
 * Holds a share listing: top-level code, desc and time strings plus two lists, groups and devices.
 * GroupsBean and DevicesBean keep their data fields next to a mutable selection flag (isClicked
 * and isChecked), so the state of a pick travels with each object. DevicesBean also nests a list
 * of ShModelKeyListBean entries, each with key, name and type strings and the string lists k, v
 * and snV. All of these are plain holders with no validation, lists are stored by reference, and
 * unset objects read as null.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.util.List;

public class DeviceShareBean {

    private String time;
    private String code;
    private String desc;
    /**
     * Either list is null until set, and each getter returns the stored list itself.
     */
    private List<GroupsBean> groups;
    private List<DevicesBean> devices;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class GroupsBean {

        private String familyId;
        private String id;
        /**
         * num and sn are primitive ints, so an unset value reads as 0 rather than null; flag, by
         * contrast, is a string.
         */
        private int num;
        private String name;
        private String flag;
        private int sn;
        /**
         * Selection flag kept on the bean, false at start. Its accessors are
         * isClicked()/setClicked(boolean), so tools that read accessors see a property named
         * clicked, while tools that read fields see isClicked.
         */
        private boolean isClicked;

        public String getFamilyId() {
            return familyId;
        }

        public String getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getSn() {
            return sn;
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setClicked(boolean clicked) {
            isClicked = clicked;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }
    }

    public static class DevicesBean {

        /**
         * accessType is an int and reads 0 when unset. The other device attributes, including bind
         * and online, are strings, so checks on them must compare text.
         */
        private int accessType;
        private String gwId;
        private String id;
        private String name;
        private String bind;
        private String online;
        private String groupId;
        private String groupName;
        /**
         * The order values are strings: compared as text, "10" sorts before "9", so numeric
         * ordering needs them parsed first.
         */
        private String order4Family;
        private String order4Group;
        private String model;
        private String modelIconUrl;
        /**
         * Selection flag, false until setChecked is called. Because it lives on the bean, every
         * holder of this object sees the change.
         */
        private boolean isChecked;
        private String thirdTypeId;
        /**
         * Null until set; it holds this device's nested key entries.
         */
        private List<ShModelKeyListBean> shModelKeyList;

        public int getAccessType() {
            return accessType;
        }

        public String getBind() {
            return bind;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGwId() {
            return gwId;
        }

        public String getId() {
            return id;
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

        public boolean isChecked() {
            return isChecked;
        }

        public void setAccessType(int accessType) {
            this.accessType = accessType;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGwId(String gwId) {
            this.gwId = gwId;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getThirdTypeId() {
            return thirdTypeId;
        }

        public void setThirdTypeId(String thirdTypeId) {
            this.thirdTypeId = thirdTypeId;
        }

        public List<ShModelKeyListBean> getShModelKeyList() {
            return shModelKeyList;
        }

        public void setShModelKeyList(List<ShModelKeyListBean> shModelKeyList) {
            this.shModelKeyList = shModelKeyList;
        }

        /**
         * One entry per key; sn is a String here, whereas GroupsBean.sn is an int. k, v and snV
         * are separate lists, and this class does not check whether their sizes match.
         */
        public static class ShModelKeyListBean {
            private String key;
            private String mutexProperty;
            private String name;
            private String sn;
            private String type;
            /**
             * isCondition is text, not a boolean. Its accessor is getIsCondition, so tools that
             * read accessors see a property named isCondition.
             */
            private String isCondition;
            private String snPropertyId;
            private List<String> k;
            private List<String> snV;
            private List<String> v;

            public String getIsCondition() {
                return isCondition;
            }

            public List<String> getK() {
                return k;
            }

            public String getKey() {
                return key;
            }

            public String getMutexProperty() {
                return mutexProperty;
            }

            public String getName() {
                return name;
            }

            public String getSn() {
                return sn;
            }

            public String getSnPropertyId() {
                return snPropertyId;
            }

            public List<String> getSnV() {
                return snV;
            }

            public String getType() {
                return type;
            }

            public List<String> getV() {
                return v;
            }

            public void setIsCondition(String isCondition) {
                this.isCondition = isCondition;
            }

            public void setK(List<String> k) {
                this.k = k;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setMutexProperty(String mutexProperty) {
                this.mutexProperty = mutexProperty;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setSnPropertyId(String snPropertyId) {
                this.snPropertyId = snPropertyId;
            }

            public void setSnV(List<String> snV) {
                this.snV = snV;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setV(List<String> v) {
                this.v = v;
            }
        }
    }
}
