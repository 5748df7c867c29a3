/*
 * A titled grid of mode buttons whose items are supplied from outside through addGridItem, with at
 * most one selected at a time. Each item's click listener unselects the previous item, selects the
 * new one, reports its colour through the caller's callback and records its child index. getValue
 * and setDefault then read that index or the items back.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 自定义控件，用于情景模式下，模式编辑的控件，有自己个性化的按钮
 * <p>
 * 背景采用统一的白色背景
 * <p>
 * 按钮采用 图片+文字形式，选中逻辑与功能编辑按钮一致
 * <p>
 * 对外暴露提供，选中主色值接口 设置提供 某个选项的默认， 获取当前编辑的值
 *
 */
@SuppressLint("ViewConstructor")
public class ModeEditView extends BaseView {

    private GridLayout mModeGrid; // 模式按钮的容器

    /**
     * Receives the colour string of each newly selected item.
     */
    public interface ChangeColorCallback {
        void onChange(String colorString);
    }

    private int mLastSelectedIndex = -1; // 已经选中的按钮的index值, -1为未选中过

    private String mTitle; // 编辑框的标题

    public ModeEditView(Context context, String title, String key, String tap, String type) {
        super(context);
        mTitle = title;
        this.key = key;
        this.tap = tap;
        this.type = type;
        initView(context);
    }

    private void initView(Context context) {
        mLastSelectedIndex = -1;

        this.setBackgroundResource(R.drawable.custom_view_white_bg);

        LayoutInflater.from(context).inflate(R.layout.mode_edit_layout, this, true);

        // 控件的标题
        TextView titleTv = findViewById(R.id.mode_edit_title);
        titleTv.setText(StringUtil.getNotNullStr(mTitle));

        mModeGrid = findViewById(R.id.mode_edit_grid);

    }

    /**
     * 对外提供的暴露addGridItem的方法
     * <p>
     * 核心要点，当前选中，并且拿到其颜色值，通过接口回调回去
     */
    public void addGridItem(ModeItemView childView, GridLayout.LayoutParams itemParams, ChangeColorCallback changeColor) {
        // The grid's children are cast to ModeItemView by the click handler and getValue, so every
        // item must come through here.
        mModeGrid.addView(childView, itemParams);

        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                canSubmit = true;
                // Looked up on each click rather than captured, so it reflects the item's current
                // position in the grid.
                final int index = mModeGrid.indexOfChild(childView);
                if (index == mLastSelectedIndex) return;
                isEdit = true;
                if (mLastSelectedIndex >= 0
                        && mModeGrid.getChildCount() > mLastSelectedIndex
                        && mModeGrid.getChildAt(mLastSelectedIndex) != null) {
                    ((ModeItemView) mModeGrid.getChildAt(mLastSelectedIndex)).itemUnselected();
                }

                childView.itemSelected();

                // 当前选中，拿到其颜色值，通过接口回调回去
                changeColor.onChange(childView.getColorString());
                mLastSelectedIndex = index;

            }
        });
    }

    @Override
    public String getValue() {
        // Returns the selected item's value, or an empty string before any selection.
        if (mLastSelectedIndex >= 0 && mModeGrid.getChildCount() > mLastSelectedIndex
                && mModeGrid.getChildAt(mLastSelectedIndex) != null) {
            return ((ModeItemView) mModeGrid.getChildAt(mLastSelectedIndex)).getmValue();
        }
        return "";
    }

    /**
     * Items take their colours from their own beans and report them through the callback, so this
     * control does not recolour on request.
     */
    @Override
    public void changeColor(String colorString) {
        // do nothings
    }

    /**
     * 对外暴露接口，设置当前编辑的模块的value值，做命令的默认value值
     *
     * @param value 当前模块的value值
     */
    @Override
    public void setDefault(String value) {
        // A match is chosen by performClick, which sets isEdit and canSubmit and fires the colour
        // callback; with duplicate values the last match wins.
        if (mModeGrid == null || !StringUtil.isNotBlank(value)) {
            return;
        }
        for (int i = 0; i < mModeGrid.getChildCount(); i++) {
            ModeItemView childView = (ModeItemView) mModeGrid.getChildAt(i);
            if (childView != null && value.equals(childView.getmValue())) {
                childView.performClick();
            }
        }
    }

}
