/*
 * Runs the main screen for a Bluetooth scale. onCreate finds the views, reads the device category,
 * MAC and name from the launching intent, and wires the click handlers. It then registers a
 * broadcast receiver, initializes the BLE SDK with a product type chosen from the category, and
 * asks the presenter to load data. The presenter answers through showView with an integer code and
 * a payload; each update runs on the UI thread and draws weight, member arrows, health indicators,
 * balance bars, connection status or dialogs. Leaving goes through confirmExit so the presenter
 * can end the device link first, while EventBus handlers and the broadcast either reload data or
 * close the screen.
 */
package com.mivaro.snscale;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cunoraz.gifview.library.GifView;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.popwindow.DeviceMorePopWindow4List;
import com.mivaro.smarthome.popwindow.PopItemBean;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.MyProgressDialog;
import com.mivaro.snscale.adapter.HeathItemAdapter;
import com.mivaro.snscale.bean.IndicatorListBean;
import com.mivaro.snscale.bean.RefreshEvent;
import com.mivaro.snscale.event.DeleteSuccessEvent;
import com.mivaro.snscale.presenter.SnScaleMainPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MyBaseActivity ties this view to SnScaleMainPresenter. createView returns this activity, so the
 * presenter's view callbacks arrive in showView and in the progress-dialog methods below, and
 * basePresenter is the instance built by createPresenter.
 */
