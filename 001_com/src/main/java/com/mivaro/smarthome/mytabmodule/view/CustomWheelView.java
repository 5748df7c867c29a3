/*
 * Shows a bottom popup with one or two picker wheels and reports the chosen entry through
 * OnClickListener. The four-argument constructor fills the first wheel with fixed labels and a
 * second wheel whose rows depend on the first index, while the list constructor shows only the
 * caller's list. The constructors must run data setup, then initViews, then setClickEvents,
 * because the click handlers use the views that initViews looks up. The selection lives in
 * mIndex1/mIndex2 and mText1/mText2, which the wheel listeners update and the confirm button
 * reads.
 */
package com.mivaro.smarthome.mytabmodule.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.SmallPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 自定义滚轮
 */
public class CustomWheelView {

    private static final String SINGLE_COLUMN_OPTIONS = "0";
    private static final String MULTI_COLUMN_OPTIONS = "1";

    /**
     * Marks mIndex2 as "no second column". The list constructor and setSingleColumnOptions set it,
     * and initViews and initRightPicker test for it.
     */
    private static final int NULL_SECOND_LIST_FLAG_INDEX = -1;

    /* 自定义滚轮的上下文 */
    private Context mContext;

    /* 滚轮1显示的Item列表 */
    private List<String> mList1;

    private List<String> mList2;

    /* 滚轮1的选项与索引*/
    private Map<String, Integer> mMap1;

    /* 滚轮2的选项与索引*/
    private Map<String, Integer> mMap2;

    /* Pop滚轮顶部视图 */
    private View mPopTopView;

    private SmallPickerView picker2;

    /* Pop滚轮窗口视图 */
    private PopupWindow mPopWindow;

    private TextView mCancelTv, mConfirmTv;

    /* Pop窗口标题*/
    private String mTitle;

    private OnClickListener mClickListener;

    /**
     * The labels of the current selection; onConfirm reports one of them.
     */
    private String mText1, mText2;

    private String mOptionType;

    /* 滚轮选项索引 */
    private int mIndex1;
    private int mIndex2 ;

    private RelativeLayout mGroup1,mGroup2;

    /**
     * Two-column mode: index2 is a position in the sub-list for index1, and only index1 values 0
     * and 1 have a non-empty sub-list.
     */
    public CustomWheelView(Context context, String title, int index1, int index2, OnClickListener listener) {
        mContext = context;
        mTitle = title;
        mIndex1 = index1;
        mIndex2 = index2;
        mClickListener = listener;
        // 初始化默认展示2列选项
        mOptionType = MULTI_COLUMN_OPTIONS;
        // initData must run before initViews because the wheels read mList1 and mList2 when they
        // are built.
        initData();
        initViews(mOptionType);
        setClickEvents();
    }
    
    /**
     * Single-column mode. mMap2 is not built here; only the second wheel's listener reads it, and
     * that listener is attached only in two-column mode.
     */
    public CustomWheelView(Context context, String title, int index, List<String> list, OnClickListener listener) {
        mContext = context;
        mTitle = title;
        mIndex1 = index;
        mIndex2 = NULL_SECOND_LIST_FLAG_INDEX;
        mClickListener = listener;
        mList1 = new ArrayList<>();
        // The caller's elements are copied into a new list, so later changes to the caller's list
        // do not reach the wheel.
        mList1.addAll(list);
        // 初始化展示1列选项
        mOptionType = SINGLE_COLUMN_OPTIONS;
        // An out-of-range index leaves mText1 null, so confirm reports nothing until the user
        // scrolls.
        if (mIndex1 >= 0 && mIndex1 < ListUtils.getSize(mList1)) {
            mText1 = mList1.get(mIndex1);
        }
        initMap();
        initViews(mOptionType);
        setClickEvents();
    }

    private void initData() {
        mList1 = new ArrayList<>();
        mList1.add("设备配网");
        mList1.add("设备控制");
        mList1.add("场景相关");
        mList1.add("体验建议");
        mList1.add("硬件售后");
        mList1.add("其他");

        // Maps each label to its position in mList1, matching the insertion order above.
        mMap1 = new HashMap<>();
        mMap1.put("设备配网", 0);
        mMap1.put("设备控制", 1);
        mMap1.put("场景相关", 2);
        mMap1.put("体验建议", 3);
        mMap1.put("硬件售后", 4);
        mMap1.put("其他", 5);
        // Each value is the label's position inside its own sub-list, not a global index. For
        // example, the second entry of the index-1 sub-list maps to 1.
        mMap2 = new HashMap<>();
        mMap2.put("添加失败", 0);
        mMap2.put("被其他账号绑定", 1);
        mMap2.put("异常离线", 0);
        mMap2.put("控制后报错", 1);
        mMap2.put("设备无响应", 2);
        mMap2.put("面板显示有误", 3);
        mMap2.put("无法预约", 4);
        mMap2.put("其他", 5);
        if (mIndex1 >= 0 && mIndex1 < ListUtils.getSize(mList1)) {
            mText1 = mList1.get(mIndex1);
        }

        // mIndex2 is assigned in the constructor before this call, so initInnerData can resolve
        // mText2 from it.
        initInnerData(mIndex1);
    }

