/*
 * Shows a full-screen bottom popup listing a device's SKU entries as soon as it is constructed.
 * The constructor inflates the layout, fills a RecyclerView through the inner adapter, shows the
 * window and fades the hosting activity. Every dismissal passes through dismiss, which restores
 * full opacity. Tapping an entry that has a URL stores a file name and that URL in the
 * PdfDownloadManager singleton and starts PdfDatabaseActivity, which reads them back; an entry
 * without a URL opens a web specification page for the model instead. The context must be an
 * Activity, because the fading casts it to one.
 */
package com.mivaro.smarthome.ui.deviceinstr.popmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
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
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.deviceinstr.Bean.SkuCodeUrlListBean;
import com.mivaro.smarthome.ui.deviceinstr.manager.PdfDownloadManager;
import com.mivaro.smarthome.ui.deviceinstr.pdfviewpager.PdfDatabaseActivity;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class DeviceSkuListPopMenu implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private View mRootView;
    private TextView tv_cancel;
    private OnShowDismissListener onShowDismissListener;
    private List<SkuCodeUrlListBean> mSkuCodeUrlList;
    private DeviceAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private String modelId;

    /**
     * The list is kept by reference and handed to the adapter. The popup is already showing when
     * the constructor returns, so the show/dismiss listener can only be set afterwards.
     */
    public DeviceSkuListPopMenu(Context context, List<SkuCodeUrlListBean> skuCodeUrlList, String modelId) {
        this.context = context;
        this.mSkuCodeUrlList = skuCodeUrlList;
        this.modelId = modelId;
        initView();
        setListener();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.hometabmodule_device_list_pop, null);
        RecyclerView mRecycler = (RecyclerView) contentView.findViewById(R.id.device_recycler);
        mRootView = contentView.findViewById(R.id.root_view);
        mLayoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setFocusableInTouchMode(true);
        mRecycler.setFocusable(true);
        adapter = new DeviceAdapter(context, mSkuCodeUrlList);
        mRecycler.setAdapter(adapter);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // The window fills the screen; taps that land on root_view close it through the listener
        // that setListener adds.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击外部消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        tv_cancel.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = mRecycler.getLayoutParams();
        // More than four entries caps the list at 238dp, converted to pixels, so the list scrolls;
        // four or fewer keep the layout's own height.
        if (ListUtils.getSize(mSkuCodeUrlList) > 4) {
            layoutParams.height = DensityUtils.dip2px(238);
        }
        mRecycler.setLayoutParams(layoutParams);
        showAsDropDown(mRecycler);
    }

    private void setListener() {
        // setListener runs after initView because mRootView is only assigned there.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {
        private Context mContext;
        private List<SkuCodeUrlListBean> data;

        private DeviceAdapter(Context context, List<SkuCodeUrlListBean> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        @NonNull
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DeviceHolder deviceHolder = new DeviceHolder(LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_item_devicesku_pop, parent, false));

            return deviceHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder viewHolder, int position) {
            SkuCodeUrlListBean skuCodeUrlListBean = data.get(position);
            // A null entry clears the text and click listener that a recycled holder kept from its
            // previous item, then returns early.
            if (skuCodeUrlListBean == null) {
                viewHolder.tv_name.setText("");
                viewHolder.rl_device_item.setOnClickListener(null);
                return;
            }
            viewHolder.tv_name.setText(skuCodeUrlListBean.getSkuCode());
            // The color is set on every bind, so a recycled holder always shows the normal text
            // color.
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_333333));

            viewHolder.rl_device_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String skuCodeUrl = skuCodeUrlListBean.getSkuUrl();
                    String skuCode = skuCodeUrlListBean.getSkuCode();
                    if (!TextUtils.isEmpty(skuCodeUrl)) {
                        // The name joins the model id and the SKU code, e.g. modelId "M1" and SKU
                        // "A" give "M1_A.pdf". Both values must be in the singleton before the
                        // activity starts, because its onCreate reads them.
                        PdfDownloadManager.getInstance().setPdfFileName(modelId + "_" + skuCode + ".pdf");
                        PdfDownloadManager.getInstance().setPdfUrl(skuCodeUrl);
                        Intent intent = new Intent(context, PdfDatabaseActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Without a URL the model id is required; an empty one shows a toast and
                        // nothing opens.
                        if (TextUtils.isEmpty(modelId)) {
                            TipToast.tip("modelId is null");
                            return;
                        }
                        String url = "https://web.vendor.example/specification.html";
                        // The env parameter follows the build environment: PRE and SIT map to
                        // their own names and anything else to PRD, so model "M1" in any other
                        // environment gives "...specification.html?env=PRD&pid=M1".
                        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRE)) {
                            url += "?env=" + "PRE";
                        } else if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.SIT)) {
                            url += "?env=" + "SIT";
                        } else {
                            url += "?env=" + "PRD";
                        }
                        url += ("&pid=" + modelId);
                        ModuleManager.goToWebviewCommonActivity(context, url, true);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return data == null ? 0 : data.size();
        }

        public class DeviceHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_device_item;
            private TextView tv_name;
            private ImageView line;

            /**
             * Views are looked up once per holder and reused on every bind.
             */
            public DeviceHolder(View itemView) {
                super(itemView);
                rl_device_item = itemView.findViewById(R.id.rl_device_item);
                tv_name = itemView.findViewById(R.id.tv_name);
                line = itemView.findViewById(R.id.line);
            }
        }

    }

    /**
     * Sets the hosting Activity window's alpha: 0.6 while the popup shows and 1 afterwards. The
     * cast fails for a context that is not an Activity.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Closes the window if it exists and restores full opacity. It is also the window's dismiss
     * callback, so outside taps, root view taps and the cancel button all end here.
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            bgAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; it closes the window directly, and the dismiss
        // listener then restores the opacity.
        if (v.getId() == R.id.tv_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
        this.onShowDismissListener = onShowDismissListener;
    }

    /**
     * Despite its name, this places the window at the bottom of the anchor's window with
     * showAtLocation. Focus and outside-touch settings are applied before showing, so this show
     * uses them.
     */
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
        // onShow fires only when a listener was set before this call.
        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }
        // The fade waits 100 ms on the calling thread's looper and is skipped if the popup has
        // closed meanwhile, so an early dismissal does not leave the activity faded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    bgAlpha(0.6f);
                }
            }
        }, 100);
    }

    /**
     * 自定义popmenu显示、隐藏
     */
    public interface OnShowDismissListener {
        /**
         * Called from showAsDropDown right after the popup is shown.
         */
        void onShow();

        void onDismiss(String str);
    }

}
