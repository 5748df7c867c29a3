/*
 * Shows a full-screen popup that slides up from the bottom and lists devices. Each device is
 * marked as supported or not, depending on whether any of its quick applications has the given
 * link URL. Picking a row hands that device's id to the OnShowDismissListener and closes the menu.
 * Tapping the root or top area also closes it, and the cancel text dismisses the window directly.
 * The activity window behind is faded to 0.6 alpha shortly after showing, and dismiss() restores
 * it whenever the window closes. The inner adapter shares the outer context, link URL, support
 * flag and listener.
 */
package com.mivaro.base.hometabmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.QuickApplicationBean;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListPopMenu implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private DeviceAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private OnShowDismissListener onShowDismissListener;
    private View mRootView;
    private View mPopTopView;
    private ArrayList<Device> list;
    private String linkUrl;
    private TextView tv_cancel;
    private boolean support;

    /**
     * The list and link URL are stored as given and read by the adapter on each bind. Construction
     * builds the views, but nothing is shown until showAsDropDown.
     */
    public DeviceListPopMenu(Context context, ArrayList<Device> list, String linkUrl) {
        this.context = context;
        this.list = list;
        this.linkUrl = linkUrl;
        initView();
        setListener();
    }

    /**
     * 背景透明度
     */
    private void bgAlpha(float alpha) {
        // The context must be an Activity, since it is cast to one to reach its window. lp.alpha
        // is the opacity of that whole window, so 0.6 fades the screen behind the popup and 1.0
        // restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        //此处可以根据自己的需求调整透明度
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 恢复屏幕亮度
     */
    private void dismiss() {
        if (popupWindow != null) {
            // This method is also the window's dismiss listener, so after any close it runs again
            // and resets the alpha. That path is how the cancel button's plain dismiss still
            // restores brightness.
            popupWindow.dismiss();
            bgAlpha(1.0f);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.hometabmodule_device_list_pop, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.device_recycler);
        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);
        recyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(context));
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setFocusable(true);
        recyclerView.setAdapter(adapter = new DeviceAdapter(context, list));
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // The window fills the screen so that taps outside the list land on the root and top
        // views, whose click listeners close the menu.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        tv_cancel.setOnClickListener(this);

        //设置列表高度
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // A list of more than 4 devices is capped at 150 dp and scrolls; with 4 or fewer, the
        // layout's own height is kept. Example: 6 devices give a 150 dp list.
        if (ListUtils.getSize(list) > 4) {
            params.height = DensityUtils.dip2px(150);
        }
        recyclerView.setLayoutParams(params);
    }

    private void setListener() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
    public interface OnShowDismissListener {
        void onShow();

        void onDismiss(String devId);
    }


    public void setOnShowDismissListener(OnShowDismissListener onShowListener) {
        this.onShowDismissListener = onShowListener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }

        // Fading waits 100 ms and is skipped if the menu has already closed by then, so a quick
        // dismissal leaves the activity window at full alpha.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    bgAlpha(0.6f);
                }
            }
        }, 100);
    }

    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {
        private List<Device> data;
        private Context mContext;

        private DeviceAdapter(Context context, List<Device> data) {
            mContext = context;
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return null == data ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
            Device device = data.get(position);
            // support is a field of the outer class. It is reset on every bind and set when any
            // quick application's link URL equals linkUrl. Because equals is called on linkUrl, it
            // must be non-null whenever a device has quick applications.
            support = false;
            if (!ListUtils.isEmpty(device.getQuickApplicationList())) {
                for (int j = 0; j < device.getQuickApplicationList().size(); j++) {
                    if (linkUrl.equals(((QuickApplicationBean) device.getQuickApplicationList().get(j)).getLinkUrl())) {
                        support = true;
                    }
                }
            }
            if (support) {
                holder.tv_name.setText(device.getName());
                holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            } else {
                // Unsupported devices keep their name with a suffix appended and are drawn in the
                // lighter colour. Their rows stay clickable like supported ones.
                holder.tv_name.setText(device.getName() + " 暂不支持");
                holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }

            // Example: with three devices, rows 0 and 1 show the divider and row 2 hides it.
            if (position != data.size() - 1) {
                //不是最后一个item，显示底部线条
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }

            holder.rl_device_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is reported and the menu closed only when a listener has been set.
                    // The listener's onDismiss receives the id before the window starts closing.
                    if (onShowDismissListener != null) {
                        onShowDismissListener.onDismiss(device.getId());
                        dismiss();
                    }
                }
            });
        }

        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.hometabmodule_item_device_pop, parent, false));
        }


        public class DeviceHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private ImageView line;
            private RelativeLayout rl_device_item;

            public DeviceHolder(View itemView) {
                super(itemView);
                rl_device_item = (RelativeLayout) itemView.findViewById(R.id.rl_device_item);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                line = (ImageView) itemView.findViewById(R.id.line);
            }
        }
    }
}
