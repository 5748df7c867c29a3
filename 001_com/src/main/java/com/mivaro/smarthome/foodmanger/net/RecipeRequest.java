package com.mivaro.smarthome.foodmanger.net;

/**
 * 食谱相关接口
 *
 */
public class RecipeRequest {
    /***我的收藏列表***/
    public static final String GET_COLLECT = "deliciousRecipe/getCollectedRecipeList";
    /***加入收藏***/
    public static final String ADD_COLLECT = "deliciousRecipe/addFavoriteRecipe";
    /***取消收藏***/
    public static final String CANCLE_COLLECT = "deliciousRecipe/deleteFavoriteRecipe";
    /***判断食谱是否收藏***/
    public static final String IS_RECIPE_COLLECT = "deliciousRecipe/isRecipeCollected";
    /***取消食谱购物篮***/
    public static final String CANCLE_BASKET = "deliciousRecipe/deleteBasket";
    /***判断食谱是否购物篮***/
    public static final String IS_RECIPE_BASKET = "deliciousRecipe/isAddToBasket";
    /***加入购物篮***/
    public static final String ADD_BASKET = "deliciousRecipe/addToBasket";
    /***获取购物篮列表***/
    public static final String GET_BASKET = "deliciousRecipe/getBasketList";
}
