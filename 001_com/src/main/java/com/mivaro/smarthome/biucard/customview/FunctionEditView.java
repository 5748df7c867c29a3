/*
 * Builds a single-row strip of circular text buttons, one per option in the bean's enum list, and
 * allows at most one to be selected at a time. The constructor copies the bean's fields and, only
 * for a non-null bean, runs init, which inflates the layout, adds the buttons and then attaches
 * click listeners, so the listeners cover every child. A click records the button's child index in
 * mLastSelectedIndex. getValue maps that index back to the option list, changeColor repaints the
 * selected button, and setDefault selects an option by a simulated click.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.biucard.bean.CardConfigBean;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

/**
 * 自定义控件，情景卡片编辑选项，各个功能的编辑界面。按钮宽高写死，按钮间距动态计算
 * <p>
 * 背景采用统一的白色背景
 * <p>
 * 按钮采用 圆形 色值+文字形式，灰色背景为默认
 * <p>
 * 对外暴露提供，选中主色值接口 设置提供 某个选项的默认， 获取当前编辑的值
 *
 * 选项全部来自enumData
 */
@SuppressLint("ViewConstructor")
public class FunctionEditView extends BaseView{

    private Context mContext;

    private GridLayout mRootLayout;

    /**
     * Option list from enumData; child i of mRootLayout stands for element i, which getValue and
     * setDefault both rely on.
     */
    private List<CardConfigBean.DataBean> mCmdList;

    private int mLastSelectedIndex; // 已经选中的按钮的index值, -1为未选中过

    private String mColorString; // 编辑选中状态后的颜色（对外提供方法，修改）

    private String mTitle; // 编辑框的标题

    public FunctionEditView(Context context, CardConfigBean bean) {
        super(context);
        this.mContext = context;

        if (bean != null) {
            key = StringUtil.getNotNullStr(bean.getKey());
            tap = StringUtil.getNotNullStr(bean.getTap());
            type = StringUtil.getNotNullStr(bean.getType());
            mTitle = StringUtil.getNotNullStr(bean.getName());
            mCmdList = bean.getEnumData();

            // Skipped for a null bean, which leaves mRootLayout null, so getValue returns an empty
            // string and changeColor and setDefault return early.
            init();
        }
    }

    private void init() {

        // Highlight colour for a selected button until changeColor replaces it; it is set before
        // any listener exists that could read it.
        mColorString = "#FF4678FF";
        mLastSelectedIndex = -1;
        initView();
        // Must run after initView, because it walks the children that initView has just added.
        setClickEvents();

    }

    // 根据传入的cmd列表，添加单选按钮
    private void initView() {
        this.setBackgroundResource(R.drawable.custom_view_white_bg);
        LayoutInflater.from(mContext).inflate(R.layout.function_edit_check_box_layout, this, true);

        mRootLayout = findViewById(R.id.function_check_box_button_root_layout);

        // 控件的标题
        TextView titleTv = findViewById(R.id.function_edit_title);
        titleTv.setText(StringUtil.getNotNullStr(mTitle));

        // 判断enum值列表，是否为空
        int cmdSize = ListUtils.getSize(mCmdList);
        // With no options the grid stays empty, so setClickEvents attaches nothing and getValue
        // keeps returning an empty string.
        if (cmdSize <= 0) {
            return;
        }
        // One column per option keeps every button, placeholders included, on row 0.
        mRootLayout.setColumnCount(cmdSize);

        int buttonWidth = ViewUtils.Dp2Px(40);
        // 动态根据布局，计算单个按钮的margin值
        // 按钮的宽度，是写死的，大小为 40，按钮的左右间距，动态计算出来
        // 除去自定义控件的左右外边距，剩下的为mRootLayout的总长的margin值
        int margin = (int) (ScreenUtils.getScreenWidth(mContext) - ViewUtils.Dp2Px(53) - cmdSize * buttonWidth); // 左右的value边距

        // Only the gaps between buttons get space, so 4 buttons give 441 / 3 = 147 px each; a
        // single button gets no margin, which also avoids dividing by zero.
        int marginValue = cmdSize > 1 ? margin / (cmdSize - 1) : 0;

        for (int i = 0; i < cmdSize; i++) {
            CardConfigBean.DataBean bean = mCmdList.get(i);

            if (bean == null) {
                // A hidden placeholder keeps child indexes aligned with the option list.
                TextView placeholder = new TextView(mContext);
                placeholder.setVisibility(View.GONE);
                mRootLayout.addView(placeholder, new GridLayout.LayoutParams(GridLayout.spec(0, 1), GridLayout.spec(i, 1)));
                continue;
            }
            TextView singleButton = new TextView(mContext);
            singleButton.setBackgroundResource(R.drawable.click_view_circle_gray_bg);

            GridLayout.LayoutParams itemParams =
                    new GridLayout.LayoutParams();
            itemParams.width = buttonWidth;
            itemParams.height = buttonWidth;
            itemParams.rowSpec = GridLayout.spec(0, 1);
            itemParams.columnSpec = GridLayout.spec(i, 1);

            // The first button sits at the start edge, and each later one is pushed along by one
            // gap.
            if (i != 0){
                itemParams.setMarginStart(marginValue);
            }

            mRootLayout.addView(singleButton, itemParams);
            singleButton.setText(StringUtil.getNotNullStr(bean.getName()));
            singleButton.setTextColor(Color.parseColor("#D9000000"));
            singleButton.setTextSize(11f);
            singleButton.setGravity(Gravity.CENTER);
        }
    }

