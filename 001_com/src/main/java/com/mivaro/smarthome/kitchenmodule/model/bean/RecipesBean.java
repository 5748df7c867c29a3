/*
 * Carries one recipe between screens as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR is what the framework calls to rebuild
 * the object. The getters are read-only, and the Parcel constructor is the only code here that
 * fills the fields; the no-argument constructor leaves them all null.
 */
package com.mivaro.smarthome.kitchenmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A recipe of the kitchen channel: the lists show its name and main picture; its detail page (to
 * which it is handed as a Parcelable) adds the description, ingredients, steps and remark.
 */
public class RecipesBean implements Parcelable {
    private String recipeId;
    private String recipeName;
    private String mainPictureUrl;
    private String recipeDesc;
    private String recipeRemark;
    private List<RecipeMaterialBean> recipeMaterial;
    private List<RecipeStepBean> recipeStep;

    public RecipesBean() {
    }

    /**
     * Must read in the same order as writeToParcel writes. A new field has to be added at the same
     * position in both, or every later value is read into the wrong field.
     */
    protected RecipesBean(Parcel in) {
        recipeId = in.readString();
        recipeName = in.readString();
        mainPictureUrl = in.readString();
        recipeDesc = in.readString();
        recipeRemark = in.readString();
        // readArrayList rebuilds each element with the given class loader; a list written as null
        // comes back as null, not as an empty list.
        recipeMaterial = in.readArrayList(RecipeMaterialBean.class.getClassLoader());
        recipeStep = in.readArrayList(RecipeStepBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipeId);
        dest.writeString(recipeName);
        dest.writeString(mainPictureUrl);
        dest.writeString(recipeDesc);
        dest.writeString(recipeRemark);
        // writeList sends each element through Parcel.writeValue, so the element classes must be
        // of a kind it can write.
        dest.writeList(recipeMaterial);
        dest.writeList(recipeStep);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecipesBean> CREATOR = new Creator<RecipesBean>() {
        @Override
        public RecipesBean createFromParcel(Parcel in) {
            return new RecipesBean(in);
        }

        @Override
        public RecipesBean[] newArray(int size) {
            return new RecipesBean[size];
        }
    };

    public String getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public String getRecipeDesc() {
        return recipeDesc;
    }

    public String getRecipeRemark() {
        return recipeRemark;
    }

    public List<RecipeMaterialBean> getRecipeMaterial() {
        return recipeMaterial;
    }

    public List<RecipeStepBean> getRecipeStep() {
        return recipeStep;
    }
}
