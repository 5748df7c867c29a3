/*
 * Shows one recipe's details. It asks for the recipe by the id passed in the intent and parses the
 * JSON reply into a title, a picture, parallel lists of ingredient names and amounts, and ordered
 * step beans. It then builds a list header with one row per ingredient plus collect and basket
 * buttons, a footer with the recipe message, and fills the step list through RecipeDetailAdapter.
 * The reply arrives on mFoodHandler, which parses, starts the two status queries, builds the views
 * and joins the ingredient strings, always in that order. The collect and basket flags change only
 * on server replies, and each flag decides whether a tap adds or removes.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.msc.opensdk.MSCRequest;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.foodmanger.net.AddFavoriteRecipeTask;
import com.mivaro.smarthome.foodmanger.net.AddToBasketTask;
import com.mivaro.smarthome.foodmanger.net.DeleteBasketTask;
import com.mivaro.smarthome.foodmanger.net.DeleteFavoriteRecipeTask;
import com.mivaro.smarthome.foodmanger.net.IsAddToBasketTask;
import com.mivaro.smarthome.foodmanger.net.IsRecipeCollectedTask;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the View.setBackground call in sendCollectRequest, which exists only
 * from API 16; that call sits behind an SDK_INT check, and older versions take the
 * setBackgroundDrawable branch.
 */
@SuppressLint("NewApi")
public class RecipeDetailActivity extends SmartHomeBaseActivity implements View.OnClickListener{
    private String mJsonTitle;
    private String mJsonId;
    private String mJsonUserName;
    private String mJsonPic;
    private String mJsonMessage;
    private TextView mDoText;
    /**
     * One bean per cooking step, filled by doJsonData and handed to mDetailAdapter by the handler.
     */
    private List<RecipeOperationBean> mJsonOperationsList = new ArrayList<>();
    /**
     * True when the server reports the recipe as collected. onClick reads it to choose between
     * removing and adding the recipe, and it changes only inside network callbacks on a ret of
     * "0000".
     */
    private boolean mFlagCollect = false;
    /**
     * Same role as mFlagCollect but for the basket, so a tap sends either the delete-basket or the
     * add-basket request.
     */
    private boolean mFlagBasket = false;
    /**
     * One map per step with keys "jsonOO" (step picture) and "note" (step text), filled alongside
     * mJsonOperationsList.
     */
    private List<HashMap<String, String>> mJsonDataList = new ArrayList<>();
    private String mId;
    /**
     * Ingredient names joined with commas by jointData and sent as the ingredient field when
     * collecting.
     */
    private String mJsonCollect = "";
    /**
     * Name,amount pairs joined with semicolons by jointData and sent as the ingredient field when
     * adding to the basket.
     */
    private String mJsonBasket = "";
    /**
     * Ingredient names. The list runs parallel to mRightUnitList: index i in both lists describes
     * the same ingredient, and doJsonData always adds to both together.
     */
    private List<String> mLeftFoodList = new ArrayList<>();
    private List<String> mRightUnitList = new ArrayList<>();
    private LinearLayout mHeaderLinear;
    private LinearLayout mFoodLlayout;
    private TextView mFoodCollectText;
    private TextView mFoodBasketText;
    private ListView mListView;
    private RecipeDetailAdapter mDetailAdapter;
    private ImageView mRecipeIcon;
    private TextView mFootTextView;
    private View mHeaderView;
    private View mFooterView;
    private RelativeLayout mFoodDetailRLayout;
    private LinearLayout mNoNetLLayout;
    private LinearLayout mLoadingLayout;
    /**
     * Set to the ingredient count in initView and passed to deleteSP as its loop bound. While it
     * is still -1, deleteSP's loop runs zero times.
     */
    private int delPosition = -1;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 删除sp文件中保存的已选状态的标识
     * @param recipeId
     * @param cout
     */
    private void deleteSP(String recipeId,int cout){
        // For each index from 0 to cout-1, builds a key of the form userId--recipeId--iflag and
        // writes true under it. When no "usrId" preference exists, the key starts with the text
        // "null".
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId",null);
        for (int i = 0; i < cout; i++) {
            String key = userId+"--"+recipeId+"--"+i+"flag";
            // 保存是否选中状态
            ApplicationUtils.getInstance().savePreferencesBoolean(key, true);
        }
    }

