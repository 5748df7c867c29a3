/*
 * Serves the recipe screens. The three list queries first turn the recipe rows already stored in
 * the local database into RecipeBean objects and return them at once. The fresh server result
 * arrives later through the caller's Handler, tagged with handlerTag so the screen can tell the
 * calls apart. Requests go out in one of two ways: as a handler task built from a parameter map
 * and started with execute, or through HttpUtil.post with RequestParams. The user id for each
 * request comes from the "usrId" preference. The single instance is reached through getInstance,
 * and the new-list first-page flag is an instance field shared by all calls.
 */
package com.mivaro.smarthome.controler.recipe;

import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.BeanUtits;
import com.mivaro.smarthome.sqlite.DbRecipeSingleton;
import com.mivaro.smarthome.sqlite.recipedao.NewRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.SelfRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.TopRecipeInfo;
import com.mivaro.smarthome.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美食功能的逻辑控制层
 */
public class Recipe {

    private static final String LOG_TAG = Recipe.class.getSimpleName();
    /**
     * Each URL field is an instance final that reads SmartHomeConfig httpBase when this
     * constructor runs, so the addresses are fixed from the first getInstance call on.
     */
    private Recipe()
    {

    }
    /**
     * Holder idiom: INSTANCE is built when LazyHolder is first loaded, which happens on the first
     * getInstance call, and class initialization runs only once.
     */
    private  static class LazyHolder{
        private  static  final Recipe INSTANCE =new Recipe();
    }
    public static Recipe getInstance(){
        return LazyHolder.INSTANCE;
    }

    /**
     * userId（非必填）当前用户id
     */
    public final String URL_PARAM_KEY_USERID = "userId";

    /**
     * pageIndex（非必填）当前页码，从1开始，默认 1
     */
    public final String URL_PARAM_KEY_PAGEINDEX = "pageIndex";

    /**
     * pageCount（非必填）每页个数，默认10
     */
    public final String URL_PARAM_KEY_PAGECOUNT = "pageCount";

    /**
     * keyword（非必填）关键字
     */
    public final String URL_PARAM_KEY_KEYWORD = "keyword";

    /**
     * recipeId（必填）菜谱ID
     */
    public final String URL_PARAM_KEY_RECIPEID = "recipeId";

    /**
     * fileName（必填）上传文件名称
     */
    public final String URL_PARAM_KEY_FILENAME = "fileName";

    /**
     * fileSize（必填）上传文件大小
     */
    public final String URL_PARAM_KEY_FILESIZE = "fileSize";

    /**
     * 请求TOP菜谱列表的url
     */
    public final String URL_QUERY_TOP_RECIPELIST = SmartHomeConfig.getInstance().httpBase + "bake/queryTopRecipeList";

    /**
     * 请求最近更新菜谱列表的url
     */
    public final String URL_QUERY_NEW_RECIPELIST = SmartHomeConfig.getInstance().httpBase + "bake/queryNewRecipeList";

    /**
     * 请求我的收藏菜谱列表的url
     */
    public final String URL_QUERY_MY_RECIPELIST = SmartHomeConfig.getInstance().httpBase + "bake/querySelfRecipeList";

    /**
     * 请求查询当前用户收藏菜谱的url
     */
    public final String URL_QUERY_RECIPE_OPERATIONS = SmartHomeConfig.getInstance().httpBase + "bake/queryRecipeOperations";

    /**
     * 请求后台拿到上传信息的url
     */
    public final String URL_QUERY_TOP_GETUPLOADINFO = SmartHomeConfig.getInstance().httpBase + "sal/getUploadInfo";

    /**
     * 查询最新菜谱列表时是否为第一页（且无关键字）的标志位
     */
    boolean queryNewRecipeListflag = false;

