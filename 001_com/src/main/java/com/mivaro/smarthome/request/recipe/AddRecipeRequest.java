/*
 * Builds the request that creates a recipe: a POST to the shared HTTP base at
 * bake/preReleaseRecipe. Its form carries the stored user id and the whole RecipeBean, turned into
 * JSON by a default Gson. setParams must supply the bean before getPostParams runs, or a null bean
 * is serialized.
 */
package com.mivaro.smarthome.request.recipe;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 创建菜谱
 */
public class AddRecipeRequest extends Request implements IRequestAction {
        
        private RecipeBean mRecipeBean;

        public AddRecipeRequest(Context context) {
            super(context);
        }

        public void setParams(RecipeBean recipeBean) {
            mRecipeBean = recipeBean;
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
            return "bake/preReleaseRecipe";
        }

        @Override
        public RequestParams getPostParams() {
            RequestParams rps = new RequestParams();
            // The user id is read from the preference key usrId; if it was never saved, an empty
            // string is sent.
            rps.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            // No exclusion strategy is set here, unlike UpdateRecipeRequest, so every field that
            // Gson serializes by default goes to the server.
            rps.add("recipe", new Gson().toJson(mRecipeBean, RecipeBean.class));
            return rps;
        }
    }
