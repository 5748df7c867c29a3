/*
 * Holds one startActivity string and bases equality and hashing on that value alone, so two beans
 * with the same string, or both null, compare equal and hash alike.
 */
package com.mivaro.smarthome.bean;

public class ActivityListBean {
    private String startActivity;

    public String getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(String startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public String toString() {
        return "ActivityListBean{" +
                "startActivity='" + startActivity + '\'' +
                '}';
    }

    /**
     * The comparison is null-safe: a null startActivity equals only another null one, and it
     * hashes to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActivityListBean)) return false;

        ActivityListBean that = (ActivityListBean) o;

        return startActivity != null ? startActivity.equals(that.startActivity) : that.startActivity == null;

    }

    @Override
    public int hashCode() {
        return startActivity != null ? startActivity.hashCode() : 0;
    }
}
