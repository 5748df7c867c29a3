/*
 * Shows the ordered steps of a recipe as list rows and lets the user send a step's bake command to
 * one of their ovens. getView binds each RecipeOperationBean from the list given to setData. When
 * a step carries a bake command, its load, temperature and timer fields are decoded for display,
 * and a start button is shown. Pressing that button loads the current user's devices and keeps the
 * matching ones in mOvenNameList. It then opens a full-screen popup whose OvenAdapter reads that
 * same field. Picking a connected oven there builds a SmartCmd from the oven's stored state and
 * the step's command, then sends it.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.ovencmd.BaseCmd;
import com.mivaro.smarthome.ovencmd.CmdFactory;
import com.mivaro.smarthome.ovencmd.OvenState;
import com.mivaro.smarthome.ovencmd.SmartCmd;
import com.mivaro.smarthome.ovencmd.SmartCmdMode;
import com.mivaro.smarthome.ovencmd.SmartModeBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Step rows; stays null until setData is called, so getCount reports 0 before then.
	 */
	private List<RecipeOperationBean> mBillsList;
	/**
	 * Only the most recently opened popup is held here, and dismissPopup acts on that one.
	 */
	private PopupWindow mPopView;
	/**
	 * Shared between the button click, which replaces it on every press, and OvenAdapter and the
	 * oven item listener, which read it by index.
	 */
	private List<SmartDeviceInfo> mOvenNameList = new ArrayList<SmartDeviceInfo>();
	private Context mContext;

	/**
	 * @category 构造函数
	 */
	public RecipeDetailAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * @category 声明辅助类
	 */
	public static class MsgItemHolder {
		private Button mButton;
		private TextView mStepNum;// 步骤序号
		private TextView mStepDesc;// 步骤描述
		private TextView mBakeModeTv;// 烘焙模式
		private TextView mTempTv;// 温度
		private TextView mTimeTv;// 时间
		private TextView mHotWindTv;// 热风开关
		private LinearLayout mBakeCommandLayout;
		public ImageView mRecipeOperationIcon;
	}

	/**
	 * position is the step row captured at bind time; it is passed on to buttonItemclick so the
	 * chosen oven receives that step's bake command.
	 */
	private View.OnClickListener buttonClick(final int position) {
		return new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.select_oven_pop, null);
				mPopView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				View topView = view.findViewById(R.id.oven_pop_top_view);
				final TextView cancleView = (TextView) view
						.findViewById(R.id.cancle_pop_menu);
				final ListView ovenListView = (ListView) view
						.findViewById(R.id.oven_listview);
				// The user id is read from preferences under "usrId" and may be null if it was
				// never saved.
				String mCurrentUserId = ApplicationUtils.getInstance()
						.readPreferencesString("usrId", null);
				List<SmartDeviceInfo> list = getDeviceList(mCurrentUserId);
				List<SmartDeviceInfo> ovenList = new ArrayList<SmartDeviceInfo>();
				// 过滤下烤箱
				if ((list != null) && (list.size() > 0)) {
					for (int i = 0; i < list.size(); i++) {
						// A device is kept only when the four characters at indexes 4 to 7 of its
						// category read "0001".
						if ("0001".equals(list.get(i).getDeviceCategory()
								.substring(4, 8))) {
							ovenList.add(list.get(i));
						}
					}
				}
				mOvenNameList = ovenList;
				// With no matching device, the popup is built but never shown, and a toast asks
				// the user to add a device instead.
				if ((mOvenNameList != null) && (mOvenNameList.size() > 0)) {
					OvenAdapter mOvenAdapter = new OvenAdapter(mContext);
					ovenListView.setAdapter(mOvenAdapter);
					ovenListView.setVisibility(View.VISIBLE);
					ovenListView
							.setOnItemClickListener(buttonItemclick(position));
					cancleView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissPopup();

						}
					});
					// The popup and its top area get the same translucent black, so the screen
					// behind shows dimmed; tapping the top area or cancel closes the popup.
					ColorDrawable cd = new ColorDrawable(0x55000000);
					topView.setBackgroundColor(Color.parseColor("#55000000"));
					mPopView.setBackgroundDrawable(cd);

					topView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissPopup();

						}
					});
					// Focusable plus outside-touchable, together with the background drawable set
					// above, lets touches outside the content and the back key close the popup.
					mPopView.setTouchable(true);
					mPopView.setOutsideTouchable(true);
					mPopView.setFocusable(true);
					// The anchor v only supplies the window token; the popup fills the screen from
					// the bottom-left corner.
					mPopView.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(mContext, "请先添加您的智能设备",
							Toast.LENGTH_SHORT).show();
				}

			}
		};
	}

	private void dismissPopup() {
		if ((mPopView != null) && mPopView.isShowing()) {
			mPopView.dismiss();
		}

	}

	/**
	 * Returns whatever SmartDeviceManager stores for the user, which the caller checks for null
	 * and emptiness.
	 */
	private List<SmartDeviceInfo> getDeviceList(String userId) {
		List<SmartDeviceInfo> deviceList;
		SmartDeviceManager aSmartDeviceManager = SmartDeviceManager
				.getSingleton();
		deviceList = aSmartDeviceManager.getSmartDeviceInfoByUserId(userId);
		return deviceList;
	}

	/**
	 * Inner, non-static adapter so it reads the outer mOvenNameList directly rather than keeping
	 * its own copy.
	 */
	public class OvenAdapter extends BaseAdapter {
		private Context mContext;

		public OvenAdapter(Context mContext) {
			this.mContext = mContext;
		}

		private String ovenConnectStatus(SmartDeviceInfo smartDeviceInfo) {
			if (smartDeviceInfo.getIsConnected()) {
				return "  (已在线)";
			} else {
				return "  (已离线)";
			}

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

		public class HolderView {
			private TextView mName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.oven_list_item, null);
				holder = new HolderView();
				holder.mName = (TextView) convertView
						.findViewById(R.id.oven_list_name);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			if (mOvenNameList.size() == 1) {
				holder.mName.setBackgroundResource(R.drawable.setting_item_selector);
			} else if (mOvenNameList.size() == 2) {
				if (position == 0) {
					holder.mName.setBackgroundResource(R.drawable.setting_item_selector);
				} else {
					holder.mName.setBackgroundResource(R.drawable.setting_item_selector);
				}
			} else {
				if (position == 0) {
					holder.mName.setBackgroundResource(R.drawable.setting_item_selector);
				} else if (position == (mOvenNameList.size() - 1)) {
					holder.mName
							.setBackgroundResource(R.drawable.setting_item_selector);
				} else {
					holder.mName
							.setBackgroundResource(R.drawable.setting_item_selector);
				}
			}
			// When there is no nickname, the device name is shown, with the online or offline
			// suffix as well.
			holder.mName.setText((TextUtils.isEmpty(mOvenNameList.get(position)
					.getNickName()) ? mOvenNameList.get(position).getName()
					: mOvenNameList.get(position).getNickName()) + ovenConnectStatus(mOvenNameList
							.get(position)));
			return convertView;
		}

	}

	/**
	 * pos2 indexes the oven list, while the captured position indexes the recipe steps.
	 */
	private AdapterView.OnItemClickListener buttonItemclick(
			final int position) {
		return new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int pos2, long id) {
				// For an oven that is not connected, only a toast is shown and the popup stays
				// open so another oven can be chosen.
				if (mOvenNameList.get(pos2).getIsConnected()) {
					String bakeCmd = mBillsList.get(position).getBakeCmd();
					String deviceId =  mOvenNameList.get(pos2).getDeviceId();
					try {
						Gson gson = new Gson();
						// The device's stored remote state is JSON; it is parsed into a
						// PushType1ContentBean so the new command starts from the oven's present
						// settings.
						String deviceSatus = SmartDeviceManager.getSingleton()
								.getRemoteStateSetByDeviceId(deviceId);
						PushType1ContentBean mPushType1ContentBean = gson
								.fromJson(deviceSatus,
										PushType1ContentBean.class);
						OvenState ovenState = new OvenState(
								mPushType1ContentBean);
						BaseCmd cmd = CmdFactory.createCmd(ovenState, "Smart");// 以现在的状态来构造控制命令
						SmartModeBean msmartCmdMode = new SmartModeBean(bakeCmd);
						// The cast relies on CmdFactory returning a SmartCmd for the "Smart" type.
						SmartCmd smartCmd = (SmartCmd) cmd;
						// The mode has to be set before setOvenState, which builds the state to
						// send from it.
						smartCmd.setSmartCmdMode(msmartCmdMode);
						smartCmd.setOvenState();// 构造要发的状态
						smartCmd.sendCmd(mContext);
						// The started toast appears only when the network is up, but sendCmd is
						// called either way.
						if (ApplicationUtils.getInstance().isNetworkConnected())
							Toast.makeText(mContext, "烤箱已启动", Toast.LENGTH_SHORT)
									.show();
					} catch (DBException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached after success and after a caught exception, so the popup closes even
					// when sending failed.
					dismissPopup();

				} else {
					Toast.makeText(mContext, "该设备已断开连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MsgItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recipe_detail_layout, null);
			holder = new MsgItemHolder();
			holder.mButton = (Button) convertView
					.findViewById(R.id.recipe_fragment_step_start);
			holder.mBakeCommandLayout = (LinearLayout) convertView
					.findViewById(R.id.bake_command_layout);
			holder.mStepNum = (TextView) convertView
					.findViewById(R.id.recipe_fragment_step_num);
			holder.mStepDesc = (TextView) convertView
					.findViewById(R.id.recipe_fragment_step_desc);
			holder.mBakeModeTv = (TextView) convertView
					.findViewById(R.id.bake_mode);
			holder.mTempTv = (TextView) convertView
					.findViewById(R.id.bake_temperature);
			holder.mTimeTv = (TextView) convertView.findViewById(R.id.bake_time);
			holder.mHotWindTv = (TextView) convertView
					.findViewById(R.id.hot_wind_switch);
			holder.mRecipeOperationIcon = (ImageView) convertView
					.findViewById(R.id.recipe_fragment_icon);
			convertView.setTag(holder);
		} else {
			holder = (MsgItemHolder) convertView.getTag();
		}
		// A photo value starting with "{}" gets the bundled loading icon; any other value,
		// including null, goes to ImageLoaderUtil with that icon as placeholder.
		if (mBillsList.get(position).getOperationPhoto() != null&& mBillsList.get(position).getOperationPhoto().startsWith("{}")) {
            holder.mRecipeOperationIcon.setImageResource(R.drawable.adv_loading_icon);
    	} else{
            ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.adv_loading_icon,mBillsList.get(position)
        		    .getOperationPhoto(),holder.mRecipeOperationIcon);
    	}
		holder.mStepDesc.setText(mBillsList.get(position).getOperationStep());
		holder.mStepNum.setText("" + mBillsList.get(position).getStepOrder());
		// Rows are recycled, so visibility and the click listener are reset on every bind to match
		// the current position.
		holder.mButton.setVisibility(View.GONE);
		holder.mButton.setOnClickListener(buttonClick(position));
		if (!TextUtils.isEmpty(mBillsList.get(position).getBakeCmd())) {
			holder.mBakeCommandLayout.setVisibility(View.VISIBLE);
			holder.mButton.setVisibility(View.VISIBLE);
			String[] temperatureType = new String[] { "上火", "下火", "猛火" };
			String[] temperature = new String[] { "关闭", "打开" };
			String bakeCommand = mBillsList.get(position).getBakeCmd();
			SmartCmdMode smartCmByteBean = new SmartCmdMode(bakeCommand);
			int temper_type = smartCmByteBean.getLoad1();
			int timer = smartCmByteBean.getTimerMinute1();
			int tempe = smartCmByteBean.getTemperature1();
			// Bit 0x04 of the load value selects the hot-air text; for example, load 0x07 gives
			// airMode 1, "打开".
			int airMode = ((temper_type & 0x04) == 0x04) ? 1 : 0;
			// For load 0x07, the low bits 0x03 give index 2, "猛火".
			int tempIndex = getBakeModelIndex(temper_type);
			holder.mBakeModeTv.setText(temperatureType[tempIndex]);
			holder.mTempTv.setText("" + tempe + "℃");
			// Timer minutes are shown as HH:MM. For example, 125 gives setHour "02:" plus minute 5
			// padded to "05", so "02:05"; 600 gives "10:00".
			if (timer > 60) {
				int minute = timer % 60;
				String times = setHour(timer);
				if (minute >= 10) {
					holder.mTimeTv.setText(times + "" + minute);
				} else {
					holder.mTimeTv.setText(times + 0 + minute);
				}
			} else if (timer == 60) {
				// Exactly 60 is handled separately, because the branch above only covers values
				// over an hour.
				holder.mTimeTv.setText("01:" + "00");
			} else if ((timer >= 10) && (timer < 60)) {
				holder.mTimeTv.setText("00:" + timer);
			} else {
				// Values below 10 get a zero pad, so 7 shows as "00:07".
				holder.mTimeTv.setText("00:0" + timer);
			}
			holder.mHotWindTv.setText(temperature[airMode]);
		} else {
			holder.mButton.setVisibility(View.GONE);
			holder.mBakeCommandLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Gives the hour part with a trailing colon, zero-padded below 10; for example, 125 becomes
	 * "02:" and 600 becomes "10:".
	 */
	private String setHour(int totalMinute) {
		int hour = totalMinute / 60;
		if (hour >= 10) {
			return hour + ":";
		} else {
			return 0 + "" + hour + ":";
		}
	}

	@Override
	public int getCount() {
		return mBillsList == null ? 0 : mBillsList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mBillsList.get(position);
	}

	/**
	 * The adapter keeps the caller's list reference, so later changes to that list show up on the
	 * next redraw.
	 */
	public void setData(List<RecipeOperationBean> billsList) {
		this.mBillsList = billsList;
	}

	/**
	 * Only the two low bits of the load are examined. If both bits are clear, the method falls
	 * through to 0, the same index as 0x02.
	 */
	private int getBakeModelIndex(int sourceValue) {

		switch (sourceValue & 0x03) {
		case 0x03: // 炉头2打开， 炉头1打开 上下火
			return 2;
		case 0x02: // 炉头2打开， 炉头1关闭 上火
			return 0;
		case 0x01: // 炉头2关闭， 炉头1打开 下火
			return 1;
		}
		return 0;
	}

}
