/*
 * Shows one cloud recipe in detail. onCreate reads the recipe, model and device ids from the
 * launching Intent and builds a step list: its header holds the image, title, counts, description
 * and ingredients, and its footer holds the tips. It then requests the recipe, or shows a retry
 * panel when offline. Each request (detail query, collect toggle, step command) is given mHandler
 * and the code 1, 2 or 3, and handleMessage reacts to the matching case. mCollectFlag is shared by
 * the detail reply, the collect button and the collect reply, and scrolling the list fades in the
 * title bar.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.cloudrecipes.Ingredient;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeCmdExecuteRes;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeCollectOrNotRes;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeDetail;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeDetailRes;
import com.mivaro.smarthome.bean.cloudrecipes.Step;
import com.mivaro.smarthome.controler.cloudrecipes.RecipeCmdExecuteHandler;
import com.mivaro.smarthome.controler.cloudrecipes.RecipeCollectOrNotHandler;
import com.mivaro.smarthome.controler.cloudrecipes.RecipeDetailQueryHandler;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.RecipeDetailScrollView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 菜谱详情
 * 
 */
public class RecipeDetailActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    /**
     * Id from the Intent extra "recipeId"; sent with both the detail query and the collect
     * request.
     */
    private String mRecipeId;
    /**
     * "1" means collected, as the comments below mark, and any other value means not collected;
     * starts as "0", is replaced by the server value on a detail reply and is flipped after a
     * successful collect reply.
     */
    private String mCollectFlag = "0";
    private ImageView mCollectView;
    private ImageView mRecipeDetailImage;
    private TextView mRecipeDetailTitle;
    private TextView mRecipeDetailBrowsedCount;
    private TextView mRecipeDetailCollectedCount;
    private TextView mRecipeDetailDesc;
    /**
     * Expand/collapse label, shown only when the description needs four or more lines; its current
     * text decides which way a click toggles.
     */
    private TextView mRecipeDetailDescAll;
    private StepsAdapter mStepsAdapter;
    private IngredientsAdapter mIngredientsAdapter;
    private LinearLayout mRecipeTipsParent;
    private TextView mRecipeTips;
    /**
     * Model and device ids from the Intent, passed with every step command so it reaches that
     * device.
     */
    private String mModelId;
    private String mDeviceId;
    private Context mContext;
    private LoadView mLoadView;
    private TextView mTitleView;
    
    /**
     * Built at field initialisation around this activity; every request handler created here is
     * given this Handler to post its reply to.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Static nested class so it holds no implicit reference to the activity; the weak reference
     * lets a pending reply arrive after the activity has been collected without keeping it alive.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<RecipeDetailActivity> mActivityReference;
        
        public MyHandler(RecipeDetailActivity activity) {
            mActivityReference = new WeakReference<RecipeDetailActivity>(activity);
        }
        
        
        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, get() returns null and the message is dropped.
            RecipeDetailActivity recipeDetailActivity = mActivityReference.get();
            if(recipeDetailActivity != null) {
                recipeDetailActivity.handleMessage(msg);
            }
        }
        
    };
    
    /**
     * Hides the loading view first for every reply code, then updates the screen according to
     * msg.what.
     */
    private void handleMessage(Message msg) {
        mLoadView.hideLoadView();
        Object obj = msg.obj;
        switch (msg.what) {
            case 1:
                // Detail reply: only code "0" with non-null data fills the screen; any other code
                // shows the server's desc, or the no-network text when desc is empty.
                if (obj != null && obj instanceof RecipeDetailRes) {
                    RecipeDetailRes recipeDetailRes = (RecipeDetailRes) obj;
                    if ("0".equals(recipeDetailRes.getCode())) {
                        RecipeDetail recipeDetail = recipeDetailRes.getData();
                        if(recipeDetail != null) {
                            String tips = recipeDetail.getTips();
                            // Empty tips hide the whole tips footer section rather than showing a
                            // blank line.
                            if(TextUtils.isEmpty(tips)) {
                                mRecipeTipsParent.setVisibility(View.GONE);
                            } else {
                                mRecipeTips.setText(tips);
                            }
                            String imageUrl = recipeDetail.getImg();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, imageUrl,
                                        mRecipeDetailImage);
                            }
                            String title = recipeDetail.getRecipeName();
                            if (TextUtils.isEmpty(title)) {
                                title = "";
                            }
                            mTitleView.setText(title);
                            mRecipeDetailTitle.setText(title);
                            // Takes the collect state from the server so the toggle request in
                            // onClick goes the right way.
                            mCollectFlag = recipeDetail.getCollectFlag();
                            if("1".equals(mCollectFlag)) {// 已收藏
                                mCollectView.setImageResource(R.drawable.icon_recipe_detail_collected_big);
                            } else {// 未收藏
                                mCollectView.setImageResource(R.drawable.icon_recipe_detail_collect);
                            }
                            String browsedCount = recipeDetail.getReadCount();
                            if (TextUtils.isEmpty(browsedCount)) {
                                browsedCount = "";
                            }
                            mRecipeDetailBrowsedCount.setText(browsedCount);
                            String collectedCount = recipeDetail.getCollectCount();
                            if (TextUtils.isEmpty(collectedCount)) {
                                collectedCount = "";
                            }
                            mRecipeDetailCollectedCount.setText(collectedCount);
                            String recipeDesc = recipeDetail.getRecipeDesc();
                            if (TextUtils.isEmpty(recipeDesc)) {
                                recipeDesc = "";
                            }
                            mRecipeDetailDesc.setText(recipeDesc);
                            // The line count is only known once the TextView has laid out the new
                            // text, so the check runs 100 ms later. With 5 lines the view is cut
                            // to 3 and the "all" label appears; with 3 lines nothing changes.
                            new Handler().postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    //这里获得TextView的行数
                                    int lineCount = mRecipeDetailDesc.getLineCount();
                                    if (lineCount >= 4) {
                                        mRecipeDetailDesc.setMaxLines(3);
                                        mRecipeDetailDescAll.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 100);
                            
                            List<Ingredient> ingredientList = recipeDetail.getIngredientList();
                            mIngredientsAdapter.add(ingredientList);
                            mIngredientsAdapter.notifyDataSetChanged();
                            
                            List<Step> stepList = recipeDetail.getStepList();
                            // Counts steps whose cmd map is non-empty. With steps A (cmd), B
                            // (none), C (cmd) the count is 2 and both A and C get a start button;
                            // with a count of exactly 1 the adapter shows the button on the last
                            // step only.
                            int cmdNum = 0;
                            if(stepList != null) {
                                for(int i = 0; i < stepList.size(); i++) {
                                    Step step = stepList.get(i);
                                    if(step != null) {
                                        Map<String,String> cmd = step.getCmd();
                                        if(cmd != null && !cmd.isEmpty()) {
                                            cmdNum++;
                                        }
                                    }
                                }
                            }
                            mStepsAdapter.setCommandNum(cmdNum);
                            // StepsAdapter.add appends, so the command count must be set before
                            // the list refreshes for it to apply.
                            mStepsAdapter.add(stepList);
                            mStepsAdapter.notifyDataSetChanged();
                        }
                        
                    } else {
                        String desc = recipeDetailRes.getDesc();
                        if(TextUtils.isEmpty(desc)) {
                            desc = getResources().getString(R.string.no_net_conntect_txt);
                        }
                        Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Collect reply: on success the icon and flag flip and the displayed count moves by
            // one. For example, "12" with flag "0" becomes "13" with flag "1"; failure shows desc
            // or the no-network text.
            case 2:
                if (obj != null && obj instanceof RecipeCollectOrNotRes) {
                    RecipeCollectOrNotRes recipeCollectOrNotRes = (RecipeCollectOrNotRes) obj;
                    if ("0".equals(recipeCollectOrNotRes.getCode())) {
                        String collectedCountStr = String.valueOf(mRecipeDetailCollectedCount.getText());
                        // The new count is computed from the text currently shown, not from the
                        // server.
                        int collectedCount = CommonUtils.parseIntByString(collectedCountStr);
                        if ("1".equals(mCollectFlag)) {// 已收藏
                            mCollectFlag = "0";
                            mCollectView.setImageResource(R.drawable.icon_recipe_detail_collect);
                            collectedCount--;
                            Toast.makeText(mContext, getResources().getString(R.string.cancel_collect_success), Toast.LENGTH_SHORT).show();
                        } else {// 未收藏
                            mCollectFlag = "1";
                            mCollectView.setImageResource(R.drawable.icon_recipe_detail_collected_big);
                            collectedCount++;
                            Toast.makeText(mContext, getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                        }
                        mRecipeDetailCollectedCount.setText(String.valueOf(collectedCount));
                    } else {
                        String desc = recipeCollectOrNotRes.getDesc();
                        if(TextUtils.isEmpty(desc)) {
                            desc = getResources().getString(R.string.no_net_conntect_txt);
                        }
                        Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Step command reply: on code "0" it sends a broadcast with the exit action string and
            // closes this screen; otherwise it shows desc or the start_failed text.
            case 3:
                if (obj != null && obj instanceof RecipeCmdExecuteRes) {
                    RecipeCmdExecuteRes recipeCmdExecuteRes = (RecipeCmdExecuteRes) obj;
                    if("0".equals(recipeCmdExecuteRes.getCode())) {
                        Intent intent = new Intent();
                        intent.setAction("com.mivaro.smarthome.recipe.intent.action.EXIT");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        String desc = recipeCmdExecuteRes.getDesc();
                        if(TextUtils.isEmpty(desc)) {
                            desc = getResources().getString(R.string.start_failed);
                        }
                        Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a step's start label is tapped. It serialises that step's cmd map to JSON with
     * Gson and sends it with the device and model ids; the reply comes back as case 3. With a
     * single command the button sits on the last step, so the last step's cmd is what gets sent,
     * and if that map is empty the start_failed toast is shown instead.
     */
    private StepsAdapter.ItemClickInterface mItemClickInterface = new StepsAdapter.ItemClickInterface() {
        
        @Override
        public void onItemClick(int position) {
            if(!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Step step = mStepsAdapter.getItem(position);
            Map<String, String> cmd = step.getCmd();
            if(cmd != null && !cmd.isEmpty()) {
                RecipeCmdExecuteHandler recipeCmdExecuteHandler = new RecipeCmdExecuteHandler(mHandler,
                        3);
                String params = new Gson().toJson(cmd);

                recipeCmdExecuteHandler.executeRecipeCmd(mDeviceId, mModelId, params);
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.start_failed), Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);
        mContext = this;
        
        Intent intent = getIntent();
        if(intent != null) {
            mRecipeId = intent.getStringExtra("recipeId");
            mModelId= intent.getStringExtra("modelId");
            mDeviceId= intent.getStringExtra("deviceId");
        }
        
        final RelativeLayout titleParent = (RelativeLayout) findViewById(R.id.title_parent);
        // The title bar background and title start fully transparent; the scroll listener below
        // fades them in.
        titleParent.getBackground().setAlpha(0);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setAlpha(0);
        mCollectView = (ImageView) findViewById(R.id.collect);
        mCollectView.setOnClickListener(this);
        
        // Inflated without a parent because it is attached to the steps ListView as a header view
        // below.
        View recipeDetailTop = LayoutInflater.from(mContext).inflate(R.layout.view_recipe_detail_top, null);
        final RelativeLayout recipeDetailImageParent = (RelativeLayout) recipeDetailTop.findViewById(R.id.recipe_detail_image_parent);
        mRecipeDetailImage = (ImageView) recipeDetailTop.findViewById(R.id.recipe_detail_image);
        mRecipeDetailTitle = (TextView) recipeDetailTop.findViewById(R.id.recipe_detail_title);
        mRecipeDetailBrowsedCount = (TextView) recipeDetailTop.findViewById(R.id.recipe_detail_browsed_count);
        mRecipeDetailCollectedCount = (TextView) recipeDetailTop.findViewById(R.id.recipe_detail_collected_count);
        mRecipeDetailDesc = (TextView) recipeDetailTop.findViewById(R.id.recipe_detail_desc);
        mRecipeDetailDescAll = (TextView) recipeDetailTop.findViewById(R.id.recipe_detail_desc_all);
        mRecipeDetailDescAll.setOnClickListener(this);
        ListView recipeDetailIngredients = (ListView) recipeDetailTop.findViewById(R.id.recipe_detail_ingredients);
        mIngredientsAdapter = new IngredientsAdapter(this);
        recipeDetailIngredients.setAdapter(mIngredientsAdapter);
        
        // 滚动时渐显标题栏
        RecipeDetailScrollView scorllView = (RecipeDetailScrollView) findViewById(R.id.recipe_detail_steps_parent);
        scorllView.setOnScrollChangedListener(new RecipeDetailScrollView.OnScrollChangedListener() {
                    
            @Override
            public void onScrollChanged(ScrollView who, int l, int t,
                    int oldl, int oldt) {
                // The fade distance h is image height plus title height minus title bar height.
                // With h = 400 and t = 100, alpha is 0.25 and the bar background alpha is 63; at t
                // ≥ h both are fully opaque.
                int hNum = t;

                int h=recipeDetailImageParent.getHeight()+mRecipeDetailTitle.getHeight()-titleParent.getHeight();
                if (hNum<h){
                    float alpha=(float) hNum/(float)h;
                    mTitleView.setAlpha(alpha);

                    int a=(int) (alpha*255);
                    titleParent.getBackground().setAlpha(a);
                }else {
                    mTitleView.setAlpha(1);
                    titleParent.getBackground().setAlpha(255);
                }


            }});

        
        View recipeDetailBottom = LayoutInflater.from(mContext).inflate(R.layout.view_recipe_detail_bottom, null);
        mRecipeTipsParent = (LinearLayout) recipeDetailBottom.findViewById(R.id.recipe_step_tips_parent);
        mRecipeTips = (TextView) recipeDetailBottom.findViewById(R.id.recipe_step_tips);
        ListView recipeDetailSteps = (ListView) findViewById(R.id.recipe_detail_steps);
        // Header and footer are added before setAdapter, so the ListView wraps the steps adapter
        // with them.
        recipeDetailSteps.addHeaderView(recipeDetailTop);
        recipeDetailSteps.addFooterView(recipeDetailBottom);
        mStepsAdapter = new StepsAdapter(this);
        mStepsAdapter.setOnItemClick(mItemClickInterface);
        recipeDetailSteps.setAdapter(mStepsAdapter);
        
        mLoadView = new LoadView(mContext,
                (RelativeLayout) findViewById(R.id.load_parent));
        // Offline: show the error panel instead of querying. The resend button checks the network
        // again and, once it is connected, hides the panel and runs the same detail query as the
        // online path.
        if(!UIHelper.isNetworkConnected(mContext)) {
            final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
            moreView.setVisibility(View.VISIBLE);
            Button buttonResend = (Button) moreView.findViewById(R.id.no_net_resend);
            buttonResend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        moreView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        moreView.setVisibility(View.GONE);
                        mLoadView.displayLoadView();
                        RecipeDetailQueryHandler recipeDetailQueryHandler = new RecipeDetailQueryHandler(mHandler,
                                1);
                        recipeDetailQueryHandler.queryRecipeDetail(mRecipeId);
                    }
                }
            });
        } else {
            // Online: show the loading view until the code 1 reply hides it.
            mLoadView.displayLoadView();
            RecipeDetailQueryHandler recipeDetailQueryHandler = new RecipeDetailQueryHandler(mHandler, 1);
            recipeDetailQueryHandler.queryRecipeDetail(mRecipeId);
        }
    }


    @Override
    public void onClick(View v) {
        if (R.id.back == v.getId()) {
            finish();
        } else if (R.id.collect == v.getId()) {
            if(!UIHelper.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.network_withoutnet,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The icon and flag are not changed here; they flip only when a successful code 2
            // reply arrives.
            mLoadView.displayLoadView();
            // true asks to collect, false asks to uncollect; a current flag of "1" therefore sends
            // false.
            boolean collectFlag = true;
            if("1".equals(mCollectFlag)) {
                collectFlag = false;
            }
            RecipeCollectOrNotHandler recipeCcollectOrNotHandler = new RecipeCollectOrNotHandler(mHandler,
                    2);
            recipeCcollectOrNotHandler.collectOrNotRecipe(collectFlag, mRecipeId);
        } else if (R.id.recipe_detail_desc_all == v.getId()) {
            // Compares the label with the all_context string: if they match, the text expands to
            // unlimited lines and the label becomes retract; otherwise it collapses back to 3
            // lines.
            if (getResources().getString(R.string.all_context).equals(String.valueOf(mRecipeDetailDescAll.getText()))) {
                mRecipeDetailDesc.setMaxLines(Integer.MAX_VALUE);
                mRecipeDetailDescAll.setText(getResources().getString(R.string.retract));
            } else {
                mRecipeDetailDesc.setMaxLines(3);
                mRecipeDetailDescAll.setText(getResources().getString(R.string.all_context));
            }
        }
    }
    
}
