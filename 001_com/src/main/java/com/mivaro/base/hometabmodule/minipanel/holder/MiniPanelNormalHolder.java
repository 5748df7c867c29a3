/*
 * Binds a device's control panel row: a command-status tip, the base header and bottom views, and
 * up to two horizontal lines of control cells. Each line is built from a fixed key list
 * (KeyName.line1Keys or line2Keys). The keys are looked up in the device's mini-panel template,
 * and a key is kept only if it has a numeric type listed in MiniPanelCenterItemType.types. A line
 * is then checked against a budget of 4 slots, and the leftover screen width sets the adapter's
 * spacing. If either line fails, an error view replaces both lines. updateCmdTip does not change
 * views directly; it posts a RefreshMiniPanelCmdTipEvent on the default EventBus.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.MiniPanelCenterAdapter;
import com.mivaro.base.hometabmodule.event.RefreshMiniPanelCmdTipEvent;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelDeviceStatusUtils;
import com.mivaro.base.hometabmodule.minipanel.ScrollLinearLayoutManager;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.MinipanelTemplate;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1;
import com.mivaro.smarthome.bean.minipanel.CenterItemBean;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.config.minipanel.KeyName;
import com.mivaro.smarthome.config.minipanel.MiniPanelCenterItemType;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MiniPanelNormalHolder extends BasePanelHolder {
    private static final String TAG = MiniPanelNormalHolder.class.getSimpleName();

    public MiniPanelNormalHolder(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseViewHolder helper, MiniPanelItem item) {
        initCmdTipView(helper, item);
        normalViewShow(helper, item);
        centerViewShow(helper, item);
        bottomViewShow(helper, item);
    }

    /**
     * 初始化顶部操作状态提示文字View
     *
     * @param helper
     * @param item
     */
    private void initCmdTipView(BaseViewHolder helper, MiniPanelItem item) {
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }
        Device device = item.getDevice();
        if (device == null) {
            return;
        }
        // The click listener is set again on every bind, so a recycled view always calls this
        // holder.
        final View containView = helper.getView(R.id.minipanel_cmd_tip_view);
        containView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCmdTipClick();
            }
        });
        ProgressBar tipProgress = helper.getView(R.id.tip_progress);
        TextView tipText = helper.getView(R.id.tip_text);
        // SEND shows the spinner with "sending" text. FAIL hides the spinner and shows the item's
        // message, or a default failure text if the message is blank. HIDE, and any other value
        // such as 0, hides the whole tip.
        if (item.getTipType() == CmdTip.SEND) {
            //显示发送命令的状态
            tipProgress.setVisibility(View.VISIBLE);
            tipText.setText("命令发送中...");
            containView.setVisibility(View.VISIBLE);
        } else if (item.getTipType() == CmdTip.HIDE) {
            //去掉提示文字
            containView.setVisibility(View.GONE);
        } else if (item.getTipType() == CmdTip.FAIL) {
            //显示失败命令的状态
            tipProgress.setVisibility(View.GONE);
            if (StringUtil.isBlank(item.getTipMsg())) {
                tipText.setText("操作失败");
            } else {
                tipText.setText(item.getTipMsg());
            }
            containView.setVisibility(View.VISIBLE);
        } else {
            containView.setVisibility(View.GONE);
        }
    }

    /**
     * 提示文字被点击
     */
    private void onCmdTipClick() {
    }

    /**
     * 主控面板布局
     *
     * @param helper
     * @param item
     */
    public void centerViewShow(BaseViewHolder helper, MiniPanelItem item) {
        if (item == null) {
            return;
        }
        Device device = item.getDevice();
        if (device == null) {
            return;
        }
        View rootLl = helper.getView(R.id.minipanel_root_ll);
        View centerOverStyleView = helper.getView(R.id.center_over_style_view);
        // When offline, the root is hidden and the function returns, so the mask and both lines
        // keep whatever state they had from an earlier bind.
        if (!device.isOnline()) {
            rootLl.setVisibility(View.GONE);
            return;
        } else {
            rootLl.setVisibility(View.VISIBLE);
        }
        if (MiniPanelDeviceStatusUtils.isDisable(device)) {
            //蒙版显示
            centerOverStyleView.setVisibility(View.VISIBLE);
        } else {
            //蒙版不显示
            centerOverStyleView.setVisibility(View.GONE);
        }
        // Keys that are missing, not numeric or of an unknown type are dropped, so either list may
        // be empty.
        List<CenterItemBean> line1 = createList(device, KeyName.line1Keys);
        List<CenterItemBean> line2 = createList(device, KeyName.line2Keys);
        RecyclerView line1Rv = helper.getView(R.id.center_line1_rv);
        RecyclerView line2Rv = helper.getView(R.id.center_line2_rv);
        RelativeLayout errorRl = helper.getView(R.id.minipanel_error_rl);
        boolean isInitLine1Success = initLine(line1Rv, line1);
        // 第一行失败时不再初始化第二行
        boolean isShowView = isInitLine1Success && initLine(line2Rv, line2);
        // If both lists are empty, both lines report success and stay GONE, and no error view is
        // shown.
        if (!isShowView) {
            //不显示，显示异常View
            errorRl.setVisibility(View.VISIBLE);
            // A failed line returns before it sets its own visibility, so both lines are hidden
            // here.
            line1Rv.setVisibility(View.GONE);
            line2Rv.setVisibility(View.GONE);
        } else {
            errorRl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化line RecyclerView
     *
     * @param recyclerView rv
     * @param list         bean集合
     * @return true 初始化成功 / 数据为空 or false 初始化失败，不可以控制
     */
    private boolean initLine(RecyclerView recyclerView, List<CenterItemBean> list) {
        // An empty line counts as success, so a device with controls only in the second line still
        // shows.
        if (ListUtils.isEmpty(list)) {
            //数据为空，不初始化rv
            recyclerView.setVisibility(View.GONE);
            return true;
        }
        // Both map keys are always filled by getOnlineAllCount, and the boxed values are read back
        // as Integer.
        Map map = getOnlineAllCount(list);
        if (map.get("lineAllCount") == null) {
            return false;
        }
        int lineAllCount = (Integer) map.get("lineAllCount");
        // A line holds at most 4 slots. For example, type 5 (2 slots) plus type 10 (1) plus type 1
        // (1) makes 4 and passes; one more type 1 makes 5 and fails.
        if (lineAllCount == 0) {
            return false;
        } else if (lineAllCount > 4) {
            return false;
        }
        if (mContext == null) {
            return false;
        }
        if (map.get("allWidth") == null) {
            return false;
        }
        int allWidth = (Integer) map.get("allWidth");
        final int size = ListUtils.getSize(list);
        int defaultDp = 15;
        // The leftover width, after the cells and a 15 dp margin on each side, is split into two
        // equal parts per item. For example, with a 1080 px screen at density 3 and two type 1
        // cells (135 px each), the result is (1080 − 270 − 90) / 4 = 180 px. A type 2 or 9 cell
        // counts the full screen width, which makes the result negative.
        int dp32 = (int) (ScreenUtils.getScreenWidth(mContext) - allWidth - dpToPx(defaultDp) * 2) / (size * 2);
        recyclerView.setLayoutManager(new ScrollLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The holder is passed in as both a constructor argument and the cell click listener, so
        // cell events come back to this class.
        MiniPanelCenterAdapter centerAdapter = new MiniPanelCenterAdapter(dp32, this);
        centerAdapter.setMiniPanelCellClickListener(this);
        recyclerView.setAdapter(centerAdapter);
        centerAdapter.setNewData(list);
        recyclerView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Adds up each cell's slot count and its estimated width in pixels, based on its item type. It
     * returns a raw Map holding "lineAllCount" and "allWidth".
     */
    private Map getOnlineAllCount(List<CenterItemBean> list) {
        Map lineMap = new HashMap();
        int lineAllCount = 0;
        int allWidth = 0;
        for (int i = 0; i < ListUtils.getSize(list); i++) {
            switch (list.get(i).getItemType()) {
                case 5:
                case 6:
                case 13:
                case 14:
                case 15:
                case 18: {
                    lineAllCount += 2;
                    allWidth += dpToPx(135);
                    break;
                }
                case 2:
                case 9: {
                    lineAllCount += 4;
                    // Types 2 and 9 fill the line: they take all 4 slots and the full screen
                    // width.
                    allWidth = (int) (allWidth + ScreenUtils.getScreenWidth(mContext));
                    break;
                }
                case 1:
                case 20: {
                    lineAllCount += 1;
                    allWidth += dpToPx(45);
                    break;
                }
                case 10:
                    lineAllCount += 1;
                    allWidth += dpToPx(108);
                    break;
                case 12:
                case 16:
                    lineAllCount += 2;
                    allWidth += dpToPx(108);
                    break;
                case 19:
                    lineAllCount += 4;
                    allWidth += dpToPx(305);
                    break;
                // An unlisted type takes 1 slot and 40 dp.
                default: {
                    lineAllCount += 1;
                    allWidth += dpToPx(40);
                }
            }
        }
        lineMap.put("lineAllCount", lineAllCount);
        lineMap.put("allWidth", allWidth);
        return lineMap;
    }

    public int dpToPx(int dp) {
        // Uses the system display metrics, not mContext, so the result follows the device's screen
        // density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    /**
     * 创建老板开咪的集合
     *
     * @param device 设备
     * @param keys   keyName
     * @return list
     */
    private List createList(Device device, String[] keys) {
        // The order of the keys array is kept, and keys that produce no bean are skipped.
        List<CenterItemBean> list = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            CenterItemBean bean = createCenterItemBean(device, keys[i]);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 创建老板开咪的bean
     *
     * @param device Device
     * @param key    keyName
     * @return 老板开咪的bean
     */
    private CenterItemBean createCenterItemBean(Device device, String key) {
        if (device == null) {
            return null;
        }
        MinipanelTemplate minipanelTemplate = device.getMinorPanelData();
        if (minipanelTemplate == null) {
            return null;
        }
        HashMap<String, QuickOperationTemplateKeysKey1> keysHashMap;
        // realKeys, when present, takes priority over the template's plain keys.
        HashMap<String, QuickOperationTemplateKeysKey1> realKeys = minipanelTemplate.getRealKeys();
        if (realKeys != null) {
            LogX.e(TAG, "RealKeys : " + realKeys.toString());
            keysHashMap = realKeys;
        } else {
            keysHashMap = minipanelTemplate.getKeys();
        }
        if (keysHashMap == null) {
            return null;
        }
        CenterItemBean itemBean = new CenterItemBean();
        int type;
        // A key that is absent makes get return null and throws inside the try, as does a
        // non-numeric type; in both cases the key is skipped.
        try {
            type = Integer.parseInt(keysHashMap.get(key).getType());
        }catch (Exception e){
            return null;
        }
        if (!hasType(type)) {
            return null;
        }
        itemBean.setKey(key);
        itemBean.setItemType(type);
        itemBean.setItem(keysHashMap.get(key));
        itemBean.setDevice(device);
        return itemBean;
    }

    /**
     * 判断类型是否匹配，不在范围内返回false
     *
     * @param type 类型
     * @return 不在范围内返回false
     */
    private boolean hasType(int type) {
        // Linear search over the allowed type codes.
        for (int i = 0; i < MiniPanelCenterItemType.types.length; i++) {
            if (MiniPanelCenterItemType.types[i] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 接收发送命令状态的注解值
     */
    @IntDef({CmdTip.SEND, CmdTip.HIDE, CmdTip.FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CmdTip {
        int SEND = 1;//发送
        int HIDE = 2;//隐藏
        int FAIL = 3;//失败
    }

    /**
     * @param tipType 见{@link CmdTip}
     */
    public void updateCmdTip(String seqId, @CmdTip int tipType) {
        // Passes the first argument on as the device serial number, with an empty message and null
        // parameters.
        updateCmdTip(seqId, tipType, "", null);
    }

    public void updateCmdTip(String deviceSerialNum, @CmdTip int tipType, String tipMsg, Map<String, String> parms) {
        // A blank serial number posts nothing, so no subscriber is ever told about it.
        if (StringUtil.isBlank(deviceSerialNum)) {
            return;
        }
        EventBus.getDefault().post(new RefreshMiniPanelCmdTipEvent(deviceSerialNum, tipType, tipMsg, parms));
    }
}
