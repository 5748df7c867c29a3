/*
 * Builds the recipe-update request. It posts the user id, the recipe as filtered JSON and a
 * release flag to bake/updateRecipe on the shared HTTP base. setParams fixes both the bean and
 * whether this update also publishes it. getPostParams then serializes the bean through
 * UpdateRecipeExclusionStrategy, so that strategy, not this class, decides which recipe fields
 * reach the server.
 */
package com.mivaro.smarthome.request.recipe;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.recipe.UpdateRecipeExclusionStrategy;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 更新菜谱
 */
public class UpdateRecipeRequest extends Request implements IRequestAction {
        
        private RecipeBean mRecipeBean;
        /**
         * This flag becomes the release form field, sent as the literal string true or false.
         */
        private boolean   mIsPublish;

        public UpdateRecipeRequest(Context context) {
            super(context);
        }

        /**
         * Both values must be set here before getPostParams; if this is never called, mIsPublish
         * stays false and the bean stays null.
         */
        public void setParams(RecipeBean recipeBean,boolean publish) {
            mRecipeBean = recipeBean;
            mIsPublish=publish;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Header[] getRequestHeaders() {
            return null;
        }

        @Override
        public boolean isRequestBodyAllowed() {
            return true;
        }

        @Override
        public String getPrefix() {
            return SmartHomeConfig.getInstance().httpBase;
        }

        @Override
        public String getAction() {
            return "bake/updateRecipe";
        }

        @Override
        public RequestParams getPostParams() {
            RequestParams rps = new RequestParams();
            rps.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            //按排除策略序列化菜谱，去掉不需要提交的字段
            Gson gson = new GsonBuilder().setExclusionStrategies(new UpdateRecipeExclusionStrategy()).create();
            rps.add("recipe", gson.toJson(mRecipeBean, RecipeBean.class));
            // The boolean is written out as text; for example, setParams(bean, true) yields
            // release=true, and false yields release=false.
            if(mIsPublish){
                rps.add("release", "true");
            }else {
                rps.add("release", "false");
            }
            
            return rps;
        }
    }
