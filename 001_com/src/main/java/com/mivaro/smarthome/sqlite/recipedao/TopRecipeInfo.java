/*
 * Holds one row of the TOP_RECIPE_INFO table as eleven nullable fields that follow the table's
 * column order. TopRecipeInfoDao binds these fields into statements and reads them back from
 * cursors. A null field becomes SQL NULL because the DAO skips it when binding, and a NULL column
 * returns as null. The DAO uses the empty constructor and then the setters. The full constructor
 * builds a whole row at once in column order.
 */
package com.mivaro.smarthome.sqlite.recipedao;

/** Entity mapped to table "TOP_RECIPE_INFO". */
public class TopRecipeInfo {
    /**
     * Row key in the _id column. It is null until an insert, after which the DAO fills in the
     * rowid that SQLite assigned.
     */
    private Long id;
    /**
     * Stored in a column named INDEX. Because that is an SQL keyword, the DAO quotes the name in
     * every statement.
     */
    private Integer index;
    private String recipeId;
    private String recipeName;
    private String recipeMaterial;
    private String recipeDescription;
    private String recipePhotoId;
    /**
     * Written with bindLong and read with getInt, so only values in the int range are preserved.
     */
    private Integer recipeState;
    /**
     * Stored as a long in an INTEGER column, so values round-trip unchanged.
     */
    private Long createTime;
    private String recipePhoto;
    private String operations;

    public TopRecipeInfo() {
    }

    /**
     * The parameter order matches the columns. Mixing up adjacent String arguments compiles
     * silently and stores values in the wrong columns.
     */
    public TopRecipeInfo(Long id, Integer index, String recipeId, String recipeName, String recipeMaterial, String recipeDescription, String recipePhotoId, Integer recipeState, Long createTime, String recipePhoto, String operations) {
        this.id = id;
        this.index = index;
        this.recipeId = recipeId;
        this.recipeName = recipeName;
        this.recipeMaterial = recipeMaterial;
        this.recipeDescription = recipeDescription;
        this.recipePhotoId = recipePhotoId;
        this.recipeState = recipeState;
        this.createTime = createTime;
        this.recipePhoto = recipePhoto;
        this.operations = operations;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getRecipeMaterial() {
        return recipeMaterial;
    }

    public void setRecipeMaterial(String recipeMaterial) {
        this.recipeMaterial = recipeMaterial;
    }

    public String getRecipeDescription() {
        return recipeDescription;
    }

    public void setRecipeDescription(String recipeDescription) {
        this.recipeDescription = recipeDescription;
    }

    public String getRecipePhotoId() {
        return recipePhotoId;
    }

    public void setRecipePhotoId(String recipePhotoId) {
        this.recipePhotoId = recipePhotoId;
    }

    public Integer getRecipeState() {
        return recipeState;
    }

    public void setRecipeState(Integer recipeState) {
        this.recipeState = recipeState;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getRecipePhoto() {
        return recipePhoto;
    }

    public void setRecipePhoto(String recipePhoto) {
        this.recipePhoto = recipePhoto;
    }

    public String getOperations() {
        return operations;
    }

    public void setOperations(String operations) {
        this.operations = operations;
    }

}
