/*
 * Renders each device control cell of a RecyclerView panel and turns taps, drags and arrow presses
 * into device commands. The constructor maps numeric item types to layouts, and convert dispatches
 * each bound CenterItemBean by type to an init method. That method reads the device's current
 * status through MiniPanelDeviceStatusUtils, fills texts and icons, and installs listeners.
 * Commands go out as JSON through miniPanelCellClickListener.sendCmd, and each send reports its
 * state (1 sending, 2 success, 3 failure) to mNormalHolder through cmdTip. Slider and select
 * changes are debounced: one pending runnable of each kind waits on the main-looper handler for
 * DELAY_TIME, a newer change replaces it, one of another item is sent at once, and the select
 * arrows share the press counter mDifIndex.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.minipanel.CmdCallBack;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelDeviceStatusUtils;
import com.mivaro.base.hometabmodule.minipanel.OnMiniPanelCellClickListener;
import com.mivaro.base.hometabmodule.minipanel.holder.MiniPanelNormalHolder;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1Value;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKeyArr;
import com.mivaro.smarthome.bean.minipanel.CenterItemBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机端快捷面板主体部分
 */
public class MiniPanelCenterAdapter extends BaseMultiItemQuickAdapter<CenterItemBean, BaseViewHolder> {

    /**
     * Debounce window in milliseconds for both delayed runnables; a slider or select change is
     * sent only if no newer change on the same kind of control arrives within 500 ms.
     */
    private final int DELAY_TIME = 500;

    /**
     * Bound to the main looper, so the delayed runnables run on the UI thread, the same thread as
     * the click and seek listeners that create and replace them; the pending-runnable fields and
     * mDifIndex are therefore touched from one thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //是否是夜间模式
    private boolean isNightMode;

    /**
     * Net count of right presses minus left presses on a select cell since its last send. The
     * count is relative to the status captured when the cell was bound. It is shared by all select
     * cells, which is why flushOtherSelectValueCmd sends another item's pending command first.
     * sendSelectValueCmd resets it to 0, and DelaySelectValueCmdRunnable does too when nothing
     * changed or its check throws.
     */
    private int mDifIndex = 0;
    //选择框命令延迟执行
    private DelaySelectValueCmdRunnable mDelaySelectValueCmdRunnable;
    //避免重复调用进度条
    private DelayProgressCmdRunnable mDelayProgressCmdRunnable;

    /**
     * Receives the sending/success/failure tips per device id; cmdTip checks it for null, so the
     * adapter works without it, only without tips.
     */
    private MiniPanelNormalHolder mNormalHolder;

    /**
     * Every send method checks this for null first; while it is unset, taps and drags update the
     * views but no command leaves and no tip is shown.
     */
    public OnMiniPanelCellClickListener miniPanelCellClickListener;
    /**
     * Applied by addPadding as both left and right margin of every item view before type-specific
     * binding; type 19 overwrites these margins afterwards.
     */
    public int padding = 0;

    /**
     * Data starts as null and is supplied later through the base adapter. Night mode is read once
     * here, so a later theme switch does not change icons or slider drawables of this adapter
     * instance.
     */
    public MiniPanelCenterAdapter(int padding, MiniPanelNormalHolder normalHolder) {
        super(null);
        this.padding = padding;
        mNormalHolder = normalHolder;

        //是否是夜间模式
        isNightMode = NightModeSwitch.getInstance().isInNightMode();

        // layoutId is assigned inside the first addItemType of each group and reused by the
        // following calls, so every type in a group inflates the same layout: 1, 3, 4, 11 and 20
        // the button layout, 5, 6, 13, 14, 15 and 18 the status layout, 2 and 9 the range slider,
        // 12 and 16 the long button.
        int layoutId;
        //type=1,3,4,11,20:按钮类
        addItemType(1, layoutId = R.layout.hometabmodule_mini_panel_item_center_button);
        addItemType(3, layoutId);
        addItemType(4, layoutId);
        addItemType(11, layoutId);
        addItemType(20, layoutId);

        //type=5,6,13,14,15,18:状态文本
        addItemType(6, layoutId = R.layout.hometabmodule_mini_panel_item_center_status_1);
        addItemType(5, layoutId);
        addItemType(13, layoutId);
        addItemType(14, layoutId);
        addItemType(15, layoutId);
        addItemType(18, layoutId);

        //type=10:选择框
        addItemType(10, R.layout.hometabmodule_mini_panel_item_center_select);
        //type=2/9:数值/滑动进度条
        addItemType(2, layoutId = R.layout.hometabmodule_mini_panel_item_center_progress_range);
        addItemType(9, layoutId);
        //type=16/12:长图标
        addItemType(16, layoutId = R.layout.hometabmodule_mini_panel_item_center_button_long);
        addItemType(12, layoutId);
        //type=19:进度条影音
        addItemType(19, R.layout.hometabmodule_mini_panel_item_center_progress);
    }


    /**
     * Margins are set first, then the bean's item type picks one init method; a type without a
     * case reaches default and only gets the margins. Each init method re-checks bean, device and
     * item for null and returns early, leaving the views as the recycled holder had them.
     */
    @Override
    public void convert(BaseViewHolder holder, CenterItemBean bean) {
        addPadding(holder);
        switch (bean.getItemType()) {
            case 1: //type=1,3,4:大图标/中等图标/小图标
            case 3:
            case 4:
                initButtonView(holder, bean);
                break;
            case 5:  //type=5:状态菜单无图标
                initStatusMenuTextView(holder, bean);
                break;
            case 6:    //type=6:状态无按钮无图标
                initStatusTextView(holder, bean);
                break;
            case 10: //type=10:选择框
                initSelectView(holder, bean);
                break;
            case 2: //type=2:数值连续值
            case 9: //type=9:亮度/滑动进度条
                initProgressRangeView(holder, bean);
                break;
            case 16:  //type=16:长图标
                initIconLongView(holder, bean);
                break;
            case 13:  //type=13:两个状态视图
                initTwoStatusTextView(holder, bean);
                break;
            case 14:  //type=14:上下两行文本
                initUpAndDownTextView(holder, bean);
                break;
            case 12: //type=12:长图标（背景图）
                initButton1TypeView(holder, bean);
                break;
            case 18: // type=18:三个状态视图
                initThreeStatusTextView(holder, bean);
                break;
            case 19:  //type=19:进度条影音
                initProgressView(holder, bean);
                break;
            case 11:
                initGroupButtonView(holder, bean);
                break;
            case 20:
                initType20View(holder, bean);
                break;
            default:
                break;
        }
    }

