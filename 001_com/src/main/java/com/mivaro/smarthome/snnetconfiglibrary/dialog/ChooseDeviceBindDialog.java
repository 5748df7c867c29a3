/*
 * Shows a dialog listing discovered devices so the user can pick one to bind, and reports the pick
 * through a callback. The list kind is fixed by the type given to the constructor: Wi-Fi scan
 * results, ProbeDevInfo entries or FindMcInfoListBean entries. Any type other than the soft-AP and
 * 53IQ constants falls to the AUX list. Callers pass lists and listeners through the setters and
 * then show the dialog; onCreate builds the views and an adapter that reads the dialog's list
 * fields each time the ListView asks for counts, items or rows. Tapping a row calls the matching
 * onItemClick overload, and the cancel button calls the cancel listener and then closes the
 * dialog.
 */
package com.mivaro.smarthome.snnetconfiglibrary.dialog;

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

import com.mivaro.deviceconfignetwork.configuremode.broadlink.ProbeDevInfo;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcInfoListBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceBindDialog extends Dialog implements View.OnClickListener {
    /**
     * Values for mDialogType. Only SOFTAP and 53IQ are tested explicitly, so AUX is also the
     * fallback for any other int.
     */
    public static final int CHOOSE_DIALOG_AUX = 0;
    public static final int CHOOSE_DIALOG_SOFTAP = 1;
    public static final int CHOOSE_DIALOG_53IQ = 2;
    private static final String TAG = "ChooseDeviceBindDialog";
    /**
     * AUX 设备列表
     */
    private List<ProbeDevInfo> auxDevList;
    /**
     * 热点设备列表
     */
    private List<ScanResult> mSoftAPList;
    /**
     * 连接53IQ设备列表
     */
    private List<FindMcInfoListBean> m53IqList;
    /**
     * Kept for the adapter, which uses it to get the LayoutInflater and to resolve colors.
     */
    private Context context;
    /**
     * 弹框类型    0:表示AUX弹框  1:表示热点弹框  2:表示53IQ弹框
     */
    private int mDialogType;
    private ListView mListview;
    private ChooseDeviceListAdapter mAdapter;
    private TextView mBindCancle;
    private OnItemDeviceChoosedClick itemDeviceChoosedClick;
    private OnCancelChooseListener onCancelChooseListener;

    /**
     * Defaults to the AUX list. No setter changes the type afterwards, so every row of one dialog
     * takes the same branch.
     */
    public ChooseDeviceBindDialog(Context context) {
        super(context, R.style.selector_dialog);
        auxDevList = new ArrayList<>();
        mSoftAPList = new ArrayList<>();
        m53IqList = new ArrayList<>();
        this.context = context;
        mDialogType = CHOOSE_DIALOG_AUX;
    }

    public ChooseDeviceBindDialog(Context context, int dialogType) {
        super(context, R.style.selector_dialog);
        auxDevList = new ArrayList<>();
        mSoftAPList = new ArrayList<>();
        m53IqList = new ArrayList<>();
        this.context = context;
        mDialogType = dialogType;
    }

    /**
     * Runs from onCreate after setContentView, because the findViewById lookups return null before
     * the layout is set. The click listener is attached to the ListView, not to each row view.
     */
    private void initView() {
        mListview = findViewById(R.id.choose_device_bind_listview);
        mBindCancle = findViewById(R.id.choose_device_bind_cancle);
        mBindCancle.setOnClickListener(this);
        mAdapter = new ChooseDeviceListAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new MyListItemClickListener());
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button has this dialog as its click listener, but dismiss below runs for
        // any view routed here. The cancel callback runs before the dialog closes.
        if (R.id.choose_device_bind_cancle == v.getId()) {
            if (null != onCancelChooseListener) {
                LogX.d(TAG, "-----------------onCancelChooseListener onCancelChooseListener------------");
                onCancelChooseListener.onClick();
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_device_list_layout);
        initView();
        initData();
    }

    /**
     * A null or empty list is ignored and the previous list stays, so an empty list never clears
     * the rows. The reference is stored as given, so the adapter reads the caller's list object.
     */
    public void setDeviceList(List<ProbeDevInfo> list) {
        if (list != null && list.size() > 0) {
            this.auxDevList = list;
        }
    }

    public void setItemDeviceChoosedClick(OnItemDeviceChoosedClick itemDeviceChoosedClick) {
        this.itemDeviceChoosedClick = itemDeviceChoosedClick;
    }

    /**
     * Same rule as setDeviceList: a null or empty list keeps the current 53IQ list.
     */
    public void set53IqList(List<FindMcInfoListBean> mMcInfoList) {
        if (mMcInfoList != null && mMcInfoList.size() > 0) {
            this.m53IqList = mMcInfoList;
        }
    }

    public void setOnCancelChooseListener(OnCancelChooseListener onCancelChooseListener) {
        this.onCancelChooseListener = onCancelChooseListener;
    }

    /**
     * Same rule for scan results: null or empty keeps the current soft-AP list.
     */
    public void setSoftAPList(List<ScanResult> mList) {
        if (mList != null && mList.size() > 0) {
            this.mSoftAPList = mList;
        }
    }

    /**
     * Called from onClick only for the cancel button, before dismiss.
     */
    public interface OnCancelChooseListener {
        void onClick();
    }

    /**
     * 选中ListView item的点击事件
     */
    public interface OnItemDeviceChoosedClick {
        /**
         * An implementer must supply all three overloads, but the dialog calls only the one
         * matching its type; for example, a soft-AP dialog calls only the ScanResult version.
         */
        void onItemClick(FindMcInfoListBean findMcInfoListBean);

        void onItemClick(ProbeDevInfo probeDevInfo);

        void onItemClick(ScanResult scanResult);
    }

    public class MyListItemClickListener implements AdapterView.OnItemClickListener {

        private MyListItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no callback registered, taps do nothing and the dialog stays open, since
            // nothing here dismisses it.
            if (itemDeviceChoosedClick != null) {
                if (CHOOSE_DIALOG_SOFTAP == mDialogType) {
                    // The row position equals the list index, because getCount and getView read
                    // the same list for the same type.
                    if (mSoftAPList != null && position >= 0 && position < mSoftAPList.size()) {
                        itemDeviceChoosedClick.onItemClick(mSoftAPList.get(position));
                    }
                } else if (CHOOSE_DIALOG_53IQ == mDialogType) {
                    itemDeviceChoosedClick.onItemClick(m53IqList.get(position));
                } else {
                    itemDeviceChoosedClick.onItemClick(auxDevList.get(position));
                }
            }
        }
    }

    /**
     * Keeps no copy of any list. Each call picks the dialog field that matches mDialogType, so
     * getCount, getItem and getView agree on one list.
     */
    public class ChooseDeviceListAdapter extends BaseAdapter {

        /**
         * Holds the holder of the row being bound. It is reassigned in every getView call, so its
         * value means something only within that call.
         */
        private ViewHolder viewHolder;
        private LayoutInflater layoutInflater = null;

        public ChooseDeviceListAdapter() {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as 0 rows, so the ListView asks for no items.
            int iSize = 0;
            if (CHOOSE_DIALOG_SOFTAP == mDialogType) {
                if (null != mSoftAPList) {
                    iSize = mSoftAPList.size();
                }
            } else if (CHOOSE_DIALOG_53IQ == mDialogType) {
                if (null != m53IqList) {
                    iSize = m53IqList.size();
                }
            } else {
                if (null != auxDevList) {
                    iSize = auxDevList.size();
                }
            }

            return iSize;
        }

        @Override
        public Object getItem(int position) {
            Object mObject = null;
            if (CHOOSE_DIALOG_SOFTAP == mDialogType) {
                if (null != mSoftAPList) {
                    mObject = mSoftAPList.get(position);
                }
            } else if (CHOOSE_DIALOG_53IQ == mDialogType) {
                if (null != m53IqList) {
                    mObject = m53IqList.get(position);
                }

            } else {
                if (null != auxDevList) {
                    mObject = auxDevList.get(position);
                }
            }
            return mObject;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the items supply no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has no recycled view. Recycled views carry
            // their ViewHolder in the tag set here, which spares repeated findViewById calls.
            if (convertView == null) {
                // With a null parent, the layout parameters on the row's root in XML are not
                // applied.
                convertView = layoutInflater.inflate(R.layout.choose_device_bind_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mItemChooseDeviceName = (TextView) convertView.findViewById(R.id.item_choose_device_name_tv);
                viewHolder.mItemNewDeviceFlag = (TextView) convertView.findViewById(R.id.item_new_device_flag_tv);
                viewHolder.mItemChooseDeviceMac = (TextView) convertView.findViewById(R.id.item_choose_device_mac_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (CHOOSE_DIALOG_SOFTAP == mDialogType) {
                // Soft-AP rows show only a name; the MAC and status views are hidden.
                if (position >= 0 && position < mSoftAPList.size()) {
                    ScanResult mScanResult = mSoftAPList.get(position);
                    // Only SSIDs that start with "U-WM" get a name, with quotes stripped:
                    // "\"U-WM12\"" becomes "海尔洗衣机: U-WM12". Other SSIDs show the bare SSID,
                    // with quotes stripped.
                    if (mScanResult.SSID.startsWith("U-WM")) {//海尔洗衣机
                        viewHolder.mItemChooseDeviceName.setText("海尔洗衣机: " + mScanResult.SSID.replace("\"", ""));
                    } else {
                        viewHolder.mItemChooseDeviceName.setText(mScanResult.SSID.replace("\"", ""));
                    }
                    if (null != viewHolder.mItemChooseDeviceMac) {
                        viewHolder.mItemChooseDeviceMac.setVisibility(View.GONE);
                    }
                    if (null != viewHolder.mItemNewDeviceFlag) {
                        viewHolder.mItemNewDeviceFlag.setVisibility(View.GONE);
                    }
                }
            } else if (CHOOSE_DIALOG_53IQ == mDialogType) {
                FindMcInfoListBean findMcInfoListBean = (FindMcInfoListBean) m53IqList.get(position);
                if (findMcInfoListBean != null) {
                    // A non-empty device name wins. Without one, only the single model id below
                    // gets a fixed name; other models show an empty name.
                    if (findMcInfoListBean.getDeviceName() != null && !TextUtils.isEmpty(findMcInfoListBean.getDeviceName())) {
                        viewHolder.mItemChooseDeviceName.setText(findMcInfoListBean.getDeviceName());
                    } else {
                        if ("0045004800010000".equals(findMcInfoListBean.getModelId())) {
                            viewHolder.mItemChooseDeviceName.setText("亿田集成灶");
                        } else {
                            viewHolder.mItemChooseDeviceName.setText("");
                        }
                    }

                    // A bind status of "1" shows the bound badge in dark text. Any other value,
                    // null included, shows the new-device badge in white.
                    if ("1".equals(findMcInfoListBean.getBindStatus())) {
                        viewHolder.mItemNewDeviceFlag.setText(R.string.str_device_bound);
                        viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.color_333333));
                        viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_device_bound);
                    } else {
                        viewHolder.mItemNewDeviceFlag.setText(R.string.str_new_device);
                        viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_find_new_device);
                    }
                    // The device id fills the view that shows the MAC for AUX rows.
                    viewHolder.mItemChooseDeviceMac.setText(findMcInfoListBean.getDeviceId());
                }
            } else {
                // AUX rows show the nickname when it is non-empty, otherwise the name.
                ProbeDevInfo probeDevInfo = (ProbeDevInfo) auxDevList.get(position);
                if (probeDevInfo != null) {
                    if (probeDevInfo.getNickName() != null && !TextUtils.isEmpty(probeDevInfo.getNickName())) {
                        viewHolder.mItemChooseDeviceName.setText(probeDevInfo.getNickName());
                    } else {
                        viewHolder.mItemChooseDeviceName.setText(probeDevInfo.getName());
                    }
                    // Same bound and new badges as the 53IQ rows, chosen here by the isDeviceBind
                    // flag.
                    if (probeDevInfo.isDeviceBind()) {
                        viewHolder.mItemNewDeviceFlag.setText(R.string.str_device_bound);
                        viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.color_333333));
                        viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_device_bound);
                    } else {
                        viewHolder.mItemNewDeviceFlag.setText(R.string.str_new_device);
                        viewHolder.mItemNewDeviceFlag.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.mItemNewDeviceFlag.setBackgroundResource(R.drawable.icon_flag_find_new_device);
                    }
                    viewHolder.mItemChooseDeviceMac.setText(probeDevInfo.getMac());
                }
            }

            return convertView;
        }
    }

    /**
     * Cached references to a row's three text views, stored as that row view's tag.
     */
    public class ViewHolder {
        public TextView mItemChooseDeviceName;
        public TextView mItemNewDeviceFlag;
        public TextView mItemChooseDeviceMac;
    }
}
