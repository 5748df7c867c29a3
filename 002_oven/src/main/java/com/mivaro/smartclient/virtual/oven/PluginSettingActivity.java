/*
 * Shows a three-row list of custom oven settings and lets the user open, clear or reset them. In
 * onCreate a SmartBean is parsed with Gson from the stored "vsmart_json" string. updateData turns
 * the bean's three custom slots into one PluginSettingBean row each, and updateAdapter pushes
 * those rows to the list. Every path that changes mSmart (swipe delete, full reset, a result from
 * the custom screen, a download reply) recomputes the upload button's visibility and then calls
 * updateData followed by updateAdapter, so rows and button follow the same bean. initViews must
 * run after mSmart is set, because it reads the bean to choose the button's first visibility.
 */
package com.mivaro.smartclient.virtual.oven;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.mivaro.smarthome.ovencmd.SmartBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginSettingActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Bundle key under which the device id is read in onCreate and passed on to the custom screen.
     */
    public static final String APK_DEVICE_ID = "device_id";
    private static final String LOG_TAG = PluginSettingActivity.class.getSimpleName();
    /**
     * msg.what values that let the handler tell an upload reply from a download reply.
     */
    private static final int UPLOAD_FLAG = 1;
    private static final int DOWNLOAD_FLAG = 2;
    private SwipeMenuListView mListView;
    private String mDeviceId;
    private PluginSettingAdapter mAdapter;
    private Resources mRes;
    /**
     * Rows built by updateData; this same list instance is handed to the adapter, so clearing and
     * refilling it in place changes what the adapter shows.
     */
    private List<Object> mSettingList;
    /**
     * Row labels, where index i matches custom slot i+1 of mSmart; also used in the
     * clear-confirmation message.
     */
    private String[] mItemNames = new String[]{"自定义一", "自定义二", "自定义三"};

    /**
     * Titles passed to the custom screen, indexed by the tapped row position.
     */
    private String[] mCustomTitles = new String[]{"自定义一设置", "自定义二设置", "自定义三设置"};
    private Button mUpLoadBtn;
    /**
     * Current settings bean; it is null after a full reset, and then every row shows the not-set
     * status.
     */
    private SmartBean mSmart;
    /**
     * Row tapped most recently, recorded before the custom screen starts.
     */
    private int mPosition = 0;
    /**
     * Shared Gson instance, created in onCreate before any listener or the handler uses it.
     */
    private Gson gson = null;
    private ProgressDialog mProgress;
    private View mResetCustomView, mUpDownLoadView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plugin_setting);
        mRes = that.getResources();
        // The device id is read from the saved-instance bundle passed to onCreate.
        Bundle args = savedInstanceState;
        mDeviceId = args.getString(APK_DEVICE_ID);

        mSettingList = new ArrayList<Object>();

        // A missing or empty stored string yields a fresh SmartBean, so mSmart is non-null when
        // onCreate finishes.
        String json = VOvenSpUtils.getString(that, "vsmart_json");
        gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            mSmart = gson.fromJson(json, SmartBean.class);
        } else {
            mSmart = new SmartBean();
        }

        // updateData runs before initViews, so setAdapter at the end of initViews attaches an
        // already filled list.
        updateData();

        initViews();
    }

    @Override
    public void onResume() {
        // Portrait orientation is requested on every resume, before the superclass handles the
        // resume.
        that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    /**
     * Each row starts with the not-set status and switches to set when the matching getCustomN
     * returns non-null; with mSmart null, all three stay not set. The list is cleared first so
     * repeat calls do not add duplicate rows.
     */
    private void updateData() {
        mSettingList.clear();
        for (int i = 0; i < mItemNames.length; i++) {
            PluginSettingBean psb = new PluginSettingBean();
            psb.setItemName(mItemNames[i]);
            psb.setItemStatus(mRes
                    .getString(R.string.apk_custom_four_noset_txt));
            if (i == 0) {
                if (mSmart != null && mSmart.getCustom1() != null) {
                    psb.setItemStatus(mRes.getString(R.string.apk_custom_four_setted_txt));
                }
            } else if (i == 1) {
                if (mSmart != null && mSmart.getCustom2() != null) {
                    psb.setItemStatus(mRes.getString(R.string.apk_custom_four_setted_txt));
                }
            } else if (i == 2) {
                if (mSmart != null && mSmart.getCustom3() != null) {
                    psb.setItemStatus(mRes.getString(R.string.apk_custom_four_setted_txt));
                }
            }
            mSettingList.add(psb);
        }
    }

    /**
     * Gives the adapter the same list again and notifies the view; it is called after updateData
     * whenever mSmart changes.
     */
    private void updateAdapter() {
        mAdapter.setData(mSettingList);
        mAdapter.notifyDataSetChanged();
    }

    private void setAdapter(List<Object> msgList) {
        mAdapter.setData(msgList);
        mListView.setAdapter(mAdapter);
    }

    public void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.apk_titlebar_title_tv);
        tvTitle.setText(mRes.getString(R.string.apk_custom_four_txt));
        findViewById(R.id.apk_titlebar_back_iv).setOnClickListener(this);
        findViewById(R.id.apk_titlebar_back_layout).setOnClickListener(this);

        mResetCustomView = findViewById(R.id.apk_set_reset_custom);
        mResetCustomView.setOnClickListener(this);

        mUpDownLoadView = findViewById(R.id.apk_updownload_view);

        mUpLoadBtn = (Button) findViewById(R.id.apk_set_upload_btn);
        mUpLoadBtn.setOnClickListener(this);
        findViewById(R.id.apk_set_download_btn).setOnClickListener(this);

        // The button is shown if any of the three slots holds data; otherwise it keeps its
        // layout-defined visibility.
        if (mSmart != null) {
            if (mSmart.getCustom1() != null || mSmart.getCustom2() != null
                    || mSmart.getCustom3() != null) {
                mUpLoadBtn.setVisibility(View.VISIBLE);
            }
        }


        mListView = (SwipeMenuListView) findViewById(R.id.apk_setting_listview);
        mAdapter = new PluginSettingAdapter(that);

        // Each row gets one swipe action: a 75dp-wide item with the delete background.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        that);
                deleteItem.setWidth(dp2px(75));
                deleteItem.setBackground(R.drawable.plugin_ic_delete_bg);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // For rows 0-2, check shows a toast and returns false when the slot is empty, so
                // the confirmation dialog opens only when there is something to clear.
                if (check(position)) {
                    PluginClearDataDialog cd = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog, new OnPluginDialogCallback() {
                        @Override
                        public void onSure(int identity, String time) {
                            // The slot matching the swiped row is set to null in the in-memory
                            // bean.
                            switch (position) {
                                case 0:
                                    if (mSmart != null && mSmart.getCustom1() != null) {
                                        mSmart.setCustom1(null);
                                    }
                                    break;
                                case 1:
                                    if (mSmart != null && mSmart.getCustom2() != null) {
                                        mSmart.setCustom2(null);
                                    }
                                    break;
                                case 2:
                                    if (mSmart != null && mSmart.getCustom3() != null) {
                                        mSmart.setCustom3(null);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Round-trips the bean through JSON so mSmart becomes a freshly parsed
                            // copy; Gson skips null fields by default, so cleared slots stay null.
                            String mJson = gson.toJson(mSmart,SmartBean.class);
                            mSmart = gson.fromJson(mJson, SmartBean.class);
                            // The button stays visible while any slot still holds data and is
                            // hidden otherwise; for example, clearing the only filled slot hides
                            // it.
                            if (mSmart != null) {
                                if (mSmart.getCustom1() != null || mSmart.getCustom2() != null
                                        || mSmart.getCustom3() != null) {
                                    mUpLoadBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mUpLoadBtn.setVisibility(View.GONE);
                                }
                            } else {
                                mUpLoadBtn.setVisibility(View.GONE);
                            }
                            updateData();
                            updateAdapter();
                        }

                        @Override
                        public void onCancel(int identity) {

                        }
                    });
                    cd.show();
                    // The message is set after show and names the swiped row, e.g. position 1 uses
                    // the second label.
                    cd.setMessage("确定清除" + mItemNames[position] + "数据吗？");
                }
            }
        });

        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 is excluded, so with three rows, taps on positions 0-2 open the
                // custom screen.
                if (position != 3) {
                    mPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putString(APK_DEVICE_ID, mDeviceId);
                    bundle.putString("activity_type", "custom");
                    bundle.putString("title", mCustomTitles[position]);
                    bundle.putInt("custom_index", position);
                    // The custom screen gets the stored JSON string from preferences rather than
                    // the in-memory bean, together with the row index as custom_index.
                    bundle.putString("custom_json", VOvenSpUtils.getString(that, "vsmart_json"));
                    LogX.d(LOG_TAG, "---tmz---setting_json====" + bundle.getString("custom_json"));
                    // Request code 120; the reply is handled in onActivityResult, which reloads
                    // mSmart when resultCode is 1.
                    startActivityForResultByProxy(PluginCustomActivity.class.getName(), bundle, 120);
                }
            }
        });
        setAdapter(mSettingList);
    }

    /**
     * Returns true when the row's slot holds data, or for any position outside 0-2. For an empty
     * slot in 0-2 it shows the no-custom toast, breaks, and returns false.
     */
    private boolean check(int position) {
        boolean flag = false;
        switch (position) {
            case 0:
                if (mSmart != null && mSmart.getCustom1() != null) {
                    return true;
                } else {
                    Toast.makeText(that, mRes.getString(R.string.apk_no_custom_txt), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (mSmart != null && mSmart.getCustom2() != null) {
                    return true;
                } else {
                    Toast.makeText(that, mRes.getString(R.string.apk_no_custom_txt), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (mSmart != null && mSmart.getCustom3() != null) {
                    return true;
                } else {
                    Toast.makeText(that, mRes.getString(R.string.apk_no_custom_txt), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                return true;
        }
        return flag;
    }

    /**
     * Converts dp to pixels with the display density; for example, 75dp at density 2.0 gives 150,
     * and the int cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, that.getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * msg.obj's string form is the reply, and "-2" marks failure for both uploads and downloads.
     * The progress dialog is dismissed after either branch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            switch (msg.what) {
                case UPLOAD_FLAG:
                    if ("-2".equals(result)) {
                        Toast.makeText(that, "上传失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(that, "上传成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case DOWNLOAD_FLAG:
                    if ("-2".equals(result)) {
                        Toast.makeText(that, "下载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            LogX.d(LOG_TAG, "download_result===" + result);
                            JSONObject j = new JSONObject(result);
                            // A download reply needs a "reserve1" key: an empty value shows one
                            // toast, a non-empty value another, and a missing key shows the
                            // failure toast.
                            if (j.has("reserve1")) {
                                if (TextUtils.isEmpty(j.getString("reserve1"))) {
                                    Toast.makeText(that, "云端无数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(that, "下载成功", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(that, "下载失败", Toast.LENGTH_SHORT).show();
                            }

                            // The "reserve1" string becomes the new bean. If the key is missing,
                            // getString throws JSONException and the catch skips the refresh. If
                            // the value is empty, Gson returns null, which hides the button and
                            // marks every row not set.
                            mSmart = gson.fromJson(j.getString("reserve1"), SmartBean.class);
                            if (mSmart != null) {
                                if (mSmart.getCustom1() != null || mSmart.getCustom2() != null
                                        || mSmart.getCustom3() != null) {
                                    mUpLoadBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mUpLoadBtn.setVisibility(View.GONE);
                                }
                            } else {
                                mUpLoadBtn.setVisibility(View.GONE);
                            }
                            updateData();
                            updateAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            mProgress.dismiss();

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apk_set_reset_custom: {

                // A full reset is offered only when mSmart exists. Confirming sets it to null, so
                // every row shows not set and the upload button is hidden.
                if (mSmart != null) {
                    PluginClearDataDialog cd = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog, new OnPluginDialogCallback() {
                        @Override
                        public void onSure(int identity, String time) {
                            mSmart = null;
                            mUpLoadBtn.setVisibility(View.GONE);
                            updateData();
                            updateAdapter();
                        }

                        @Override
                        public void onCancel(int identity) {

                        }
                    });
                    cd.show();
                } else {
                    Toast.makeText(that, that.getResources().getString(R.string.apk_cleartips_nocustom_txt), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.apk_titlebar_back_iv:
            case R.id.apk_titlebar_back_layout: {
                // Back finishes the screen with RESULT_OK and an empty Intent.
                Intent data = new Intent();
                that.setResult(Activity.RESULT_OK, data);
                that.finish();
            }
            break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On resultCode 1, the bean is re-parsed from the stored "vsmart_json" rather than from
        // the returned Intent, then the button and rows are refreshed. Other result codes leave
        // the screen unchanged.
        if (resultCode == 1) {
            data.getStringExtra("update_views");

            String mJson = VOvenSpUtils.getString(that, "vsmart_json");
            mSmart = gson.fromJson(mJson, SmartBean.class);
            if (mSmart != null) {
                if (mSmart.getCustom1() != null || mSmart.getCustom2() != null
                        || mSmart.getCustom3() != null) {
                    mUpLoadBtn.setVisibility(View.VISIBLE);
                } else {
                    mUpLoadBtn.setVisibility(View.GONE);
                }
            } else {
                mUpLoadBtn.setVisibility(View.GONE);
            }
            updateData();
            updateAdapter();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
