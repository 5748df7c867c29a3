/*
 * Builds a form for adding or editing a custom device card from configuration that the presenter
 * fetches, then saves, edits or deletes that card. onCreate reads the intent extras, sets up the
 * toolbar and calls initData, which starts a fresh mViewList and asks the presenter for the config
 * of mModelId. The presenter answers through showView, where codes 0 to 5 add form rows to
 * mRootLayout and code 6 adds a bottom spacer and, in edit mode, fills rows from mDefaultData.
 * Saving reads the values back from mViewList and sends them as JSON, and both back paths ask for
 * confirmation while any row reports an edit.
 */
package com.mivaro.smarthome.biucard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.biucard.BiuCardList.bean.CustomizeCardBean;
import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.biucard.bean.CardConfigBean;
import com.mivaro.smarthome.biucard.customview.BaseView;
import com.mivaro.smarthome.biucard.customview.FunctionEditView;
import com.mivaro.smarthome.biucard.customview.ModeEditView;
import com.mivaro.smarthome.biucard.customview.ModeItemView;
import com.mivaro.smarthome.biucard.customview.SliderBarView;
import com.mivaro.smarthome.biucard.customview.SwitchTextView;
import com.mivaro.smarthome.biucard.customview.TextEditView;
import com.mivaro.smarthome.biucard.presenter.CardEditPresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MVP activity whose presenter comes from createPresenter; every presenter result, both config
 * rows and request outcomes, comes back through showView.
 */
public class CardEditActivity extends MyBaseActivity<IBaseView, CardEditPresenter> {
    private LinearLayout mRootLayout;
    private TextView mTopRightTv;
    private ImageButton mTopLeftBtn;
    private StatusSwitchLayout mStatusSwitchLayout;
    /**
     * Input rows in the order they were added. Submit, prefill, the unsaved-changes check and
     * recoloring all walk this list, while the delete button and the spacer are never added to it.
     */
    private List<BaseView> mViewList;
    /**
     * Shared top margin in pixels, set from 12dp in initView and used for every row and for every
     * mode grid item.
     */
    private int mTopMargin;
    private boolean isEditMode;//是否是编辑模式
    private String mModelId;//区分是用哪款设备进入添加页面的
    private String mDeviceId;
    private CustomizeCardBean mDefaultData;//编辑模式下，已经有的数据
    /**
     * Set only in initConfigState from mDefaultData, so it stays null in add mode or when no
     * default data was passed. The edit and delete requests send it.
     */
    private String mCustomId; //自定义卡片编辑请求时需要

    @Override
    public IBaseView createView() {
        return super.createView();
    }

    @Override
    public CardEditPresenter createPresenter() {
        return new CardEditPresenter();
    }