    private void setClickEvents() {
        for (int i = 0; i < mRootLayout.getChildCount(); i++) {
            // The index is copied so each listener keeps its own position; the cast below holds
            // because initView adds only TextViews, placeholders included.
            int index = i;
            TextView textView = (TextView) mRootLayout.getChildAt(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any click, even on the button already selected, makes the control
                    // submittable; a re-click changes nothing else.
                    canSubmit = true;
                    if (mLastSelectedIndex == index) {
                        return;
                    }
                    isEdit = true;
                    // Selecting first switches the StateListDrawable to its selected state, so
                    // getCurrent below returns the drawable that gets recoloured.
                    textView.setSelected(true);

                    // Returns the previous button to its unselected background and default text
                    // colour; skipped on the first click, while the index is still -1.
                    if (mLastSelectedIndex >= 0
                            && mRootLayout.getChildCount() > mLastSelectedIndex
                            && mRootLayout.getChildAt(mLastSelectedIndex) != null) {
                        ((TextView) mRootLayout.getChildAt(mLastSelectedIndex)).setSelected(false);
                        ((TextView) mRootLayout.getChildAt(mLastSelectedIndex)).setTextColor(Color.parseColor("#D9000000"));
                    }

                    mLastSelectedIndex = index;
                    if (StringUtil.isNotBlank(mColorString)) {
                        // A colour string that Color.parseColor cannot read is caught and printed,
                        // leaving the selected state's own colour; the text still turns white.
                        try {
                            ((GradientDrawable) ((StateListDrawable) textView.getBackground()).getCurrent()).setColor(Color.parseColor(mColorString));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                }
            });
        }
    }

    @Override
    public String getValue() {
        // The child index doubles as the option index because of the placeholders; with no
        // selection, a null option or a null bean, the result is an empty string.
        if (mRootLayout != null && mLastSelectedIndex >= 0 && mRootLayout.getChildCount() > mLastSelectedIndex
                && ListUtils.getSize(mCmdList) > mLastSelectedIndex
                && mCmdList.get(mLastSelectedIndex) != null) {
            return mCmdList.get(mLastSelectedIndex).getValue();
        }
        return "";
    }

    /**
     * 对外暴露接口，设置当前编辑的颜色值，不设置为主色值
     *
     * @param colorString 需要设置的颜色值
     */
    @Override
    public void changeColor(String colorString) throws IllegalArgumentException {
        this.mColorString = colorString;
        // The colour is stored first so a later click uses it even when nothing is selected yet;
        // here an unreadable colour is not caught, and parseColor's IllegalArgumentException
        // reaches the caller.
        if (mRootLayout == null || mLastSelectedIndex < 0 || mRootLayout.getChildCount() <= mLastSelectedIndex
                || mRootLayout.getChildAt(mLastSelectedIndex) == null) {
            return;
        }
        ((GradientDrawable) ((StateListDrawable) ((TextView) mRootLayout.getChildAt(mLastSelectedIndex)).getBackground()).getCurrent()).setColor(Color.parseColor(mColorString));
    }

    /**
     * 对外暴露接口，设置当前编辑的模块的value值，做命令的默认value值
     *
     * @param value 当前模块的value值
     */
    @Override
    public void setDefault(String value) {
        if (mRootLayout == null || !StringUtil.isNotBlank(value)) {
            return;
        }
        // Every option whose value equals the given one is clicked in turn, so with duplicate
        // values the last match ends up selected; no match leaves the selection unchanged.
        for (int i = 0; i < ListUtils.getSize(mCmdList); i++) {
            CardConfigBean.DataBean bean = mCmdList.get(i);
            if (bean != null && value.equals(bean.getValue()) && i < mRootLayout.getChildCount() && mRootLayout.getChildAt(i) != null) {
                // performClick runs the listener above, so applying a default also sets isEdit and
                // canSubmit.
                mRootLayout.getChildAt(i).performClick();
            }
        }
    }

}
