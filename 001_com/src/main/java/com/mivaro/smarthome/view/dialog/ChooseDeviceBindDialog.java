/*
 * Lists discovered devices of one of three kinds in a chooser and reports the tapped entry to a
 * callback. The dialog type is fixed at construction and decides which list backs the adapter, the
 * item clicks and the row rendering; any value other than SoftAP or 53IQ falls through to the
 * probe-device list. Lists must be set before the dialog is first shown, because onCreate builds
 * the adapter and, for the probe type, marks entries the signed-in user already has. The cancel
 * button, like any other click handled here, dismisses the dialog.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.deviceconfignetwork.configuremode.broadlink.ProbeDevInfo;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcInfoListBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceBindDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "ChooseDeviceBindDialog";

    /**
     * Dialog types; the one-argument constructor uses CHOOSE_DIALOG_AUX.
     */
    public static final int CHOOSE_DIALOG_AUX = 0;
    public static final int CHOOSE_DIALOG_SOFTAP = 1;
    public static final int CHOOSE_DIALOG_53IQ = 2;

    private ListView mListview;
    private TextView mBindCancle;
    /**
     * The lists start empty rather than null, so the adapter and initData work when no list is
     * supplied.
     */
    private List<ProbeDevInfo> auxDevList = new ArrayList<ProbeDevInfo>();
	private List<ScanResult> mSoftAPList = new ArrayList<ScanResult>();
	private List<FindMcInfoListBean> m53IqList = new ArrayList<FindMcInfoListBean>();
    private ChooseDeviceListAdapter mAdapter;
    private Context context;
    private int mDialogType;

	/**
	 * The overloads let the caller receive the item type that matches the dialog type; a given
	 * dialog only ever calls one of them.
	 */
	public interface OnItemDeviceChoosedClick {
		void onItemClick(ProbeDevInfo dev);
		void onItemClick(ScanResult scanResult);
		void onItemClick(FindMcInfoListBean dev);
		
	}
	
	private OnCancelChooseListener onCancelChooseListener;

	private OnItemDeviceChoosedClick itemDeviceChoosedClick;

	public interface OnCancelChooseListener{
        void onClick();
    }

	public void setItemDeviceChoosedClick ( OnItemDeviceChoosedClick itemDeviceChoosedClick) {
		this.itemDeviceChoosedClick = itemDeviceChoosedClick;
	}

	public ChooseDeviceBindDialog(Context context) {
		super(context, R.style.selector_dialog);
		this.context = context;
		this.mDialogType = CHOOSE_DIALOG_AUX;
	}

	public ChooseDeviceBindDialog(Context context,int dialogType) {
		super(context, R.style.selector_dialog);
		this.context = context;
		this.mDialogType = dialogType;
	}

	public void setOnCancelChooseListener(OnCancelChooseListener onCancelChooseListener) {
		this.onCancelChooseListener = onCancelChooseListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_device_list_layout);
        initView();
        // initData runs after initView, but the adapter reads auxDevList only when rows are drawn,
        // so the bound flags it sets still show in the first layout.
        initData();
	}

	/**
	 * Null or empty input is ignored, so the previous list (initially empty) stays. The caller's
	 * list is kept by reference, and initData writes its bound flags into those same elements.
	 */
	public void setDeviceList(List<ProbeDevInfo> devList) {
		if(devList != null && devList.size() > 0) {
			this.auxDevList = devList;
		}
	}
	
	public void setSoftAPList(List<ScanResult> devList) {
		if(devList != null && devList.size() > 0) {
			this.mSoftAPList = devList;
		}
	}

    public void set53IqList(List<FindMcInfoListBean> devList){
        if (devList!=null&&devList.size()>0){
            this.m53IqList = devList;
        }
    }
	
	private void initView() {
        mListview = (ListView) findViewById(R.id.choose_device_bind_listview);
        mBindCancle = (TextView) findViewById(R.id.choose_device_bind_cancle);
        mBindCancle.setOnClickListener(this);

        mAdapter = new ChooseDeviceListAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new MyListItemClickListener());
	}

    /**
     * Marks probe devices that the signed-in user already has. Each stored device MAC is compared
     * with each probe MAC after its colons are removed, so a probe "AA:BB:CC:DD:EE:FF" matches a
     * stored "AABBCCDDEEFF". A match gets the bound flag and the stored nickname. The comparison
     * is case-sensitive, and nothing happens without a user or for the other dialog types.
     */
    private void initData(){
        if(ApplicationUtils.getInstance().getUserBean() != null) {
            List<SmartDeviceInfo> deviceList = DeviceBaseUtils.getDeviceList(ApplicationUtils.getInstance().getUserBean().userId);
            if(deviceList != null && deviceList.size() > 0) {
            	if(mDialogType == CHOOSE_DIALOG_AUX) {
	            	for(int i=0; i<deviceList.size(); i++) {
	            		String mac = deviceList.get(i).getDeviceMac();
	            		String name = deviceList.get(i).getNickName();
	            		
	            		for(int j=0; j<auxDevList.size(); j++) {
	            			if(mac.equals(auxDevList.get(j).getMac().replaceAll(":", ""))) {
	            				auxDevList.get(j).setDeviceBind(true);
	            				auxDevList.get(j).setNickName(name);
	            			}
	            		}
	            	}
            	}
            }
        }
    }

    /**
     * The cancel button calls the cancel listener first, if one is set; every click then dismisses
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        if(R.id.choose_device_bind_cancle == v.getId()) {
            if(null != onCancelChooseListener) {
                LogX.d(TAG,"-----------------onCancelChooseListener onCancelChooseListener------------");
                onCancelChooseListener.onClick();
            }
        } else {
            this.dismiss();
        }
        this.dismiss();
    }

    /**
     * Forwards the tapped entry only when a callback is set. The dialog stays open, so the
     * callback decides whether to dismiss it.
     */
    private class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(null != itemDeviceChoosedClick) {
				// The SoftAP branch ignores positions outside its list.
				if(CHOOSE_DIALOG_SOFTAP == mDialogType) {
					if(mSoftAPList != null) {
						if(position >= 0 && position < mSoftAPList.size()) {
							itemDeviceChoosedClick.onItemClick(mSoftAPList.get(position));
						}
					}	
				} else if(CHOOSE_DIALOG_53IQ == mDialogType){
                    itemDeviceChoosedClick.onItemClick(m53IqList.get(position));
                }
				else {
                    itemDeviceChoosedClick.onItemClick(auxDevList.get(position));
				}
            }
        }
    }

	/**
	 * Each method switches on mDialogType to pick the same list the item listener uses, so row
	 * positions and click positions refer to the same entries.
	 */
	private class ChooseDeviceListAdapter extends BaseAdapter {
		/**
		 * Holds the holder of the row currently being bound; it is reassigned on every getView
		 * call.
		 */
		private ViewHolder viewHolder;
		private LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		public ChooseDeviceListAdapter () {
			super();
		}

		@Override
		public int getCount() {
		    if(CHOOSE_DIALOG_SOFTAP == mDialogType) {
		    	return mSoftAPList == null ? 0 : mSoftAPList.size();
		    } else if(CHOOSE_DIALOG_53IQ == mDialogType){
                return m53IqList == null ? 0 : m53IqList.size();
            }
				return auxDevList == null ? 0 : auxDevList.size();
		}

		@Override
		public Object getItem(int position) {
			if(CHOOSE_DIALOG_SOFTAP == mDialogType) {
				return mSoftAPList == null ? null : mSoftAPList.get(position);
			} else if(CHOOSE_DIALOG_53IQ == mDialogType){
                return m53IqList == null ? null : m53IqList.get(position);
            }
					return auxDevList == null ? null : auxDevList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The ids are just positions, so they change when the backing list changes.
			return position;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row keeps its ViewHolder in the tag, so the three findViewById lookups
			// happen only when a row is first inflated.
			if (view == null) {
				view = layoutInflater
						.inflate(R.layout.choose_device_bind_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.mItemChooseDeviceName = (TextView) view.findViewById(R.id.item_choose_device_name_tv);
				viewHolder.mItemNewDeviceFlag = (TextView) view.findViewById(R.id.item_new_device_flag_tv);
				viewHolder.mItemChooseDeviceMac = (TextView) view.findViewById(R.id.item_choose_device_mac_tv);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			if(CHOOSE_DIALOG_SOFTAP == mDialogType) {
				if(position >= 0 && position < mSoftAPList.size()) {
					ScanResult item = mSoftAPList.get(position);
					// Only SSIDs starting with "U-WM" get a name, a fixed prefix plus the SSID
					// with quotes removed. Other rows show the bare SSID, with quotes removed.
					// The MAC and flag views are hidden for every SoftAP row.
					if (item.SSID.startsWith("U-WM")) {
						viewHolder.mItemChooseDeviceName.setText("海尔洗衣机: " + item.SSID.replace("\"", ""));
					} else {
						viewHolder.mItemChooseDeviceName.setText(item.SSID.replace("\"", ""));
					}
					if(viewHolder.mItemChooseDeviceMac != null) {
						viewHolder.mItemChooseDeviceMac.setVisibility(View.GONE);
					}
					if(viewHolder.mItemNewDeviceFlag != null){
						viewHolder.mItemNewDeviceFlag.setVisibility(View.GONE);
					}
				}
			} else if(CHOOSE_DIALOG_53IQ == mDialogType){
                // For this type, the third text view shows the device id rather than a MAC.
                FindMcInfoListBean item = m53IqList.get(position);
                if (item!=null){
                    if (item.getDeviceName() != null && !TextUtils.isEmpty(item.getDeviceName())){
                        viewHolder.mItemChooseDeviceName.setText(item.getDeviceName());
                    }else {
						// When the device name is empty, this one model id gets a fixed display
						// name; other models show an empty name.
						if ("0045004800010000".equals(item.getModelId())){
							viewHolder.mItemChooseDeviceName.setText("亿田集成灶");
						} else {
							viewHolder.mItemChooseDeviceName.setText("");
						}
                    }

                    // Only the string "1" counts as bound; any other status, including null, shows
                    // the new-device flag.
                    if ("1".equals(item.getBindStatus())){
                        viewHolder.mItemNewDeviceFlag.setText(R.string.str_device_bound);
                        viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.color_333333));
                        viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_device_bound);
                    }else {
                        viewHolder.mItemNewDeviceFlag.setText(R.string.str_new_device);
                        viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_find_new_device);
                    }
                    viewHolder.mItemChooseDeviceMac.setText(item.getDeviceId());
                }
            } else {
				// Probe rows prefer the nickname copied from the user's device list in initData
				// and fall back to the probe name.
				ProbeDevInfo item = auxDevList.get(position);
				if (item != null) {
					if(item.getNickName() != null && !TextUtils.isEmpty(item.getNickName())){
						viewHolder.mItemChooseDeviceName.setText(item.getNickName());
					} else {
						viewHolder.mItemChooseDeviceName.setText(item.getName());
					}
					
					// Both flag branches set text, colour and background together, so a recycled
					// row never keeps the previous row's style.
					if (item.isDeviceBind()) {
						viewHolder.mItemNewDeviceFlag.setText(R.string.str_device_bound);
						viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.color_333333));
						viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_device_bound);
					} else {
						viewHolder.mItemNewDeviceFlag.setText(R.string.str_new_device);
						viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.white));
						viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_find_new_device);
					}
					
					// The probe MAC is shown as received, with its colons; only the comparison in
					// initData strips them.
					viewHolder.mItemChooseDeviceMac.setText(item.getMac());
				}
			}

            return view;
		}

	}

	/**
	 * Caches a row's three text views: the name, the bound/new flag, and the MAC or id.
	 */
	class ViewHolder {
		TextView mItemChooseDeviceName;
		TextView mItemNewDeviceFlag;
		TextView mItemChooseDeviceMac;
	}
}