public class SnScaleMainActivity extends MyBaseActivity<IBaseView, SnScaleMainPresenter<IBaseView>> {
    private static final String BROADCAST_PERMISSION_DISC = "com.mivaro.smarthome";
    /**
     * One decimal place with at least one integer digit, used for the balance labels; for example,
     * 30 formats as "30.0" and 0.5 as "0.5".
     */
    public DecimalFormat df = new DecimalFormat("##0.0");
    /**
     * Category, MAC and display name. They start as empty strings, but initData sets them to null
     * when the intent lacks the extra, so later uses go through TextUtils.isEmpty or
     * StringUtil.getNotNullStr.
     */
    public String pid = "";
    public String mac = "";
    public String name = "";
    public TextView titleTv;
    public ImageButton btnLeft;
    public ImageView moreIv;
    public TextView txtWeightValueInt;
    public TextView txtWeightValueFloat;
    public RelativeLayout getHistoryDataRl;
    public RelativeLayout historyRl;
    public RelativeLayout rlWeightTrendcy;
    public TextView leftTv;
    public TextView rightTv;
    public TextView txtUserName;
    public ImageView imgGender;
    public RecyclerView heathItemRv;
    public TextView txtHealthGrades;
    public TextView txtAdvice;
    public FrameLayout flayoutWeight;
    public LinearLayout llayoutNoWeightDat;
    /**
     * Built in initData, after initView has found heathItemRv. Each showView code 9 refills it
     * with a new indicator list.
     */
    public HeathItemAdapter mHeathItemAdapter;
    private RelativeLayout rlBalance;
    private View viewLeft;
    private View viewRight;
    private TextView tvL;
    private TextView tvR;
    private RelativeLayout rlConnectStatus;
    private TextView tvConnectStatus;
    private TextView tvRetry;
    private GifView gifView;
    /**
     * Created lazily on the first displayProgressDialog call and then reused by both overloads, so
     * one dialog instance serves the whole screen.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Reloads data only for the "com.mivaro.smarthome.userinfo" action. A null action is ignored,
     * and any failure is swallowed so a broadcast never crashes the screen.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null)
                    return;
                if ("com.mivaro.smarthome.userinfo".equals(action)) {
                    getData();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 断开设备连接后退出
     */
    private void confirmExit() {
        // The presenter's exit is requested before the branch, so tearing down the connection
        // starts in both paths, not only in the delayed one.
        basePresenter.exit();
        // When isLexin is true, the screen stays open for 3000 ms behind a non-cancelable progress
        // dialog before finishing; otherwise it finishes at once.
        if (basePresenter.isLexin()) {
            displayProgressDialog("断开中...");
            //延迟三秒
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //关闭dialog,结束activity
                    hideProgressDialog();
                    finish();
                }
            }, 3000);
        } else {
            finish();
        }
    }


    /**
     * Asks the presenter to reload all screen data for the current mac, pid and name. It is called
     * at startup, on the user-info broadcast and on RefreshEvent. Exceptions are dropped, so a
     * failed load leaves the previous view state on screen.
     */
    private void getData() {
        try {
            basePresenter.initData(mac, pid, name);
        } catch (Exception e) {

        }
    }

    /**
     * Must run after initView, because it attaches the adapter to heathItemRv. The intent reads
     * are wrapped, so if one throws, the fields not yet read keep their earlier values and
     * onCreate carries on.
     */
    private void initData() {
        try {
            pid = getIntent().getStringExtra("device_category");
            mac = getIntent().getStringExtra("mac_id");
            name = getIntent().getStringExtra("mc_name");
        } catch (Exception e) {
        }
        mHeathItemAdapter = new HeathItemAdapter(basePresenter);
        heathItemRv.setAdapter(mHeathItemAdapter);
    }

    /**
     * Looks up every view the other methods touch. Those methods assume the fields are non-null,
     * so this must be the first step after setContentView.
     */
    private void initView() {
        titleTv = findViewById(R.id.title_tv);
        btnLeft = findViewById(R.id.btn_left);
        moreIv = findViewById(R.id.more_iv);
        txtWeightValueInt = findViewById(R.id.txt_weight_value_int);
        txtWeightValueFloat = findViewById(R.id.txt_weight_value_float);
        getHistoryDataRl = findViewById(R.id.get_history_data_rl);
        historyRl = findViewById(R.id.history_rl);
        rlWeightTrendcy = findViewById(R.id.rlayout_weight_trendcy);

        leftTv = findViewById(R.id.left_tv);
        rightTv = findViewById(R.id.right_tv);
        txtUserName = findViewById(R.id.txt_user_name);
        imgGender = findViewById(R.id.img_gender);
        heathItemRv = findViewById(R.id.heath_item_rv);
        // Four indicator tiles per row. Nested scrolling is turned off below, so the grid scrolls
        // with its parent instead of on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        heathItemRv.setLayoutManager(gridLayoutManager);
        heathItemRv.setHasFixedSize(true);
        heathItemRv.setNestedScrollingEnabled(false);

        txtHealthGrades = findViewById(R.id.txt_health_grades);
        txtAdvice = findViewById(R.id.txt_advice);
        flayoutWeight = findViewById(R.id.flayout_weight);
        llayoutNoWeightDat = findViewById(R.id.llayout_no_weight_data);

        rlBalance = findViewById(R.id.rl_balance);
        viewLeft = findViewById(R.id.view_left);
        viewRight = findViewById(R.id.view_right);
        tvL = findViewById(R.id.tv_l);
        tvR = findViewById(R.id.tv_r);

        rlConnectStatus = findViewById(R.id.rl_connect_status);
        tvConnectStatus = findViewById(R.id.tv_connect_status);
        tvRetry = findViewById(R.id.tv_retry);
        gifView = findViewById(R.id.gif_view);
    }

    private void setListener() {
        //按设备品类决定历史数据入口是否可见
        if(!TextUtils.isEmpty(pid)){
            // Only the two listed category strings change the row's visibility; any other value
            // leaves the row as the layout declares it.
            switch (pid) {
                case "0033003600020000":
                    getHistoryDataRl.setVisibility(View.GONE);
                    break;
                case "0033003600010000":
                    getHistoryDataRl.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Unlike the trend and history rows, this one opens its screen even without a member id
        // and simply leaves out that extra.
        getHistoryDataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DataClaimActivity.class);
                intent.putExtra("device_category", pid);
                intent.putExtra("mac_id", mac);
                String iMemberId = basePresenter.getMemberId();
                if (!TextUtils.isEmpty(iMemberId)) {
                    intent.putExtra("member_id", iMemberId);
                }
                startActivity(intent);
            }
        });
        // The trend screen needs a member id. Until the presenter has loaded one, a toast asks the
        // user to wait for loading to finish instead of opening the screen.
        rlWeightTrendcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentS = new Intent(mContext, SnScaleDiagramActivity.class);
                intentS.putExtra("device_category", pid);
                intentS.putExtra("mac_id", mac);
                // The member id is read at click time, so a tap made after loading finishes
                // succeeds without the listener being reset.
                String iMemberId = basePresenter.getMemberId();
                if (!TextUtils.isEmpty(iMemberId)) {
                    intentS.putExtra("member_id", iMemberId);
                    startActivity(intentS);
                } else {
                    TipToast.tip("请先等待数据加载完成");
                }
            }
        });
        // Uses the same member-id check as the trend row, with mac and category passed through as
        // extras.
        historyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SnScaleHistoryDataActivity.class);
                intent.putExtra("mac_id", mac);
                intent.putExtra("device_category", pid);
                String iMemberId = basePresenter.getMemberId();
                if (!TextUtils.isEmpty(iMemberId)) {
                    intent.putExtra("member_id", iMemberId);
                    startActivity(intent);
                } else {
                    TipToast.tip("请先等待数据加载完成");
                }
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePop(v);
            }
        });

        // Retry reconnects when Bluetooth is on; otherwise it asks the presenter to turn Bluetooth
        // on instead of reconnecting.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SnSmarthomeBleSDK.getSingleton().isBleEnabled()) {
                    basePresenter.reconnect();
                } else {
                    basePresenter.enableBle();
                }
            }
        });
    }


    @Override
    public IBaseView createView() {
        // Returning this activity makes it the presenter's view, so presenter callbacks land in
        // showView.
        return this;
    }

    @Override
    public SnScaleMainPresenter createPresenter() {
        return new SnScaleMainPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are found before initData attaches the adapter, and pid is read
        // before setListener and the product-type switch use it. The SDK is set up only after
        // that, and getData then starts loading.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.fat_scale_main_color);
        setContentView(R.layout.activity_sn_scale_main);
        setSwipeBackEnable(false);

        initView();
        initData();
        setListener();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.userinfo");
        // Paired with unregisterReceiver in onDestroy, so both calls must stay together.
        registerReceiver(mReceiver, intentFilter);
        //初始化

        int productType = 0;
        // The category selects the SDK product type: "0033003600010000" gives 1, while
        // "0033003600020000", an empty category or any other value leaves 0.
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600020000":
                    productType = 0;
                    break;
                case "0033003600010000":
                    productType = 1;
                    break;
            }
        }
        SnSmarthomeBleSDK.getSingleton().initSnBleSDK(getApplication(), productType, false);
        // Loading starts only after the SDK has been initialized with the chosen product type.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            String name = data.getStringExtra("back_edit_name");
            this.name = name;
            basePresenter.changeDeviceName(name);
        }
    }

    @Override
    public void showView(int code, Object arg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 14:
                        //设置标题
                        String title = (String) arg;
                        titleTv.setText(StringUtil.getNotNullStr(title));
                        break;
                    // Codes 2 and 3 render the same way: both pass a decimal weight string to
                    // showWeight.
                    case 2:
                        //体重
                        String standardWeightStr = (String) arg;
                        showWeight(standardWeightStr);
                        break;
                    case 3:
                        //体重
                        String weightStr = (String) arg;
                        showWeight(weightStr);
                        break;
                    case 5:
                        try {
                            //吐吐司
                            String msg = (String) arg;
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }

                        break;
                    case 6:
                        //获取用户名称
                        String userName = (String) arg;
                        txtUserName.setText(StringUtil.getNotNullStr(userName));
                        break;
                    // Code 7 lights or dims the next-member arrow. When disabled, the listener is
                    // removed as well as the color dimmed, so taps do nothing.
                    case 7:
                        //设置成员按钮是否能点
                        boolean canClickRight = (boolean) arg;
                        if (canClickRight) {
                            rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            rightTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    basePresenter.nextMember();
                                }
                            });
                        } else {
                            rightTv.setTextColor(ContextCompat.getColor(mContext, R.color.white_half));
                            rightTv.setOnClickListener(null);
                        }
                        break;
                    // Code 8 does the same for the previous-member arrow, calling preMember when
                    // enabled.
                    case 8:
                        //设置成员按钮是否能点
                        boolean canClickLetf = (boolean) arg;
                        if (canClickLetf) {
                            leftTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            leftTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    basePresenter.preMember();
                                }
                            });
                        } else {
                            leftTv.setTextColor(ContextCompat.getColor(mContext, R.color.white_half));
                            leftTv.setOnClickListener(null);
                        }
                        break;
                    case 9:
                        //显示健康数据
                        List<IndicatorListBean> list = (List<IndicatorListBean>) arg;
                        mHeathItemAdapter.reset();
                        mHeathItemAdapter.setNewData(list);
                        break;
                    case 10:
                        //显示健康得分和建议
                        IndicatorListBean bean = (IndicatorListBean) arg;
                        showHeathInfo(bean);
                        break;
                    // Code 11 swaps the weight block for the no-data layout; showWeight swaps them
                    // back when a weight arrives.
                    case 11:
                        flayoutWeight.setVisibility(View.GONE);
                        llayoutNoWeightDat.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        // A null model skips navigation. Otherwise the bean travels as an intent
                        // extra and the detail screen opens with a scene transition.
                        IndicatorListBean model = (IndicatorListBean) arg;
                        if (model != null) {
                            Intent intent = new Intent(getActivity(), SnScaleDetailActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                        }
                        break;
                    case 13:
                        //显示填写个人信息dialog
                        String userinfoEmptyTip = (String) arg;
                        showGotoFillUserInfo(userinfoEmptyTip);
                        break;
                    // Code 16 restores the same placeholder score and instruction text that
                    // showHeathInfo uses for blank values.
                    case 16:
                        //重置健康得分和建议
                        txtHealthGrades.setText(StringUtil.getNotNullStr("--"));
                        txtAdvice.setText(StringUtil.getNotNullStr("请赤脚踩在金属磁片上，并保证脚底干净，才能获得健康得分"));
                        break;
                    case 17:
                        //显示提示
                        String adjustTip = (String) arg;
                        showGotoFillUserInfoOther(adjustTip);
                        break;
                    case 18:
                        //显示平衡信息
                        SnScaleMainPresenter.BalanceBean balanceBean = (SnScaleMainPresenter.BalanceBean) arg;
                        showBalance(balanceBean);
                        break;
                    case 19:
                        //取消显示平衡信息
                        rlBalance.setVisibility(View.GONE);
                        break;
                    // Codes 20 to 23 drive the connection banner: 20 hides it, 22 shows the
                    // connecting text with the animation, and 21 and 23 both show the failure text
                    // with the retry link.
                    case 20:
                        showConnectSuccess();
                        break;
                    case 22:
                        showDisconnected(getResources().getString(R.string.sn_scale_start_connect), false);
                        break;
                    case 21:
                        showDisconnected(getResources().getString(R.string.sn_scale_connect_fail), true);
                        break;
                    case 23:
                        showDisconnected(getResources().getString(R.string.sn_scale_connect_fail), true);
                        break;
                    // Code 24 asks whether Bluetooth has been restarted. The first listener opens
                    // the system Bluetooth settings, and the second asks the presenter to connect
                    // again.
                    case 24:
                        //弹出dialog,提醒用户重启手机蓝牙
                        CommonDialog.showDialog(getActivity(), "您已经重启过手机蓝牙了吗？", "", "", "没有", "重启过了", new DialogInterface() {
                            @Override
                            public void invoke(Object... objects) {
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                getActivity().startActivity(intent);
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... objects) {
                                basePresenter.connect();
                            }
                        });
                        break;
                    // Code 25 shows a two-button prompt. The first listener does nothing, and the
                    // second opens the system Bluetooth settings.
                    case 25:
                        CommonDialog.showDialog(getActivity(), "请手动重启蓝牙，确保秤能正常连接。", "", "", "取消", "去重启", new DialogInterface() {
                            @Override
                            public void invoke(Object... objects) {
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... objects) {
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                getActivity().startActivity(intent);
                            }
                        });
                        break;
                }
            }
        });

    }


    @Override
    public void displayProgressDialog(String txt) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this, R.style.transparent_dialog);
        }
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage(txt);
        myProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        try {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void displayProgressDialog(int resId) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this, R.style.transparent_dialog);
        }
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage(getString(resId));
        myProgressDialog.show();
    }

    /**
     * Splits on a literal dot (escaped because split takes a regex) into integer and fraction
     * text. For example, "65.3" shows "65" and ".3". With "65" there is no second element, so the
     * caught index error leaves right at "0" and the screen shows ".0".
     */
    private void showWeight(String weight) {
        // Reverses code 11: the first weight after the no-data state brings the weight block back.
        if (flayoutWeight.getVisibility() == View.GONE) {
            flayoutWeight.setVisibility(View.VISIBLE);
            llayoutNoWeightDat.setVisibility(View.GONE);
        }
        String[] strArgs = weight.split("\\.");
        String left = "0";
        String right = "0";
        try {
            left = strArgs[0];
        } catch (Exception e) {
        }
        try {
            right = strArgs[1];
        } catch (Exception e) {
        }
        txtWeightValueInt.setText(StringUtil.getNotNullStr(left));
        txtWeightValueFloat.setText("." + StringUtil.getNotNullStr(right));
    }

    /**
     * Builds a four-entry menu. The positions in onClickItem follow the order of the add calls, so
     * reordering the list changes which action each row runs.
     */
    private void showMorePop(final View anchor) {
        List<PopItemBean> mPopList = new ArrayList<>();
        mPopList.add(new PopItemBean("修改名称", R.drawable.device_pop_more_edit_name_icon));
        mPopList.add(new PopItemBean("分享设备", R.drawable.device_pop_more_share_controller_icon));
        mPopList.add(new PopItemBean("查看详情", R.drawable.device_pop_more_device_detail_icon));
        mPopList.add(new PopItemBean("删除设备", R.drawable.device_pop_more_delete_device_icon));
        DeviceMorePopWindow4List deviceMorePopWindow4List = new DeviceMorePopWindow4List(getActivity(), mPopList) {
            @Override
            public void onClickItem(View view, int position) {
                switch (position) {
                    case 0:
                        // Request code 999 links this launch to onActivityResult, which applies
                        // the edited name.
                        ModuleManager.gotoCommonEditNameActivity(getActivity(), 999, StringUtil.getNotNullStr(name), "修改名称", "请输入设备名称");
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("macId", mac);
                        bundle.putString("deviceCategory", pid);
                        bundle.putString("deviceName", name);
                        ModuleManager.gotoShareControlActivity(getActivity(), bundle);
                        break;
                    case 2:
                        ModuleManager.gotoDeviceDetailActivity(getActivity(), mac);
                        break;
                    case 3:
                        // Deletion runs only from the second dialog listener; the first is a
                        // no-op.
                        CommonDialog.showDialog(getActivity(), "是否确认删除？", "", "", "取消", "确认", new DialogInterface() {
                            @Override
                            public void invoke(Object... objects) {
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... objects) {
                                basePresenter.deleteDevice();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        //显示PopupWindow
        deviceMorePopWindow4List.showPopupWindow(getActivity(), anchor);
    }

    /**
     * Null beans are ignored. A blank score shows "--", and a blank note shows the default
     * instruction with no timestamp. A note with a non-empty time gets a bracketed collection time
     * appended, reformatted from yyyy-MM-dd HH:mm:ss to yyyy/MM/dd HH:mm.
     */
    private void showHeathInfo(IndicatorListBean bean) {
        if (bean == null) return;
        String indicatorValue = bean.getIndicatorValue();
        String indicatorNote = bean.getIndicatorNote();
        String time = bean.getTime();

        if (StringUtil.isBlank(indicatorValue)) {
            txtHealthGrades.setText(StringUtil.getNotNullStr("--"));
        } else {
            txtHealthGrades.setText(StringUtil.getNotNullStr(indicatorValue));
        }

        if (StringUtil.isBlank(indicatorNote)) {
            txtAdvice.setText(StringUtil.getNotNullStr("请赤脚踩在金属磁片上，并保证脚底干净，才能获得健康得分"));
        } else {
            txtAdvice.setText(StringUtil.getNotNullStr(indicatorNote));
            if (!TextUtils.isEmpty(time)) {
                SpannableString ss = new SpannableString("(采集于" + DateUtil.format(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm") + ")");
                // The span covers only the appended bracket text and styles it with
                // FatScaleTextStyle. The note set just before keeps the view's own style, because
                // append adds after setText.
                TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.FatScaleTextStyle);
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtAdvice.append(ss);
            }
        }
    }

    /**
     * Confirming opens the personal-info screen so the user can fill in missing details;
     * cancelling does nothing.
     */
    private void showGotoFillUserInfo(String message) {
        CommonDialog.showDialog(getActivity(), message, "", "", "取消", "确定", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                ModuleManager.gotoPersonInfoActivity(getActivity());
            }
        });
    }

    /**
     * A one-button notice whose listener does nothing, used by code 17 to show the presenter's
     * message.
     */
    private void showGotoFillUserInfoOther(String message) {
        CommonDialog.showDialog(getActivity(), message, "", "", "确定", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {

            }
        });
    }

    /**
     * Sizes the left and right bars through their LinearLayout weights, each side's value divided
     * by getSumWeight, and labels them with df; for example, a left value of 30 reads "L:30.0kg".
     * Visibility is set first, so if any later step throws, the exception is printed and the
     * banner stays visible.
     */
    private void showBalance(SnScaleMainPresenter.BalanceBean balanceBean) {
        try {
            rlBalance.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams leftParms = (LinearLayout.LayoutParams) viewLeft.getLayoutParams();
            leftParms.weight = balanceBean.getLeftWeight() / balanceBean.getSumWeight();
            viewLeft.setLayoutParams(leftParms);
            tvL.setText("L:" + df.format(balanceBean.getLeftWeight()) + "kg");

            LinearLayout.LayoutParams rightParms = (LinearLayout.LayoutParams) viewRight.getLayoutParams();
            rightParms.weight = balanceBean.getRightWeight() / balanceBean.getSumWeight();
            viewRight.setLayoutParams(rightParms);
            tvR.setText("R:" + df.format(balanceBean.getRightWeight()) + "kg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 20: hiding the whole banner also hides both the animation and the retry link.
     */
    private void showConnectSuccess() {
        rlConnectStatus.setVisibility(View.GONE);
    }

    /**
     * Shows the banner with either the animation (no button) or the retry link (with button),
     * never both, and then sets the status text.
     */
    private void showDisconnected(String message, boolean showButton) {
        rlConnectStatus.setVisibility(View.VISIBLE);
        if (showButton) {
            gifView.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            gifView.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        }
        tvConnectStatus.setText(message);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onDestroy() {
        LogX.e("SnScaleMainActivity", "onDestroy");
        unregisterReceiver(mReceiver);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        try {
            if (!TextUtils.isEmpty(event.getDeviceid())) {
                String deviceId = event.getDeviceid();
                if (!TextUtils.isEmpty(deviceId) && deviceId.equals(mac)) {
                    CommonDialog.showDialog(getActivity(), "您的秤"+"已被其他用户绑定", "", "", "确定", new DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            finish();
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "onDeleteDeviceEvent Exception ===" + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteSuccessEvent event) {
        LogX.d(TAG, "isDeleteSuccess" + event);
        if (event.isSuccess() && event.isRefreshHome()) {//删除成功之后刷新界面
            basePresenter.queryLastestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRefreshEvent(RefreshEvent event) {
        getData();
    }
}
