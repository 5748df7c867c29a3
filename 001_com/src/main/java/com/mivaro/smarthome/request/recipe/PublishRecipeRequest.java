/*
 * Builds the request that releases an existing recipe: a POST to the shared HTTP base at
 * bake/releaseRecipe. It sends userId from preferences and the recipeId given to setParams. Unlike
 * AddRecipeRequest, which sends the full recipe JSON, this sends only the id.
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
 * 发布菜谱
 */
 public class PublishRecipeRequest extends Request implements IRequestAction {
        
        private String mRecipeId;

        public PublishRecipeRequest(Context context) {
            super(context);
        }

        /**
         * Call this before getPostParams; without it, recipeId is added while still null.
         */
        public void setParams(String recipeId) {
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
            return "bake/releaseRecipe";
        }

        @Override
        public RequestParams getPostParams() {
            RequestParams rps = new RequestParams();
            // userId falls back to an empty string when usrId was never stored.
            rps.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            rps.add("recipeId",mRecipeId);
            return rps;
        }
    }
