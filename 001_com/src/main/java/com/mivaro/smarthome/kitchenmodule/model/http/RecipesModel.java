/*
 * Loads recipe data over the network in three ways: a list of four, a list of twelve, and one
 * recipe's detail. Each runs as its own task whose callbacks check the server's response code
 * before reporting to an IBaseModel.CallBack. It also supplies the fixed set of three meal tab
 * titles. No state is shared between calls, because each method builds and starts its own task.
 */
package com.mivaro.smarthome.kitchenmodule.model.http;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.bean.http.BaseResponse;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.kitchenmodule.model.bean.RecipesBean;
import com.mivaro.smarthome.urls.SmarthomeUrlsItsfsWebApi;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class RecipesModel {

    /**
     * 根据类型查询前4条推荐食谱
     *
     * @param type
     * @param listCallBack
     */
    public void getRecipesListByTypeForMain(int type, final IBaseModel.CallBack<List<RecipesBean>> listCallBack) {
        // The type and limit go into the query string by plain concatenation; for type 2 the URL
        // ends in "?type=2&limit=4".
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.QUERY_RECIPE_LIST + "?type=" + type + "&limit=4", null, 7, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int status, String mString) {
                listCallBack.fail("获取失败");
            }

            @Override
            public void getSuccess(String mString) {
                LogX.e("查询4条食谱列表", "result:" + mString);
                // Parsing uses a TypeToken so the generic list element type is kept at runtime; a
                // body that parses to null goes to fail.
                BaseResponse<List<RecipesBean>> baseResponse = (BaseResponse<List<RecipesBean>>) GsonUtils.fromJsonFast(mString, new TypeToken<BaseResponse<List<RecipesBean>>>() {
                }.getType());
                if (baseResponse != null) {
                    if (baseResponse.getCode() != null && "0".equals(baseResponse.getCode())) {
                        // Only a non-empty list reaches success: a code of "0" with a null or
                        // empty data list is still reported as a failure.
                        if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                            listCallBack.success(baseResponse.getData());
                        } else {
                            listCallBack.fail("获取失败");
                        }
                    } else {
                        listCallBack.fail("获取失败");
                    }
                } else {
                    listCallBack.fail("获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    /**
     * 根据类型查询前12条推荐食谱
     *
     * @param type
     * @param listCallBack
     */
    public void getRecipesListByTypeForMore(int type, final IBaseModel.CallBack<List<RecipesBean>> listCallBack) {
        // Same as the four-item query except for the limit; for type 1 the query is
        // "?type=1&limit=12".
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.QUERY_RECIPE_LIST + "?type=" + type + "&limit=12", null, 7, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int status, String mString) {
                listCallBack.fail("获取失败");
            }

            @Override
            public void getSuccess(String mString) {
                LogX.e("查询12条食谱列表", "result:" + mString);
                BaseResponse<List<RecipesBean>> baseResponse = (BaseResponse<List<RecipesBean>>) GsonUtils.fromJsonFast(mString, new TypeToken<BaseResponse<List<RecipesBean>>>() {
                }.getType());
                if (baseResponse != null) {
                    // Same acceptance rules as the four-item list: code "0" and a non-empty list,
                    // otherwise fail.
                    if (baseResponse.getCode() != null && "0".equals(baseResponse.getCode())) {
                        if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                            listCallBack.success(baseResponse.getData());
                        } else {
                            listCallBack.fail("获取失败");
                        }
                    } else {
                        listCallBack.fail("获取失败");
                    }
                } else {
                    listCallBack.fail("获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    /**
     * 根据食谱id查询食谱详情
     *
     * @param recipeId
     * @param listCallBack
     */
    public void getRecipeDetailById(String recipeId, final IBaseModel.CallBack<RecipesBean> listCallBack) {
        // The id is appended as given, so a null recipeId becomes the text "null" in the query.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.QUERY_RECIPE_DETAIL + "?recipeId=" + recipeId, null, 7, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int status, String mString) {
                listCallBack.fail("获取失败");
            }

            @Override
            public void getSuccess(String mString) {
                LogX.e("查询食谱详情", "result_recipeId: " + mString);
                BaseResponse<RecipesBean> baseResponse = (BaseResponse<RecipesBean>) GsonUtils.fromJsonFast(mString, new TypeToken<BaseResponse<RecipesBean>>() {
                }.getType());
                if (baseResponse != null) {
                    if (baseResponse.getCode() != null && "0".equals(baseResponse.getCode())) {
                        // Unlike the list queries, the data is not checked here, so success can
                        // receive null when the code is "0" but no data came back;
                        // KitchenRecipesDetailPresenter checks for that.
                        listCallBack.success(baseResponse.getData());
                    } else {
                        listCallBack.fail("获取失败");
                    }
                } else {
                    listCallBack.fail("获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    /**
     * 获取三饭nav的title
     *
     * @return
     */
    public ArrayList<String> getRecipesTitles() {
        // Returns a new list on each call, with three titles in this order, covering the same 0 to
        // 2 range that KitchenMainPresenter.getTabPositionByTime returns.
        ArrayList<String> titles = new ArrayList<>();
            titles.add("早餐");
            titles.add("午餐");
            titles.add("晚餐");
        return titles;
    }
}
