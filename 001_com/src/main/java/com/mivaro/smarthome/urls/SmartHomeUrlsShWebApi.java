package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * sh-web-api的地址
 */

public class SmartHomeUrlsShWebApi {

    // 美味食谱收藏
    public static String deliciousRecipeAddFavoriteRecipe;
    // 美味食谱加入原料到购物车
    public static String deliciousRecipeAddToBasket;
    // 美味食谱删除食谱篮子
    public static String deliciousRecipeDeleteBasket;
    // 美味食谱删除已收藏的食谱
    public static String deliciousRecipeDeleteFavoriteRecipe;
    // 美味食谱是否加入原料到购物车
    public static String deliciousRecipeIsAddToBasket;
    // 美味食谱是否收藏
    public static String deliciousRecipeIsRecipeCollected;
    // 美味食谱查询食谱篮子
    public static String deliciousRecipeGetBasketList;
    // 美味食谱查询收藏
    public static String deliciousRecipeGetCollectedRecipeList;
    // 冰箱删除食材
    public static String foodinDeleteFood;
    // 冰箱添加食材
    public static String foodinAddFood;
    // 冰箱取出食材
    public static String foodoutGetFood;
    // 冰箱修改食材
    public static String foodinUpdateFood;
    // 购买设备
    public static String devicePurchase;
    // 校验设备在线状态
    public static String deviceCheckOnline;
    // 查询热门食谱
    public static String bakeQueryTopRecipeList;
    // 查询新品食谱
    public static String bakeQueryNewRecipeList;
    // 查询食谱详情
    public static String bakeQueryRecipeOperations;
    // 设备接口地址前缀
    public static String device;
    // 执行设备命令
    public static String deviceExecuteCmd;

    /**
     * sh-web-api的地址
     */
    public static void setSdkUrl() {

        // 美味食谱收藏
        deliciousRecipeAddFavoriteRecipe = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/addFavoriteRecipe";
        // 美味食谱加入原料到购物车
        deliciousRecipeAddToBasket = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/addToBasket";
        // 美味食谱删除食谱篮子
        deliciousRecipeDeleteBasket = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/deleteBasket";
        // 美味食谱删除收藏
        deliciousRecipeDeleteFavoriteRecipe = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/deleteFavoriteRecipe";
        // 美味食谱是否加入原料到购物车
        deliciousRecipeIsAddToBasket = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/isAddToBasket";
        // 美味食谱是否收藏
        deliciousRecipeIsRecipeCollected = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/isRecipeCollected";
        // 美味食谱查询食谱篮子
        deliciousRecipeGetBasketList = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/getBasketList";
        // 美味食谱查询收藏
        deliciousRecipeGetCollectedRecipeList = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/getCollectedRecipeList";
        // 冰箱删除食材
        foodinDeleteFood = SmartHomeConfig.getInstance().httpBase + "foodin/deleteFood";
        // 冰箱添加食材
        foodinAddFood = SmartHomeConfig.getInstance().httpBase + "foodin/addFood";
        // 冰箱取出食材
        foodoutGetFood = SmartHomeConfig.getInstance().httpBase + "foodout/getFood";
        // 冰箱修改食材
        foodinUpdateFood = SmartHomeConfig.getInstance().httpBase + "foodin/updateFood";
        // 购买设备
        devicePurchase = SmartHomeConfig.getInstance().httpBase + "device/purchase";
        // 校验设备在线状态
        deviceCheckOnline = SmartHomeConfig.getInstance().httpBase + "device/checkOnline";
        // 查询热门食谱
        bakeQueryTopRecipeList = SmartHomeConfig.getInstance().httpBase + "bake/queryTopRecipeList";
        // 查询新品食谱
        bakeQueryNewRecipeList = SmartHomeConfig.getInstance().httpBase + "bake/queryNewRecipeList";
        // 查询食谱详情
        bakeQueryRecipeOperations = SmartHomeConfig.getInstance().httpBase + "bake/queryRecipeOperations";
        // 设备接口地址前缀
        device = SmartHomeConfig.getInstance().httpBase + "device/";
        // 执行设备命令
        deviceExecuteCmd = SmartHomeConfig.getInstance().httpBase + "device/executeCmd";

    }

}