    /**
     * Passed to showDialog to choose what the confirm button does.
     */
    public interface DialogType {
        int EXIT = 0;
        int DELETE = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_card_edit);
        displayBackBtn(this);
        hideBottomLine(false);
        setSwipeBackEnable(false);
        // Reset before the extras are read, so a missing intent leaves the page in add mode.
        isEditMode = false;
        // Order matters: the title in initView depends on isEditMode, the listeners in
        // setClickEvents need the views initView found, and initData needs mStatusSwitchLayout.
        getIntentData();
        initView();
        setClickEvents();
        initData();
    }

    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        mModelId = StringUtil.getNotNullStr(getIntent().getStringExtra("modelId"));
        mDeviceId = StringUtil.getNotNullStr(getIntent().getStringExtra("deviceId"));
        // May be null. initConfigState then does nothing and mCustomId stays unset.
        mDefaultData = getIntent().getParcelableExtra("customize");
    }

    private void initView() {
        if (isEditMode) {
            setSubPageTitle("编辑卡片");
        } else {
            setSubPageTitle("添加卡片");
        }
        mTopMargin = ViewUtils.Dp2Px(12);
        NestedScrollView contentView = findViewById(R.id.content_view);
        contentView.setSmoothScrollingEnabled(true);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mStatusSwitchLayout.setContentView(contentView);
        // Tapping the failure screen retries the whole config load.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mRootLayout = findViewById(R.id.root_layout);
        mTopRightTv = findViewById(R.id.btn_right_tv);
        mTopRightTv.setVisibility(View.VISIBLE);
        mTopRightTv.setText("保存");
        mTopRightTv.setTextColor(Color.parseColor("#FF4678FF"));
        mTopLeftBtn = findViewById(R.id.btn_left);
    }

    private void setClickEvents() {
        mTopLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for confirmation when some tracked row reports an edit, otherwise
                // closes at once.
                if(isAnyOneEdit()) {
                    showDialog("未保存, 确认退出吗？", "取消", "退出", DialogType.EXIT);
                }
                else {
                    finish();
                }
            }
        });
        mTopRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(isAnyOneEdit()) {
            showDialog("未保存, 确认退出吗？", "取消", "退出", DialogType.EXIT);
        }
        else {
            finish();
        }
    }

    private void initData() {
        showLoading();
        // Switches back from the failure layout, so a retry after code -1 shows the form area
        // again.
        mStatusSwitchLayout.showContentLayout();
        mViewList = new ArrayList<>();
        //拉取配置
        basePresenter.queryCardConfig(StringUtil.getNotNullStr(mModelId));
    }

    @Override
    public void showView(int what, Object object) {
        super.showView(what, object);
        hideLoading();
        switch (what) {
            case 0:
                addSwitchView((CardConfigBean) object);
                break;
            case 1:
                addTextEditView((CardConfigBean) object);
                break;
            case 2:
                addModeEditView((CardConfigBean) object);
                break;
            case 3:
                addSliderView((CardConfigBean) object);
                break;
            case 4:
                addFunctionEditView((CardConfigBean) object);
                break;
            case 5:
                addCardDeleteView();
                break;
            case 6:
                addBottomBlockView();
                break;
            // Both save success codes close the page after the toast.
            case 8:
            case 10:
                ToastUtil.showToast("保存成功", Toast.LENGTH_SHORT);
                finish();
                break;
            case 12:
                ToastUtil.showToast("删除成功", Toast.LENGTH_SHORT);
                finish();
                break;
            case 7:
            case 9:
                ToastUtil.showToast("保存失败", Toast.LENGTH_SHORT);
                break;
            case 11:
                ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
                break;
            // The failure layout's click listener from initView then lets the user retry.
            case -1:
                mStatusSwitchLayout.showFailureLayout();
                break;
            default:
                break;
        }
    }

    private void addSwitchView(CardConfigBean bean) {
        if(bean == null) {
            return;
        }
        // Each row keeps its tap value. Submit sends tap "0" rows as commands and tap "1" rows as
        // top-level fields, and prefill skips tap "2".
        String tap = StringUtil.getNotNullStr(bean.getTap());
        SwitchTextView switchView = new SwitchTextView(this, tap);
        switchView.setText("我们将为您开启设备，并执行以下操作~");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = mTopMargin;
        // A row is only tracked when it was also added to the layout, so after onDestroy late
        // replies add nothing.
        if(mRootLayout != null) {
            mRootLayout.addView(switchView, lp);
            mViewList.add(switchView);
        }
    }

    private void addTextEditView(CardConfigBean bean) {
        if(bean == null) {
            return;
        }
        String name = StringUtil.getNotNullStr(bean.getName());
        String key = StringUtil.getNotNullStr(bean.getKey());
        String tap = StringUtil.getNotNullStr(bean.getTap());
        String type = StringUtil.getNotNullStr(bean.getType());
        TextEditView textEditView = new TextEditView(this, name, key, tap, type);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = mTopMargin;
        if(mRootLayout != null) {
            mRootLayout.addView(textEditView, lp);
            mViewList.add(textEditView);
        }
    }

    private void addModeEditView(CardConfigBean bean) {
        if(bean == null) {
            return;
        }
        String name = StringUtil.getNotNullStr(bean.getName());
        String key = StringUtil.getNotNullStr(bean.getKey());
        String tap = StringUtil.getNotNullStr(bean.getTap());
        String type = StringUtil.getNotNullStr(bean.getType());
        ModeEditView contentView = new ModeEditView(this, name, key, tap, type);
        // Each enum entry becomes one ModeItemView in a three-column grid inside a single
        // ModeEditView.
        List<CardConfigBean.DataBean> dataList = bean.getEnumData();

        for (int j = 0; j < ListUtils.getSize(dataList); j++) {
            CardConfigBean.DataBean itemBean = dataList.get(j);
            if (itemBean == null) {
                continue;
            }
            ModeItemView itemView = new ModeItemView(this, itemBean);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Row is j / 3 and column is j % 3, both with weight 1 so the cells share the space.
            // For example j = 4 lands in row 1, column 1 and is centered, and j = 5 lands in row
            // 1, column 2 at the end.
            params.rowSpec = GridLayout.spec(j / 3, 1.f);
            params.columnSpec = GridLayout.spec(j % 3, 1.f);

            if(j%3 == 0) {
                //第一列
                params.setGravity(Gravity.START);
            }
            else if(1 == j%3) {
                //第二列
                params.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            else {
                //第三列
                params.setGravity(Gravity.END);
            }

            params.topMargin = mTopMargin;
            // Choosing a mode item passes its color back here, and the whole form is recolored.
            contentView.addGridItem(itemView, params, new ModeEditView.ChangeColorCallback() {
                @Override
                public void onChange(String color) {
                    //选择之后改变卡片样式
                    changeCardStyle(color);
                }
            });
        }
        // The grid is only added when at least one non-null item was placed. Otherwise the mode
        // row is dropped entirely and never checked on submit.
        if (contentView.getChildCount() > 0 && mRootLayout != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = mTopMargin;
            mRootLayout.addView(contentView, lp);
            mViewList.add(contentView);
        }
    }

    private void addSliderView(CardConfigBean bean) {
        if(bean == null) {
            return;
        }
        // Both bounds must be present and min must be below max. For example min "16" and max "30"
        // give a slider, while min "20" and max "20" give no row.
        if(StringUtil.isBlank(bean.getMin()) || StringUtil.isBlank(bean.getMax())) {
            return;
        }
        int max = Integer.parseInt(bean.getMax());
        int min = Integer.parseInt(bean.getMin());
        if(min >= max) {
            return;
        }
        String name = StringUtil.getNotNullStr(bean.getName());
        String key = StringUtil.getNotNullStr(bean.getKey());
        String tap = StringUtil.getNotNullStr(bean.getTap());
        String type = StringUtil.getNotNullStr(bean.getType());
        String suffix = StringUtil.getNotNullStr(bean.getUnitDesc());
        SliderBarView sliderView = new SliderBarView(this, name, key, tap, type, min, max, suffix);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = mTopMargin;
        if(mRootLayout != null) {
            mRootLayout.addView(sliderView, lp);
            // Starts at 26 and is marked not editable, set after the view joins the layout.
            sliderView.setDefaultValue(26);
            //滑动卡片不能编辑
            sliderView.setEdit(false);
            mViewList.add(sliderView);
        }
    }

    private void addFunctionEditView(CardConfigBean bean) {
        if(bean == null) {
            return;
        }
        FunctionEditView functionEditView = new FunctionEditView(this, bean);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = mTopMargin;
        if(mRootLayout != null) {
            mRootLayout.addView(functionEditView, lp);
            mViewList.add(functionEditView);
        }
    }

    private void addCardDeleteView() {
        // The delete button only appears in edit mode, and it is not tracked, so it takes no part
        // in submit or in the unsaved-changes check.
        if(!isEditMode) {
            return;
        }
        TextView deleteTv = new TextView(this);
        deleteTv.setGravity(Gravity.CENTER);
        deleteTv.setText("删除卡片");
        deleteTv.setTextSize(16);
        deleteTv.setTextColor(Color.parseColor("#FFF46864"));
        deleteTv.setBackgroundResource(R.drawable.delete_button_bg);
        deleteTv.setPadding(0, ViewUtils.Dp2Px(11), 0, ViewUtils.Dp2Px(11));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = mTopMargin;
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getResources().getString(R.string.card_delete_title),
                        getResources().getString(R.string.card_delete_cancel),
                        getResources().getString(R.string.card_delete_ok), DialogType.DELETE);

            }
        });
        if(mRootLayout != null) {
            mRootLayout.addView(deleteTv, lp);
        }
    }

    /**
     * Adds a transparent 20dp gap under the rows. Prefill runs here, so only rows added before
     * code 6 arrives get default values.
     */
    private void addBottomBlockView() {
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.Dp2Px(20));
        if(mRootLayout != null) {
            mRootLayout.addView(view, params);
        }
        if(isEditMode) {
            initConfigState();
        }
    }

    private void initConfigState() {
        // Builds a key-to-value map from the card's name and its saved commands, then writes
        // matching values into the tracked rows and locks them.
        if(mDefaultData != null) {
            mCustomId = StringUtil.getNotNullStr(mDefaultData.getCustomId());
            List<Map<String, Object>> cmdList = mDefaultData.getCmdList();
            Map<String, String> defaultKeyValueMap = new HashMap<>();
            // Seeded under "name", so a row whose key is "name" is filled with the card title.
            defaultKeyValueMap.put("name", StringUtil.getNotNullStrSp(mDefaultData.getName()));
            for (int i = 0; i < ListUtils.getSize(cmdList);i++) {
                Map<String, Object> itemObj = cmdList.get(i);
                if(itemObj == null) {
                    continue;
                }
                Map<String, Object> cmd = null;
                try{
                    // An entry whose "cmd" is not a map throws ClassCastException, which is
                    // caught, leaving cmd null and skipping the entry.
                    cmd = (Map) itemObj.get("cmd");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if(cmd == null) {
                    continue;
                }
                // the last key of the cmd map is taken
                String keyCmd = "";
                // For a one-entry map such as {"power": "1"} this yields "power", so the map gets
                // "power" mapped to "1". For larger maps only the key the map's iteration visits
                // last is kept.
                Iterator iterator = cmd.keySet().iterator();
                while (iterator.hasNext()) {
                    keyCmd = (String) iterator.next();
                }
                if(cmd.containsKey(keyCmd)) {
                    // A later command with the same key overwrites an earlier value in the map.
                    defaultKeyValueMap.put(keyCmd, cmd.get(keyCmd).toString());
                }
            }
            for (int i = 0; i < ListUtils.getSize(mViewList); i++) {
                BaseView view = mViewList.get(i);
                // Rows with tap "2" are never prefilled or locked.
                if(view == null || "2".equals(view.getTap())) {
                    continue;
                }
                String viewCmd = StringUtil.getNotNullStr(view.getKey());
                if(defaultKeyValueMap.containsKey(viewCmd)) {
                    // Filled rows are locked so existing settings cannot change while editing.
                    view.setDefault(StringUtil.getNotNullStrSp(defaultKeyValueMap.get(viewCmd)));
                    //编辑模式下，之前有的内容不能编辑
                    view.setEdit(false);
                }
            }
        }
    }

    /**
     * True as soon as one tracked row reports isEdit. Null entries and an empty list give false.
     */
    private boolean isAnyOneEdit() {
        for (int i = 0; i < ListUtils.getSize(mViewList); i++) {
            BaseView view = mViewList.get(i);
            if(view != null && view.isEdit()) {
                return true;
            }
        }
        return false;
    }

    private void changeCardStyle(String color) {
        // Blank colors are ignored. The save text is colored first, so a bad color string fails
        // before any row changes, and the catch then applies the default blue to everything.
        if(StringUtil.isNotBlank(color)) {
            try {
                if(mTopRightTv != null) {
                    mTopRightTv.setTextColor(Color.parseColor(color));
                }
                for (int i = 0; i < ListUtils.getSize(mViewList); i++) {
                    if (mViewList.get(i) != null) {
                        mViewList.get(i).changeColor(color);
                    }
                }
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
                if(mTopRightTv != null) {
                    mTopRightTv.setTextColor(Color.parseColor("#FF4678FF"));
                }
                for (int i = 0; i < ListUtils.getSize(mViewList); i++) {
                    if (mViewList.get(i) != null) {
                        mViewList.get(i).changeColor("#FF4678FF");
                    }
                }
            }
        }
    }

    private void submit() {
        // deviceId and modelId go in first, so a tap "1" row whose key matches either one would
        // replace it.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", mDeviceId);
        params.put("modelId", mModelId);
        List<Map<String, Object>> cmdList = new ArrayList<>();
        // Nothing is sent while any tracked row reports it cannot submit, and the user only sees a
        // toast.
        if (atLeastOneNoContent()) {
            ToastUtil.showToast("请完成所有设置项", Toast.LENGTH_SHORT);
        }
        else {
            for (int i = 0; i < ListUtils.getSize(mViewList); i++) {
                BaseView view = mViewList.get(i);
                if(view == null) {
                    continue;
                }
                // Each tap "0" row becomes its own {"cmd": {key: value}} entry in cmdList in row
                // order. For example a key "power" with value "1" gives {"cmd": {"power": "1"}}.
                if("0".equals(view.getTap())) {
                    Map<String, Object> cmdParams = new HashMap<>();
                    Map<String, String> cmd = new HashMap<>();
                    cmd.put(StringUtil.getNotNullStr(view.getKey()), StringUtil.getNotNullStr(view.getValue()));
                    cmdParams.put("cmd", cmd);
                    cmdList.add(cmdParams);
                }
                else if("1".equals(view.getTap())) {
                    // Tap "1" rows become top-level fields, such as "name". Rows with any other
                    // tap value are not sent.
                    params.put(StringUtil.getNotNullStr(view.getKey()), StringUtil.getNotNullStrSp(view.getValue()));
                }
            }
            //组装请求参数
            params.put("cmdList", cmdList);
            // The add request uses this JSON. Edit mode serializes again after adding customId, so
            // only the second string holds it.
            String customizeCard = GsonUtils.toJson(params);//添加自定义卡片
            if(isEditMode) {
                params.put("customId", mCustomId);
                customizeCard = GsonUtils.toJson(params);
                basePresenter.editCustomCard(customizeCard);
            }
            else {
                basePresenter.addCustomCard(customizeCard);
            }
        }
    }

    private boolean atLeastOneNoContent() {
        // Stops at the first tracked row that is not ready; null rows are skipped.
        boolean isAtLeastOneNoContent = false;
        for (int i = 0; i < ListUtils.getSize(mViewList); i++) {
            BaseView view = mViewList.get(i);
            if (view == null) {
                continue;
            }
            if (!view.isCanSubmit()) {
                isAtLeastOneNoContent = true;
                break;
            }
        }
        return isAtLeastOneNoContent;
    }

    private void showDialog(String title, String cancel, String ok, int type) {
        // The cancel callback does nothing, so cancelling just closes the dialog, and only confirm
        // acts on type.
        CommonDialog.showDialog(this, title, "", "", cancel, ok, new DialogInterface() {
            @Override
            public void invoke(Object... object) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... object) {
                switch (type) {
                    case DialogType.DELETE:
                        deleteCustomCard();
                        break;
                    case DialogType.EXIT:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 删除卡片
     */
    private void deleteCustomCard() {
        // Sends mCustomId, which is only set in edit mode, the only mode in which the delete
        // button exists.
        basePresenter.deleteCustomCard(mCustomId);
    }

    @Override
    public void onDestroy() {
        // Clears the tracked rows and the layout, then nulls mRootLayout, so replies arriving
        // after destruction fail the null checks in the add methods and add nothing.
        super.onDestroy();
        if(mRootLayout != null) {
            mViewList.clear();
            mRootLayout.removeAllViews();
            mRootLayout = null;
        }
    }
}
