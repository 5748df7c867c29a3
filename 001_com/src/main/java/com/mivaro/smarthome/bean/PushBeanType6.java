/*
 * Pairs the common push header with a PushType6ContentBean payload.
 */
package com.mivaro.smarthome.bean;

public class PushBeanType6 extends PushBean {

    private PushType6ContentBean content;

    public PushType6ContentBean getContent() {
        return content;
    }

    public void setContent(PushType6ContentBean content) {
        this.content = content;
    }

    /**
     * Two objects are equal only if the other is also a PushBeanType6, the inherited header fields
     * match, and the content matches null-safely; hashCode folds the content hash in after the
     * header hash, multiplied by 31.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushBeanType6)) return false;
        if (!super.equals(o)) return false;

        PushBeanType6 that = (PushBeanType6) o;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
