package com.mivaro.smarthome.ui.cloudrecipes;

/**
 * 模块内用到的一些常量定义
 */
public class ModelConstants {
    /**
     * 接口返回成功的标志
     */
    public static final String FLAG_RESPONSE_SUCCESS = "0";
    /** 已收藏 */
    public static final String FLAG_COLLECTED = "1";
    /** 未收藏 */
    public static final String FLAG_NOT_COLLECTED = "0";

    /**
     * 型号编号
     */
    public static final String KEY_MODEL_ID = "modelId";
    /**
     * 设备号
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * 记录position
     */
    public static final String KEY_POSITION = "position";
    /**
     * 数据
     */
    public static final String KEY_DATA = "data";
    /**
     * 食谱ID
     */
    public static final String KEY_RECEIPE_ID = "recipeId";
    /**
     * 图片路径
     */
    public static final String KEY_RECEIPE_IMG = "img";
    /**
     * 食谱名称
     */
    public static final String KEY_RECEIPE_NAME = "recipeName";
    /**
     * 退出当前界面
     */
    public static final String INTENT_ACTION_EXIT = "com.mivaro.smarthome.recipe.intent.action.EXIT";
}
