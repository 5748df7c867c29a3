/*
 * Holds one recipe's identifiers, texts, photo references, state, creation time and its lists of
 * operation steps and materials, so it can be passed between Android components as a Parcelable.
 * Values enter through setters, the copy constructor or the Parcel constructor used by CREATOR.
 * They leave through getters or writeToParcel, which must write fields in the same order the
 * Parcel constructor reads them. equals and hashCode use the same ten fields, nulls included, so
 * two beans with matching content act as the same key in hash collections.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 食谱实体类
 */

public class RecipeBean implements Parcelable {
    private String recipeId;
    private String recipeName;
    private String recipeMaterial;
    private String recipeDescription;
    private String recipePhotoId;
    /**
     * Boxed so that an unset state or creation time can stay null; writeValue and readValue carry
     * that null through a Parcel.
     */
    private Integer recipeState;
    private Long createTime;
    /**
     * Both lists start empty rather than null, so a bean from the no-arg constructor returns
     * usable lists. Setters can still replace them with null, which equals, hashCode and toString
     * tolerate.
     */
    private ArrayList<RecipeOperationBean> operations = new ArrayList<RecipeOperationBean>();
    private ArrayList<Mater> materials = new ArrayList<Mater>();
    private String recipePhoto;

    public RecipeBean() {
    }

