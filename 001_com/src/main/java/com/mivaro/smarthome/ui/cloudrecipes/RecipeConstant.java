package com.mivaro.smarthome.ui.cloudrecipes;

/**
 * 菜谱常量类
 * */
public interface RecipeConstant {
    /** 退出菜谱界面的Action */
    String INTENT_ACTION_EXIT = "com.mivaro.smarthome.recipe.intent.action.EXIT";
}
