/*
 * Shows a horizontal strip of numbered cruise points, numbered 1 to MAX_ITEM, with an optional
 * trailing add button. setItems stores the caller's list of 1-based point numbers and rebuilds
 * every child through notifyChanged. The rebuild shows either one empty placeholder point or one
 * view per listed point followed by an add button. Clicks record the selection in shared fields,
 * restyle the highlight through switchClickStatusUI and report a 0-based index to
 * OnPointClickListener, while delete icons report through OnItemDeleteListener. onMeasure and
 * onLayout then pack the children left to right along the top edge.
 */
package com.mivaro.wjacamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.List;

public class WjaCruiseView extends LinearLayout {
    private final static String TAG = "WjaCruiseView";

    /**
     * Caps how many points the strip holds, and sets both the size of mItemArrays and the list
     * size at which the add button disappears.
     */
    private final static int MAX_ITEM = 6;

    public enum CruiseSubmitStatus {
        STATUS_NOT_SUBMIT,  // 未提交
        STATUS_HAD_SUBMIT,  // 已经提交
    }

    public enum CruiseEditStatus {
        STATUS_NOT_EDIT,    // 非编辑
        STATUS_EDIT,        // 编辑
    }

    private LayoutInflater mInflater;
    /**
     * Held by reference from setItems; entries are 1-based point numbers, matched against
     * mItemArrays and against the view tags.
     */
    private List<Integer> mItemList;
    private int[] mItemArrays = new int[MAX_ITEM];
    private CruiseSubmitStatus mCruiseSubmitStatus = CruiseSubmitStatus.STATUS_HAD_SUBMIT;
    private CruiseEditStatus mCruiseEditStatus = CruiseEditStatus.STATUS_NOT_EDIT;
    private Context mContext;

    /**
     * True when the selection is a newly created placeholder rather than a saved point.
     */
    private boolean mIsSelectedEmpty;
    private int mSelectedPoint;
    /**
     * Set while an unsaved placeholder exists; saved points then refuse clicks and canEdit returns
     * false, until showDataView clears it on rebuild.
     */
    private boolean mExistEmptyPoint;

    private OnItemDeleteListener mItemDeleteListener;
    private OnPointClickListener mPointClickListener;

    private static final String TAG_BUTTON = "tag_button";

    public WjaCruiseView(Context context) {
        this(context, null);
    }