    /**
     * Rebuilds mList2 for the given first index. Any index other than 0 or 1 gives an empty list,
     * which initRightPicker skips.
     */
    private void initInnerData(int index1){
        mList2 = new ArrayList<>();
        switch (index1){
            case 0:
                mList2.add("添加失败");
                mList2.add("被其他账号绑定");
                break;
            case 1:
                mList2.add("异常离线");
                mList2.add("控制后报错");
                mList2.add("设备无响应");
                mList2.add("面板显示有误");
                mList2.add("无法预约");
                mList2.add("其他");
                break;
            default:
                break;
        }
        // mText2 changes only for an in-range index, so an invalid mIndex2 keeps the previous
        // text.
        if (mIndex2 >= 0 && mIndex2 < ListUtils.getSize(mList2)) {
            mText2 = mList2.get(mIndex2);
        }
    }

    /**
     * 初始化Map
     **/
    private void initMap() {
        mMap1 = new HashMap<>();
        if (ListUtils.isEmpty(mList1)) {
            return;
        }
        // Positions follow list order. A duplicated label keeps the position of its last
        // occurrence because the later put overwrites.
        int count = 0;
        for (String item : mList1) {
            mMap1.put(item, count);
            count++;
        }
    }
    
    /**
     * 功能描述：已经选中第一列信息后,初始化右边滚轮信息
     */
    private void initRightPicker() {
        // With an empty mList2, the wheel keeps whatever data it had before.
        if (ListUtils.getSize(mList2) == 0){//所有信息数量为0,返回
            return;
        }
        picker2.setSelectedTextSizeDp(16);
        picker2.setData(mList2);
        picker2.setShowLineNums(2);
        // The -1 flag means no earlier choice, so the wheel starts on its first row.
        if (NULL_SECOND_LIST_FLAG_INDEX == mIndex2) {
            picker2.setSelected(0);
        } else if (mIndex2 >= 0 && mIndex2 < ListUtils.getSize(mList2)){
            picker2.setSelected(mIndex2);
        }
        picker2.setOnSelectListener(new SmallPickerView.onSelectListener() {
            @Override
            public void onSelect(int index) {
                // Only the upper bound is checked before indexing mList2.
                if (index >= ListUtils.getSize(mList2)) {
                    return;
                }
                mText2 = mList2.get(index);
                // The index is looked up by label through mMap2, so it follows the map's
                // per-sub-list positions.
                if (mMap2.containsKey(mText2)) {
                    mIndex2 = mMap2.get(mText2);
                } else {
                    mIndex2 = 0;
                }
            }
        });
    }

