/*
 * Holds three strings, modCategory, newVer and url. Its equals and hashCode are value-based, so
 * two beans with the same strings compare equal and hash alike. Unlike the type 1 and type 6
 * content beans, it is not Parcelable.
 */
package com.mivaro.smarthome.bean;

public class PushType2ContentBean{

    private String modCategory;
    private String newVer;
    private String url;

    public String getModCategory() {
        return modCategory;
    }

    public void setModCategory(String modCategory) {
        this.modCategory = modCategory;
    }

    public String getNewVer() {
        return newVer;
    }

    public void setNewVer(String newVer) {
        this.newVer = newVer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushType2ContentBean)) return false;

        PushType2ContentBean that = (PushType2ContentBean) o;
        // Each field is compared null-safely: both null matches, one null differs, and otherwise
        // String.equals decides.
        if (modCategory != null ? !modCategory.equals(that.modCategory) : that.modCategory != null)
            return false;
        if (newVer != null ? !newVer.equals(that.newVer) : that.newVer != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes in field order with multiplier 31, with null counting as 0.
        // With only url set, both earlier steps give 0, so the result is url.hashCode().
        int result = modCategory != null ? modCategory.hashCode() : 0;
        result = 31 * result + (newVer != null ? newVer.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PushType2ContentBean{" +
                "modCategory='" + modCategory + '\'' +
                ", newVer='" + newVer + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