    public WjaCruiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        init();
    }

    /**
     * Converts dp to pixels with the display density, truncating; for example, 40 dp at density
     * 2.0 gives 80 px.
     */
    private int dp2px(int dpValue) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
        return size;
    }

    /**
     * Inflated with attachToRoot false, so the caller sets the layout params and adds the view
     * itself.
     */
    private View generateAddItem() {
        if (null == mInflater) {
            mInflater = LayoutInflater.from(mContext);
        }

        return mInflater.inflate(R.layout.item_cruise_add, this, false);
    }

    private View generateCruiseItem() {
        if (null == mInflater) {
            mInflater = LayoutInflater.from(mContext);
        }

        return mInflater.inflate(R.layout.item_cruise, this, false);
    }

    /**
     * Returns the smallest number in mItemArrays that is missing from mItemList; for example,
     * [1,2,4] gives 3. It returns -1 only when all six numbers are present, which needs at least
     * MAX_ITEM entries, and onClickAdd returns early before that.
     */
    private int getNewPoint() {
        for (int i = 0; i < mItemArrays.length; i++) {
            boolean nonExist = true;
            int point = mItemArrays[i];

            for (int j = 0; j < mItemList.size(); j++) {
                if (point == mItemList.get(j)) {
                    // 遍历数据源，已经存在
                    nonExist = false;
                    break;
                }
            }

            if (nonExist) {
                return point;
            }
        }

        return -1;
    }

    private void init() {
        initItemArrays();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initItemArrays() {
        for (int i = 0; i < MAX_ITEM; i++) {
            mItemArrays[i] = i + 1;
        }
    }

    private boolean isAddViewVisible() {
        if (null == mItemList || mItemList.size() != MAX_ITEM) {
            if (mCruiseEditStatus != CruiseEditStatus.STATUS_EDIT) {
                return true;
            }
        }

        return false;
    }

    private void notifyChanged() {
        removeAllViews();

        if (null == mItemList || mItemList.isEmpty()) {
            showNoDataView();
        } else {
            showDataView();
        }
    }

    /**
     * Replaces the add button, which is always the last child, with a new selected placeholder. It
     * needs at least one point plus the button, hence the childCount guard. The button is not
     * re-added, so another add needs a rebuild.
     */
    private void onClickAdd() {
        if (null == mItemList || mItemList.size() == MAX_ITEM) {
            return;
        }

        int childCount = getChildCount();
        if (childCount < 2) {
            return;
        }

        final int newPoint = getNewPoint();

        // remove add button
        removeViewAt(childCount - 1);

        // add new point
        final View itemView = generateCruiseItem();
        // The tag holds the point number so that deleteItem can find this view later.
        itemView.setTag(newPoint);
        final RelativeLayout rlCruiseItem = (RelativeLayout) itemView.findViewById(R.id.rlCruiseItem);
        final TextView tvCruiseItem = (TextView) itemView.findViewById(R.id.tvCruiseItem);
        tvCruiseItem.setText(String.valueOf(newPoint));
        // Unlike saved points, a placeholder stays clickable in edit mode and while
        // mExistEmptyPoint is set, and it reports isExistPoint as false.
        rlCruiseItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPoint = newPoint;
                mIsSelectedEmpty = true;
                switchClickStatusUI(rlCruiseItem, tvCruiseItem);
                if (null != mPointClickListener) {
                    mPointClickListener.onPointClick(newPoint - 1, false);
                }
            }
        });
        final ImageView ivCruiseDelete = (ImageView) itemView.findViewById(R.id.ivCruiseDelete);
        if (mCruiseEditStatus == CruiseEditStatus.STATUS_EDIT) {
            ivCruiseDelete.setVisibility(View.VISIBLE);
        } else {
            ivCruiseDelete.setVisibility(View.GONE);
        }
        // Removes only this view; mItemDeleteListener is not called, and mExistEmptyPoint is left
        // as it was.
        ivCruiseDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(itemView);
            }
        });
        // Selecting the placeholder and marking that one exists blocks clicks on saved points
        // until setItems rebuilds the strip.
        mSelectedPoint = newPoint;
        mIsSelectedEmpty = true;
        mExistEmptyPoint = true;
        if (null != mPointClickListener) {
            mPointClickListener.onPointClick(newPoint - 1, false);
            // The listener gets onPointClick first and then onEmptyPointCreate.
            mPointClickListener.onEmptyPointCreate();
        }
        switchClickStatusUI(rlCruiseItem, tvCruiseItem);
        LayoutParams lp = new LayoutParams(dp2px(40), dp2px(40));
        lp.leftMargin = dp2px(17);
        itemView.setLayoutParams(lp);
        // Inserts the view at the index that matches its number. For example, with children
        // [1,2,4,add] the button is removed and point 3 goes to index 2, giving [1,2,3,4].
        addView(itemView, newPoint - 1);
    }

    /**
     * Does nothing for lists longer than MAX_ITEM, so such data leaves the strip empty after
     * removeAllViews.
     */
    private void showDataView() {
        int size = mItemList.size();
        if (size > MAX_ITEM || size <= 0) {
            return;
        }

        // Every view rebuilt from the list is a saved point, so no placeholder remains.
        mExistEmptyPoint = false;
        for (int i = 0; i < size; i++) {
            final View itemView = generateCruiseItem();
            final int point = mItemList.get(i);
            itemView.setTag(point);
            final RelativeLayout rlCruiseItem = (RelativeLayout) itemView.findViewById(R.id.rlCruiseItem);
            final TextView tvCruiseItem = (TextView) itemView.findViewById(R.id.tvCruiseItem);
            tvCruiseItem.setText(String.valueOf(mItemList.get(i)));

            rlCruiseItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode, taps on saved points are ignored and only the delete icons
                    // act.
                    if (mCruiseEditStatus == CruiseEditStatus.STATUS_EDIT) {
                        return;
                    }

                    // While an unsaved placeholder exists, a short toast is shown and the
                    // selection stays unchanged.
                    if (mExistEmptyPoint) {
                        WjaToastUtil.showToastShort("请先保存当前位置");
                        return;
                    }

                    mSelectedPoint = point;
                    mIsSelectedEmpty = false;
                    switchClickStatusUI(rlCruiseItem, tvCruiseItem);
                    if (null != mPointClickListener) {
                        mPointClickListener.onPointClick(point - 1, true);
                    }
                }
            });
            ImageView ivCruiseDelete = (ImageView) itemView.findViewById(R.id.ivCruiseDelete);
            // The first listed point never shows its delete icon, so it cannot be deleted from the
            // strip.
            if (mCruiseEditStatus == CruiseEditStatus.STATUS_EDIT && i != 0) {
                ivCruiseDelete.setVisibility(View.VISIBLE);
            } else {
                ivCruiseDelete.setVisibility(View.GONE);
            }
            ivCruiseDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mItemDeleteListener) {
                        // Reports the 0-based index; for example, point 3 gives 2.
                        mItemDeleteListener.onDelete(point - 1);
                    }
                }
            });

            LayoutParams lp = new LayoutParams(dp2px(40), dp2px(40));
            // The first item keeps its inflated layout params and gets no left margin; the others
            // sit 17 dp from their neighbour.
            if (i != 0) {
                lp.leftMargin = dp2px(17);
                itemView.setLayoutParams(lp);
            }
            addView(itemView);
        }

        // Clears every highlight, and because both arguments are null it also fires
        // onCancelAllPoint, so each rebuild with data ends with nothing selected.
        switchClickStatusUI(null, null);
        if (isAddViewVisible()) {
            final View addItemView = generateAddItem();
            // The tag marks the button so that switchClickStatusUI stops its restyling loop here.
            addItemView.setTag(TAG_BUTTON);
            final ImageView ivCruiseAdd = (ImageView) addItemView.findViewById(R.id.ivCruiseAdd);
            ivCruiseAdd.setBackgroundResource(R.drawable.wja_cruise_add_able);
            ivCruiseAdd.setEnabled(true);
            ivCruiseAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ivCruiseAdd.isEnabled()) {
                        onClickAdd();
                    }
                }
            });
            LayoutParams lp = new LayoutParams(dp2px(40), dp2px(40));
            lp.leftMargin = dp2px(17);
            addView(addItemView, lp);
            if (mCruiseEditStatus == CruiseEditStatus.STATUS_EDIT) {
                addItemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a single placeholder numbered 1, selects it and reports it as a new empty point; no
     * add button is shown.
     */
    private void showNoDataView() {
        final View itemView = generateCruiseItem();
        itemView.setTag(mItemArrays[0]);
        final RelativeLayout rlCruiseItem = (RelativeLayout) itemView.findViewById(R.id.rlCruiseItem);
        final TextView tvCruiseItem = (TextView) itemView.findViewById(R.id.tvCruiseItem);
        tvCruiseItem.setText(String.valueOf(mItemArrays[0]));
        mSelectedPoint = mItemArrays[0];
        mIsSelectedEmpty = true;
        mExistEmptyPoint = true;
        if (null != mPointClickListener) {
            mPointClickListener.onPointClick(mItemArrays[0] - 1, false);
            mPointClickListener.onEmptyPointCreate();
        }
        switchClickStatusUI(rlCruiseItem, tvCruiseItem);
        LayoutParams lp = new LayoutParams(dp2px(40), dp2px(40));
        itemView.setLayoutParams(lp);
        addView(itemView);
    }

    /**
     * Resets each point child to the normal background and dark text, stopping at the add button.
     * It then highlights the given pair, or notifies onCancelAllPoint when either argument is
     * null.
     */
    private void switchClickStatusUI(RelativeLayout rlCruiseItem, TextView tvCruiseItem) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = getChildAt(i);
            if (TAG_BUTTON.equals(itemView.getTag())) {
                break;
            }

            RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rlCruiseItem);
            rl.setBackgroundResource(R.drawable.item_cruise_bg_normal_shape);
            TextView tv = (TextView) itemView.findViewById(R.id.tvCruiseItem);
            tv.setTextColor(Color.parseColor("#333333"));
        }

        if (null != rlCruiseItem && tvCruiseItem != null) {
            rlCruiseItem.setBackgroundResource(R.drawable.item_cruise_bg_press_shape);
            tvCruiseItem.setTextColor(Color.parseColor("#ffffff"));
        } else if (null != mPointClickListener) {
            mPointClickListener.onCancelAllPoint();
        }
    }

    public boolean canEdit() {
        return !mExistEmptyPoint;
    }

    /**
     * Removes the first child whose tag equals the 1-based point. mItemList is not changed, so a
     * later setItems brings the point back unless the caller updates the list.
     */
    public void deleteItem(int deletePoint) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = getChildAt(i);
            if (deletePoint == (int) itemView.getTag()) {
                removeViewAt(i);
                return;
            }
        }
    }

    /**
     * Converts the stored 1-based point to 0-based. Right after setItems with data it is -1 and
     * gives -2; after showNoDataView it is 1 and gives 0.
     */
    public PointStatus getSelectedPoint() {
        PointStatus ps = new PointStatus();
        ps.point = mSelectedPoint - 1;
        ps.isEmpty = mIsSelectedEmpty;

        return ps;
    }

    public boolean isEdit() {
        return mCruiseEditStatus == CruiseEditStatus.STATUS_EDIT;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Overrides LinearLayout's placement after super runs: children are laid out from x = 0 at the
     * top, each shifted by its left margin, so vertical gravity has no effect. At density 1, the
     * second 40 px item starts at 57.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int childCount = getChildCount();
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int cr = cl + childView.getMeasuredWidth();
            int ct = 0;
            int cb = ct + childView.getMeasuredHeight();
            left = cr + lp.rightMargin;
            childView.layout(cl, ct, cr, cb);
        }
    }

    /**
     * Sets the width to the sum of the child widths plus margins and the height to the tallest
     * child, whatever the measure spec modes and padding are. For example, three points plus the
     * add button at density 1 give 4*40 + 3*17 = 211 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int tw = 0;
        int th = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int cw = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = childView.getMeasuredHeight();
            tw += cw;
            if (ch > th) {
                th = ch;
            }
        }

        setMeasuredDimension(tw, th);
    }

    /**
     * Ignored while the list is null or empty. Entering edit mode clears the highlight, and either
     * mode then rebuilds through setItems, which also resets the selection.
     */
    public void setEdit(boolean isEdit) {
        if (null == mItemList || mItemList.isEmpty()) {
            return;
        }

        if (isEdit) {
            mCruiseEditStatus = CruiseEditStatus.STATUS_EDIT;
            switchClickStatusUI(null, null);
        } else {
            mCruiseEditStatus = CruiseEditStatus.STATUS_NOT_EDIT;
        }
        setItems(mItemList);
    }

    /**
     * Resets the selection to -1 before the rebuild; notifyChanged may then replace it with the
     * placeholder point.
     */
    public final void setItems(List<Integer> data) {
        mSelectedPoint = -1;
        mItemList = data;
        notifyChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mItemDeleteListener = listener;
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        mPointClickListener = listener;
    }

    /**
     * Selection snapshot returned by getSelectedPoint; point is 0-based.
     */
    public static class PointStatus {
        public int point;
        public boolean isEmpty; // 是否为空位置
    }

    public interface OnItemDeleteListener {
        void onDelete(int point);   // 0-5
    }

    /**
     * Every point index passed to these callbacks is 0-based, one less than the displayed number.
     */
    public interface OnPointClickListener {
        void onPointClick(int point, boolean isExistPoint);  // 点击第几个，已经存在的巡航点
        void onCancelAllPoint();    // 取消选择所有点
        void onEmptyPointCreate();  // 新建空位置
    }

}