    /**
     * Only layout params that support margins are changed; any exception while reading or setting
     * them is logged and binding continues.
     */
    private void addPadding(BaseViewHolder holder) {
        try {
            View view = holder.itemView;

            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.leftMargin = params.rightMargin = padding;
                view.setLayoutParams(params);
            }
        } catch (Exception e) {
            LogX.e("TAG", e.getMessage());
        }

    }

    /**
     * 根据命令值获取对应的名称，匹配不到时返回"--"
     */
    private String getNameByValue(String value, List<QuickOperationTemplateKeysKey1Value> values) {
        // Scans values in list order and returns the name (n) of the first entry whose v equals
        // value, with a null name turned into a non-null string. "--" comes back for a blank
        // value, an empty list or no match. It also comes back as soon as a null entry or an entry
        // with null v is met, even if a later entry would match: for [{v:"1",n:"Low"}, null,
        // {v:"2",n:"High"}] the value "2" yields "--".
        if (!StringUtil.isBlank(value) && !ListUtils.isEmpty(values)) {
            for (int i = 0; i < ListUtils.getSize(values); i++) {
                QuickOperationTemplateKeysKey1Value temp = values.get(i);
                if (temp == null || temp.getV() == null) {
                    return "--";
                }
                if (value.equals(temp.getV())) {
                    return StringUtil.getNotNullStr(temp.getN());
                }
            }
        }
        return "--";
    }

    /**
     * 获取与命令值匹配的条目
     */
    private QuickOperationTemplateKeysKey1Value getValue(List<QuickOperationTemplateKeysKey1Value> values, String value) {
        // Returns the first entry whose v equals value, or null when none does. The scan stops
        // with null at the first null entry or entry with null v, so entries after it are never
        // reached; a null or empty list returns null without comparing.
        for (int i = 0; i < ListUtils.getSize(values); i++) {
            QuickOperationTemplateKeysKey1Value temp = values.get(i);
            if (temp == null || temp.getV() == null) {
                break;
            }
            if (value.equals(temp.getV())) {
                return temp;
            }
        }
        return null;
    }

    /**
     * type=20的组件
     *
     * @param holder
     * @param bean
     */
    private void initType20View(BaseViewHolder holder, CenterItemBean bean) {
        // Type 20 is a button whose label can come from the device configs and whose icon follows
        // the current status.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        // Device configs keyed by name; the entry picked below must hold a JSON object of string
        // pairs.
        Map<String, String> configs = bean.getDevice().getConfigs();

        String showText = "";

        // The item name is read as three parts separated by "|": part 0 selects a config entry,
        // part 1 a key inside that entry's JSON, and part 2 is the fallback label. For "k|f|Off"
        // the label is Off unless configs["k"] parses to a map with a non-blank "f". A blank name,
        // or a name with any other number of parts, leaves the label empty.
        String name = bean.getItem().getName();

        if (!StringUtil.isBlank(name)) {
            String[] split = name.split("\\|");
            if (split.length == 3)
                try {
                    showText = split[2];
                    if (configs != null && !configs.isEmpty()) {
                        HashMap<String, String> map = (HashMap<String, String>) GsonUtils.fromJsonFast(configs.get(split[0]), new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        String text = map == null ? null : map.get(split[1]);
                        if (!StringUtil.isBlank(text)) {
                            showText = text;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure clears the label, dropping the fallback too.
                    showText = "";
                }
        }


        // The label is set even when empty, clearing whatever text a recycled view carried.
        holder.setText(R.id.minipanel_btn_tv, showText);
        ImageView imageView = holder.getView(R.id.minipanel_btn_iv);

        //获取当前状态值
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());

        // The icon changes only when the current status matches one of the item's values; with no
        // match the image view is left as it was.
        QuickOperationTemplateKeysKey1Value tempValue = getValue(bean.getItem().getValues(), quickValue);
        if (tempValue != null) {
            boolean disable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
            // The icon URL is chosen from the disabled state, night mode, the matched entry's open
            // flag and its icon field.
            String iconUrl = MiniPanelDeviceStatusUtils.getIconByStatus(disable, isNightMode, tempValue.isOpen(), tempValue.getI());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_minipanel_btn_default, iconUrl, imageView);
        }

        // The disabled check runs again at click time against the device object, so a device that
        // became disabled after binding does not send.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MiniPanelDeviceStatusUtils.isDisable(bean.getDevice())) {
                    return;
                }

                //按钮点击，直接将命令发送出去(type=1,3,4,20)
                sendButtonViewCmd(bean);
            }
        });


    }

    /**
     * type=1,3,4:大图标/中等图标/小图标
     *
     * @param holder
     * @param bean
     */
    private void initButtonView(BaseViewHolder holder, CenterItemBean bean) {

        // Types 1, 3 and 4 bind like type 20 except that the label is the item name as given.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        holder.setText(R.id.minipanel_btn_tv, StringUtil.getNotNullStr(bean.getItem().getName()));
        ImageView imageView = holder.getView(R.id.minipanel_btn_iv);

        //获取当前状态值
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());
        // Same lookup as type 20: the icon is loaded only when the status matches a value entry.
        QuickOperationTemplateKeysKey1Value tempValue = getValue(bean.getItem().getValues(), quickValue);
        if (tempValue != null) {
            boolean disable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
            String iconUrl = MiniPanelDeviceStatusUtils.getIconByStatus(disable, isNightMode, tempValue.isOpen(), tempValue.getI());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_minipanel_btn_default, iconUrl, imageView);
        }

        // A tap asks MiniPanelDeviceStatusUtils for the next status of this key and sends it; see
        // sendButtonViewCmd.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MiniPanelDeviceStatusUtils.isDisable(bean.getDevice())) {
                    return;
                }

                //按钮点击，直接将命令发送出去(type=1,3,4,20)
                sendButtonViewCmd(bean);
            }
        });
    }

    /**
     * type=11:大图标蓝牙的按钮
     *
     * @param holder
     * @param bean
     */
    private void initGroupButtonView(BaseViewHolder holder, CenterItemBean bean) {
        // Type 11 is a single-state button: only the first value entry is used, and the cell shows
        // it as open when the device status equals that entry's v.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        List<QuickOperationTemplateKeysKey1Value> values = bean.getItem().getValues();
        if (ListUtils.isEmpty(values)) {
            return;
        }
        // A null first entry or one with null v leaves the cell unbound, without a label change or
        // click listener.
        QuickOperationTemplateKeysKey1Value value = values.get(0);
        if (value == null || value.getV() == null) {
            return;
        }
        holder.setText(R.id.minipanel_btn_tv, StringUtil.getNotNullStr(value.getN()));

        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());
        // open decides the icon variant: equal status gives the open icon, any other status the
        // closed one.
        boolean open = StringUtil.equals(quickValue, value.getV());
        boolean isDisable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
        String imageUrl = MiniPanelDeviceStatusUtils.getIconByStatus(isDisable, isNightMode, open, value.getI());

        LogX.d("TAG","iconUrl = " + imageUrl);

        ImageView imageView = holder.getView(R.id.minipanel_btn_iv);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_minipanel_btn_default, imageUrl, imageView);
        // quickValue is captured at bind time, so the "already open" test below compares against
        // the status as it was when the cell was last bound, not a later one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断设备是否不可用
                if (MiniPanelDeviceStatusUtils.isDisable(bean.getDevice())) {
                    return;
                }

                //判断当前状态是否为打开，打开的时候不进行操作
                if (StringUtil.equals(quickValue, value.getV())) {
                    return;
                }

                // The command itself comes from getNextStatusForKey for this key, as in
                // sendButtonViewCmd.
                sendGroupButtonCmd(bean, value);
            }
        });

    }

    /**
     * type=16:长图标蓝牙的
     *
     * @param holder
     * @param bean
     */
    private void initIconLongView(BaseViewHolder holder, CenterItemBean bean) {
        // Type 16 uses the first value entry like type 11: the cell is open only when the status
        // equals that entry's v, and a tap is ignored while disabled or already open.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.minipanel_btn_iv);
        List<QuickOperationTemplateKeysKey1Value> values = bean.getItem().getValues();
        // With an empty values list the method returns before any icon or listener is set.
        if (ListUtils.isEmpty(values)) {
            return;
        }
        //仅仅有一个值：表明可以打开当前开关，那么就是关闭状态
        QuickOperationTemplateKeysKey1Value value = values.get(0);

        //如果一个状态的时候：表明是一个开关按钮，那么默认当前状态就是关闭
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());

        // A null first entry skips the icon but the click listener below is still installed.
        if (value != null) {
            boolean open = StringUtil.equals(quickValue, value.getV());
            boolean disable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
            String iconUrl = MiniPanelDeviceStatusUtils.getIconByStatus(disable, isNightMode, open, value.getI());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_minipanel_btn_default, iconUrl, imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断设备是否不可用
                if (MiniPanelDeviceStatusUtils.isDisable(bean.getDevice())) {
                    return;
                }

                //判断当前状态是否为打开，打开的时候不进行操作
                if (StringUtil.equals(quickValue, value.getV())) {
                    return;
                }

                //长图标列表，直接将命令发送出去(type=16)
                sendGroupButtonCmd(bean, value);
            }
        });

    }

    /**
     * type=12:长图标（背景图）
     *
     * @param holder
     * @param bean
     */
    private void initButton1TypeView(BaseViewHolder holder, CenterItemBean bean) {
        // Type 12 shows a background icon for the matching status; a tap sends the next status
        // like types 1, 3, 4 and 20.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        ImageView imageView = holder.getView(R.id.minipanel_btn_iv);

        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());
        // getValue returns null on no match, on a null status with no valid entries, or when a
        // null entry stops the scan.
        QuickOperationTemplateKeysKey1Value tempValue = getValue(bean.getItem().getValues(), quickValue);

        //当前属性值匹配不到任何状态时，取第一个状态
        if (tempValue == null) {
            List<QuickOperationTemplateKeysKey1Value> temps = bean.getItem().getValues();
            if (!ListUtils.isEmpty(temps)) {
                // In this fallback open is computed against the first entry below, so the icon
                // shows the closed variant unless that entry's v equals the status.
                tempValue = temps.get(0);
            }
        }

        if (tempValue != null) {
            boolean open = StringUtil.equals(quickValue, tempValue.getV());
            boolean disable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
            String iconUrl = MiniPanelDeviceStatusUtils.getIconByStatus(disable, isNightMode, open, tempValue.getI());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_minipanel_btn_default, iconUrl, imageView);
        }

        // Unlike types 11 and 16 there is no "already open" check; every enabled tap sends.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断设备是否不可用
                if (MiniPanelDeviceStatusUtils.isDisable(bean.getDevice())) {
                    return;
                }
                //按钮点击，直接将命令发送出去(type=12)
                sendButtonViewCmd(bean);
            }
        });
    }

    /**
     * type=5:状态菜单无图标
     *
     * @param holder
     * @param bean
     */
    private void initStatusMenuTextView(BaseViewHolder holder, CenterItemBean bean) {
        // Type 5 shows the name of the value entry matching the current status; with no match the
        // value text keeps what the view had.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());
        //获取一下当前的下拉框
        QuickOperationTemplateKeysKey1Value temp = getValue(bean.getItem().getValues(), quickValue);
        if (temp != null) {
            //下拉框中能够匹配到相关的值，那么展示出来
            holder.setText(R.id.value_show_tv, StringUtil.getNotNullStr(temp.getN()));
        }

        // The unit line is cleared and the item name goes into the bottom text.
        holder.setText(R.id.unit_show_tv, "");
        holder.setText(R.id.time_show_tv, StringUtil.getNotNullStr(bean.getItem().getName()));
    }

    /**
     * type=6:状态无按钮无图标
     *
     * @param holder
     * @param bean
     */
    private void initStatusTextView(BaseViewHolder holder, CenterItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        // Type 6 shows the raw status string, the item unit and the item name, each with null
        // turned into a non-null string.
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());
        holder.setText(R.id.value_show_tv, StringUtil.getNotNullStr(quickValue));
        holder.setText(R.id.unit_show_tv, StringUtil.getNotNullStr(bean.getItem().getUnit()));
        holder.setText(R.id.time_show_tv, StringUtil.getNotNullStr(bean.getItem().getName()));
    }


    /**
     * type=18:三个状态视图
     *
     * @param holder
     * @param bean
     */
    private void initThreeStatusTextView(BaseViewHolder holder, CenterItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        // Type 18 reads two keys from keyArr: the first gives the main value and its name, the
        // second gives the bottom text through its own value list.
        List<QuickOperationTemplateKeysKeyArr> keyArr = bean.getItem().getKeyArr();

        if (ListUtils.isEmpty(keyArr)) {
            return;
        }

        QuickOperationTemplateKeysKeyArr key1 = keyArr.get(0);
        QuickOperationTemplateKeysKeyArr key2;

        if (key1 == null) {
            LogX.e(TAG, "key1 is null");
            return;
        }
        // Status for a keyArr key, read separately from the item's own key.
        String quickValueKey1 = MiniPanelDeviceStatusUtils.getValueFromKeyArrByKey(bean.getDevice(), key1.getKey());

        // The raw value is shown first; with both a unit and a value present it is overwritten by
        // the time format below.
        holder.setText(R.id.value_show_tv, StringUtil.getNotNullStr(quickValueKey1));

        if (!StringUtil.isBlank(key1.getUnit()) && !StringUtil.isBlank(quickValueKey1)) {

            int hour = 0;
            int min = 0;
            try {
                // "s" and "min" are treated alike: the number is split by 60 into the two fields,
                // so "125" shows "02:05". For "h" the integer part is the first field and the
                // fraction times 60 the second, so "1.5" shows "01:30". Other units, or a parse
                // failure, show "00:00" over the raw value set above.
                if ("s".equals(key1.getUnit()) || "min".equals(key1.getUnit())) {
                    int ss = Integer.parseInt(quickValueKey1);
                    hour = ss / 60;
                    min = ss % 60;
                } else if ("h".equals(key1.getUnit())) {
                    float ss = Float.parseFloat(quickValueKey1);
                    hour = (int) ss;
                    min = (int) ((ss - hour) * 60);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each field is zero-padded to two digits, and larger numbers are written out in full:
            // 125 min gives "02:05", 6000 s gives "100:00".
            holder.setText(R.id.value_show_tv, (hour > 9 ? String.valueOf(hour) : "0" + hour) + ":" + ((min > 9 ? String.valueOf(min) : "0" + min)));

        }

        // The unit view is shrunk to 10 sp and limited to two ems and shows the first key's name
        // rather than a unit.
        int unitTvId = R.id.unit_show_tv;

        TextView view = holder.getView(unitTvId);
        view.setTextSize(10);
        view.setMaxEms(2);
        holder.setText(unitTvId, StringUtil.getNotNullStr(key1.getName()));

        // Reaching here requires keyArr to hold at least two entries, as get(1) is called without
        // a size check.
        key2 = keyArr.get(1);
        if (key2 == null) {
            LogX.e(TAG, "key2 is null");
            return;
        }
        String quickValueKey2 = MiniPanelDeviceStatusUtils.getValueFromKeyArrByKey(bean.getDevice(), key2.getKey());

        // With a non-blank second key and a non-empty values list the bottom text becomes the name
        // of the first entry whose v equals that key's status, or empty when none does.
        if (!StringUtil.isBlank(key2.getKey())) {

            List<QuickOperationTemplateKeysKey1Value> values = key2.getValues();

            if (!ListUtils.isEmpty(values)) {

                String s = "";
                for (int i = 0; i < values.size(); i++) {

                    if (quickValueKey2.equals(values.get(i).getV())) {
                        s = values.get(i).getN();
                        break;
                    }
                }

                holder.setText(R.id.time_show_tv, StringUtil.getNotNullStr(s));
            }


        }


    }


    /**
     * type=13:2个视图
     *
     * @param holder
     * @param bean
     */
    private void initTwoStatusTextView(BaseViewHolder holder, CenterItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }
        // Type 13 reads keyArr.get(0) and get(1) directly, so keyArr must be non-null and hold two
        // entries.
        List<QuickOperationTemplateKeysKeyArr> keyArr = bean.getItem().getKeyArr();
        QuickOperationTemplateKeysKeyArr key1 = keyArr.get(0);
        if (key1 == null) {
            return;
        }
        // Unit and name of the first key are joined with a space for the unit line, e.g. "kWh" and
        // "Today" give "kWh Today".
        holder.setText(R.id.unit_show_tv, StringUtil.getNotNullStr(key1.getUnit()) + " " + StringUtil.getNotNullStr(key1.getName()));
        String quickValueKey1 = MiniPanelDeviceStatusUtils.getValueFromKeyArrByKey(bean.getDevice(), key1.getKey());

        QuickOperationTemplateKeysKeyArr key2 = keyArr.get(1);
        if (key2 == null) {
            return;
        }

        String quickValueKey2 = MiniPanelDeviceStatusUtils.getValueFromKeyArrByKey(bean.getDevice(), key2.getKey());


        holder.setText(R.id.value_show_tv, StringUtil.getNotNullStr(quickValueKey1));
        // Bottom text is name, space, value and unit: name "Temp", value "25", unit "°C" give
        // "Temp 25°C".
        String temp = key2.getName() + " " + quickValueKey2 + key2.getUnit();

        holder.setText(R.id.time_show_tv, StringUtil.getNotNullStr(temp));
    }

    /**
     * type=14:上下两行文本
     *
     * @param holder
     * @param bean
     */
    private void initUpAndDownTextView(BaseViewHolder holder, CenterItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        // Type 14 shows only the names of the first two keys, one above the other; no status is
        // read.
        List<QuickOperationTemplateKeysKeyArr> keyArr = bean.getItem().getKeyArr();

        if (ListUtils.isEmpty(keyArr)) {
            return;
        }

        QuickOperationTemplateKeysKeyArr key1 = keyArr.get(0);
        QuickOperationTemplateKeysKeyArr key2;

        if (key1 == null) {
            LogX.e(TAG, "key1 is null");
            return;
        }

        holder.setText(R.id.value_show_tv, StringUtil.getNotNullStr(key1.getName()));

        key2 = keyArr.get(1);
        if (key2 == null) {
            LogX.e(TAG, "key2 is null");
            return;
        }

        holder.setText(R.id.time_show_tv, StringUtil.getNotNullStr(key2.getName()));
    }


    /**
     * type=2:数值连续值
     * type=9:亮度/滑动进度条
     *
     * @param helper
     * @param bean
     */
    private void initProgressRangeView(BaseViewHolder helper, CenterItemBean bean) {

        // Types 2 and 9 bind a slider with minus and plus buttons and a text of the current value;
        // every change is sent through the debounced DelayProgressCmdRunnable.
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        //判断设备是否不可用
        boolean mIsDisable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());

        //亮度
        SeekBar minipanel_pb = helper.getView(R.id.minipanel_pb);
        //设置进度条视图(针对开关型的)
        minipanel_pb.setProgressDrawable(isNightMode
                ? (mIsDisable
                ? mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_unenable_night_drawable)
                : mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_night_drawable))
                : (mIsDisable
                ? mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_unenable_drawable)
                : mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_drawable)));
        //数值与滑动进度条型
        setEnable(minipanel_pb, !mIsDisable);

        ImageView minipanel_jian_iv = helper.getView(R.id.minipanel_jian_iv);
        setEnable(minipanel_jian_iv, !mIsDisable);
        ImageView minipanel_jia_iv = helper.getView(R.id.minipanel_jia_iv);
        setEnable(minipanel_jia_iv, !mIsDisable);

        helper.setText(R.id.unit_tv, StringUtil.getNotNullStr(bean.getItem().getUnit()));

        // Entry 0's v is the range minimum and entry 1's v the maximum; with an empty list the
        // method stops after the unit is set. At least two entries are needed, since get(1) is
        // called unguarded inside the try below.
        List<QuickOperationTemplateKeysKey1Value> values = bean.getItem().getValues();
        if (ListUtils.isEmpty(values)) {
            return;
        }

        //获取当前状态值
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());

        // -1 marks a value not parsed; the range check below returns early if any stays negative.
        int min = -1;
        int max = -1;
        int currentValue = -1;
        int step = 1;
        int maxProgress = -1;
        String dot = "";

        LogX.d("XXX", "quickValue - > " + quickValue);

        // All numbers go through Double and are truncated to int. Example: min "0", max "100",
        // step "10" give maxProgress 10, and status "35.5" gives currentValue 35. A step of 0
        // throws on the division and leaves maxProgress at -1. A failure parsing only the status
        // sets currentValue to 0 and keeps the range.
        try {
            min = Double.valueOf(values.get(0).getV()).intValue();
            max = Double.valueOf(values.get(1).getV()).intValue();

            step = 1;

            step = Double.valueOf(bean.getItem().getStep()).intValue();
            maxProgress = (max - min) / step;

            currentValue = Double.valueOf(quickValue).intValue();


        } catch (Exception e) {
            currentValue = 0;
            LogX.d("XXX", "e - > " + e);
        }


        final int finalMin = min;
        final int finalStep = step;

        // The digits after the first "." of the status are kept as dot, e.g. "35.5" gives "5";
        // they are re-attached to every value shown or sent, so the fraction of the bound status
        // carries over to new positions. quickValue must be non-null here.
        String[] split = quickValue.split("\\.");
        if (split != null && split.length > 1) {
            dot = split[1];

        }

        LogX.d("XXX", "dot - > " + dot);

        // Negative or inverted ranges, and values that failed to parse, leave the slider without a
        // max and without new listeners.
        if (currentValue < 0 || min < 0 || max < 0 || max < min || maxProgress < 0) {
            return;
        }

        // The slider counts in steps, 0 to maxProgress, not in device units; position p stands for
        // p * step + min.
        minipanel_pb.setMax(maxProgress);


        // Holds the slider position when a drag starts; written in onStartTrackingTouch.
        final int[] old = {0};
        int progress = -1;
        try {
            // Integer division truncates: with min 0 and step 10 a current value of 35 gives
            // position 3. A value below min gives a negative result, which is raised to 0 below.
            progress = (currentValue - min) / step;
        } catch (Exception e) {
            LogX.e("TAG", e.getMessage());
        }
        if (progress < 0) {
            progress = 0;
        }

        // When disabled both buttons were already turned off above, so the limits are only worked
        // out for an enabled cell.
        if (!mIsDisable) {
            setProgressLimit(progress, maxProgress, dot, minipanel_jian_iv, minipanel_jia_iv);
        }

        // Shows the current value with the bound fraction, e.g. 35 and "5" display as 35.5.
        setProgressText(helper, currentValue, dot, max, finalMin);
        int finalMax = max;
        int finalProgress = progress;
        int finalMaxProgress = maxProgress;
        String finalDot = dot;
        // While dragging only the text changes: position 4 with step 10, min 0 and dot "5" shows
        // 40.5. Sending waits for the touch to end.
        minipanel_pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogX.e(TAG, "cmd==========onProgressChanged" + (finalMin + progress) * finalStep);
                setProgressText(helper, progress * finalStep + finalMin, finalDot, finalMax, finalMin);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                old[0] = minipanel_pb.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The release position is compared with the position set at binding; releasing
                // where the cell was bound sends nothing.
                int now = minipanel_pb.getProgress();
                if (finalProgress == now) {
                    return;
                }

                // Passes the new position and the bound position, so the runnable can skip a
                // change that ended where it started.
                runDelayRunnable(finalMin, finalMax, finalStep, minipanel_pb, now, bean, finalProgress, minipanel_jian_iv, minipanel_jia_iv, finalMaxProgress, finalDot);

            }
        });

        String finalDot1 = dot;
        int finalP = progress;
        int finalS = step;
        // The listener is already attached, so this call may also run onProgressChanged, which
        // writes the same text again.
        setProgress(minipanel_pb, progress, finalDot1, step);

        int finalMax1 = max;
        // Each minus press moves one step below the slider's current position. No lower bound is
        // checked here; setProgressLimit disables this button once the position reaches 0.
        helper.setOnClickListener(R.id.minipanel_jian_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = minipanel_pb.getProgress();
                progress = progress - 1;
                setProgressText(helper, progress * finalS + finalMin, finalDot1, finalMax1, finalMin);
                setProgress(minipanel_pb, progress, finalDot1, finalS);
                int finalProgress = progress;
                // The bound position finalP is passed as the old value, so the debounced command
                // is skipped if the presses net out to where the cell was bound.
                runDelayRunnable(finalMin, finalMax1, finalS, minipanel_pb, finalProgress, bean, finalP, minipanel_jian_iv, minipanel_jia_iv, finalMaxProgress, finalDot1);
            }
        });
        // Plus mirrors minus: one step up, text and slider updated at once, command debounced;
        // setProgressLimit disables the button at maxProgress.
        helper.setOnClickListener(R.id.minipanel_jia_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = minipanel_pb.getProgress();
                progress = progress + 1;
                setProgressText(helper, progress * finalS + finalMin, finalDot1, finalMax1, finalMin);
                setProgress(minipanel_pb, progress, finalDot1, finalS);
                int finalProgress = progress;
                runDelayRunnable(finalMin, finalMax1, finalS, minipanel_pb, finalProgress, bean, finalP, minipanel_jian_iv, minipanel_jia_iv, finalMaxProgress, finalDot1);
            }
        });


    }


    /**
     * type=19:进度条影音
     *
     * @param holder
     * @param bean
     */
    private void initProgressView(BaseViewHolder holder, CenterItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        // Type 19 assumes RecyclerView layout params. The width becomes the screen width minus 65
        // dp with 15 dp margins, which replaces the margins addPadding set just before. The params
        // object is changed in place without calling setLayoutParams.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) - ViewUtils.Dp2Px(65));
        params.leftMargin = ViewUtils.Dp2Px(15);
        params.rightMargin = ViewUtils.Dp2Px(15);

        // The slider here is greyed out according to isShutdown, while the icon below uses
        // isDisable.
        final boolean mIsDisable = MiniPanelDeviceStatusUtils.isShutdown(bean.getDevice());

        //亮度
        SeekBar minipanel_pb = holder.getView(R.id.minipanel_pb);

        //设置进度条视图(针对开关型的)
        minipanel_pb.setProgressDrawable(isNightMode
                ? (mIsDisable
                ? mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_unenable_night_drawable)
                : mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_night_drawable))
                : (mIsDisable
                ? mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_unenable_drawable)
                : mContext.getResources().getDrawable(R.drawable.hometabmodule_layer_list_progress_drawable)));

        //数值与滑动进度条型
        setEnable(minipanel_pb, !mIsDisable);

        //设置图片
        if (bean.getItem() != null) {
            boolean disable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
            // The background image of the item is loaded with open set to true, so only the
            // disabled state and night mode change its variant.
            String iconUrl = MiniPanelDeviceStatusUtils.getIconByStatus(disable, isNightMode, true, bean.getItem().getBg());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_minipanel_btn_default, iconUrl, (ImageView) holder.getView(R.id.iv_light));
        }

        List<QuickOperationTemplateKeysKey1Value> values = bean.getItem().getValues();
        if (ListUtils.isEmpty(values)) {
            return;
        }

        //获取当前状态值
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());

        int min = -1;
        int max = -1;
        int currentValue = -1;
        int step = 1;
        int maxProgress = -1;
        String dot = "";

        LogX.d("XXX", "quickValue - > " + quickValue);

        // Range parsing matches initProgressRangeView: min and max from the first two entries, a
        // step-counted slider, integer truncation of every number.
        try {
            min = Double.valueOf(values.get(0).getV()).intValue();
            max = Double.valueOf(values.get(1).getV()).intValue();

            step = 1;

            step = Double.valueOf(bean.getItem().getStep()).intValue();
            maxProgress = (max - min) / step;

            currentValue = Double.valueOf(quickValue).intValue();

        } catch (Exception e) {
            currentValue = 0;
            LogX.d("XXX", "e - > " + e);
        }

        String[] split = quickValue.split("\\.");
        if (split != null && split.length > 1) {
            dot = split[1];

        }

        LogX.d("XXX", "dot - > " + dot);

        final int finalMin = min;
        final int finalMax = max;
        final int finalStep = step;
        int finalMaxProgress = maxProgress;
        String finalDot1 = dot;

        if (currentValue < 0 || min < 0 || max < 0 || max < min || maxProgress < 0) {
            return;
        }

        // 设置进度条的最大数
        minipanel_pb.setMax(maxProgress);

        final int[] old = {0};
        int progress = -1;
        try {
            progress = (currentValue - min) / step;
        } catch (Exception e) {
            LogX.e("TAG", e.getMessage());
        }
        if (progress < 0) {
            progress = 0;
        }

        int finalProgress = progress;
        // The position is set before this binding's listener is attached.
        minipanel_pb.setProgress(finalProgress);
        minipanel_pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only logs; this layout has no value text to update while dragging.
                LogX.e(TAG, "cmd==========onProgressChanged" + (progress + finalMin) * finalStep);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                old[0] = minipanel_pb.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int now = minipanel_pb.getProgress();
                if (finalProgress == now) {
                    return;
                }

                // Null buttons make runDelayRunnable skip setProgressLimit, since this layout has
                // no minus or plus.
                runDelayRunnable(finalMin, finalMax, finalStep, minipanel_pb, now, bean, finalProgress, null, null, finalMaxProgress, finalDot1);

            }
        });

    }

    /**
     * type=10:选择框
     *
     * @param holder
     * @param bean
     */
    private void initSelectView(BaseViewHolder holder, CenterItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getDevice() == null) {
            return;
        }
        if (bean.getItem() == null) {
            return;
        }

        // Type 10 cycles through the item's value list with left and right arrows; an empty list
        // leaves the cell unbound.
        List<QuickOperationTemplateKeysKey1Value> values = bean.getItem().getValues();
        if (ListUtils.isEmpty(values)) {
            return;
        }

        //判断设备是否不可用
        boolean mIsDisable = MiniPanelDeviceStatusUtils.isDisable(bean.getDevice());
        LinearLayout minipanelValueLl = holder.getView(R.id.minipanel_value_ll);
        // The container, both arrows and the text are enabled or disabled together by the device
        // state.
        setEnable(minipanelValueLl, !mIsDisable);
        ImageView leftImageView = holder.getView(R.id.minipanel_value_left_iv);
        setEnable(leftImageView, !mIsDisable);
        ImageView rightImageView = holder.getView(R.id.minipanel_value_right_iv);
        setEnable(rightImageView, !mIsDisable);
        TextView minipanelValueTv = holder.getView(R.id.minipanel_value_tv);
        setEnable(minipanelValueTv, !mIsDisable);

        //获取当前状态值
        String quickValue = MiniPanelDeviceStatusUtils.getCurrentStatusForKey(bean.getDevice(), bean.getKey());

        // Shows the name of the current status, or "--" when no entry matches (see
        // getNameByValue).
        String nameByValue = getNameByValue(quickValue, values);

        minipanelValueTv.setText(StringUtil.getNotNullStr(nameByValue));
        holder.setText(R.id.minipanel_btn_tv, StringUtil.getNotNullStr(bean.getItem().getName()));
        // quickValue is the status captured at bind time, so presses count as offsets from it: two
        // right presses make mDifIndex 2 and select the value two places after the bound status.
        // Another item's pending command is sent first so the counter starts over for this one.
        holder.setOnClickListener(R.id.minipanel_value_left_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flushOtherSelectValueCmd(bean);
                mDifIndex--;

                minipanelValueSelect(minipanelValueTv, quickValue, bean);
            }
        });
        holder.setOnClickListener(R.id.minipanel_value_right_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushOtherSelectValueCmd(bean);
                mDifIndex++;

                minipanelValueSelect(minipanelValueTv, quickValue, bean);
            }
        });
    }

    /**
     * Sends at once a pending select command that belongs to another item, so the shared counter
     * starts over for this item.
     */
    private void flushOtherSelectValueCmd(CenterItemBean bean) {
        // The bean is compared by identity. run() goes through sendSelectValueCmd, which resets
        // mDifIndex to 0 before the caller changes it, and it clears mDelaySelectValueCmdRunnable.
        if (mDelaySelectValueCmdRunnable != null && mDelaySelectValueCmdRunnable.item != bean) {
            mHandler.removeCallbacks(mDelaySelectValueCmdRunnable);
            mDelaySelectValueCmdRunnable.run();
        }
    }

    /**
     * @param minipanelValueTv 要展示的View
     * @param old              原值
     * @param bean             条目的数据
     */
    private void minipanelValueSelect(TextView minipanelValueTv, String old, CenterItemBean bean) {

        // A blank bound status stops here; mDifIndex keeps the change the press already made and
        // no command is scheduled.
        if (StringUtil.isBlank(old)) {
            return;
        }

        // Name of the bound status; it becomes the text restored if the command fails.
        String nowValue = getNameByValue(old, bean.getItem().getValues());

        //获取当前值跟上个值之间的差值对应的所有状态
        Map<String, String> cmdValueDifMap = MiniPanelDeviceStatusUtils.getCmdValueByCurValueDif(bean.getDevice(), bean.getKey(), mDifIndex);
        if (cmdValueDifMap != null && cmdValueDifMap.size() > 0) {
            //将第一个值拿出来
            String value = cmdValueDifMap.get(bean.getItem().getKey());
            if (StringUtil.isBlank(value)) {
                return;
            }
            //获取命令对应的文本
            String strValue = getNameByValue(value, bean.getItem().getValues());

            // The new name is shown right away, before anything is sent.
            minipanelValueTv.setText(strValue);

            //处理并发问题
            if (mDelaySelectValueCmdRunnable != null) {
                LogX.i("XXX", "延迟执行命令[SelectView] - 0 [覆盖上次要执行的命令]");
                mHandler.removeCallbacks(mDelaySelectValueCmdRunnable);
                mDelaySelectValueCmdRunnable = null;
            }

            //延迟执行任务
            mDelaySelectValueCmdRunnable = new DelaySelectValueCmdRunnable(minipanelValueTv, nowValue, strValue, cmdValueDifMap, bean);
            // Sent after DELAY_TIME if no further arrow press replaces it.
            mHandler.postDelayed(mDelaySelectValueCmdRunnable, DELAY_TIME);
            LogX.i("XXX", "延迟执行命令[SelectView] - 1 [延迟线程已经启动]");
        } else {
            LogX.i("XXX", "没有匹配到相关的命令");
        }
    }

    /**
     * 发送按钮点击后的下一个状态命令
     *
     * @param bean 当前要发送命令的条目
     */
    private void sendButtonViewCmd(CenterItemBean bean) {
        // Builds the next-status command for the item key; nothing is sent when no listener is set
        // or no command is found. The tip shows "sending", then success or failure with retMsg.
        if (miniPanelCellClickListener != null) {
            Map nextCmd = MiniPanelDeviceStatusUtils.getNextStatusForKey(bean.getDevice(), bean.getKey());

            if (nextCmd == null || nextCmd.size() == 0) {
                LogX.i("XXX", "没有匹配到相关的命令");
                return;
            }

            LogX.e(TAG, "cmd==========" + GsonUtils.toJson(nextCmd));

            cmdTip(bean.getDevice().getId(), 1, "正在发送");
            miniPanelCellClickListener.sendCmd(GsonUtils.toJson(nextCmd), bean.getDevice(), new CmdCallBack() {
                @Override
                public void fail(String statusCode, String statusDetail, String retMsg) {
                    cmdTip(bean.getDevice().getId(), 3, retMsg);
                }

                @Override
                public void success(String statusCode, String retMsg) {
                    cmdTip(bean.getDevice().getId(), 2, retMsg);
                }
            });
        }
    }

    /**
     * 发送分组按钮（带图标的类型）的下一个状态命令
     *
     * @param bean 当前要发送命令的条目
     */
    private void sendGroupButtonCmd(CenterItemBean bean, QuickOperationTemplateKeysKey1Value value) {
        // Unlike sendButtonViewCmd, the command map is not checked for null or empty here, and a
        // failure tip shows statusDetail instead of retMsg.
        if (miniPanelCellClickListener != null) {
            Map nextCmd = MiniPanelDeviceStatusUtils.getNextStatusForKey(bean.getDevice(), bean.getKey());

            LogX.e(TAG, "cmd==========" + GsonUtils.toJson(nextCmd));

            cmdTip(bean.getDevice().getId(), 1, "正在发送");
            miniPanelCellClickListener.sendCmd(GsonUtils.toJson(nextCmd), bean.getDevice(), new CmdCallBack() {
                @Override
                public void fail(String statusCode, String statusDetail, String retMsg) {
                    cmdTip(bean.getDevice().getId(), 3, statusDetail);
                }

                @Override
                public void success(String statusCode, String retMsg) {
                    cmdTip(bean.getDevice().getId(), 2, retMsg);
                }
            });
        }
    }


    /**
     * 通知首页发送数值连续飞值的命令（亮度、进度的）
     *
     * @param min       滚动v1
     * @param max       滚动v2
     * @param step      滚动step
     * @param seekBar   滚动进度条
     * @param progress  进度条当前值
     * @param oldValue  进度条原来值
     * @param bean      当前itemBean
     * @param finalDot1 小数部分
     */
    private void sendProgressCmd(int min, int max, int step, SeekBar seekBar, int progress, int oldValue, CenterItemBean bean, String finalDot1) {
        // The value sent is progress * step + min, e.g. 4 * 10 + 0 = "40". With a fraction, dot is
        // appended and clamped to [min, max]: dot "5" gives "40.5", but with max 40 it gives
        // "40.0". If the joined string fails to parse, v stays 0.0 and is then raised to min.
        if (miniPanelCellClickListener != null) {

            Map finalNextCmd = new HashMap<>();
            String key = bean.getItem().getKey();
            String value = (progress * step + min) + "";

            if (!StringUtil.isBlank(finalDot1)) {
                double v = 0.0;
                try {
                    v = Double.parseDouble(value + "." + finalDot1);
                } catch (Exception e) {

                }

                if (v > max) {
                    v = max;
                }
                if (v < min) {
                    v = min;
                }

                value = v + "";
            }

            finalNextCmd.put(key, value + "");
            LogX.e(TAG, "cmd==========" + GsonUtils.toJson(finalNextCmd));
            LogX.i("XXX", "延迟执行命令[progress] - 3 [等待命令执行结果]");

            // This tip also carries the command map, so the holder can show what is being sent.
            cmdTip(bean.getDevice().getId(), 1, "正在发送", finalNextCmd);
            miniPanelCellClickListener.sendCmd(GsonUtils.toJson(finalNextCmd), bean.getDevice(), new CmdCallBack() {
                @Override
                public void success(String statusCode, String retMsg) {
                    cmdTip(bean.getDevice().getId(), 2, retMsg);
                }

                @Override
                public void fail(String statusCode, String statusDetail, String retMsg) {
                    // On failure the slider returns to the position it had when bound; for types 2
                    // and 9 the seek listener then rewrites the value text as well.
                    seekBar.setProgress(oldValue);
                    cmdTip(bean.getDevice().getId(), 3, statusDetail, finalNextCmd);
                }
            });
        }
    }

    /**
     * 处理可选择的命令
     *
     * @param minipanelValueTv 需要展示的TextView
     * @param old              原始值
     * @param now              当前值
     * @param nextCmd          要发送的命令
     * @param bean             当前的展示条目
     */
    private void sendSelectValueCmd(TextView minipanelValueTv, String old, String now, Map<String, String> nextCmd, CenterItemBean bean) {

        // Called from DelaySelectValueCmdRunnable once the debounce ends; nothing happens without
        // a listener.
        if (miniPanelCellClickListener != null) {

            LogX.e(TAG, "cmd==========" + GsonUtils.toJson(nextCmd));
            LogX.i("XXX", "延迟执行命令[SelectView] - 3 [等待命令执行结果]");
            cmdTip(bean.getDevice().getId(), 1, "正在发送", nextCmd);

            // Reset before sending, so arrow presses made while the command is in flight count
            // from 0 again, still relative to the status captured at bind time.
            mDifIndex = 0;
            miniPanelCellClickListener.sendCmd(GsonUtils.toJson(nextCmd), bean.getDevice(), new CmdCallBack() {
                // Success shows the chosen name; failure restores the name of the status the cell
                // was bound with.
                @Override
                public void success(String statusCode, String statusDetail) {
                    cmdTip(bean.getDevice().getId(), 2, statusDetail);
                    minipanelValueTv.setText(now);
                }

                @Override
                public void fail(String statusCode, String statusDetail, String statusMsg) {
                    cmdTip(bean.getDevice().getId(), 3, statusDetail, nextCmd);
                    minipanelValueTv.setText(old);
                }
            });

        }

    }

    /**
     * 处理并发问题  //避免重复调用进度条
     */
    private void runDelayRunnable(int min, int max, int step, SeekBar minipanel_pb, int now, CenterItemBean bean, int finalProgress, ImageView jianImg, ImageView jiaImg, int maxProgress, String dot) {

        //处理并发问题  避免重复调用进度条
        if (mDelayProgressCmdRunnable != null) {
            LogX.i("XXX", "延迟执行命令[progress] - 0 [覆盖上次要执行的命令]");
            mHandler.removeCallbacks(mDelayProgressCmdRunnable);
            // A pending command for another item is sent at once instead of being dropped; one for
            // this item is discarded in favor of the new position.
            if (mDelayProgressCmdRunnable.item != bean) {
                mDelayProgressCmdRunnable.run();
            }
            mDelayProgressCmdRunnable = null;
        }

        //延迟执行任务
        mDelayProgressCmdRunnable = new DelayProgressCmdRunnable(min, max, step, minipanel_pb,
                now, bean, finalProgress, dot);
        // Posted on the main looper after DELAY_TIME. An earlier runnable of this item was removed
        // just above, and one of another item sent at once, so a burst of changes yields one
        // command carrying the last position.
        mHandler.postDelayed(mDelayProgressCmdRunnable, DELAY_TIME);
        LogX.i("XXX", "延迟执行命令[progress] - 1 [延迟线程已经启动]");

        // Only types 2 and 9 pass their buttons; the limits are recomputed from the new position
        // and the fraction of the bound status.
        if (jiaImg != null && jianImg != null) {
            setProgressLimit(now, maxProgress, dot, jianImg, jiaImg);
        }
    }

    private void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
    }

    /**
     * 设置进度条的当前进度
     */
    private void setProgress(SeekBar minipanel_pb, int progress, String dot, int step) {
        if (progress == 0) {
            try {
                if (Integer.parseInt(dot) > 0) {
                    progress = 0;
                }
            } catch (Exception e) {
                LogX.e("TAG", e.getMessage());
            }
        }
        // SeekBar clamps the position to 0..max; the listener, if attached, runs with the clamped
        // value.
        minipanel_pb.setProgress(progress);
        LogX.e(TAG, "cmd==========setProgress" + progress);
    }

    /**
     * Called at bind time with the bound position and after every change with the new position;
     * both buttons must be non-null.
     */
    private void setProgressLimit(int progress, int maxProgress, String dot, ImageView jianImg, ImageView jiaImg) {

        LogX.e("setProgressLimit", "now:" + progress);
        LogX.e("setProgressLimit", "max:" + maxProgress);
        LogX.e("setProgressLimit", "dot:" + dot);

        // progress and dot are joined into one number, e.g. 3 and "5" give 3.5, and an empty dot
        // gives 3.0. A non-numeric dot leaves nowV at 0, which disables -. At or above maxProgress
        // + is disabled and - is enabled only above 0; at or below 0 - is disabled and + enabled.
        // Both are enabled strictly between the bounds.
        double nowV = 0;
        try {
            nowV = Double.parseDouble(progress + "." + dot);
        } catch (Exception e) {

        }

        if (nowV >= maxProgress) {
            jiaImg.setEnabled(false);
            jianImg.setEnabled(nowV > 0);
        } else if (nowV <= 0) {
            jianImg.setEnabled(false);
            jiaImg.setEnabled(true);
        } else {
            jiaImg.setEnabled(true);
            jianImg.setEnabled(true);
        }

    }

    /**
     * progress here is a device value, not a slider position. Without a fraction it is printed as
     * an integer. With one, the fraction is appended and the result is clamped to [min, max] and
     * printed as a double: 40 and "5" with max 100 show "40.5", and with max 40 show "40.0".
     */
    private void setProgressText(BaseViewHolder helper, int progress, String dot, int max, int min) {

        if (!StringUtil.isBlank(dot)) {
            double v = 0.0;
            try {
                v = Double.parseDouble(progress + "." + dot);
            } catch (Exception e) {

            }
            if (v > max) {
                v = max;
            }
            if (v < min) {
                v = min;
            }
            helper.setText(R.id.progress_tv, v + "");
            return;
        }

        helper.setText(R.id.progress_tv, progress + "");
    }

    public OnMiniPanelCellClickListener getMiniPanelCellClickListener() {
        return miniPanelCellClickListener;
    }

    /**
     * Until this is called, taps and drags only change the views and no command is sent.
     */
    public void setMiniPanelCellClickListener(OnMiniPanelCellClickListener miniPanelCellClickListener) {
        this.miniPanelCellClickListener = miniPanelCellClickListener;
    }

    /**
     * [1:正在发送  2:成功, 3:失败]
     */
    private void cmdTip(final String deviceId, @MiniPanelNormalHolder.CmdTip int type, String tips) {
        // Forwards with no command map.
        cmdTip(deviceId, type, tips, null);
    }

    /**
     * [1:正在发送  2:成功, 3:失败]
     */
    private void cmdTip(final String deviceId, @MiniPanelNormalHolder.CmdTip int type, String tips, Map<String, String> cmd) {

        // Without a holder no tip is shown and no reset is scheduled.
        if (mNormalHolder != null) {
            mNormalHolder.updateCmdTip(deviceId, type, tips, cmd);

            //显示失败的两秒后消失提示图标
            if (type == 3) {
                // The no-argument Handler binds to the calling thread's looper, so this path needs
                // a thread with a looper. After 2000 ms the failure tip is replaced with the
                // success state through the two-argument updateCmdTip.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mNormalHolder != null) {
                            mNormalHolder.updateCmdTip(deviceId, 2);
                        }
                    }
                }, 2000);
            }

        }
    }

    /**
     * 延迟线程执行命令
     */
    public class DelaySelectValueCmdRunnable implements Runnable {

        /**
         * The text view to update, the name to restore on failure, the name to show on success,
         * the command map to send and the bean identifying the owning item.
         */
        public TextView minipanelValueTv;
        public String old;
        public String now;
        public Map<String, String> nextCmd;
        public CenterItemBean item;

        private DelaySelectValueCmdRunnable(TextView minipanelValueTv, String old, String now, Map<String, String> nextCmd, CenterItemBean item) {
            this.minipanelValueTv = minipanelValueTv;
            this.old = old;
            this.now = now;
            this.nextCmd = nextCmd;
            this.item = item;
        }

        @Override
        public void run() {

            try {
                // abs(mDifIndex) % size == 0 means the presses add up to whole turns through the
                // value list: with 3 values, 3 right presses or 3 left presses land on the bound
                // status, so nothing is sent. An empty list (division by zero) or a null item
                // throws and only resets the counter.
                if (Math.abs(mDifIndex) % item.getItem().getValues().size() == 0) {
                    //处理数据没有发生变化，不需要重复发送命令
                    LogX.i("XXX", "延迟执行命令[SelectValue] - -1 [数据没有发生变化，不需要重复发送命令]");
                    mDifIndex = 0;
                } else {
                    LogX.i("XXX", "延迟执行命令[SelectView] - 2 [开始执行发送命令]");
                    sendSelectValueCmd(minipanelValueTv, old, now, nextCmd, item);
                }
            } catch (Exception e) {
                mDifIndex = 0;
            }

            // Clears the shared field whether this ran from the handler or directly from
            // flushOtherSelectValueCmd, so the next selection starts fresh.
            if (mHandler != null) {
                mHandler.removeCallbacks(mDelaySelectValueCmdRunnable);
                mDelaySelectValueCmdRunnable = null;
            }
        }
    }

    /**
     * 延迟线程执行命令
     */
    public class DelayProgressCmdRunnable implements Runnable {

        /**
         * Range and step in device units, the slider, the new position now, the bean, the position
         * at bind time finalProgress and the bound fraction dot.
         */
        public int min;
        public int max;
        public int step;
        public SeekBar minipanel_pb;
        public int now;
        public CenterItemBean item;
        public int finalProgress;
        public String dot;

        private DelayProgressCmdRunnable(int min, int max, int step, SeekBar minipanel_pb, int now, CenterItemBean item, int finalProgress, String dot) {
            this.min = min;
            this.max = max;
            this.step = step;
            this.minipanel_pb = minipanel_pb;
            this.now = now;
            this.item = item;
            this.finalProgress = finalProgress;
            this.dot = dot;
        }

        @Override
        public void run() {

            // Sends only when the new position differs from the one the cell was bound with;
            // finalProgress also serves as the position restored on failure.
            if (finalProgress != now) {
                LogX.i("XXX", "延迟执行命令[progress] - 2 [开始执行发送命令]");
                //发送命令
                sendProgressCmd(min, max, step, minipanel_pb, now, finalProgress, item, dot);
            } else {
                LogX.i("XXX", "延迟执行命令[progress] - -1 [数据没有发生变化，不需要重复发送命令]");
            }

            // Clears the shared field so the next change creates a new runnable, whether this ran
            // from the handler or directly from runDelayRunnable.
            if (mHandler != null) {
                mHandler.removeCallbacks(mDelayProgressCmdRunnable);
                mDelayProgressCmdRunnable = null;
            }

        }
    }
}