    /**
     * Copies every field from bean, which must not be null. The two lists are assigned by
     * reference, so the copy and the source share the same ArrayList objects: adding or removing a
     * step in one shows in the other. The strings and boxed numbers cannot change, so sharing them
     * has no such effect.
     */
    public RecipeBean(RecipeBean bean) {
        this.recipeId = bean.getRecipeId();
        this.recipeName = bean.getRecipeName();
        this.recipeMaterial = bean.getRecipeMaterial();
        this.recipeDescription = bean.getRecipeDescription();
        this.recipePhotoId = bean.getRecipePhotoId();
        this.recipePhoto = bean.getRecipePhoto();
        this.recipeState = bean.getRecipeState();
        this.createTime = bean.getCreateTime();
        this.operations = bean.getOperations();
        this.materials = bean.getMaterials();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison, so a subclass instance with equal fields
        // also compares equal.
        if (!(o instanceof RecipeBean)) return false;

        RecipeBean that = (RecipeBean) o;

        // Each field check treats two nulls as equal and a null against a non-null as different.
        // The lists compare element by element through their elements' equals, which
        // RecipeOperationBean defines over its own fields.
        if (createTime != null ? !createTime.equals(that.createTime) : that.createTime != null) return false;
        if (operations != null ? !operations.equals(that.operations) : that.operations != null) return false;
        if (recipeDescription != null ? !recipeDescription.equals(that.recipeDescription) : that.recipeDescription != null)
            return false;
        if (recipeId != null ? !recipeId.equals(that.recipeId) : that.recipeId != null) return false;
        if (recipeMaterial != null ? !recipeMaterial.equals(that.recipeMaterial) : that.recipeMaterial != null)
            return false;
        if (recipeName != null ? !recipeName.equals(that.recipeName) : that.recipeName != null) return false;
        if (materials != null ? !materials.equals(that.materials) : that.materials != null) return false;
        if (recipePhotoId != null ? !recipePhotoId.equals(that.recipePhotoId) : that.recipePhotoId != null)
            return false;
        if (recipeState != null ? !recipeState.equals(that.recipeState) : that.recipeState != null) return false;
        if (recipePhoto != null ? !recipePhoto.equals(that.recipePhoto) : that.recipePhoto != null) return false;

        return true;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public ArrayList<Mater> getMaterials() {
        return materials;
    }

    public ArrayList<RecipeOperationBean> getOperations() {
        return operations;
    }

    public String getRecipeDescription() {
        return recipeDescription;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public String getRecipeMaterial() {
        return recipeMaterial;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getRecipePhoto() {
        return recipePhoto;
    }

    public String getRecipePhotoId() {
        return recipePhotoId;
    }

    public Integer getRecipeState() {
        return recipeState;
    }

    @Override
    public int hashCode() {
        // Mixes the same ten fields that equals compares, in a different order; only the set of
        // fields has to match for equal beans to hash alike. A null field adds 0, so a bean with
        // every field null hashes to 0. Because the lists take part, changing a list after the
        // bean is stored in a HashSet or used as a HashMap key changes its hash.
        int result = recipeId != null ? recipeId.hashCode() : 0;
        result = 31 * result + (recipeName != null ? recipeName.hashCode() : 0);
        result = 31 * result + (recipeMaterial != null ? recipeMaterial.hashCode() : 0);
        result = 31 * result + (recipeDescription != null ? recipeDescription.hashCode() : 0);
        result = 31 * result + (recipePhotoId != null ? recipePhotoId.hashCode() : 0);
        result = 31 * result + (recipeState != null ? recipeState.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (operations != null ? operations.hashCode() : 0);
        result = 31 * result + (recipePhoto != null ? recipePhoto.hashCode() : 0);
        result = 31 * result + (materials != null ? materials.hashCode() : 0);

        return result;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setMaterials(ArrayList<Mater> materials) {
        this.materials = materials;
    }

    public void setOperations(ArrayList<RecipeOperationBean> operations) {
        this.operations = operations;
    }

    public void setRecipeDescription(String recipeDescription) {
        this.recipeDescription = recipeDescription;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public void setRecipeMaterial(String recipeMaterial) {
        this.recipeMaterial = recipeMaterial;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public void setRecipePhoto(String recipePhoto) {
        this.recipePhoto = recipePhoto;
    }

    public void setRecipePhotoId(String recipePhotoId) {
        this.recipePhotoId = recipePhotoId;
    }

    public void setRecipeState(Integer recipeState) {
        this.recipeState = recipeState;
    }

    @Override
    public String toString() {
        return "RecipeBean{" +
                "recipeId='" + recipeId + '\'' +
                ", recipeName='" + recipeName + '\'' +
                ", materials='" + materials + '\'' +
                ", recipeMaterial='" + recipeMaterial + '\'' +
                ", recipeDescription='" + recipeDescription + '\'' +
                ", recipePhotoId='" + recipePhotoId + '\'' +
                ", recipeState=" + recipeState +
                ", createTime=" + createTime +
                ", operations=" + operations +
                ", recipePhoto=" + recipePhoto +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. The Parcel constructor reads the same
        // ten values in this exact sequence, so adding, removing or reordering a field means
        // changing both methods together; otherwise later fields are read into the wrong slots.
        dest.writeString(recipeId);
        dest.writeString(recipeName);
        dest.writeString(recipeMaterial);
        dest.writeString(recipeDescription);
        dest.writeString(recipePhotoId);
        dest.writeString(recipePhoto);
        // writeValue writes a type tag before the value, so a null state or time is written as
        // null and read back as null, which writeInt or writeLong could not express.
        dest.writeValue(recipeState);
        dest.writeValue(createTime);
        // The lists are written as whole objects with writeSerializable, and readSerializable in
        // the Parcel constructor rebuilds them as new lists.
        dest.writeSerializable(operations);
        dest.writeSerializable(materials);
    }

    /**
     * Reached only through CREATOR. The unchecked casts assume the parcel was produced by
     * writeToParcel above.
     */
    private RecipeBean(Parcel in) {
        recipeId = in.readString();
        recipeName = in.readString();
        recipeMaterial = in.readString();
        recipeDescription = in.readString();
        recipePhotoId = in.readString();
        recipePhoto = in.readString();
        // A null written by writeValue comes back as null here, and the cast passes it through
        // unchanged.
        recipeState = (Integer) in.readValue(Integer.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        operations = (ArrayList<RecipeOperationBean>) in.readSerializable();
        materials = (ArrayList<Mater>) in.readSerializable();
    }

    /**
     * Android looks up this static field by name to rebuild RecipeBean objects from a Parcel;
     * newArray supports unparceling arrays of beans.
     */
    public static final Parcelable.Creator<RecipeBean> CREATOR = new Parcelable.Creator<RecipeBean>() {
        @Override
        public RecipeBean createFromParcel(Parcel source) {
            return new RecipeBean(source);
        }

        @Override
        public RecipeBean[] newArray(int size) {
            return new RecipeBean[size];
        }
    };
}
