/*
 * Shows a full-screen bottom popup that lists scanned Wi-Fi networks and reports the one the user
 * picks. The constructor sorts the ScanResult list into wifilist first, then builds the views and
 * adapter from it, then wires the close-on-tap listeners, so that order must be kept. Callers call
 * showAsDropDown to display it; OnShowDismissListener hears onShow then, and onDismiss when a 2.4
 * GHz row is tapped. The host window's status bar is darkened shortly after showing and set back
 * to white on each dismiss, so the Context must be an Activity.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.manager.wifi.CaldeRioWifiManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiListListPopMenu implements View.OnClickListener {
    public String TAG = "WifiListListPopMenu";
    private Context context;
    private PopupWindow popupWindow;
    private WifiListAdapter adapter;
    /**
     * Raw scan results as passed in; only sortList reads them, and their count decides the list
     * height in initView.
     */
    private List<ScanResult> list;
    private CaldeRioWifiManager mWifiManager = null;
    /**
     * Sorted, password-tagged copy of the scan results that backs the adapter; stays null if
     * sorting throws before it is built, and the adapter then shows no rows.
     */
    private List<WifiBean> wifilist;

    private LinearLayoutManager mLayoutManager;
    private OnShowDismissListener onShowDismissListener;
    private View mRootView;
    private View mPopTopView;

    public WifiListListPopMenu(Context mContext, CaldeRioWifiManager wifiManager, List<ScanResult> list) {
        this.context = mContext;
        this.list = list;
        this.mWifiManager = wifiManager;
        //将wifi列表排序
        sortList();
        // initView hands wifilist to the adapter, so sortList has to run before it.
        initView();
        setListener();
    }

    /**
     * 设置窗口显示的透明度
     *
     * @param bgAlpha
     */
    private void bgAlpha(float bgAlpha) {
        // Casts the context to Activity, so this fails for any other kind of Context.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();//获取窗口属性

        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Every close path comes through here, both to hide the popup and to reset the status bar
     * colour that showAsDropDown darkened.
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            setStatusBarColor((Activity) context, context.getResources().getColor(R.color.white));
        }
    }

    private void initView() {


        View view = LayoutInflater.from(context).inflate(R.layout.appmodule_wifi_list_pop, null);

        RecyclerView rvMenuList = view.findViewById(R.id.wifi_list_rv);

        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);


        mLayoutManager = new LinearLayoutManager(context);
        rvMenuList.setLayoutManager(mLayoutManager);
        rvMenuList.setFocusableInTouchMode(true);
        rvMenuList.setFocusable(true);
        adapter = new WifiListAdapter(context, wifilist);

        rvMenuList.setAdapter(adapter);

        // The popup fills the whole window; the root view and top view areas outside the list then
        // act as the tap-to-close background.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams layoutParams = rvMenuList.getLayoutParams();
        // With more than three networks the list is fixed to the height from
        // DensityUtils.dip2px(300) and scrolls; with three or fewer it keeps the height from the
        // layout.
        if (ListUtils.getSize(list) > 3) {
            layoutParams.height = DensityUtils.dip2px(300);
        }
        rvMenuList.setLayoutParams(layoutParams);

    }

    /**
     * 设置监听：点击空白区域关闭弹窗
     */
    private void setListener() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



    /**
     * Only on Lollipop and later, since Window.setStatusBarColor needs that level; it clears the
     * translucent status flag and asks the window to draw the bar background, or the colour would
     * not show.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * 已保存密码的Wi-Fi在前，其次是普通Wi-Fi，5G Wi-Fi放最后，各组内信号强的放在前面
     */
    private void sortList() {
        // Splits the scan results into three groups and concatenates them. For example saved A at
        // -50, 5 GHz B at -40, unsaved C at -70 and saved D at -60 give A, D, C, B. Any exception
        // just shows a toast and leaves wifilist as it was.
        try {
            List<WifiBean> listhaveSaveWifi = new ArrayList<>();
            List<WifiBean> listWifi = new ArrayList<>();
            List<WifiBean> list5GWifi = new ArrayList<>();
            for (int i = 0; i < ListUtils.getSize(list); i++) {
                ScanResult scanResult = list.get(i);
                // The saved password is looked up by SSID; a non-empty value puts the network in
                // the saved group and marks its row.
                String wifiPwd = SnSPUtils.getInstance().readPreferencesString(scanResult.SSID, "");
                WifiBean wifiBean = new WifiBean(scanResult, wifiPwd);

                // Frequency is checked first, so a 5 GHz network goes to the last group even if it
                // has a saved password.
                if (CommonUtils.is5GHzWifi(scanResult.frequency)) {
                    list5GWifi.add(wifiBean);
                } else if (!TextUtils.isEmpty(wifiPwd)) {
                    listhaveSaveWifi.add(wifiBean);
                } else {
                    listWifi.add(wifiBean);
                }

            }
            Collections.sort(listhaveSaveWifi, new Comparator<WifiBean>() {
                @Override
                public int compare(WifiBean o1, WifiBean o2) {
                    try {
                        // Descending by RSSI level: -50 minus -60 is positive in reverse order, so
                        // -50 sorts ahead of -60.
                        return o2.scanResult.level - o1.scanResult.level;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            });

            Collections.sort(listWifi, new Comparator<WifiBean>() {
                @Override
                public int compare(WifiBean o1, WifiBean o2) {
                    try {
                        return o2.scanResult.level - o1.scanResult.level;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            });

            Collections.sort(list5GWifi, new Comparator<WifiBean>() {
                @Override
                public int compare(WifiBean o1, WifiBean o2) {
                    try {
                        return o2.scanResult.level - o1.scanResult.level;

                    } catch (Exception e) {
                    }
                    return 0;
                }
            });

            wifilist = new ArrayList<>();
            wifilist.addAll(listhaveSaveWifi);
            wifilist.addAll(listWifi);
            wifilist.addAll(list5GWifi);
        } catch (Exception e) {
            TipToast.tip("wifi排序失败！");
        }


    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
        this.onShowDismissListener = onShowDismissListener;
    }

    /**
     * 展示
     * @param parent
     */
    public void showAsDropDown(View parent) {
        // Despite the name, the popup is placed at the bottom of the parent's window with
        // showAtLocation, not dropped below the parent view.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dismissal from outside touches or the back key also goes through dismiss, so the status
        // bar is reset on every exit path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }
        // The darker status bar is applied 350 ms later and only if the popup is still showing, so
        // a quick dismiss in that window leaves the white colour in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    setStatusBarColor((Activity) context, context.getResources().getColor(R.color.black60));
                }
            }
        }, 350);


    }


    /**
     * Inner (non-static) class so rows can reach mWifiManager, onShowDismissListener and dismiss
     * of the owning popup.
     */
    public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> {
        private Context mContext;
        private List<WifiBean> data;

        private WifiListAdapter(Context context, List<WifiBean> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            WifiBean wifiBean = data.get(i);
            // A null entry leaves the recycled row with whatever it showed before.
            if (wifiBean == null) {
                return;
            }
            ScanResult wifiResult = wifiBean.getScanResult();
            try {
                viewHolder.wifi_name_tv.setText(wifiResult.SSID);
                if (CommonUtils.is5GHzWifi(wifiResult.frequency)) {
                    viewHolder.wifi5_tips_tv.setText("暂不支持");
                    viewHolder.wifi5_tips_tv.setVisibility(View.VISIBLE);
                    viewHolder.wifi_icon_iv.setVisibility(View.GONE);
                } else {
                    viewHolder.wifi5_tips_tv.setVisibility(View.GONE);
                    viewHolder.wifi_icon_iv.setVisibility(View.VISIBLE);
                    int wifiLevel = R.drawable.add_device_icon_wifi_1;
                    // The RSSI is bucketed into 0 to 6; 5 or 6 picks the three-bar icon, 2 to 4
                    // the two-bar icon, and anything else keeps the one-bar icon.
                    int signe = mWifiManager.getWifiLevelByRssi(wifiResult.level, 6);
                    switch (signe) {
                        case 6://强
                        case 5://强
                            wifiLevel = R.drawable.add_device_icon_wifi_3;
                            break;
                        case 4://中
                        case 3://中
                        case 2://中
                            wifiLevel = R.drawable.add_device_icon_wifi_2;
                            break;
                        case 1://弱
                        case 0://弱
                        default:
                            break;
                    }
                    viewHolder.wifi_icon_iv.setImageResource(wifiLevel);

                }

                if (!TextUtils.isEmpty(wifiBean.pwd)) {
                    viewHolder.wifi_pwd_save_tv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.wifi_pwd_save_tv.setVisibility(View.GONE);

                }

                // The listener is set again on each bind, so a recycled row always reports the
                // network it currently shows.
                viewHolder.wifi_item_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 5 GHz rows stay in the list but are not selectable; tapping one only
                        // shows a toast and the popup stays open.
                        if (CommonUtils.is5GHzWifi(wifiBean.scanResult.frequency)) {
                            TipToast.tip("暂不支持5G频段Wi-Fi");
                            return;
                        }
                        // Without a listener a tap does nothing and the popup stays open. The
                        // position passed on is the index in the sorted list, not in the original
                        // scan list.
                        if (onShowDismissListener != null) {
                            onShowDismissListener.onDismiss(wifiBean.scanResult, viewHolder.getAdapterPosition(), wifiBean.pwd);
                            dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                // Binding errors are only logged, so a row may be left partly filled.
                LogX.e(e.getMessage());
            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.appmodule_item_wifilist_pop, viewGroup, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView wifi_name_tv;
            private ConstraintLayout wifi_item_rl;
            private ImageView wifi_icon_iv;
            private TextView wifi5_tips_tv;
            private TextView wifi_pwd_save_tv;


            public ViewHolder(View view) {
                super(view);
                wifi_item_rl = view.findViewById(R.id.wifi_item_rl);
                wifi5_tips_tv = view.findViewById(R.id.wifi5_tips_tv);
                wifi_name_tv = view.findViewById(R.id.wifi_name_tv);
                wifi_pwd_save_tv = view.findViewById(R.id.wifi_pwd_save_tv);
                wifi_icon_iv = view.findViewById(R.id.wifi_icon_iv);
            }
        }
    }


    /**
     * onShow fires each time showAsDropDown runs; onDismiss fires only on picking a 2.4 GHz
     * network, not when the popup is closed any other way.
     */
    public interface OnShowDismissListener {
        void onDismiss(ScanResult wifi, int position, String pwd);
        void onShow();

    }

    /**
     * Pairs a scan result with the password saved for its SSID, which the adapter uses for the
     * saved label and passes on through onDismiss.
     */
    public static class WifiBean {
        private ScanResult scanResult;
        private String pwd;

        public WifiBean(ScanResult scanResult, String pwd) {
            this.scanResult = scanResult;
            this.pwd = pwd;
        }

        public ScanResult getScanResult() {
            return scanResult;
        }

        public void setScanResult(ScanResult scanResult) {
            this.scanResult = scanResult;
        }
    }

}
