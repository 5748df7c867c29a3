/*
 * Builds the delete-recipe request: a POST to the shared HTTP base at bake/deleteRecipe. It
 * carries the user id stored in preferences and the recipe id given to setParams. setParams has to
 * run first, because getPostParams reads mRecipeId when the form is built.
 */
package com.mivaro.smarthome.request.recipe;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 删除菜谱
 */
    public class DeleteRecipeRequest extends Request implements IRequestAction {
        
        private String mRecipeId;

        public DeleteRecipeRequest(Context context) {
            super(context);
        }

        public void setParams(String recipeId) {
            // Only one id string is stored per request; it is passed through unchanged.
            mRecipeId = recipeId;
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
            return "bake/deleteRecipe";
        }

        @Override
        public RequestParams getPostParams() {
            RequestParams rps = new RequestParams();
            // If the usrId preference is missing, the empty string is sent as userId.
            rps.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            // The id goes under the plural key recipeIds, whereas PublishRecipeRequest sends its
            // id as recipeId.
            rps.add("recipeIds",mRecipeId);
            return rps;
        }
    }