    /**
     * 初始化滚轮显示视图
     *
     * @param optionType 显示的选项类型：0 - 显示第一列滚轮选项；1 - 显示俩列滚轮选项
     */
    private void initViews(String optionType) {
        // Inflated with a null root, so the layout's own root params are used only by the
        // PopupWindow.
        View popViews = LayoutInflater.from(mContext).inflate(R.layout.mytabmodule_pop_question_type_wheelview, null);
        if (popViews == null) {
            return;
        }
        mCancelTv = popViews.findViewById(R.id.tv_cancel);
        mConfirmTv = popViews.findViewById(R.id.tv_ok);
        // 设置Pop标题
        TextView title = popViews.findViewById(R.id.pop_title);
        title.setText(StringUtil.getNotNullStr(mTitle));
        // 初始化左边滚轮
        mGroup1 = popViews.findViewById(R.id.first_layout);
        RelativeLayout container1 = popViews.findViewById(R.id.first_container);
        // Both wheels are created in code and stretched to fill their containers.
        final SmallPickerView picker1 = new SmallPickerView(mContext);
        container1.addView(picker1, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 初始化右边滚轮
        mGroup2 = popViews.findViewById(R.id.second_layout);
        RelativeLayout container2 = popViews.findViewById(R.id.second_container);
        picker2 = new SmallPickerView(mContext);
        container2.addView(picker2, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //判断当前显示选项的类型
         if (NULL_SECOND_LIST_FLAG_INDEX == mIndex2){
            setSingleColumnOptions();
        }
        picker1.setSelectedTextSizeDp(16);
        picker1.setData(mList1);
        picker1.setShowLineNums(2);
        // In single mode this second call replaces the two-line setting made just above.
        if (SINGLE_COLUMN_OPTIONS.equals(mOptionType)) {
            picker1.setShowLineNums(1);
        }
        picker1.setSelected(mIndex1);
        picker1.setOnSelectListener(new SmallPickerView.onSelectListener() {

            @Override
            public void onSelect(int index) {
                if (index >= ListUtils.getSize(mList1) || index < 0) {
                    return;
                }
                mText1 = mList1.get(index);
                if (mMap1.containsKey(mText1)) {
                    mIndex1 = mMap1.get(mText1);
                } else {
                    mIndex1 = 0;
                }
                // optionType is the constructor's mode, so in single mode scrolling never changes
                // the column layout.
                if (SINGLE_COLUMN_OPTIONS.equals(optionType)) {
                    return;
                }
                // First indexes 0 and 1 open the second column. Any other index collapses it; for
                // example, scrolling to index 3 sets mIndex2 to -1, so confirm then reports
                // mText1.
                if (mIndex1 == 0){
                    setTwoColumnOptions();
                }else if (mIndex1 == 1){
                    setTwoColumnOptions();
                }else {
                    setSingleColumnOptions();
                }
            }
        });
        // The right wheel gets its data only in two-column mode.
        if (MULTI_COLUMN_OPTIONS.equals(optionType)) {
            initRightPicker();
        }

        mPopTopView = popViews.findViewById(R.id.poptop_view);
        // The window covers the whole screen, and mPopTopView is the uncovered area whose tap
        // closes it.
        mPopWindow = new PopupWindow(popViews, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * 设置点击事件
     */
    private void setClickEvents() {
        // 取消按钮
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                // mPopWindow exists once initViews has finished. Normally onDismiss therefore
                // comes from the dismiss listener set in showPopup, and this direct call only runs
                // when there is no window.
                if (mPopWindow == null && mClickListener != null) {
                    mClickListener.onDismiss();
                }
            }
        });

        // pop顶部点击事件
        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                if (mPopWindow == null && mClickListener != null) {
                    mClickListener.onDismiss();
                }
            }
        });

        // 确认按钮
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                if (mClickListener != null) {
                    if (mPopWindow == null) {
                        mClickListener.onDismiss();
                    }
                    // A valid second index makes the second label win. For example, first 1 and
                    // second 2 gives onConfirm(mText2, 1, 2), while a collapsed column gives
                    // onConfirm(mText1, mIndex1, -1).
                    if (mGroup2 != null && mIndex2 >= 0 && mIndex2 < ListUtils.getSize(mList2)) {
                        mClickListener.onConfirm(mText2, mIndex1, mIndex2);
                    } else if (mIndex1 >= 0 && mIndex1 < ListUtils.getSize(mList1)) {
                        mClickListener.onConfirm(mText1, mIndex1, mIndex2);
                    }
                }
            }
        });
    }


    /**
     * A weight of 0 collapses the second column. The cast needs both groups to sit inside a
     * LinearLayout.
     */
    private void setSingleColumnOptions(){
        if ((mGroup1 != null) && (mGroup2 != null)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGroup2.getLayoutParams();
            params.weight = 0 ;
            mGroup2.setLayoutParams(params);
            mIndex2 = NULL_SECOND_LIST_FLAG_INDEX;
        }
    }
    private void setTwoColumnOptions(){
        if ((mGroup1 != null) && (mGroup2 != null)){
            // A weight of 1 shares the row with the first column.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGroup2.getLayoutParams();
            params.weight = 1 ;
            mGroup2.setLayoutParams(params);
            // mIndex2 is reset to 0 before the list is rebuilt, so mText2 becomes the new
            // sub-list's first entry.
            mIndex2 = 0;
            initInnerData(mIndex1);
            initRightPicker();
        }
    }
    /**
     * 设置Pop动画样式
     *
     * @param animId 动画ID
     */
    public void setAnimationStyle(int animId) {
        // This works only once the window exists, so call it before showPopup.
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(animId);
        }
    }

    /**
     * 显示Pop窗口
     *
     * @param parent 父视图
     */
    public void showPopup(View parent) {
        if (mPopWindow == null) {
            return;
        }

        // Focus is set before showAtLocation so that it applies to this showing.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOutsideTouchable(true);
        if (mClickListener != null) {
            // The dismiss listener is registered again on each show and replaces the previous one.
            // onShow fires after the window is displayed.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mClickListener.onDismiss();
                }
            });
            mClickListener.onShow();
        }
    }

    /**
     * Callbacks for showing, closing and confirming the popup.
     */
    public interface OnClickListener {

        void onShow();

        void onDismiss();

        /**
         * text is the second-column label when that column has a valid index, otherwise the
         * first-column label; index2 is -1 when no second column is shown.
         */
        void onConfirm(String text, int index1, int index2);
    }
}
