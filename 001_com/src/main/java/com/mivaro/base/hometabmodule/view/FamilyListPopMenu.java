/*
 * Builds a full-screen popup, shown from the bottom, that lists families in a RecyclerView; each
 * row shows the name, room and device counts, the member role, a current-family check and a
 * new-visit dot. The constructor inflates the layout, creates the adapter over the caller's list
 * and wires the close targets. showAsDropDown then shows the popup and dims the host window about
 * 100 ms later. Tapping a row reports that family and its position to
 * OnShowDismissListener.onDismiss before closing, and the manager entry opens the home list screen
 * with the same list. Every close path ends in dismiss(), which restores the window alpha to 1.0.
 */
package com.mivaro.base.hometabmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyListPopMenu implements View.OnClickListener {


    /**
     * Must be an Activity, because bgAlpha casts it to one to reach the host window.
     */
    private Context context;

    /**
     * The same list object is shown by the adapter and forwarded by the manager entry; it is not
     * copied here.
     */
    private List<Family> list;
    private FamilyAdapter adapter;
    private LinearLayout ll_family_manager;
    private PopupWindow popupWindow;
    private View mRootView;
    private View mPopTopView;
    private LinearLayoutManager mLayoutManager;
    private ImageView mClose;


    public FamilyListPopMenu(Context context, List<Family> mFamilyList) {
        this.context = context;
        this.list = mFamilyList;
        // initView must run before setListener, because setListener attaches handlers to
        // mRootView, mClose and mPopTopView, which initView looks up.
        initView();
        setListener();
    }

    /**
     * 设置手机屏幕透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole host Activity window. FLAG_DIM_BEHIND is added on every
        // call and is never cleared here, so between calls only the alpha changes, from 0.6 when
        // dimmed to 1.0 when restored.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }


    /**
     * 退出pop页面
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Restores full opacity on every close, whether it comes from a row tap, the manager
            // entry, the close icon, the top or root area, or a system dismissal.
            bgAlpha(1.0f);
        }
    }

    private void initView() {
        // Inflated with a null parent because the view becomes the PopupWindow content rather than
        // a child of another layout.
        View view = LayoutInflater.from(context).inflate(R.layout.hometabmodule_family_switch_list_pop, null);
        RecyclerView recyclerView = view.findViewById(R.id.device_recycler);

        //点击事件
        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);
        mLayoutManager = new LinearLayoutManager(context);
        ll_family_manager = (LinearLayout) view.findViewById(R.id.ll_family_manager);
        mClose = (ImageView) view.findViewById(R.id.pop_close);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setFocusableInTouchMode(true); //设置是否允许在touch 状态时获取焦点
        recyclerView.setFocusable(true);
        adapter = new FamilyAdapter(context, list);
        recyclerView.setAdapter(adapter);

        //实例化一个PopupWindow并设置为一个View
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the popup a non-null, empty background, which PopupWindow needs on older Android
        // versions before outside touches and the back key can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        // Caps the list height. With 4 or more families the RecyclerView is fixed at 300 dp and
        // scrolls; with 3 or fewer it keeps the height from the layout. For example, 5 families
        // gives 300 dp.
        if (ListUtils.getSize(list) > 3) {
            layoutParams.height = DensityUtils.dip2px(300.0f);
        }
        recyclerView.setLayoutParams(layoutParams);

        ll_family_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cast to ArrayList for the parcelable extra, so the caller must pass
                // an ArrayList or the cast throws ClassCastException.
                ARouter.getInstance()
                        .build("/homemanagermodule/ui/homemaneger/HomeListActivity")
                        .withParcelableArrayList("mFamilyList", (ArrayList) list)
                        .navigation();
                // Records a click event with a fixed event code before the popup closes.
                StaticUtils.click("000100040003", "", "");
                dismiss();

            }
        });

    }

    private void setListener() {
        //点击事件
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is MATCH_PARENT in both directions, so the root view spans the screen,
                // and a tap anywhere a child does not consume closes the popup.
                dismiss();
            }
        });

        //点击事件
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击事件
        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    private OnShowDismissListener onShowDismissListener;

    public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
        this.onShowDismissListener = onShowDismissListener;
    }

    /**
     * 展示
     *
     * @param parent
     */
    public void showAsDropDown(View parent) {
        // Focusable and outside-touchable let back presses and outside touches close the popup
        // through PopupWindow itself, which then fires the dismiss listener set below.
        popupWindow.setFocusable(true);  // 使其聚集
        popupWindow.setOutsideTouchable(true);  // 设置允许在外点击消失
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Placed at the bottom of the window that holds parent, not below parent, with zero
        // offsets.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Routes system-driven closes through dismiss(), so the window alpha is also
                // restored after a back press or an outside touch.
                dismiss();
            }
        });
        // onShow fires right after the popup appears, before the dim is applied.
        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }
        // 控制手机屏幕透明
        Handler handler = new Handler();
        // Dimming waits 100 ms and is skipped if the popup has already closed, so a quick close
        // does not leave the window at 0.6. new Handler() binds to the calling thread's Looper, so
        // this method must run on a thread that has one, normally the main thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    bgAlpha(0.6f);
                }
            }
        }, 100);
    }

    /**
     * onDismiss is called only when a row is tapped, with the chosen family. Closing the popup by
     * any other path does not call it.
     */
    public interface OnShowDismissListener {
        /**
         * 展示listener
         */
        void onShow();

        /**
         * 消失listener
         */
        void onDismiss(Family family, int position);

    }

    /**
     * Holds the popup's list reference. As an inner class it reads the outer onShowDismissListener
     * and calls the outer dismiss().
     */
    public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.ViewHolder> {

        private Context mContext;
        private List<Family> data;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_item_family_switch_pop, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
            final Family family = data.get(pos);
            // A null entry returns early and leaves the holder's views as they were from any
            // earlier binding.
            if (family == null) {
                return;
            }
            // Any exception during binding is logged, and the row keeps whatever was set before
            // the failure.
            try {

                holder.room_nums_tv.setText(String.format("%s个房间", StringUtil.getNotNullStr(family.getRomNum())));
                holder.family_name_tv.setText(StringUtil.getNotNullStr(family.getFamilyName()));
                // Only the exact string "0" marks a sub-member. Any other value, including null,
                // shows the administrator label in blue, with a background that depends on night
                // mode.
                if ("0".equals(family.getAdminFlag())) {
                    holder.member_identity.setText("子成员");
                    holder.member_identity.setTextColor(Color.parseColor("#FF888888"));
                    holder.member_identity.setBackgroundResource(R.drawable.member_identity_bg);
                } else {
                    holder.member_identity.setText("管理员");
                    holder.member_identity.setTextColor(Color.parseColor("#ff4678FF"));
                    if (NightModeSwitch.getInstance().isInNightMode()) {
                        holder.member_identity.setBackgroundResource(R.drawable.member_identity_admin_bg_night);
                    } else {
                        holder.member_identity.setBackgroundResource(R.drawable.member_identity_admin_bg);
                    }
                }
                holder.device_nums_tv.setText(String.format("%s个设备", StringUtil.getNotNullStr(family.getDeviceNum())));
                // Only a currentFlag of 1 shows the check mark; GONE removes it from the layout.
                if (family.getCurrentFlag() == 1) {
                    holder.family_selected_iv.setVisibility(View.VISIBLE);
                } else {
                    holder.family_selected_iv.setVisibility(View.GONE);
                }
                holder.family_item_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, a row tap does nothing, and the popup does not
                        // close either.
                        if (onShowDismissListener != null) {
                            StaticUtils.click("000100040002", "", "");
                            // The position is read at click time through getAdapterPosition rather
                            // than from the bound pos, so it reflects any list changes made since
                            // binding.
                            onShowDismissListener.onDismiss(family, holder.getAdapterPosition());
                            dismiss();
                        }
                    }
                });
                // 是否有新家庭需要管家促使
                if ("1".equals(family.getVisitFlag())) {
                    // A visit flag of "1" shows the dot. Otherwise INVISIBLE hides the dot but
                    // keeps its space, so the row layout does not shift.
                    holder.iv_family_dot.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_family_dot.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                LogX.e(e.getMessage());
            }


        }


        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return data == null ? 0 : data.size();
        }

        /**
         * Private, so only the enclosing popup can create the adapter.
         */
        private FamilyAdapter(Context mContext, List<Family> mFamilyList) {
            this.mContext = mContext;
            this.data = mFamilyList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView room_nums_tv;

            private TextView device_nums_tv;
            private TextView family_name_tv;
            private ImageView family_selected_iv;
            private TextView member_identity;
            private ConstraintLayout family_item_rl;
            private ImageView iv_family_dot;

            public ViewHolder(View itemView) {
                super(itemView);
                // Looks up each row view once per holder so that onBindViewHolder can reuse it.
                family_item_rl = itemView.findViewById(R.id.family_item_rl);
                family_selected_iv = itemView.findViewById(R.id.family_selected_iv);
                family_name_tv = itemView.findViewById(R.id.family_name_tv);
                room_nums_tv = itemView.findViewById(R.id.room_nums_tv);
                device_nums_tv = itemView.findViewById(R.id.device_nums_tv);
                member_identity = itemView.findViewById(R.id.member_identity);
                iv_family_dot = itemView.findViewById(R.id.iv_family_dot);

            }
        }
    }
}
