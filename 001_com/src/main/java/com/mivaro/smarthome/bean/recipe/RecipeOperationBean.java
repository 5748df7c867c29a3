/*
 * Describes one step of a recipe: its text, its position in the sequence, a photo id and photo,
 * and a baking command, carried between Android components as a Parcelable. A step is built empty
 * and filled through setters, copied from another step, or rebuilt from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order. equals
 * and hashCode cover all five fields, so lists of steps inside a recipe compare by content.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 食谱操作实体类
 */

public class RecipeOperationBean implements Parcelable {
    private static final String LOG_TAG = RecipeOperationBean.class.getSimpleName();
    private String operationStep;
    /**
     * Boxed so a step without an order stays null, which is why it travels through a Parcel with
     * writeValue and readValue instead of int methods.
     */
    private Integer stepOrder;
    private String operationPhotoId;
    private String bakeCmd;
    private String operationPhoto;

    public RecipeOperationBean() {
    }

    /**
     * Copies all five fields from bean, which must not be null. Every field is a String or
     * Integer, so the copy shares no changeable state with its source.
     */
    public RecipeOperationBean(RecipeOperationBean bean) {
        this.operationStep = bean.getOperationStep();
        this.stepOrder = bean.getStepOrder();
        this.operationPhotoId = bean.getOperationPhotoId();
        this.operationPhoto = bean.getOperationPhoto();
        this.bakeCmd = bean.getBakeCmd();
    }

    public String getBakeCmd() {
        return bakeCmd;
    }

    public String getOperationPhoto() {
        return operationPhoto;
    }

    public String getOperationPhotoId() {
        return operationPhotoId;
    }

    public String getOperationStep() {
        return operationStep;
    }

    public Integer getStepOrder() {
        return stepOrder;
    }

    public void setBakeCmd(String bakeCmd) {
        this.bakeCmd = bakeCmd;
    }

    public void setOperationPhoto(String operationPhoto) {
        this.operationPhoto = operationPhoto;
    }

    public void setOperationPhotoId(String operationPhotoId) {
        this.operationPhotoId = operationPhotoId;
    }

    public void setOperationStep(String operationStep) {
        this.operationStep = operationStep;
    }

    public void setStepOrder(Integer stepOrder) {
        this.stepOrder = stepOrder;
    }

    @Override
    public String toString() {
        return "RecipeOperationBean{" +
                "operationStep='" + operationStep + '\'' +
                ", stepOrder=" + stepOrder +
                ", operationPhotoId='" + operationPhotoId + '\'' +
                ", operationPhoto='" + operationPhoto + '\'' +
                ", bakeCmd='" + bakeCmd + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is operationStep, stepOrder, operationPhotoId, operationPhoto, bakeCmd.
        // The Parcel constructor reads in the same order, so both must change together.
        dest.writeString(operationStep);
        dest.writeValue(stepOrder);
        dest.writeString(operationPhotoId);
        dest.writeString(operationPhoto);
        dest.writeString(bakeCmd);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matches any RecipeOperationBean, including subclasses, then compares the five fields,
        // with null counted equal only to null.
        if (!(o instanceof RecipeOperationBean)) return false;

        RecipeOperationBean bean = (RecipeOperationBean) o;

        if (bakeCmd != null ? !bakeCmd.equals(bean.bakeCmd) : bean.bakeCmd != null) return false;
        if (operationPhotoId != null ? !operationPhotoId.equals(bean.operationPhotoId) : bean.operationPhotoId != null)
            return false;
        if (operationStep != null ? !operationStep.equals(bean.operationStep) : bean.operationStep != null)
            return false;
        if (stepOrder != null ? !stepOrder.equals(bean.stepOrder) : bean.stepOrder != null) return false;
        if (operationPhoto != null ? !operationPhoto.equals(bean.operationPhoto) : bean.operationPhoto != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals, each null adding 0. For example, a step with
        // only stepOrder set to 2 gives 2 after this line's successor, then 62, 1922 and finally
        // 59582 after the remaining three multiplications by 31.
        int result = operationStep != null ? operationStep.hashCode() : 0;
        result = 31 * result + (stepOrder != null ? stepOrder.hashCode() : 0);
        result = 31 * result + (operationPhotoId != null ? operationPhotoId.hashCode() : 0);
        result = 31 * result + (bakeCmd != null ? bakeCmd.hashCode() : 0);
        result = 31 * result + (operationPhoto != null ? operationPhoto.hashCode() : 0);

        return result;
    }

    /**
     * Used only by CREATOR. stepOrder is read with readValue, so a null written by writeValue
     * comes back as null.
     */
    private RecipeOperationBean(Parcel in) {
        operationStep = in.readString();
        stepOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        operationPhotoId = in.readString();
        operationPhoto = in.readString();
        bakeCmd = in.readString();
    }

    /**
     * Static Parcelable factory that Android uses to rebuild steps, and arrays of steps, from a
     * Parcel.
     */
    public static final Parcelable.Creator<RecipeOperationBean> CREATOR = new Parcelable.Creator<RecipeOperationBean>() {
        @Override
        public RecipeOperationBean createFromParcel(Parcel source) {
            return new RecipeOperationBean(source);
        }

        @Override
        public RecipeOperationBean[] newArray(int size) {
            return new RecipeOperationBean[size];
        }
    };
}