    /**
     * -1 is the default recipe layout and 999 the other variant. onCreate picks the header colour
     * from it, and initView uses it to show or hide the ingredient block.
     */
    private int mRecipeType = -1;

    /**
     * Receives the recipe reply requested in onCreate.
     */
    private Handler mFoodHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //消息标志
            if (msg.what == 5120) {
                mLoadingLayout.setVisibility(View.GONE);
                // The order matters here. doJsonData fills the fields and lists that everything
                // after it reads. initView creates mDetailAdapter and the header views, so setData
                // and setAdapter must come after it. jointData needs the ingredient lists filled.
                // The status callbacks change the collect and basket texts that initView creates.
                if (null != msg.obj) {
                    doJsonData(msg.obj);
                    sendIsCollectRequest(mJsonId);
                    sendIsBasketRequest(mJsonId);
                    initView();
                    jointData();
                    mDetailAdapter.setData(mJsonOperationsList);
                    mListView.setAdapter(mDetailAdapter);
                }
            }
        }
    };

    /**
     * Parses the reply string. Any missing key makes getString throw JSONException, which is only
     * printed, so whatever was parsed before that point stays in the fields and lists.
     */
    private void doJsonData(Object message) {
        try {
            //1.先解析出整个数据
            JSONObject jsonObject = new JSONObject((String) message);
            String log = "------" + jsonObject.toString();
            // The recipe sits under this key as a string that holds JSON itself, so it is parsed a
            // second time into rcObject.
            String mRecipeJsonStr = jsonObject.getString("common_getRecipeById");
            JSONObject rcObject = new JSONObject(mRecipeJsonStr);
            //制作过程
            String steps = rcObject.getString("steps");
            mJsonTitle = rcObject.getString("title");
            mJsonId = rcObject.getString("id");
            // The recipe title is stored again here, and this value is what the collect and basket
            // requests send as the recipe name.
            mJsonUserName = rcObject.getString("title");

            //菜谱主图
            if (rcObject.getString("pic") != null && !TextUtils.isEmpty(rcObject.getString("pic"))) {
                mJsonPic = rcObject.getString("pic");
            } else if ((rcObject.getString("path") != null && !TextUtils.isEmpty(rcObject.getString("path")))&&
                    rcObject.getString("picname") != null && !TextUtils.isEmpty(rcObject.getString("picname"))){
                mJsonPic = "https://i3.meishichina.com/"+rcObject.getString("path")+"p800_"+rcObject.getString("picname");
            } else {
                mJsonPic = rcObject.getString("c640");
            }

            setSubPageTitle(mJsonTitle);

            mJsonMessage = rcObject.getString("message");

            //主要食材
            String ingredient1 = rcObject.getString("ingredient1");
            // The value is a JSON object in text form, such as {"flour":"200g","salt":""}.
            // Removing the braces gives "flour":"200g","salt":"", which splitting on commas turns
            // into one pair per ingredient.
            ingredient1 = ingredient1.replace("{","");
            ingredient1 = ingredient1.replace("}","");
            // An empty object becomes an empty string once its braces are stripped, so it adds
            // nothing.
            if (ingredient1.length() != 0) {
                String[] ingredient1Array = ingredient1.split(",");
                String log2 = "----"+ingredient1.split(",");
                for (int m = 0; m < ingredient1Array.length; m++) {
                    // Continuing the example, removing the quotes turns "flour":"200g" into
                    // flour:200g, which splits into [flour, 200g]. For salt: the trailing empty
                    // part is dropped by split, leaving [salt], so its amount becomes the default
                    // "适量".
                    ingredient1Array[m] = ingredient1Array[m].replace("\"","");
                    String[] temp = ingredient1Array[m].split(":");
                    // A pair made only of ":" splits into an empty array and is skipped. A name or
                    // amount that contains a comma or colon is cut at that character.
                    if (temp != null && temp.length > 0) {
                        mLeftFoodList.add(temp[0]);
                        if (temp.length > 1) {
                            mRightUnitList.add(temp[1]);
                        } else {
                            mRightUnitList.add("适量");
                        }
                    }

                }
            }

            //次要食材
            String ingredient2 = rcObject.getString("ingredient2");
            // A length of 2 is the text "{}", an empty object, so the secondary ingredients are
            // skipped in that case. Any other value goes through the same brace, comma, quote and
            // colon steps as the main ingredients and is added to the same two lists after them.
            if (ingredient2.length() != 2) {
                ingredient2 = ingredient2.replace("{","");
                ingredient2 = ingredient2.replace("}","");
                String[] ingredient2Array = ingredient2.split(",");
                for (int m = 0; m < ingredient2Array.length; m++) {
                    ingredient2Array[m] = ingredient2Array[m].replace("\"", "");
                    String[] temp = ingredient2Array[m].split(":");
                    if (temp != null && temp.length > 0) {
                        mLeftFoodList.add(temp[0]);
                        if (temp.length > 1) {
                            mRightUnitList.add(temp[1]);
                        } else {
                            mRightUnitList.add("适量");
                        }
                    }

                }
            }

            // "steps" is itself a JSON array string. Each element is turned back into a JSONObject
            // through toString before its fields are read.
            JSONArray stepsArray = new JSONArray(steps);
            String log2 = "------" + stepsArray.toString();
            for (int i = 0; i < stepsArray.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                Object object = stepsArray.get(i);
                JSONObject stepObject = new JSONObject(object.toString());
                hashMap.put("jsonOO", stepObject.getString("p800_pic"));
                hashMap.put("note", stepObject.getString("note"));
                mJsonDataList.add(hashMap);

                RecipeOperationBean operationBean = new RecipeOperationBean();
                operationBean.setBakeCmd(null);
                // The step picture URL serves as both the photo and the photo id of the bean.
                operationBean.setOperationPhoto(stepObject.getString("p800_pic"));
                operationBean.setOperationPhotoId(stepObject.getString("p800_pic"));
                operationBean.setOperationStep(stepObject.getString("note"));
                // Step order is 1-based, so the first array element becomes step 1.
                operationBean.setStepOrder(i + 1);

                mJsonOperationsList.add(operationBean);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With names [flour, salt] and amounts [200g, 适量], the loop gives a basket string of
     * flour,200g;salt,适量 and a collect string of flour,salt. The substring calls drop the final
     * separator. The size check keeps substring from running on an empty string, where the end
     * index would be -1.
     */
    private void jointData() {
        if (mLeftFoodList.size() != 0) {
            for(int i=0;i<mLeftFoodList.size();i++){
                // Appends to the current value, so the fields hold the joined text only after a
                // single run following the parse.
                mJsonBasket = mJsonBasket+mLeftFoodList.get(i)+","+mRightUnitList.get(i)+";";
                mJsonCollect = mJsonCollect+mLeftFoodList.get(i)+",";
            }
            mJsonCollect = mJsonCollect.substring(0,mJsonCollect.length()-1);
            mJsonBasket = mJsonBasket.substring(0,mJsonBasket.length()-1);
            String log1 = "-------------------"+mJsonBasket;
        }
    }

    /**
     * Adds the recipe to the basket. Each request method here follows the same pattern: build the
     * task, set header type 3 with an empty body, register a listener and execute it. The listener
     * turns the result data into a string and parses it as JSON.
     */
    private void sendBasketRequest(final String recipeId, String recipeName,
                                   String ingredi, String picture) {
        AddToBasketTask AddToBasketTask = new AddToBasketTask(recipeId,recipeName,ingredi,picture);
        AddToBasketTask.setHeadersTypeAndParamBody(3, "");
        AddToBasketTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                if (netResult.isSuccess()) {
                    String str = String.valueOf(netResult.getData());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);

                        // optString returns an empty string when "ret" is missing, so a reply
                        // without it matches neither branch and changes nothing. "0000" switches
                        // the button to its remove text and highlighted background, and "1001"
                        // shows a toast.
                        if ("0000".equals(jsonObject.optString("ret"))) {
                            mFoodBasketText.setText(R.string.out_basket);
                            if (Build.VERSION.SDK_INT < 16) {
                                mFoodBasketText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_light));
                            } else {
                                mFoodBasketText.setBackgroundResource(R.drawable.collect_light);
                            }
                            mFlagBasket = true;
                        } else if ("1001".equals(jsonObject.optString("ret"))) {
                            Toast.makeText(RecipeDetailActivity.this, R.string.cannot_basket, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AddToBasketTask.execute();
    }

    /**
     * Removes the recipe from the basket. On a ret of "0000" it restores the add text and red
     * background and clears mFlagBasket. Any other ret leaves the view and flag as they were.
     */
    private void sendCancleBasketRequest(final String recipeId) {
        DeleteBasketTask DeleteBasketTask = new DeleteBasketTask(recipeId);
        DeleteBasketTask.setHeadersTypeAndParamBody(3, "");
        DeleteBasketTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                if (netResult.isSuccess()) {
                    String str = String.valueOf(netResult.getData());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        // get throws JSONException when "ret" is missing. The catch below only
                        // prints it, so the view stays unchanged.
                        Object object = jsonObject.get("ret");
                        if (object.toString().equals("0000")) {
                            mFoodBasketText.setText(R.string.throw_into_basket);
                            if (Build.VERSION.SDK_INT < 16) {
                                mFoodBasketText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_red));
                            } else {
                                mFoodBasketText.setBackgroundResource(R.drawable.collect_red);
                            }
                            mFlagBasket = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        DeleteBasketTask.execute();
    }

    /**
     * Removes the recipe from the favourites. On "0000" it resets the collect button to its add
     * text and red background and clears mFlagCollect.
     */
    private void sendCancleCollectRequest(final String recipeId) {
        DeleteFavoriteRecipeTask DeleteFavoriteRecipeTask = new DeleteFavoriteRecipeTask(recipeId);
        DeleteFavoriteRecipeTask.setHeadersTypeAndParamBody(3, "");
        DeleteFavoriteRecipeTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                if (netResult.isSuccess()) {
                    String str = String.valueOf(netResult.getData());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        Object object = jsonObject.get("ret");
                        if (object.toString().equals("0000")) {
                            mFoodCollectText.setText(R.string.collect);
                            if (Build.VERSION.SDK_INT < 16) {
                                mFoodCollectText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_red));
                            } else {
                                mFoodCollectText.setBackgroundResource(R.drawable.collect_red);
                            }
                            mFlagCollect = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        DeleteFavoriteRecipeTask.execute();
    }

    /**
     * Clears the cached "recipeBeanStr" preference before leaving, the same step the title-bar
     * back button takes.
     */
    @Override
    public void onBackPressed() {
        ApplicationUtils.getInstance().savePreferencesString("recipeBeanStr","");
        super.onBackPressed();
    }

    /**
     * Adds the recipe to the favourites, sending the id, the title, the comma-joined ingredient
     * names and the picture URL. "0000" marks it collected, and "1001" shows a toast.
     */
    private void sendCollectRequest(String recipeId, String recipeName, String ingredi, String picture) {
        AddFavoriteRecipeTask AddFavoriteRecipeTask = new AddFavoriteRecipeTask(recipeId, recipeName, ingredi, picture);
        AddFavoriteRecipeTask.setHeadersTypeAndParamBody(3, "");
        AddFavoriteRecipeTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                if (netResult.isSuccess()) {
                    String str = String.valueOf(netResult.getData());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        Object object = jsonObject.get("ret");
                        if (object.toString().equals("0000")) {
                            mFoodCollectText.setText(R.string.cancel_collect);
                            if (Build.VERSION.SDK_INT < 16) {
                                mFoodCollectText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_light));
                            } else {
                                // setBackground exists only from API 16, which this branch
                                // guarantees. The other status updates in this class use
                                // setBackgroundResource instead.
                                mFoodCollectText.setBackground(getResources().getDrawable(R.drawable.collect_light));
                            }
                            mFlagCollect = true;

                        } else if (object.toString().equals("1001")) {
                            Toast.makeText(RecipeDetailActivity.this, R.string.cannot_collect, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AddFavoriteRecipeTask.execute();
    }

    /**
     * Asks whether the recipe is in the basket. A failed request hides the detail layout and shows
     * the no-network layout. A successful one shows the detail layout and sets the button from
     * "isAddToBasket".
     */
    private void sendIsBasketRequest(final String recipeId) {
        IsAddToBasketTask IsAddToBasketTask = new IsAddToBasketTask(recipeId);
        IsAddToBasketTask.setHeadersTypeAndParamBody(3, "");
        IsAddToBasketTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                if (netResult.isSuccess()) {
                    mFoodDetailRLayout.setVisibility(View.VISIBLE);
                    mNoNetLLayout.setVisibility(View.GONE);
                    String str = String.valueOf(netResult.getData());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        Object object = jsonObject.get("ret");
                        if (object.toString().equals("0000")) {
                            Object isAddToBasket = jsonObject.get("isAddToBasket");
                            // The value returned by get is compared with String literals, so only
                            // a string "0" or "1" matches. A numeric value matches neither branch
                            // and leaves the button and flag unchanged.
                            if (isAddToBasket.equals("0")) {
                                mFoodBasketText.setText(R.string.throw_into_basket);
                                if (Build.VERSION.SDK_INT < 16) {
                                    mFoodBasketText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_red));
                                } else {
                                    mFoodBasketText.setBackgroundResource(R.drawable.collect_red);
                                }
                                mFlagBasket = false;

                            } else if (isAddToBasket.equals("1")) {
                                mFoodBasketText.setText(R.string.out_basket);
                                if (Build.VERSION.SDK_INT < 16) {
                                    mFoodBasketText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_light));
                                } else {
                                    mFoodBasketText.setBackgroundResource(R.drawable.collect_light);
                                }
                                mFlagBasket = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mFoodDetailRLayout.setVisibility(View.GONE);
                    mNoNetLLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        IsAddToBasketTask.execute();
    }

    /**
     * Asks whether the recipe is collected and sets the collect button and mFlagCollect from
     * "isCollected" ("1" means collected, "0" means not). It switches between the detail and
     * no-network layouts the same way as sendIsBasketRequest.
     */
    private void sendIsCollectRequest(final String recipeId) {
        IsRecipeCollectedTask IsRecipeCollectedTask = new IsRecipeCollectedTask(recipeId);
        IsRecipeCollectedTask.setHeadersTypeAndParamBody(3, "");
        IsRecipeCollectedTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                if (netResult.isSuccess()) {
                    mFoodDetailRLayout.setVisibility(View.VISIBLE);
                    mNoNetLLayout.setVisibility(View.GONE);
                    String str = String.valueOf(netResult.getData());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        Object object = jsonObject.get("ret");
                        if (object.toString().equals("0000")) {
                            Object isCollected = jsonObject.get("isCollected");
                            if (isCollected.equals("1")) {
                                mFoodCollectText.setText(R.string.cancel_collect);
                                if (Build.VERSION.SDK_INT < 16) {
                                    mFoodCollectText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_light));
                                } else {
                                    mFoodCollectText.setBackgroundResource(R.drawable.collect_light);
                                }
                                mFlagCollect = true;

                            } else if (isCollected.equals("0")) {
                                mFoodCollectText.setText(R.string.collect);
                                if (Build.VERSION.SDK_INT < 16) {
                                    mFoodCollectText.setBackgroundDrawable(getResources().getDrawable(R.drawable.collect_red));
                                } else {
                                    mFoodCollectText.setBackgroundResource(R.drawable.collect_red);
                                }
                                mFlagCollect = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mFoodDetailRLayout.setVisibility(View.GONE);
                    mNoNetLLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        IsRecipeCollectedTask.execute();
    }

    /**
     * Both buttons first check for a logged-in user, opening the login screen if there is none,
     * and then for network access. The matching flag then decides the request sent. Each branch
     * records a distinct element number through StaticUtils before sending.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.food_collect:
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    toLoginActivity(0);
                } else {
                    if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                        displayToast(R.string.network_withoutnet);
                        return;
                    }
                    if (mFlagCollect) {
                        StaticUtils.setElementNo("005011002");
                        sendCancleCollectRequest(mJsonId);
                    } else {
                        StaticUtils.setElementNo("005011001");
                        sendCollectRequest(mJsonId, mJsonUserName, mJsonCollect, mJsonPic);
                    }
                }
                break;
            case R.id.food_basket:
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    toLoginActivity(0);
                } else {
                    if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                        displayToast(R.string.network_withoutnet);
                        return;
                    }
                    // Removing from the basket also calls deleteSP with delPosition, the
                    // ingredient count set in initView.
                    if (mFlagBasket) {
                        StaticUtils.setElementNo("005011004");
                        sendCancleBasketRequest(mJsonId);
                        deleteSP(mJsonId, delPosition);
                    } else {
                        StaticUtils.setElementNo("005011003");
                        sendBasketRequest(mJsonId, mJsonUserName, mJsonBasket, mJsonPic);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the recipe id and recipe type from the intent, sets up the title bar, and either
     * requests the recipe or shows the no-network layout right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_detail_change);
        mId = getIntent().getStringExtra("_id");
        String log = "----------------"+mId;
        // Defaults to -1 when the extra is absent, which selects the default header colour and
        // keeps the ingredient block visible.
        mRecipeType = getIntent().getIntExtra("drarebex_health_recipe_type",-1);
        setSubPageTitle("");
        mLoadingLayout = (LinearLayout) findViewById(R.id.recommend_recipe_layout_loading);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //清空缓存的数据
                ApplicationUtils.getInstance().savePreferencesString("recipeBeanStr","");
                finish();
            }
        });

        RelativeLayout headerview = (RelativeLayout) findViewById(R.id.serviceheader);
        // Types other than -1 and 999 keep the layout's own header background.
        if (headerview != null) {
            if (mRecipeType == -1) {
                headerview.setBackgroundResource(R.color.recipe_title);
            } else if (mRecipeType == 999) {
                headerview.setBackgroundResource(R.color.fat_scale_main_color);
            }
        }

        mFoodDetailRLayout = (RelativeLayout) findViewById(R.id.food_detail_rlayout);
        mNoNetLLayout = (LinearLayout) findViewById(R.id.no_net_llayout);
        mNoNetLLayout.setVisibility(View.GONE);

        if (ApplicationUtils.getInstance().isNetworkConnected()) {
            // Passes mFoodHandler and 5120, the code handleMessage checks, together with the key
            // that doJsonData later reads from the reply and the recipe id.
            MSCRequest.b(mFoodHandler, 5120, "common_getRecipeById",mId);
        } else {
            // Without network no request is sent, so the handler never runs, and the loading,
            // detail and no-network layouts are set here instead.
            displayToast(R.string.network_withoutnet);
            mLoadingLayout.setVisibility(View.GONE);
            mFoodDetailRLayout.setVisibility(View.GONE);
            mNoNetLLayout.setVisibility(View.VISIBLE);
        }
        if (null != mJsonTitle) {
            setSubPageTitle(mJsonTitle);
        }

    }

    /**
     * Called from the handler after parsing. It inflates the list header and footer, adds one name
     * and amount row per ingredient, binds the buttons to onClick, and attaches the header and
     * footer to the step list.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHeaderView = inflater.inflate(R.layout.food_header, mListView, false);
        mFooterView = inflater.inflate(R.layout.food_footer, mListView, false);

        //初始化菜谱主体部分
        mHeaderLinear = (LinearLayout) mHeaderView.findViewById(R.id.header_linear);
        mDoText = (TextView) mHeaderView.findViewById(R.id.do_text);
        mFoodLlayout = (LinearLayout) mHeaderView.findViewById(R.id.food_llayout);

        // Recipe type 999 hides the ingredient block, while -1 shows it.
        if (mRecipeType == 999) {
            mFoodLlayout.setVisibility(View.GONE);
        }else if (mRecipeType == -1) {
            mFoodLlayout.setVisibility(View.VISIBLE);
        }
        mFoodCollectText = (TextView) mHeaderView.findViewById(R.id.food_collect);
        mFoodBasketText = (TextView) mHeaderView.findViewById(R.id.food_basket);
        mFoodCollectText.setOnClickListener(this);
        mFoodBasketText.setOnClickListener(this);

        // Records the ingredient count for the basket removal path in onClick.
        delPosition = mLeftFoodList.size();

        // Rows are read by the same index from both parallel lists, so the two lists must have
        // equal length here.
        for (int i = 0; i < mLeftFoodList.size(); i++) {
            View detailview = inflater.inflate(R.layout.food_header_detail, null);
            TextView leftTextView = (TextView) detailview.findViewById(R.id.mLeftText);
            TextView rightTextView = (TextView) detailview.findViewById(R.id.mRightText);
            leftTextView.setText(mLeftFoodList.get(i));
            rightTextView.setText(mRightUnitList.get(i));
            mHeaderLinear.addView(detailview);
        }

        mRecipeIcon = (ImageView) mHeaderView.findViewById(R.id.recipe_detail_icon_first);
        mFootTextView = (TextView) mFooterView.findViewById(R.id.recipe_detail_foot);
        if (null != mJsonMessage) {
            mFootTextView.setText(mJsonMessage);
        }
        if (null != mJsonPic) {
            mRecipeIcon.setImageResource(R.drawable.adv_loading_icon);
        } else {
            ImageLoaderUtil.getInstance().displayImage(this,R.drawable.adv_loading_icon,mJsonPic,mRecipeIcon);
        }

        //展示step
        mDetailAdapter = new RecipeDetailAdapter(this);
        mListView = (ListView) findViewById(R.id.food_detail_step_list);
        // The header and footer are added before any adapter is set, which older ListView versions
        // require. The handler sets the adapter after this method returns.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        // If the network dropped after the reply arrived, the step heading and footer are removed
        // and the adapter is set at once.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            mDoText.setVisibility(View.GONE);
            mListView.removeFooterView(mFooterView);
            mListView.setAdapter(mDetailAdapter);
            displayToast(R.string.no_net_conntect_txt);
        }
        // This check decides the final picture: a non-empty mJsonPic is loaded through
        // ImageLoaderUtil with the loading icon as placeholder, and otherwise only the loading
        // icon is shown.
        if (null != mJsonPic && !TextUtils.isEmpty(mJsonPic)) {
            ImageLoaderUtil.getInstance().displayImage(this,R.drawable.adv_loading_icon,mJsonPic,mRecipeIcon);
        } else {
            mRecipeIcon.setImageResource(R.drawable.adv_loading_icon);
        }
    }
}