    /**
     * 查询TOP菜谱列表
     *
     * @param handler（当前使用该功能界面的handler,用于回传信息，必须由使用者传入）
     * @param handlerTag（使用该功能界面传进来的标志，用于识别回传信息是调用那个接口回调的，可以随便用个数字做标识 ，自定义）
     * @return 数据库中已有的菜谱
     */
    public ArrayList<RecipeBean> queryTopRecipeList(Handler handler, Integer handlerTag) {
        // Filled only from the local cache and returned before any network reply exists; the
        // server list reaches the caller only through handler.
        ArrayList<RecipeBean> recipeBeanList = new ArrayList<RecipeBean>();

        //从db中拿菜谱
        List<TopRecipeInfo> topRecipeInfoList = DbRecipeSingleton.getSingleton().getTopRecipeInfoes();
        // A null list from the database leaves the result empty instead of throwing, because the
        // null test is part of the loop condition.
        for (int i = 0; topRecipeInfoList != null && i < topRecipeInfoList.size(); i++) {
            RecipeBean tempRecipeBean = BeanUtits.TopRecipeInfo2RecipeBean(topRecipeInfoList.get(i));
            recipeBeanList.add(tempRecipeBean);
        }
        //1.封装参数
        RequestParams requestParams = new RequestParams();
        //1.1封装userID参数
        requestParams.add(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());

        //2.发送网络请求
        // the query handler is a task: it takes its parameters as a map and sends itself
        Map<String, String> params = new HashMap<>();
        // getUserId already defaults to "", so the null branch matters only if the preference
        // reader itself returns null; the server then gets an empty userId.
        params.put(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        // handler and handlerTag go to the task together with the parameters; this method returns
        // without waiting for the request.
        new HttpQueryRecipesHandler(handler, handlerTag, params).execute();

        //3.返回从数据库拿到的菜谱数据
        return recipeBeanList;

    }

    /**
     * 查询最新菜谱列表
     *
     * @param pageIndex  （非必填）当前页码，从1开始，默认1
     * @param pageCount  （非必填）每页个数，默认10
     * @param kerword    （非必填）关键字
     * @param handler
     * @param handlerTag
     * @return 数据库中已有的菜谱
     */
    public ArrayList<RecipeBean> queryNewRecipeList(String pageIndex, String pageCount, String kerword, Handler handler, Integer handlerTag) {
        ArrayList<RecipeBean> newRecipeBeanList = new ArrayList<>();

        //从db中拿菜谱
        List<NewRecipeInfo> newRecipeInfoList = DbRecipeSingleton.getSingleton().getNewRecipeInfoes();
        // Same cache-first pattern as the top list: a null result from the database gives an empty
        // list.
        for (int i = 0; newRecipeInfoList != null && i < newRecipeInfoList.size(); i++) {
            RecipeBean tempRecipeBean = BeanUtits.newRecipeInfo2RecipeBean(newRecipeInfoList.get(i));
            newRecipeBeanList.add(tempRecipeBean);
        }

        //1.封装参数
        RequestParams requestParams = new RequestParams();
        //1.1封装userID参数
        requestParams.add(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        //1.2封装pageIndex参数
        requestParams.add(URL_PARAM_KEY_PAGEINDEX, pageIndex == null ? "1" : pageIndex);
        //1.3封装pageCount参数
        requestParams.add(URL_PARAM_KEY_PAGECOUNT, pageCount == null ? "10" : pageCount);

        //请求第一页时置位标志
        queryNewRecipeListflag = ("1".equals(pageIndex)) ? true : false;

        //1.4封装kerword参数，有关键字时清除标志位
        if (!TextUtils.isEmpty(kerword)) {
            requestParams.add(URL_PARAM_KEY_KEYWORD, kerword);
            // A non-empty keyword clears the first-page flag even for page "1". For example, page
            // "1" with keyword "cake" gives false, while page "1" with no keyword gives true.
            queryNewRecipeListflag = false;
        }

        //2.发送网络请求

        Map<String, String> params = new HashMap<>();
        params.put(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        // A null pageIndex or pageCount is replaced here by the server defaults 1 and 10, but the
        // flag was computed from the raw argument. A null pageIndex therefore requests page 1 with
        // the flag false.
        params.put(URL_PARAM_KEY_PAGEINDEX, pageIndex == null ? "1" : pageIndex);
        params.put(URL_PARAM_KEY_PAGECOUNT, pageCount == null ? "10" : pageCount);
        // kerword goes in unchecked, so the map may hold null or an empty string, whereas the
        // RequestParams above gets the keyword only when it is non-empty.
        params.put(URL_PARAM_KEY_KEYWORD, kerword);
        // The flag is passed by value when the task is built, so a later call that rewrites the
        // shared field does not change the copy this task holds.
        new HttpQueryNewRecipesHandler(queryNewRecipeListflag, handler, handlerTag, params).execute();

        //3.返回从数据库拿到的菜谱数据
        return newRecipeBeanList;

    }

    /**
     * 查询我的菜谱
     *
     * @param PageIndex
     * @param PageCount
     * @param handler
     * @param handlerTag
     * @return 数据库中已有的菜谱
     */
    public ArrayList<RecipeBean> queryMyRecipeList(String PageIndex, String PageCount, Handler handler, Integer handlerTag) {

        ArrayList<RecipeBean> myRecipeBeanList = new ArrayList<>();

        //从db中拿菜谱
        List<SelfRecipeInfo> myRecipeInfoList = DbRecipeSingleton.getSingleton().getMyRecipeInfoes(ApplicationUtils.getInstance().readPreferencesString("usrId", null));
        // The cache lookup reads "usrId" with a null default, while the request uses getUserId
        // with an empty default, so with no stored user the database is queried with null.
        for (int i = 0; myRecipeInfoList != null && i < myRecipeInfoList.size(); i++) {
            RecipeBean tempRecipeBean = BeanUtits.myRecipeInfo2RecipeBean(myRecipeInfoList.get(i));
            myRecipeBeanList.add(tempRecipeBean);
        }

        //1.封装参数
        RequestParams requestParams = new RequestParams();
        //1.1封装userID参数
        requestParams.add(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        //1.2封装pageIndex参数
        requestParams.add(URL_PARAM_KEY_PAGEINDEX, PageIndex == null ? "1" : PageIndex);
        //1.3封装pageCount参数
        requestParams.add(URL_PARAM_KEY_PAGECOUNT, PageCount == null ? "10" : PageCount);

        //请求第一页时置位标志
        boolean queryMyRecipeListflag = ("1".equals(PageIndex)) ? true : false;

        //2.发送网络请求
        HttpUtil.post(URL_QUERY_MY_RECIPELIST, requestParams, new HttpQueryMyRecipesHandler(queryMyRecipeListflag, handler, handlerTag));

        // Holds only cached rows. The server page goes to HttpQueryMyRecipesHandler, whose
        // first-page flag is local to this call rather than a shared field, and is false for a
        // null PageIndex even though "1" is sent.
        return myRecipeBeanList;
    }

    /**
     * 查询当前用户菜谱收藏状态
     *
     * @param handler
     * @param handlerTag
     */
    public void queryRecipeOperations(String recipeId, Handler handler, Integer handlerTag) {

        //1.封装参数
        RequestParams requestParams = new RequestParams();
        //1.1封装userID参数
        requestParams.add(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        //1.2封装recipeId参数
        requestParams.add(URL_PARAM_KEY_RECIPEID, recipeId == null ? "" : recipeId);

        //2.发送网络请求
        Map<String, String> params = new HashMap<>();
        params.put(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        // A null recipeId is sent as an empty string rather than left out.
        params.put(URL_PARAM_KEY_RECIPEID, recipeId == null ? "" : recipeId);
        // Nothing is returned; the collection state reaches the caller only through handler with
        // handlerTag.
        new HttpQueryRecipeOperationsHandler(handler, handlerTag, params).execute();
    }

    /**
     * 请求后台拿到上传信息，由HttpGetUploadInfoHandler处理后续上传
     *
     * @param filePath
     */
    public void getUploadInfoAndUpload(String filePath, Handler handler, Integer handlerTag) {
        //1.拿到封装所需的数据
        File tempFile = new File(filePath);
        // File.length() returns 0 for a missing file, so a bad path is still sent, with fileSize
        // "0". fileName is the last path segment, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
        String fileName = tempFile.getName(); //文件名称
        Long fileSize = tempFile.length();  //文件大小
        //2.封装参数
        RequestParams requestParams = new RequestParams();
        //2.1封装UserID
        requestParams.add(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
        //2.2封装文件名称
        requestParams.add(URL_PARAM_KEY_FILENAME, fileName);
        //2.3封装文件大小
        requestParams.add(URL_PARAM_KEY_FILESIZE, fileSize == null ? "" : String.valueOf(fileSize));

        //3.发送网络请求
        HttpUtil.post(URL_QUERY_TOP_GETUPLOADINFO, requestParams, new HttpGetUploadInfoHandler(filePath, handler, handlerTag));
    }
    /**
     * Reads the stored user id under the key "usrId" and returns "" when none is stored; the
     * request builders in this class call it for their userId value.
     */
    private String getUserId(){
        String user_ebuyId=ApplicationUtils.getInstance().readPreferencesString("usrId","");
        return  user_ebuyId;
    }

}
