/*
 * Pairs the common push header with a PushType2ContentBean payload, which compares by its three
 * string fields.
 */
package com.mivaro.smarthome.bean;

public class PushBeanType2 extends PushBean {

    private PushType2ContentBean content;

    public PushType2ContentBean getContent() {
        return content;
    }

    public void setContent(PushType2ContentBean content) {
        this.content = content;
    }

    /**
     * Equality needs a PushBeanType2 with a matching header, checked by the base class, and
     * content equal under PushType2ContentBean's field-by-field equals; hashCode extends the
     * header hash in the same way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushBeanType2)) return false;
        if (!super.equals(o)) return false;

        PushBeanType2 that = (PushBeanType2) o;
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
