/*
 * Shows an edit-mode overlay made of two popup windows: a header pinned to the top of the screen
 * and a footer pinned to the bottom. Both are built once in the constructor and shown together by
 * showAsPopWindow. The owning HomePageDeviceFragment passes the current selection into
 * onSelectedCountChanged, which enables or greys out the footer's move-room and rename actions and
 * updates the title and select-all icon. Footer clicks call back into the fragment, and the
 * select-all icon reports its new state through onClickListener. The confirm text closes both
 * windows and tells the fragment to leave edit mode.
 */
package com.mivaro.base.hometabmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;

public class DeviceEditPopView {
    private PopupWindow mHeadPopWindow;
    private PopupWindow mFootPopWindow;
    private ImageView mAllSelectedIv;
    private TextView mTitleTv;
    private TextView mConfirmTv;
    private RelativeLayout mMoveRoomRootView;
    private ImageView mMoveRoomIv;
    private TextView mMoveRoomTv;
    private RelativeLayout mEditNameRootView;
    private ImageView mEditNameIv;
    private TextView mEditNameTv;

    private Context mContext;
    private HomePageDeviceFragment mHomePageDeviceFragment;
    private onClickListener mListener;

    /**
     * The views must exist before listeners are attached, so initView runs before setEvent. The
     * fragment and listener may be null, in which case the matching clicks do nothing.
     */
    public DeviceEditPopView(Context context, HomePageDeviceFragment homePageDeviceFragment, onClickListener listener) {
        mContext = context;
        mHomePageDeviceFragment = homePageDeviceFragment;
        mListener = listener;

        initView();
        setEvent();
    }

    private void initView() {
        // Both layouts are inflated without a parent because each becomes the whole content of its
        // own PopupWindow.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_home_device_edit_mode_cover_head, null);
        View footView = LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_home_device_edit_mode_cover_foot, null);

        mAllSelectedIv = headView.findViewById(R.id.device_edit_mode_all_selected_iv);
        mTitleTv = headView.findViewById(R.id.device_edit_mode_title_tv);
        mConfirmTv = headView.findViewById(R.id.device_edit_mode_confirm_tv);

        mMoveRoomRootView = footView.findViewById(R.id.device_edit_mode_move_room_root);
        mMoveRoomIv = footView.findViewById(R.id.device_edit_mode_move_room_iv);
        mMoveRoomTv = footView.findViewById(R.id.device_edit_mode_move_room_tv);

        mEditNameRootView = footView.findViewById(R.id.device_edit_mode_edit_name_root);
        mEditNameIv = footView.findViewById(R.id.device_edit_mode_edit_name_iv);
        mEditNameTv = footView.findViewById(R.id.device_edit_mode_edit_name_tv);

        mHeadPopWindow = new PopupWindow(headView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A BitmapDrawable built from a null bitmap gives each popup a background object that
        // draws no image.
        mHeadPopWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        mFootPopWindow = new PopupWindow(footView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFootPopWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    private void setEvent() {
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm goes through dismissPopWindow, so the fragment is told to leave edit
                // mode as well as both windows closing.
                DeviceEditPopView.this.dismissPopWindow();
            }
        });

        mAllSelectedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The icon's selected flag is toggled first and its new value is passed on, so
                    // true asks to select all devices and false asks to clear them. Nothing
                    // changes when no listener is set.
                    mAllSelectedIv.setSelected(!mAllSelectedIv.isSelected());
                    mListener.onClick(mAllSelectedIv.isSelected());
                }
            }
        });

        mMoveRoomRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomePageDeviceFragment != null) {
                    mHomePageDeviceFragment.gotoMoveRoomActivity();
                }
            }
        });

        mEditNameRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomePageDeviceFragment != null) {
                    mHomePageDeviceFragment.showEditNameDialog();
                }
            }
        });
    }

    public void dismissPopWindow() {
        if (mHomePageDeviceFragment != null) {
            mHomePageDeviceFragment.changeViewStatus(false);
        }
        if (mHeadPopWindow != null) {
            mHeadPopWindow.dismiss();
        }
        if (mFootPopWindow != null) {
            mFootPopWindow.dismiss();
        }
    }

    /**
     * @param selected 已选择数量
     * @param all      总共可选择数量
     */
    public void onSelectedCountChanged(int selected, int all) {
        // Example: 0 of 5 disables both actions and clears the select-all icon. 1 of 5 enables
        // both actions, 2 of 5 enables only move room, and 5 of 5 also marks the select-all icon.
        if (selected == 0) {
            //0个
            mAllSelectedIv.setSelected(false);

            mMoveRoomRootView.setEnabled(false);
            mMoveRoomIv.setImageResource(R.drawable.device_edit_mode_move_room_gray);
            mMoveRoomTv.setTextColor(Color.parseColor("#FFBBBBBB"));

            mEditNameRootView.setEnabled(false);
            mEditNameIv.setImageResource(R.drawable.device_edit_mode_edit_name_gray);
            mEditNameTv.setTextColor(Color.parseColor("#FFBBBBBB"));

            mTitleTv.setText("请选择设备");
        } else {
            //>0个
            mMoveRoomRootView.setEnabled(true);
            mMoveRoomIv.setImageResource(R.drawable.device_edit_mode_move_room);
            mMoveRoomTv.setTextColor(Color.parseColor("#FF333333"));

            // Renaming applies to exactly one device, so its root, icon and text colour switch on
            // only when selected equals 1 and otherwise stay grey.
            mEditNameRootView.setEnabled(1 == selected);
            mEditNameIv.setImageResource((1 == selected) ? R.drawable.device_edit_mode_edit_name : R.drawable.device_edit_mode_edit_name_gray);
            mEditNameTv.setTextColor(1 == selected ? Color.parseColor("#FF333333") : Color.parseColor("#FFBBBBBB"));

            String title = "已选中" + selected + "个设备";
            mTitleTv.setText(title);

            if (all == selected) {
                //全部选中
                mAllSelectedIv.setSelected(true);
            } else {
                //部分选中或全部未选中
                mAllSelectedIv.setSelected(false);
            }
        }
    }

    public void showAsPopWindow(View anchor) {
        // Neither popup takes focus or reacts to outside touches, so they do not take key focus
        // away from the activity window below.
        mHeadPopWindow.setFocusable(false);
        mHeadPopWindow.setOutsideTouchable(false);
        mHeadPopWindow.setAnimationStyle(R.style.PopupDropAnimation);

        mFootPopWindow.setFocusable(false);
        mFootPopWindow.setOutsideTouchable(false);
        mFootPopWindow.setAnimationStyle(R.style.AnimBottom);

        // The header drops in from the top and the footer rises from the bottom, both full width
        // at zero offset. The anchor is used only for its window token.
        mHeadPopWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        mFootPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface onClickListener {
        /**
         * Receives the select-all icon's state right after it has been toggled.
         */
        void onClick(boolean selectedAll);
    }
}
