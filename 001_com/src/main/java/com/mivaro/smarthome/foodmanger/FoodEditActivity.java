/*
 * Adds a food item to a device's list or edits an existing one. onCreate picks edit mode when a
 * FoodModel arrives in the intent or saved state, fills the form and turns the stored shelf life
 * into days left. The save button then calls updateFood or addFood, which build a signed,
 * URL-encoded JSON FoodMsg and run a network task that only posts SUCCESS or FAIL to the Handler.
 * handleMessage updates the shared FoodRequest.food_List, resets the form and shows a toast.
 * Leaving returns RESULT_OK once any save has succeeded.
 */
package com.mivaro.smarthome.foodmanger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.foodmanger.bean.FoodModel;
import com.mivaro.smarthome.foodmanger.bean.FoodMsg;
import com.mivaro.smarthome.foodmanger.net.AddFoodTask;
import com.mivaro.smarthome.foodmanger.net.FoodRequest;
import com.mivaro.smarthome.foodmanger.net.UpdateFoodTask;
import com.mivaro.smarthome.foodmanger.view.DateSelPopupWindow;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FoodEditActivity extends SmartHomeBaseActivity implements View.OnClickListener,Handler.Callback {

	/**
	 * Message codes posted by the network callbacks; handleMessage switches on them, so the two
	 * must stay distinct.
	 */
	private static final int SUCCESS = 1110;//成功
	private static final int FAIL = 1101;//失败
	private RelativeLayout serviceheader;
	private ImageButton btnLeft;
	private Button btnAdd;
	private TextView txtLife,title;
	private EditText txtName,txtNum;
	private ImageView foodUnit;
	/**
	 * True selects the "g" unit; false selects the other unit string. Both addFood and updateFood
	 * read it.
	 */
	private boolean unitFlag = true;
	private RelativeLayout editExpriedDate;
	/**
	 * Days left, shown as "N天" and sent as shelf life. It starts at 7 for a new item, and the date
	 * popup stores it 1-based from its 0-based position.
	 */
	private int tempexpried = 7;//过期天数
	private FoodModel foodModel;//编辑的食材
	/**
	 * Set before each submit from whether foodModel exists, so handleMessage can pick the matching
	 * toast after resetUi has cleared foodModel.
	 */
	private boolean addOrUpdate = false;//false添加，true修改
	private String mcId;//设备mcId
	private boolean txtNameAble = false;//食材名称是否非空
	private boolean txtNumAble = false;//食材数量是否非空
	private Handler handler;
	/**
	 * Set once any save succeeds and kept across recreation; onBackPressed and the back button
	 * return RESULT_OK only when it is true.
	 */
	private boolean modifyFlag = false;//修改食材标识。修改食材后返回操作相应
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_food);
		Intent mIntent = getIntent();
		if(null!=mIntent){
			mcId = mIntent.getStringExtra("mcId");
			// With no extras the activity is finished, but finish() only schedules the close, so
			// the rest of onCreate still runs.
			if (null!= mIntent.getExtras()) {
				foodModel = (FoodModel)mIntent.getExtras().get("foodModel");
			}else{
				finish();
			}
		}
		// Restored state overrides the intent values, so a recreated screen keeps the item being
		// edited and remembers whether a save already happened.
		if(null != savedInstanceState){
			foodModel = savedInstanceState.getParcelable("foodModel");
			mcId = savedInstanceState.getString("mcId");
			modifyFlag = savedInstanceState.getBoolean("modifyFlag");
		}
		if(null != foodModel){
			addOrUpdate = true;
		}
		btnAdd = (Button)findViewById(R.id.btn_filter);
		txtName = (EditText)findViewById(R.id.edit_recipes_name);
		// Each watcher records whether its own field is non-empty and then recomputes the button
		// state, so saving depends on both fields together.
		txtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				txtNameAble = s.length()>0;
				setTxtColor();
			}
		});
		txtNum = (EditText)findViewById(R.id.editText_num);
		txtNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				txtNumAble = s.length()>0;
				setTxtColor();
			}
		});
		btnLeft = (ImageButton)findViewById(R.id.btn_left);
		txtLife = (TextView)findViewById(R.id.editText_life);
		title = (TextView)findViewById(R.id.title);
		foodUnit = (ImageView)findViewById(R.id.food_unit);
		editExpriedDate = (RelativeLayout)findViewById(R.id.edit_expried_date);
		serviceheader = (RelativeLayout)findViewById(R.id.serviceheader);
		serviceheader.setBackgroundResource(R.drawable.bake_title_bg);
		// Caps the name at 20 units, counting non-ASCII characters as 2, e.g. 20 Latin letters or
		// 10 Chinese characters.
		setFilter(txtName,20);/**限制输入最大长度*/
		
		editExpriedDate.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		foodUnit.setOnClickListener(this);
		btnAdd.setVisibility(View.VISIBLE);
		btnLeft.setVisibility(View.VISIBLE);
		title.setText(R.string.add_food);
		// Because the watchers are already attached, these setText calls fire them and set the
		// save button state for edit mode.
		if(null != foodModel){
			txtName.setText(foodModel.getFoodName());
			txtNum.setText(foodModel.getFoodQuantify());
			long endTime =0;
			tempexpried = (int)foodModel.getShelfLife();
			// Expiry time is createTime plus shelfLife days in milliseconds. Days left round up:
			// with 2.5 days left, the division gives 2 and the positive remainder adds 1, giving
			// 3. An expiry in the past ends at 0.
			endTime = foodModel.getShelfLife()*86400000L;//过期天数毫秒值
			long expriedTime = endTime + foodModel.getCreateTime();
			long currentTime = System.currentTimeMillis();	
			tempexpried = (int)((expriedTime-currentTime)/86400000L);
			if((int)((expriedTime-currentTime)%86400000L)>0){
				tempexpried++;
			}
			if(tempexpried <=0){
				tempexpried = 0;
			}
			// Any unit other than "g" shows the other image and sets unitFlag false.
			if("g".equals(foodModel.getQuantifyUnit())){
				foodUnit.setImageResource(R.drawable.refrigention_select_us);
				unitFlag = true;
			}else{
				foodUnit.setImageResource(R.drawable.refrigention_select_china);
				unitFlag = false;
			}
		}
		txtLife.setText(tempexpried + "天");
		// The Handler is created in onCreate with this activity as its callback, so network
		// results are handled in handleMessage on this thread's looper.
		handler = new Handler(this);
		
		// A new item has not fired any watcher, so the button is disabled here explicitly; in edit
		// mode the prefill has already set it.
		if(!addOrUpdate){
			btnAdd.setTextColor(Integer.MAX_VALUE);
			btnAdd.setClickable(false);
		}
	}
	
	/**
	 * Builds a fresh FoodModel with a random UUID, the current time as creation time and
	 * tempexpried as shelf life, wraps it in a one-item list, signs it and sends it. foodModel is
	 * assigned here so handleMessage can add it to the shared list on success.
	 */
	private void addFood(){//添加食材
		FoodMsg foodMsg = new FoodMsg();
		foodMsg.setMcId(mcId);
		List<FoodModel> foodList = new ArrayList<FoodModel>();
		foodModel = new FoodModel();
		foodModel.setFoodId(UUID.randomUUID().toString());
		foodModel.setFoodName(txtName.getText().toString());
		foodModel.setFoodQuantify(txtNum.getText().toString());
		if(unitFlag){
			foodModel.setQuantifyUnit("g");
		}else{
			foodModel.setQuantifyUnit("个");
		}
		foodModel.setCreateTime(System.currentTimeMillis());
		foodModel.setShelfLife(tempexpried);
		foodList.add(foodModel);
		foodMsg.setFoodList(foodList);
		
		// The signature input is a map of mcId and the Gson JSON of foodList. It is computed
		// before setSign, so the sign field is not part of what is signed.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mcId", foodMsg.getMcId());
		Gson gson = new Gson();
		String jsonStr = gson.toJson(foodList);
		map.put("foodList", jsonStr);
		foodMsg.setSign(Signature.generateSignature(map));
		
		// Serialised after setSign so the signature is carried inside the sent message; the JSON
		// is then URL-encoded as UTF-8 for the body.
		String jsonMsg = gson.toJson(foodMsg);
		String msgUtf = "";
		try {
			msgUtf = URLEncoder.encode(jsonMsg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		AddFoodTask addfood = new AddFoodTask();
		addfood.setHeadersTypeAndParamBody(5, msgUtf);
		// The callback only posts a message code; all list and UI changes happen in handleMessage.
		addfood.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result.isSuccess()) {
					handler.sendEmptyMessage(SUCCESS);
				}else{
					handler.sendEmptyMessage(FAIL);
				}
			}
		});
		addfood.execute();
	}
	
	/**
	 * Edits the existing foodModel in place with the form values, keeping its id and createTime,
	 * then signs and sends it the same way as addFood.
	 */
	private void updateFood(){//修改食材
		FoodMsg foodMsg = new FoodMsg();
		foodMsg.setMcId(mcId);
		List<FoodModel> foodList = new ArrayList<FoodModel>();
		foodModel.setFoodName(txtName.getText().toString());
		foodModel.setFoodQuantify(txtNum.getText().toString());
		foodModel.setShelfLife(tempexpried);
		// Turns days left back into shelf life counted from createTime: days left plus time
		// already elapsed, divided by one day. For example, an item created 3.5 days ago with 4
		// days left gives 7.5 days, truncated to 7.
		long endTime = foodModel.getShelfLife()*86400000L;//过期天数毫秒值
		foodModel.setShelfLife((int)((endTime+(System.currentTimeMillis()-foodModel.getCreateTime()))/(1000*60*60*24)));
		if(unitFlag){
			foodModel.setQuantifyUnit("g");
		}else{
			foodModel.setQuantifyUnit("个");
		}
		foodList.add(foodModel);
		foodMsg.setFoodList(foodList);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mcId", foodMsg.getMcId());
		Gson gson = new Gson();
		String jsonStr = gson.toJson(foodList);
		map.put("foodList", jsonStr);
		foodMsg.setSign(Signature.generateSignature(map));
		
		String jsonMsg = gson.toJson(foodMsg);
		String msgUtf = "";
		try {
			msgUtf = URLEncoder.encode(jsonMsg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		UpdateFoodTask updatefood = new UpdateFoodTask();
		updatefood.setHeadersTypeAndParamBody(5, msgUtf);
		updatefood.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result.isSuccess()) {
					handler.sendEmptyMessage(SUCCESS);
				}else{
					handler.sendEmptyMessage(FAIL);
				}
			}
		});
		updatefood.execute();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS:
			// A new item is appended to the shared FoodRequest.food_List; an existing one gets its
			// name and quantity copied onto the matching entry. contains and indexOf depend on
			// FoodModel.equals.
			if(null != foodModel && !FoodRequest.food_List.contains(foodModel)){
				FoodRequest.food_List.add(foodModel);
			}else if(null != foodModel && FoodRequest.food_List.contains(foodModel)){
				int index = FoodRequest.food_List.indexOf(foodModel);
				FoodRequest.food_List.get(index).setFoodName(foodModel.getFoodName());
				FoodRequest.food_List.get(index).setFoodQuantify(foodModel.getFoodQuantify());
			}
			// The list update above must read foodModel before resetUi sets it to null.
			hideProgressDialog();
			resetUi();
			// addOrUpdate is set on each submit, so it tells which request just succeeded.
			if(addOrUpdate){
				displayToast(R.string.food_modify_success);
			}else{
				// A fixed element number is recorded through StaticUtils, only for successful
				// adds.
				StaticUtils.setElementNo("005002001");
				displayToast(R.string.food_add_success);
			}
			break;
		case FAIL:
			hideProgressDialog();
			if(addOrUpdate){
				displayToast(R.string.food_modify_fail);
			}else{
				// A failed add drops the unsent model so the next save is again an add. A failed
				// edit keeps foodModel so the same update can be retried.
				foodModel = null;
				displayToast(R.string.food_add_fail);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler fall through to its own handleMessage, which is the
		// empty default for a plain Handler.
		return false;
	}
	
	/**
	 * Returns the form to a fresh add. Clearing the fields fires the watchers; the form goes back
	 * to 7 days and grams, modifyFlag is set, and foodModel is left null so the next save creates
	 * a new item.
	 */
	private void resetUi(){//重置页面
		txtName.setText("");
		txtNum.setText("");
		tempexpried = 7;
		unitFlag = true;
		foodUnit.setImageResource(R.drawable.refrigention_select_us);
		txtLife.setText(tempexpried+"天");
		modifyFlag = true;
		foodModel = null;
		btnAdd.setTextColor(Integer.MAX_VALUE);
		btnAdd.setClickable(false);
	}
	
	@Override
	public void onBackPressed() {
		// Matches the back button in onClick: RESULT_OK is returned only after at least one
		// successful save.
		if(modifyFlag){//保存过食材则返回成功结果
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// The popup gets the current days as a 0-based position and reports the chosen position,
		// which is stored 1-based; for example, position 6 gives 7 days.
		case R.id.edit_expried_date:
			hideKeyboard(v);
			DateSelPopupWindow datePop = new DateSelPopupWindow(mContext, new DateSelPopupWindow.OnResultPopListener() {
				@Override
				public void onPopResult(int position) {
					tempexpried = position + 1;
					txtLife.setText(tempexpried + "天");
				}
			}, tempexpried - 1);
			datePop.showPop(v);
			break;
		case R.id.btn_left:
			if(modifyFlag){//保存过食材则返回成功结果
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.food_unit:
			if(unitFlag){
				foodUnit.setImageResource(R.drawable.refrigention_select_china);
				unitFlag = false;
			}else{
				foodUnit.setImageResource(R.drawable.refrigention_select_us);
				unitFlag = true;
			}
			break;
		case R.id.btn_filter:
			// When offline, a toast is shown and the method returns before the progress dialog
			// appears, so nothing is sent.
			if(!ApplicationUtils.getInstance().isNetworkConnected()){
				displayToast(getString(R.string.network_withoutnet));
				return;
			}
			displayProgressDialog(getString(R.string.pulllistview_header_hint_loading));
			//提交数据
			addOrUpdate = null != foodModel;
			// An existing foodModel means an edit; otherwise a new item is added.
			if(null != foodModel){
				updateFood();//修改食材
			}else{
				addFood();//新增食材
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 限制输入最大长度（非ASCII字符按2计）
	 * @param edit
	 * @param maxlength
	 */
	private void setFilter(EditText edit,final int maxlength) {
		// Measures the text that stays outside the replaced range dstart..dend, counting ASCII as
		// 1 and other characters as 2, and stops once the total passes maxlength. Then it accepts
		// as much of source as still fits.
		edit.setFilters(new InputFilter[]{ new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int destcount = 0;
				int destIndex = 0;
				for (; destcount <= maxlength && destIndex < dest.length(); destIndex++) {
					if (destIndex >= dstart && destIndex < dend) continue;
					char character = dest.charAt(destIndex);
					destcount += character < 128 ? 1 : 2;
				}
				// When the kept text alone passes the cap, dest up to, but not including, the
				// character that crossed the limit is returned as the replacement.
				if (destcount > maxlength){
					return dest.subSequence(0, destIndex-1);
				}
				int sourceIndex = 0;
				for (; destcount <= maxlength && sourceIndex < source.length(); sourceIndex++) {
					char character = source.charAt(sourceIndex);
					destcount += character < 128 ? 1 : 2;
				}
				// Drops the source character that crossed the limit. For example, with max 20, 18
				// units kept and source "ab中", a gives 19, b gives 20 and 中 gives 22, so "ab" is
				// returned.
				return source.subSequence(0, destcount > maxlength ? sourceIndex -1 : sourceIndex);
			}
		} });
	}
	
	/**
	 * Hides the soft keyboard for the tapped view's window before the date popup opens; it does
	 * nothing when no input method is active.
	 */
	public void hideKeyboard(View v){ 
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
		}
	}
	
	/**
	 * Enables saving only when both name and quantity are non-empty; otherwise the button is made
	 * unclickable and given the same Integer.MAX_VALUE colour that onCreate and resetUi use.
	 */
	private void setTxtColor(){
		if(txtNameAble && txtNumAble){
			btnAdd.setClickable(true);
			btnAdd.setTextColor(getResources().getColor(R.color.scene_title_txt_color_selector));
		}else{
			btnAdd.setClickable(false);
			btnAdd.setTextColor(Integer.MAX_VALUE);//灰色
		}
	}
	
	/**
	 * Stores the edited model, device id and modifyFlag under the keys that onCreate reads back
	 * after recreation; putParcelable requires FoodModel to be Parcelable.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("foodModel", foodModel);
		outState.putString("mcId", mcId);
		outState.putBoolean("modifyFlag", modifyFlag);
	}
	
}
