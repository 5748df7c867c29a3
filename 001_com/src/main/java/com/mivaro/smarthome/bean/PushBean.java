/*
 * Holds the header fields shared by push messages. The fields use boxed types, so a missing value
 * stays null instead of defaulting to 0. The typed subclasses build their equals and hashCode on
 * the versions here, which compare and hash all seven fields and treat null as a value of its own.
 */
package com.mivaro.smarthome.bean;

public class PushBean {

    private Long id;
    private Integer type;
    private String appVer;
    private Integer priority;
    private Long expired;
    private String userId;
    private String pushTime;

    public String getAppVer() {
        return appVer;
    }

    public Long getExpired() {
        return expired;
    }

    public Long getId() {
        return id;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getPushTime() {
        return pushTime;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setExpired(Long expired) {
        this.expired = expired;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than an exact class check lets any subclass instance pass this test,
        // so fields a subclass adds are compared only in that subclass's own override.
        if (!(o instanceof PushBean)) return false;

        PushBean pushBean = (PushBean) o;
        // Each check compares one field null-safely: two nulls match, a null and a non-null
        // differ, and otherwise the field's own equals decides.
        if (id != null ? !id.equals(pushBean.id) : pushBean.id != null) return false;
        if (type != null ? !type.equals(pushBean.type) : pushBean.type != null) return false;
        if (appVer != null ? !appVer.equals(pushBean.appVer) : pushBean.appVer != null) return false;
        if (priority != null ? !priority.equals(pushBean.priority) : pushBean.priority != null)
            return false;
        if (expired != null ? !expired.equals(pushBean.expired) : pushBean.expired != null)
            return false;
        if (userId != null ? !userId.equals(pushBean.userId) : pushBean.userId != null)
            return false;
        if (pushTime != null ? !pushTime.equals(pushBean.pushTime) : pushBean.pushTime != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31 in wrapping int arithmetic,
        // with null contributing 0. If all fields are null the result is 0. If only id = 5L is
        // set, 5 is multiplied by 31 six times to give 4437518405, which wraps to 142551109.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        result = 31 * result + (expired != null ? expired.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (pushTime != null ? pushTime.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "id=" + id +
                ", type=" + type +
                ", appVer='" + appVer + '\'' +
                ", priority=" + priority +
                ", expired=" + expired +
                ", userId='" + userId + '\'' +
                ", pushTime='" + pushTime + '\'' +
                '}';
    }
}
