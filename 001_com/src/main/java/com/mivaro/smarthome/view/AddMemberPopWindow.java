/*
 * Builds a full-width popup that holds a title, an optional tip, a list driven by the caller's
 * adapter with an "add member" footer row, and left and right buttons. The constructor wires every
 * view, but the footer, right-button and dismiss callbacks are supplied later through setters and
 * read only when an event fires. setItems loads data and fixes the list height. showAsDropDown
 * places the popup under an anchor view at the right edge. The left button, a tap on the root view
 * and dismiss() all close it, and closing forwards to any registered dismiss listener.
 */
package com.mivaro.smarthome.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.snviewlibrary.R;

import java.util.List;

public class AddMemberPopWindow {
    private PopupWindow mPopupWindow;
    private RelativeLayout mRootView;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private TextView mLeft;
    private TextView mRight;
    public PopupWindow.OnDismissListener onDismissListener;
    private final BaseQuickAdapter adapter;
    public OnFootViewClick mOnFootViewClick;
    private TextView mTitle;
    private TextView mTip;

    public AddMemberPopWindow(Activity context, String titiel, String tip, BaseQuickAdapter adapter) {
        mContext = context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.common_roundcorner_pop, null);
        mRootView = (RelativeLayout) popupView.findViewById(R.id.root_view);
        mRecyclerView = (RecyclerView) popupView.findViewById(R.id.common_roundcorner_pop_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.setFocusable(true);
        this.adapter = adapter;
        // Inflating with the recycler as parent but attach set to false gives the footer the
        // recycler's layout params without adding it. The adapter then holds it as a footer, which
        // is done before setAdapter.
        View it = LayoutInflater.from(context).inflate(R.layout.common_pop_footerview, mRecyclerView, false);
        it.findViewById(R.id.tv_puretown_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setmOnFootViewClick is expected to have
                // been called before the footer can be tapped.
                mOnFootViewClick.footViewClick();
            }
        });
        adapter.addFooterView(it);
        mRecyclerView.setAdapter(adapter);
        mLeft = (TextView) popupView.findViewById(R.id.common_roundcorner_pop_left);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTitle = popupView.findViewById(R.id.common_roundcorner_pop_title);
        mTip = popupView.findViewById(R.id.common_roundercorner_pop_tip);
        mTitle.setText(titiel);
        // TextUtils.isEmpty counts both null and "" as empty, so either hides the tip line
        // completely.
        if (TextUtils.isEmpty(tip)) {
            mTip.setVisibility(View.GONE);
        } else {
            mTip.setVisibility(View.VISIBLE);
            mTip.setText(tip);
        }
        mRight = (TextView) popupView.findViewById(R.id.common_roundcorner_pop_right);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 创建PopupWindow实例，宽度铺满，高度自适应
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 将背景设置为全透明效果，这是使用PopupWindow的必要步骤
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The forwarding listener reads the field when the popup closes, so a listener set later
        // with setPopDismissClickListener still gets the event.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void dismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    /**
     * Casting to the raw BaseQuickAdapter lets a list of any element type through, hence the
     * suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<?> list) {
        // A null or empty list leaves both the adapter's data and the list height as they were.
        if (list != null && list.size() != 0) {//只有不为空时才加载
            ((BaseQuickAdapter) mRecyclerView.getAdapter()).setNewData(list);
            ((BaseQuickAdapter) mRecyclerView.getAdapter()).notifyDataSetChanged();
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            final float scale = mContext.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, five items
            // give 242*2+0.5 = 484.5, which becomes 484 px. Four or fewer give 220*2+0.5 = 440.5,
            // which becomes 440 px.
            if (list.size() > 4) {
                layoutParams.height = (int) (242 * scale + 0.5f);
            } else
                layoutParams.height = (int) (220 * scale + 0.5f);
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }

    public void setPopDismissClickListener(PopupWindow.OnDismissListener l) {
        onDismissListener = l;
    }

    public void setRightClickListener(View.OnClickListener l) {
        if (mContext != null && mRight != null) {
            mRight.setOnClickListener(l);
        }
    }

    public void setmOnFootViewClick(OnFootViewClick mOnFootViewClick) {
        this.mOnFootViewClick = mOnFootViewClick;
    }

    public void showAsDropDown(View parent) {
        // Focus lets the popup receive touches and the back key. The new ARGB colour, with alpha
        // 0x57, replaces the fully transparent background with a semi-transparent black.
        mPopupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x57000000);
        mPopupWindow.setBackgroundDrawable(dw);

        int[] location = new int[2];

        parent.getLocationOnScreen(location);
        String message = "location[0]==" + location[0] + ", location[1]==" + location[1]
                + ", parent.getWidth() / 2===" + parent.getWidth() / 2;

        float scale = mContext.getResources().getDisplayMetrics().density;

        // Gravity TOP|RIGHT makes x an offset from the screen's right edge and y an offset from
        // the top. At density 3, with the anchor at screen y 200 and height 150, y is 200+150+15 =
        // 365 px and x is 9 px.
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, dp2px(scale, 3),
                location[1] + parent.getHeight() + dp2px(scale, 5));
    }

    /**
     * A value of 0 returns at once. Any other value is rounded as dp*density+0.5, so 5 dp at
     * density 2.75 gives 14.25, which becomes 14 px.
     */
    public static int dp2px(float density, int dpValue) {
        if (dpValue == 0) {
            return 0;
        }
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Callback for the footer row's add-member tap.
     */
    public interface OnFootViewClick {
        public void footViewClick();
    }
}
