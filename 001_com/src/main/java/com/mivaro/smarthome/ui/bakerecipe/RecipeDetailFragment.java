/*
 * Shows one recipe step as a page and can send that step's bake command to one of the user's
 * ovens. newInstance packs the step index, the step count and the step bean into the arguments;
 * onCreate reads them back, and onCreateView fills the views from them. When the step carries a
 * bake command, its mode, temperature, time and hot-wind state are shown, along with a start
 * button. The left and right arrows ask the host activity to change page. The start button opens a
 * full-screen popup that lists the current user's ovens from the local database, kept in
 * mOvenNameList, which both OvenAdapter and the item-click handler read. Tapping a connected oven
 * builds a command from that oven's stored state plus the step's command and sends it.
 */
package com.mivaro.smarthome.ui.bakerecipe;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.ovencmd.BaseCmd;
import com.mivaro.smarthome.ovencmd.CmdFactory;
import com.mivaro.smarthome.ovencmd.OvenState;
import com.mivaro.smarthome.ovencmd.SmartCmd;
import com.mivaro.smarthome.ovencmd.SmartCmdMode;
import com.mivaro.smarthome.ovencmd.SmartModeBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.findDevices.AddDeviceActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RecipeDetailFragment extends Fragment implements OnClickListener {
	private static final String LOG_TAG = RecipeDetailFragment.class.getSimpleName();
	/**
	 * Zero-based page index of this step. It hides the edge arrows and gives the neighbour index
	 * passed to the activity.
	 */
	private int mPosition;
	/**
	 * Total page count. The last page is mTotalSteps - 1.
	 */
	private int mTotalSteps;
	private ImageView mRecipeOperationIcon;
	private Button mButton;
	private TextView mStepNum;
	private TextView mStepDesc;
	private TextView mBakeModeTv, mTempTv, mTimeTv, mHotWindTv;
	private LinearLayout mBakeCommandLayout;
	/**
	 * Read from the arguments in onCreate, so views and listeners may use it only after that.
	 */
	private RecipeOperationBean mOperationBean;
	/**
	 * Set in onCreateView by casting the host. The fragment therefore only works inside
	 * RecipeDetailSecondActivity, whose setCurrentItem turns the pages.
	 */
	private RecipeDetailSecondActivity mActivity;
	private View mView;
	private static final String ARG_POSITION = "position";
	private static final String ARG_OP = "operationBean";
	private static final String ARG_TOTAL_STEPS = "totalSteps";
	/**
	 * Replaced on every start-button tap, so dismissPopup only affects the most recently built
	 * popup.
	 */
	private PopupWindow mPopView;
	/**
	 * Indexed by getBakeModelIndex, so any reordering must change that mapping too.
	 */
	private String[] mBakeModels = new String[] { "上火", "下火", "猛火" };
	/**
	 * Index 0 when bit 0x4 of the load value is clear, index 1 when it is set.
	 */
	private String[] mHotWinds = new String[] { "关闭", "打开" };
	/**
	 * Rebuilt each time the popup opens. Because OvenAdapter and the item-click handler read this
	 * same list, list positions match the rows on screen.
	 */
	private List<SmartDeviceInfo> mOvenNameList = new ArrayList<SmartDeviceInfo>();
	private View mPopBottomLayout;

	private Gson mGson;

	/** 左右切换的图标 */
	private ImageView mLastStep, mNextStep;

	/**
	 * The values go into the arguments bundle rather than fields so that they are available again
	 * when the framework recreates the fragment.
	 */
	public static RecipeDetailFragment newInstance(int position,
			int totalSteps, RecipeOperationBean bean) {
		RecipeDetailFragment recipeDetailFragment = new RecipeDetailFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putInt(ARG_TOTAL_STEPS, totalSteps);
		args.putParcelable(ARG_OP, bean);
		recipeDetailFragment.setArguments(args);
		return recipeDetailFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, which holds when the fragment is built through
		// newInstance.
		mPosition = getArguments().getInt(ARG_POSITION);
		mTotalSteps = getArguments().getInt(ARG_TOTAL_STEPS);
		mOperationBean = getArguments().getParcelable(ARG_OP);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (RecipeDetailSecondActivity) getActivity();
		mGson = new Gson();
		mView = inflater.inflate(R.layout.fragment_recipe_detail, container,
				false);
		mButton = (Button) mView.findViewById(R.id.recipe_fragment_step_start);
		mBakeCommandLayout = (LinearLayout) mView
				.findViewById(R.id.bake_command_layout);
		mStepNum = (TextView) mView.findViewById(R.id.recipe_fragment_step_num);
		mStepDesc = (TextView) mView
				.findViewById(R.id.recipe_fragment_step_desc);
		mBakeModeTv = (TextView) mView.findViewById(R.id.bake_mode);
		mTempTv = (TextView) mView.findViewById(R.id.bake_temperature);
		mTimeTv = (TextView) mView.findViewById(R.id.bake_time);
		mHotWindTv = (TextView) mView.findViewById(R.id.hot_wind_switch);
        mRecipeOperationIcon = (ImageView) mView.findViewById(R.id.recipe_fragment_icon);
		// A photo string starting with "{}" means no photo, so only the placeholder is shown.
		// Otherwise the placeholder stays visible until ImageLoader replaces it.
		if (mOperationBean.getOperationPhoto() != null && mOperationBean.getOperationPhoto().startsWith("{}")) {
	    	mRecipeOperationIcon.setImageResource(R.drawable.adv_loading_icon);
	    }
	    else {
	    	mRecipeOperationIcon.setImageDrawable(getResources().getDrawable(R.drawable.adv_loading_icon));
	    	ImageLoader.getInstance().displayImage(mOperationBean.getOperationPhoto(), mRecipeOperationIcon, ApplicationUtils.getInstance().imageOptions);
	    }
		mLastStep = (ImageView) mView.findViewById(R.id.left_fragment_btn);
		mNextStep = (ImageView) mView.findViewById(R.id.right_fragment_btn);
		mStepDesc.setText(mOperationBean.getOperationStep());
		// Appending "" turns the int into text; setText(int) would instead treat the number as a
		// resource id.
		mStepNum.setText(mOperationBean.getStepOrder() + "");
		// Hidden by default and shown again below only when the step has a bake command.
		mButton.setVisibility(View.GONE);
		// The first page hides the left arrow and the last page hides the right one; with a single
		// step both are hidden.
		if (mPosition == 0) {
			mLastStep.setVisibility(View.GONE);
		}
		if (mPosition == (mTotalSteps - 1)) {
			mNextStep.setVisibility(View.GONE);
		}
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectDeviceView();
			}
		});
		// A non-empty bake command shows the command summary and the start button. An empty or
		// null one hides both.
		if (!TextUtils.isEmpty(mOperationBean.getBakeCmd())) {
			mBakeCommandLayout.setVisibility(View.VISIBLE);
			mButton.setVisibility(View.VISIBLE);
			setModeText(mOperationBean.getBakeCmd());
		} else {
			mButton.setVisibility(View.GONE);
			mBakeCommandLayout.setVisibility(View.GONE);
		}
		mLastStep.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
		return mView;
	}

	/**
	 * Parses the command string with SmartCmdMode and shows the first segment's load, temperature
	 * and timer. The load value supplies two labels: bit 0x4 selects the hot-wind text and the low
	 * two bits select the bake mode.
	 */
	private void setModeText(String strCmd) {
		LogX.d("xyg", "strcmd===" + strCmd);
		SmartCmdMode mode = new SmartCmdMode(strCmd);
		int loan = mode.getLoad1();
		int time = mode.getTimerMinute1();
		int temp = mode.getTemperature1();
		// For example, load 6 (binary 110) has bit 0x4 set, so the hot-wind label index is 1.
		int i = (loan & 0x4) == 4 ? 1 : 0;
		int bakeMode = getBakeModelIndex(loan);
		mBakeModeTv.setText(mBakeModels[bakeMode]);
		mTempTv.setText(temp + "");
		mTimeTv.setText(time + "");
		mHotWindTv.setText(mHotWinds[i]);
	}

	/**
	 * Maps the low two bits of the load to an index into mBakeModels: 3→2, 2→0, 1→1, 0→0. For
	 * example, load 5 gives 5 & 3 = 1, so index 1.
	 */
	private int getBakeModelIndex(int loan) {
		int l = loan & 0x3;
		return l == 3 ? 2 : l == 2 ? 0 : l == 1 ? 1 : 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Shared handler for the arrow buttons in the page and the add and cancel buttons in the
	 * popup, which showSelectDeviceView registers. The bound checks keep the requested page inside
	 * 0..mTotalSteps-1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_fragment_btn:
			if (mPosition > 0) {
				mActivity.setCurrentItem(mPosition - 1);
			}
			break;
		case R.id.right_fragment_btn:
			if (mPosition < (mTotalSteps - 1)) {
				mActivity.setCurrentItem(mPosition + 1);
			}
			break;
		// Opens the add-device screen and closes the popup, so the list is rebuilt the next time
		// the popup opens.
		case R.id.add_oven_btn:
			Intent intent = new Intent();
			intent.setClass(mActivity, AddDeviceActivity.class);
			startActivity(intent);
			dismissPopup();
			break;
		case R.id.cancle_oven_btn:
			dismissPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * The null check is needed because no popup exists until the start button is first tapped.
	 */
	private void dismissPopup() {
		if (mPopView != null && mPopView.isShowing()) {
			mPopView.dismiss();
		}
	}

	private List<SmartDeviceInfo> getDeviceList(String userId) {
		return DbSingleton.getSingleton().getSmartDeviceInfoByUserId(userId);
	}

	/**
	 * Builds a new popup, fills it with the user's devices after filtering them by category, and
	 * wires the item, add, cancel and backdrop clicks. If no device passes the filter, only a
	 * toast appears and the popup is never shown.
	 */
	protected void showSelectDeviceView() {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.select_oven_pop_layout, null);
		// The popup fills the screen so its top view can act as a dimmed backdrop that closes it
		// when tapped.
		mPopView = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		View layout = view.findViewById(R.id.oven_pop_top_view);
		TextView noOvenView = (TextView) view.findViewById(R.id.no_oven_btn);
		TextView addOvenView = (TextView) view.findViewById(R.id.add_oven_btn);
		TextView cancleOvenView = (TextView) view
				.findViewById(R.id.cancle_oven_btn);

		mPopBottomLayout = view.findViewById(R.id.oven_pop_bottom_layout);

		ListView ovenListView = (ListView) view.findViewById(R.id.oven_listview);
		// The user id comes from the "usrId" preference, with null as the default when it is
		// missing.
		List<SmartDeviceInfo> ovenNameList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString("usrId", null));
		List<SmartDeviceInfo> tempOvenNameList = new ArrayList<SmartDeviceInfo>();
		if (ovenNameList != null && ovenNameList.size() > 0) {
			for (int i = 0; i < ovenNameList.size(); i++) {
				// Keeps only devices whose category has "0001" at characters 4 to 7. For example,
				// a category "ABCD0001XY" is kept. Each category must be non-null and at least 8
				// characters long for substring to succeed.
				String deviceType = ovenNameList.get(i).getDeviceCategory().substring(4, 8);
		        if ("0001".equals(deviceType)) {
		        	tempOvenNameList.add(ovenNameList.get(i));
		        }
		    }
		}
		mOvenNameList = tempOvenNameList;
		
		// mOvenNameList is never null here because it was just assigned a new list, so only the
		// size decides.
		if (mOvenNameList != null && mOvenNameList.size() > 0) {
			OvenAdapter adapter = new OvenAdapter(mActivity);
			ovenListView.setAdapter(adapter);
			ovenListView.setVisibility(View.VISIBLE);
			noOvenView.setVisibility(View.GONE);
			ovenListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							// Only connected devices receive the command. A disconnected one shows
							// a toast and leaves the popup open.
							if (mOvenNameList.get(position).getIsConnected()) {
								String cmd = mOperationBean.getBakeCmd();
								String deviceid = mOvenNameList.get(position).getDeviceId();
								LogX.d(LOG_TAG, "cmd====" + cmd + ", deviceid===" + deviceid);
								try {
									Gson gson = new Gson();
									// Reads the device's stored state JSON and parses it into a
									// PushType1ContentBean. CmdFactory then uses that state with
									// the "Smart" type to create the command object. The step's
									// command string is set on it before setOvenState and sendCmd
									// are called.
									String msg = DbSingleton.getSingleton()
											.getRemoteStateSetByDeviceId(deviceid);
									LogX.d(LOG_TAG, "msg====" + msg);
									PushType1ContentBean pushType1ContentBean = gson
											.fromJson(msg,
													PushType1ContentBean.class);
									BaseCmd baseCmd = CmdFactory
											.createCmd(new OvenState(
													pushType1ContentBean),
													"Smart");
									SmartModeBean smartMode = new SmartModeBean(cmd);
									((SmartCmd)baseCmd).setSmartCmdMode(smartMode);
									((SmartCmd)baseCmd).setOvenState();
									LogX.d(LOG_TAG, "strCmd====" + baseCmd.getStrCmd());
									baseCmd.sendCmd(getActivity());
									// Runs only when building and sending the command did not throw.
									Toast.makeText(mActivity, "已操作", Toast.LENGTH_SHORT)
											.show();
									dismissPopup();
								} catch (DBException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(mActivity, "该设备已断开连接",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			// Both buttons go to the fragment's onClick, which matches them by view id.
			addOvenView.setOnClickListener(this);
			cancleOvenView.setOnClickListener(this);
			// ARGB 0x55000000 is black with alpha 0x55, a partly transparent dim.
			ColorDrawable cd = new ColorDrawable(0x55000000);
			// View.setBackground exists only from API 16, so older versions use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				layout.setBackgroundDrawable(cd);
			} else {
				layout.setBackground(cd);
			}

			mPopView.setBackgroundDrawable(cd);
			// Tapping the dimmed area outside the list closes the popup.
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopup();
				}
			});
			mPopView.setTouchable(true);
			mPopView.setOutsideTouchable(true);
			mPopView.setFocusable(true);
			// mButton only supplies a window token here. Since the popup is full screen, the
			// gravity and zero offsets place it over the whole window.
			mPopView.showAtLocation(mButton, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		} else {
			Toast.makeText(mActivity, "请先添加您的智能设备", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * An inner, non-static adapter that reads the outer mOvenNameList directly, so its rows always
	 * follow the list currently assigned to that field.
	 */
	class OvenAdapter extends BaseAdapter {

		private Context mContext;

		class HolderView {
			private TextView mName;
		}

		public OvenAdapter(Context context) {
			super();
			mContext = context;

		}

		@Override
		public int getCount() {
			return mOvenNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return mOvenNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.oven_list_item_layout, null);
				holder = new HolderView();
				holder.mName = (TextView) convertView.findViewById(R.id.oven_list_name);
				convertView.setTag(holder);

			} else {
				holder = (HolderView) convertView.getTag();
			}
			
			// The row background depends on where the row sits. A single row gets the all
			// selector; otherwise the first row gets top, the last gets bottom, and the rest get
			// mid. For example, with 4 rows: 0 top, 1 and 2 mid, 3 bottom.
			if (mOvenNameList.size() == 1) {
				holder.mName.setBackgroundResource(R.drawable.oven_list_item_all_selector);
			}
			else if (mOvenNameList.size() == 2) {
				if (position == 0) {
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_top_selector);
				}
				else {
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_bottom_selector);
				}
			}
			else {
				if (position==0) {
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_top_selector);
				}
				else if (position == (mOvenNameList.size() - 1)) {
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_bottom_selector);
				}
				else {
					holder.mName.setBackgroundResource(R.drawable.oven_list_item_mid_selector);
				}				
			}

			// The status suffix follows the nickname, or the plain name when the nickname is empty.
			holder.mName
					.setText((TextUtils.isEmpty(mOvenNameList.get(position).getNickName()) ? mOvenNameList
							.get(position).getName() : mOvenNameList.get(position)
							.getNickName())
							+ ovenConnectStatus(mOvenNameList.get(position)));

			return convertView;
		}

		/**
		 * Appends a connected or disconnected label, preceded by two spaces, based on
		 * getIsConnected.
		 */
		private String ovenConnectStatus(SmartDeviceInfo smartDeviceInfo) {
			return smartDeviceInfo.getIsConnected() ? "  (已连接)" : "  (断开)";
		}

	}
}
