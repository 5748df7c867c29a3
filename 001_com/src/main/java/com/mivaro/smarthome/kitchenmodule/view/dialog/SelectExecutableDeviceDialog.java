/*
 * Shows a fixed-width list of devices, lets the user pick one, closes, and half a second after the
 * tap hands the picked SmartDeviceInfo to the registered SelectedListener. Every constructor ends
 * in initView, which builds the whole content view once. Only the constructor that takes a device
 * list fills the RecyclerView, so the other two show just the cancel action over an empty list.
 * The listener must be set before a row is tapped, because the tap handler checks it at that
 * moment and skips the callback when it is null.
 */
package com.mivaro.smarthome.kitchenmodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.DialogSelectedBean;
import com.mivaro.smarthome.kitchenmodule.view.adapter.SelectConditionDeviceAdapter;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectExecutableDeviceDialog extends Dialog {

    public SelectedListener selectedListener;
    private Context mContext;
    /**
     * Set only by the list constructor, before initView runs; when null, no adapter is attached.
     */
    private List<SmartDeviceInfo> devicesList;
    /**
     * Holds one unselected DialogSelectedBean per device, so its size matches devicesList.
     */
    private List<DialogSelectedBean> isDeviceSelected = new ArrayList<>();

    public SelectExecutableDeviceDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * devicesList is assigned before initView because initView reads the field to decide whether
     * to build the adapter; reversing the order would leave the list empty.
     */
    public SelectExecutableDeviceDialog(Context context, int themeResId, List<SmartDeviceInfo> devicesList) {
        super(context, themeResId);
        this.devicesList = devicesList;
        if (devicesList != null) {
            for (int i = 0; i < devicesList.size(); i++) {
                isDeviceSelected.add(new DialogSelectedBean(false));
            }
        }
        initView(context);
    }

    public SelectExecutableDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private void initView(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.kitchen_dialog_executable_device, null);
        LinearLayout rootLayout = contentView.findViewById(R.id.root_view);
        LinearLayout ll_content = contentView.findViewById(R.id.ll_content);
        RecyclerView deviceList = contentView.findViewById(R.id.recyclerview);
        deviceList.setLayoutManager(new LinearLayoutManager(mContext));

        if (devicesList != null) {
            final SelectConditionDeviceAdapter mAdapter = new SelectConditionDeviceAdapter();
            mAdapter.setNewData(devicesList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap with no listener, or on a null entry, skips the highlight and the
                    // callback but still reaches dismiss below.
                    if (selectedListener != null && adapter.getData().get(position) != null) {
                        final ImageView ivCheck = view.findViewById(R.id.iv_check);
                        final TextView nameTV = view.findViewById(R.id.tv_name);
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.kitchen_checked);
                        ivCheck.setImageDrawable(drawable);
                        nameTV.setTextColor(0xFF30ABFF);
                        Handler handler = new Handler();
                        // report the selection after the checked state has been shown briefly
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedListener.onDeviceSelected((SmartDeviceInfo) adapter.getData().get(position));
                            }
                        }, 500);
                    }
                    // Runs on every row tap, so the dialog closes at once while the delayed
                    // callback is still pending.
                    dismiss();
                }

            });
            mAdapter.bindToRecyclerView(deviceList);
            deviceList.setAdapter(mAdapter);
        }

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootLayout.setClickable(false);
        // Width is 78% of the screen width, capped at 1100 px: a 1080 px screen gives 842, and a
        // 1920 px screen gives 1497, which is capped to 1100.
        int screenWidth = (int) (ScreenUtils.getScreenWidth(mContext) * 0.78);
        int realWidth = screenWidth > 1100 ? 1100 : screenWidth;
        setContentView(contentView, new ViewGroup.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Outside touches are ignored, so the dialog closes only through the cancel text, Back or
        // a row tap.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public interface SelectedListener {
        void onDeviceSelected(SmartDeviceInfo smartDeviceInfo);
    }


}
