/*
 * Builds an abstract popup menu of device actions for subclasses to handle. The constructor
 * inflates the menu layout and makes the window focusable, dismissable by an outside touch, and
 * transparent. Each of the nine rows dismisses the popup and then calls its matching abstract
 * handler. Five admin-only rows are shown or hidden once, based on HomeAdminManager at
 * construction time. showPopupWindow acts as a toggle: it places the popup below or above the
 * anchor view, or dismisses it if it is already showing.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.rviewmodule.R;

public abstract class RviewMorePopWindow extends PopupWindow {

    private View conentView;

    public RviewMorePopWindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.rview_device_top_pop, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Combined with setFocusable, a touch outside the content closes the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        Drawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        // 设置透明背景
        this.setBackgroundDrawable(dw);
        LinearLayout modifyLayout = (LinearLayout) conentView.findViewById(R.id.modify_device_ll);
        LinearLayout shareLayout = (LinearLayout) conentView.findViewById(R.id.share_device_ll);
        LinearLayout detailLayout = (LinearLayout) conentView.findViewById(R.id.device_detail_ll);
        LinearLayout deleteLayout = (LinearLayout) conentView.findViewById(R.id.delete_device_ll);
        LinearLayout recordLayout = (LinearLayout) conentView.findViewById(R.id.record_ll);
        LinearLayout manageLayout = (LinearLayout) conentView.findViewById(R.id.manage_ll);
        LinearLayout filesLayout = (LinearLayout) conentView.findViewById(R.id.files_ll);
        LinearLayout settingLayout = (LinearLayout) conentView.findViewById(R.id.setting_ll);
        LinearLayout restartLayout = (LinearLayout) conentView.findViewById(R.id.restart_ll);

        // Every row follows the same pattern: dismiss first, then pass the tapped row view to the
        // subclass handler.
        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickModifyName(v);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickShareDevice(v);
            }
        });
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickDeviceDetail(v);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickDelDevice(v);
            }
        });
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickRecord(v);
            }
        });
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickManage(v);
            }
        });
        filesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickFiles(v);
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickSetting(v);
            }
        });
        restartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RviewMorePopWindow.this.dismiss();
                onClickRestart(v);
            }
        });
        // Checked only once at construction, so a change in admin rights does not reach a popup
        // already built. The detail, record, files and setting rows keep their layout visibility
        // in both cases.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            modifyLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.VISIBLE);
            restartLayout.setVisibility(View.VISIBLE);
        } else {
            modifyLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            manageLayout.setVisibility(View.GONE);
            restartLayout.setVisibility(View.GONE);
        }
    }

	public abstract void onClickModifyName(View v);
	public abstract void onClickShareDevice(View v);
	public abstract void onClickDeviceDetail(View v);
	public abstract void onClickDelDevice(View v);
	public abstract void onClickRecord(View v);
	public abstract void onClickManage(View v);
	public abstract void onClickFiles(View v);
	public abstract void onClickSetting(View v);
	public abstract void onClickRestart(View v);

    /**
     * Returns screen coordinates for the popup's top-left corner. x always equals the anchor's
     * left edge; only the vertical side changes.
     */
    private static int[] calculatePopWindowPos(final Activity act, final View anchorView, final View contentView) {

        final   int[]   windowPos   = new int[2];
        final   int[]   anchorLoc   = new int[2];

        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);

        final   int anchorHeight    = anchorView.getHeight();
        int screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = act.getWindowManager().getDefaultDisplay().getWidth();

        // 计算contentView的高宽
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示

        final   boolean isNeedShowUp    = (screenHeight - anchorLoc[1] - anchorHeight < height);
        if (isNeedShowUp) {
            windowPos[0]    = anchorLoc[0];
            windowPos[1]    = anchorLoc[1] - height;
        } else {
            windowPos[0]    = anchorLoc[0];
            windowPos[1]    = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
     }

    /**
     * A second call while the popup is showing closes it instead of moving it.
     */
    public void showPopupWindow(Activity act, View v) {
        if (!this.isShowing()) {
            // 以下拉方式显示PopupWindow
            int[] windowPos = calculatePopWindowPos(act,v,conentView);
            // Shifts the popup 20 pixels left of the anchor's left edge before showing it with
            // top-start gravity.
            windowPos[0] = windowPos[0] - 20;
            this.showAtLocation(v, Gravity.TOP|Gravity.START, windowPos[0], windowPos[1]);
        } else {
            this.dismiss();
        }
    }
}
