/*
 * Edits an existing recipe passed in as the "recipeBean" extra. A swipeable list shows the
 * recipe's steps under a header that holds the photo, materials and description. The steps are
 * fetched asynchronously through Recipe and arrive in mHandler under message code 2052. Tapping a
 * header field opens CreateRecipeFirstActivity, and tapping or adding a step opens
 * CreateRecipeSecondActivity; onActivityResult folds their results back into mRecipeBean and
 * mOperationList. Swiping a step deletes it and renumbers the later ones, saving sends the bean
 * with its steps through UpdateRecipeRequest, and leaving compares the data against load-time
 * snapshots and asks before discarding changes.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.recipe.UpdateRecipeRequest;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 
 * Description       :编辑食谱
 */
public class EditRecipeActivity extends SmartHomeBaseActivity implements OnClickListener, OnItemClickListener{

    /**
     * These request codes let onActivityResult tell a returned step (from
     * CreateRecipeSecondActivity) apart from returned recipe info (from
     * CreateRecipeFirstActivity).
     */
    private static final int ADD_NEXT_STEP_REQUEST_CODE = 1001;
    private static final int UPDATE_RECIPE_INFO_REQUEST_CODE = 1002;
    /** 标题、添加步骤按钮、用料清单、制作说明、保存按钮  */
    private TextView mTitle,mAddNextStepBtn,mMaterialTv,mRecipeDesc,mSave;
    private SwipeMenuListView mStepsListView;
    private RecipeOpertionsAdapter mAdapter;
    /**
     * Working list of steps, kept so that index i holds the step whose order is i+1; deletions and
     * activity results edit it in place, and it is sent with the save.
     */
    private ArrayList<RecipeOperationBean> mOperationList = new ArrayList<RecipeOperationBean>();
    /**
     * Baseline filled with the same steps when they first load; on leaving, it is compared with
     * mOperationList to detect unsaved edits.
     */
    private ArrayList<RecipeOperationBean> mTempOperationList = new ArrayList<RecipeOperationBean>();
    private LinearLayout mAddNextStepLayout;
    private ImageView mRecipeIconImageView;
    /** 食谱名称、用料清单、制作说明 */
    private String mTitleTxt,mMaterial,mDescription;
	/**
	 * mTempRecipeBean stays the object first read from the intent and serves the same unsaved-edit
	 * check, while mRecipeBean is replaced whenever recipe info comes back from
	 * CreateRecipeFirstActivity.
	 */
	private RecipeBean mRecipeBean,mTempRecipeBean;
	/** 食谱图片本地路径（还未上传）、判断是否发布  */
	private String mRecipePhotoPath;
    /**
     * mFlag is passed to saveRecipeInfo as isPublish; nothing in this class sets it to true, so
     * saves started here take the plain-save path.
     */
    private boolean mFlag = false;
    /** 左上角返回键 */
    private ImageButton mBackButton; 
    /** 确认按钮 */
    private Button okButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recipe);
        
        setTitleBg(R.drawable.bake_title_bg);
   	 	mBackButton = (ImageButton)findViewById(R.id.btn_left);
   	 	mBackButton.setVisibility(View.VISIBLE);
   	 	mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen closes without asking only when neither the bean nor the step list
				// differs from its load-time snapshot; ArrayList.equals compares the sizes and
				// then each element with equals.
				if(mTempRecipeBean.equals(mRecipeBean) && mTempOperationList.equals(mOperationList)){
					ApplicationUtils.getInstance().mRefreshFlag = true;
				    finish();
				}else{
                	OnClickListener positiveListener = new OnClickListener() {

                		@Override
                		public void onClick(View arg0) {
                			//"放弃"
                			finish();
                
                		}
                	};
	
                	OnClickListener negativeListener = new OnClickListener() {
	
                		@Override
                		public void onClick(View arg0) {
                			//"继续"
                
                		}
                	};
                	// The positive button discards the edits and closes the screen; the negative
                	// one only dismisses the dialog and keeps the user editing.
                	displayAlertDialog("是否放弃已编辑内容","放弃", "继续", positiveListener,
                			negativeListener);
				}
			}
		});     

        
        // The intent must carry "recipeBean", because its name, materials and description are read
        // right away and a missing extra fails here.
        mRecipeBean = (RecipeBean) getIntent().getParcelableExtra("recipeBean");
        mTempRecipeBean = mRecipeBean;
        // This path is set when a photo was picked on the device and not yet uploaded; initViews
        // then shows the photo from this path instead of the bean's photo.
        mRecipePhotoPath = getIntent().getStringExtra("recipePhotoPicPath");
        
        mTitleTxt = mRecipeBean.getRecipeName() ;
        mMaterial = mRecipeBean.getRecipeMaterial() ;
        mDescription = mRecipeBean.getRecipeDescription() ;
        
        // The list must exist before the query starts and before initViews adds the header and
        // adapter to it; the query result arrives later on mHandler with code 2052, which
        // handleMessage matches.
        initListView();
        Recipe.getInstance().queryRecipeOperations(mRecipeBean.getRecipeId(),mHandler ,2052);
        initViews();
    }

    
	/**
	 * 
	 * MethodName : onActivityResult
	 * Parameter : @param requestCode
	 * Parameter : @param resultCode
	 * Parameter : @param data 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results not confirmed with RESULT_OK, such as a cancelled child screen, leave the steps
		// and the recipe untouched.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case ADD_NEXT_STEP_REQUEST_CODE:
				RecipeOperationBean backRecipeOperationBean = data.getParcelableExtra("backRecipeOperationBean");
				// Step orders are 1-based. An order past the end appends the step as a new one;
				// otherwise it replaces the step at index order-1. With 3 steps, order 4 is
				// appended, while order 2 replaces index 1.
				if(backRecipeOperationBean.getStepOrder()>mOperationList.size()){
					mOperationList.add(backRecipeOperationBean);
				}else{
					mOperationList.remove(backRecipeOperationBean.getStepOrder()-1);
					mOperationList.add(backRecipeOperationBean.getStepOrder()-1,backRecipeOperationBean);
				}
				mAdapter.setData(mOperationList);
				mAdapter.notifyDataSetChanged();
				break;
			case UPDATE_RECIPE_INFO_REQUEST_CODE:
				// The returned bean replaces the current one entirely. mTitleTxt is kept in step
				// because new and edited steps are launched with it as "recipeName".
				mRecipeBean = data.getParcelableExtra("recipeBean");
				mTitleTxt = mRecipeBean.getRecipeName();
				updateRecipeInfo();
				break;
			}
		}
	}

	/**
	 * 
	 * MethodName : updateRecipeInfo
	 * Description : 更新食谱信息
	 */
	private void updateRecipeInfo() {
		mMaterialTv.setText(mRecipeBean.getRecipeMaterial());
		mRecipeDesc.setText(mRecipeBean.getRecipeDescription());
		mTitle.setText(mRecipeBean.getRecipeName());
		// A photo value starting with "{}" counts as no image, so only the placeholder is shown;
		// otherwise the placeholder is set first and ImageLoader replaces it once the image loads.
		if (mRecipeBean.getRecipePhoto() != null && mRecipeBean.getRecipePhoto().startsWith("{}")) {
			mRecipeIconImageView.setImageResource(R.drawable.recipe_operation_icon_bg);
		} else {
			mRecipeIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.recipe_operation_icon_bg));
			ImageLoader.getInstance().displayImage(mRecipeBean.getRecipePhoto(), mRecipeIconImageView, ApplicationUtils.getInstance().imageOptions);
		}
	}

	/**
	 * 初始化listView
	 */
	private void initListView() {
		mStepsListView = (SwipeMenuListView) findViewById(R.id.recipe_steps_listview);
		mAdapter = new RecipeOpertionsAdapter(context);
		mStepsListView.setOnItemClickListener(this);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						EditRecipeActivity.this);
				// The delete button is 70dp wide, converted to pixels for the current screen.
				deleteItem.setWidth(dp2px(70));
				deleteItem.setBackground(R.drawable.ic_delete_bg);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mStepsListView.setMenuCreator(creator);

		// step 2. listener item click event
		mStepsListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, the delete button. The step is
				// removed and the later steps renumbered before the list redraws.
				switch (index) {
				case 0:
					updateOperationInfo(position);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}

		});

	}

	/**
	 * Converts density-independent pixels to whole pixels using the screen density; at density
	 * 2.0, 70dp gives 140 pixels, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}


    /**
     * 
     * MethodName : initView
     * Description : 初始化控件
     */
    private void initViews() {

    	mTitle  = (TextView) findViewById(R.id.title); //标题  
    	mTitle.setText(mTitleTxt);
    	mSave = (TextView) findViewById(R.id.save_and_exit);
    	mSave.setOnClickListener(this);
    	// The header holds the photo, materials and description, so list position 0 is the header
    	// and step i sits at position i+1, which onItemClick relies on. The header is added before
    	// setAdapter, as ListView requires on older Android versions.
    	View feetView = LayoutInflater.from(this).inflate(R.layout.create_recipe_top_layout, null);
    	mStepsListView.addHeaderView(feetView);
    	mStepsListView.setAdapter(mAdapter);
        mAddNextStepLayout = (LinearLayout) findViewById(R.id.add_next_step_layout); //添加步骤按钮
        mRecipeIconImageView = (ImageView) feetView.findViewById(R.id.recipe_icon_edit2);
        if(TextUtils.isEmpty(mRecipePhotoPath)){
	        if (mRecipeBean.getRecipePhoto() != null && mRecipeBean.getRecipePhoto().startsWith("{}")) {
				mRecipeIconImageView.setImageResource(R.drawable.recipe_operation_icon_bg);
			} else {
				mRecipeIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.recipe_operation_icon_bg));
				ImageLoader.getInstance().displayImage(mRecipeBean.getRecipePhoto(), mRecipeIconImageView, ApplicationUtils.getInstance().imageOptions);
			}
        }else{
        	mRecipeIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.recipe_operation_icon_bg));
        	ImageLoader.getInstance().displayImage("file://"+mRecipePhotoPath, mRecipeIconImageView, ApplicationUtils.getInstance().imageOptions);
        }
        // The photo, materials and description all open the same first creation screen with the
        // current bean, and the result comes back under UPDATE_RECIPE_INFO_REQUEST_CODE.
        mRecipeIconImageView.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent recipeIconIntent = new Intent(EditRecipeActivity.this,CreateRecipeFirstActivity.class);
        		recipeIconIntent.putExtra("recipeBean", mRecipeBean);
        		startActivityForResult(recipeIconIntent, UPDATE_RECIPE_INFO_REQUEST_CODE);
        	}
        });
        
        
        mMaterialTv = (TextView) feetView.findViewById(R.id.recipe_material_tv);
        mMaterialTv.setText(mMaterial);
        mRecipeDesc = (TextView) feetView.findViewById(R.id.recipe_desc_tv);
        mRecipeDesc.setText(mDescription);
        mAddNextStepBtn = (TextView) findViewById(R.id.add_next_step); //添加步骤按钮
        
        mMaterialTv.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent recipeIconIntent = new Intent(EditRecipeActivity.this,CreateRecipeFirstActivity.class);
        		recipeIconIntent.putExtra("recipeBean", mRecipeBean); 
        		startActivityForResult(recipeIconIntent, UPDATE_RECIPE_INFO_REQUEST_CODE);
        	}
        });
        
        mRecipeDesc.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent recipeIconIntent = new Intent(EditRecipeActivity.this,CreateRecipeFirstActivity.class);
        		recipeIconIntent.putExtra("recipeBean", mRecipeBean);
        		startActivityForResult(recipeIconIntent, UPDATE_RECIPE_INFO_REQUEST_CODE);
        	}
        });
        
        mAddNextStepBtn.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent addNextStepIntent = new Intent(EditRecipeActivity.this,CreateRecipeSecondActivity.class);
        		RecipeOperationBean recipeOperationBean = new RecipeOperationBean();
        		// A new step gets the next order after the existing ones, so onActivityResult
        		// appends it: order 4 when 3 steps exist, and order 1 for an empty list.
        		if(mOperationList!=null && mOperationList.size()>0){
        			recipeOperationBean.setStepOrder(mOperationList.size()+1);
        		}else{
        			recipeOperationBean.setStepOrder(1);
        		}
        		addNextStepIntent.putExtra("recipeOperationBean",recipeOperationBean);
        		addNextStepIntent.putExtra("recipeName",mTitleTxt);
        		startActivityForResult(addNextStepIntent,ADD_NEXT_STEP_REQUEST_CODE);
        	}
        });
    }

    /**
     * Because this handler is created as a field, it binds to the main thread that builds the
     * activity, so the query result is handled there and may update views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 2052 :
                    if (msg.obj != null) {
                    	// The same loaded steps go into both lists: mTempOperationList as the
                    	// baseline for the unsaved-edit check and mOperationList as the working
                    	// copy.
                    	mTempOperationList.addAll((ArrayList<RecipeOperationBean>) msg.obj);
                    	mOperationList.addAll((ArrayList<RecipeOperationBean>) msg.obj);
                    	if (mOperationList != null && mOperationList.size() > 0) {
                    		mAdapter.setData(mOperationList);
                    		// Setting the adapter again makes the list redraw with the loaded
                    		// steps.
                    		mStepsListView.setAdapter(mAdapter);
					}
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the save entry and btn_filter show the progress dialog first, then save with
            // mFlag as the publish flag; each response callback hides the dialog.
            case R.id.save_and_exit:
            	displayProgressDialog("保存中...");
            	saveRecipeInfo(mFlag);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_filter:
                displayProgressDialog("保存中...");
                saveRecipeInfo(mFlag);
                break;
        }
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and opens nothing. Any other position maps to step position-1,
		// which opens for editing and comes back replacing that step by its order.
		if(position != 0){
		Intent addNextStepIntent = new Intent(EditRecipeActivity.this,CreateRecipeSecondActivity.class);
		addNextStepIntent.putExtra("recipeOperationBean",mOperationList.get(position-1));
		addNextStepIntent.putExtra("recipeName", mTitleTxt);
		startActivityForResult(addNextStepIntent,ADD_NEXT_STEP_REQUEST_CODE);
		}
	}

    /**
     * 删除步骤，并将其后各步骤的序号减一
     * @param position
     */
    private void updateOperationInfo(int position) {
        // Renumbering runs before removal: each step after position drops its order by one. With 4
        // steps and position 1 (order 2) removed, orders 3 and 4 become 2 and 3, leaving orders 1,
        // 2, 3. Position must be a valid index, or remove throws.
        if (mOperationList != null && (mOperationList.size() - 1) > position) {
            for (int i = position + 1; i < mOperationList.size(); i++) {
                mOperationList.get(i).setStepOrder(mOperationList.get(i).getStepOrder() - 1);
            }
        }
        
        if (mOperationList != null) {
        	mOperationList.remove(position);
		}
    }

    /**
     * 保存食谱
     */
    private void saveRecipeInfo(final boolean isPublish) {
        // The working step list travels inside the bean, so the request carries the steps in list
        // order with their current orders.
        mRecipeBean.setOperations(mOperationList);
        UpdateRecipeRequest updateRecipeRequest = new UpdateRecipeRequest(this);
		updateRecipeRequest.setParams(mRecipeBean,isPublish);
        updateRecipeRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object errorResponse) {
                LogX.i("onFailure","exception===" + responseString);
                hideProgressDialog();
                Toast.makeText(EditRecipeActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            	// The response is read in onSuccess. A plain save closes the activity only once the
            	// server accepts it.
                return null;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                hideProgressDialog();
                LogX.i("UpdateRecipeRequest---onSuccess",rawJsonResponse);
                // If the body is not valid JSON, the exception is printed and the empty map
                // remains, so the "ret" lookup below runs against no data.
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try {
                    jsonParcelData = JsonUtil.buildJSONMap(rawJsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A "ret" of "0" means the server accepted the save; any other value shows the
                // server's "msg", or a generic failure toast when that message is empty.
                if(JsonUtil.getJSONValue(jsonParcelData, "ret").equals("0")) {
                    ApplicationUtils.getInstance().mRecipeCurrentItem = 1; //食谱的责任界面跳转到第二个界面 “我已创建”
                    ApplicationUtils.getInstance().mRefreshFlag = true;
                    // A plain save closes the screen at once. A publish stays open and asks
                    // whether to go to My Recipes, and the cancel button leaves the user on this
                    // screen.
                    if(!isPublish){
                    	Toast.makeText(EditRecipeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    	EditRecipeActivity.this.finish();
                    }else{
                        OnClickListener positiveListener = new OnClickListener() {

        					@Override
        					public void onClick(View arg0) {
        						//"去，我的食谱"
        						finish();
        			
        					}
        				};

        				OnClickListener negativeListener = new OnClickListener() {

        					@Override
        					public void onClick(View arg0) {
        						//"取消"
        			
        					}
        				};
        				displayAlertDialog("食谱正在发布，您可以去“我的食谱”查看发布进度","去我的食谱", "取消", positiveListener,
        						negativeListener);	
                    }
                } else {
                    String errorMsg = JsonUtil.getJSONValue(jsonParcelData, "msg");
                    if (TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(EditRecipeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditRecipeActivity.this, JsonUtil.getJSONValue(jsonParcelData, "msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                
            
            }
        });
        updateRecipeRequest.sendRequest();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key, unchanged content closes the screen and the event still passes on to
        // super.onKeyDown. Changed content shows the discard prompt and returns true, consuming
        // the key so the screen stays open until the user chooses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(mTempRecipeBean.equals(mRecipeBean) && mTempOperationList.equals(mOperationList)){
        		ApplicationUtils.getInstance().mRefreshFlag = true;
        		finish();
        	}else{
	        	OnClickListener positiveListener = new OnClickListener() {
	
	        		@Override
	        		public void onClick(View arg0) {
	        			//"放弃"
	        			finish();
	        
	        		}
	        	};
	
	        	OnClickListener negativeListener = new OnClickListener() {
	
	        		@Override
	        		public void onClick(View arg0) {
	        			//"继续"
	        
	        		}
	        	};
	        	displayAlertDialog("是否放弃已编辑内容","放弃", "继续", positiveListener,
	        			negativeListener);
	        	return true;
        	}
        }

        return super.onKeyDown(keyCode, event);
    }
}
