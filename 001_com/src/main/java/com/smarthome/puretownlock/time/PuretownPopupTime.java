/*
 * Shows a popup list for choosing how long a password or fingerprint stays valid, using a
 * RecyclerView inside a PopupWindow. The constructor inflates the layout, wires an adapter that
 * renders each PuretownTimeBean by its type code, and picks the title from passwordType ("1" or
 * "2"). The field position holds the checked row: row clicks write it and rebind the list so the
 * check icon moves, and callers read it back with getPosition. Call setItems to fill the list,
 * then showAsDropDown to display it; the left button and the outer root view both dismiss it.
 */
package com.smarthome.puretownlock.time;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.password.bean.PuretownTimeBean;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;

import java.util.List;

public class PuretownPopupTime {

    private PopupWindow mPopupWindow;
    private RelativeLayout mRootView;
    private RecyclerView mRecyclerView;
    private TextView mLeft, mTitle, mTip, mRight;
    /**
     * Index of the checked row, compared with each holder's adapter position on bind. It starts at
     * the constructor's pos and is not range-checked, so a value outside the list checks no row.
     */
    private int position;
    /**
     * Type codes matching the cases handled in convert; code "2" gets a different label for
     * password and fingerprint.
     */
    public static String[] timeType = {"0","3","4","1","2"};
    private Activity mActivity;

    public PuretownPopupTime(Activity activity, int pos, final String passwordType){
        mActivity=activity;
        position = pos;
        View view = LayoutInflater.from(activity).inflate(R.layout.common_roundcorner_pop, null);
        mRootView=view.findViewById(R.id.root_view);
        mRecyclerView=view.findViewById(R.id.common_roundcorner_pop_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.setFocusable(true);
        // Row click handlers below call adapter.notifyDataSetChanged() after changing position, so
        // every visible row rebinds and the check icon moves to the new row.
        adapter=new BaseQuickAdapter<PuretownTimeBean, BaseViewHolder>(R.layout.item_puretown_pop_time) {

            @Override
            public void convert(final BaseViewHolder helper, PuretownTimeBean item) {
                if (item==null){
                    return;
                }
                RelativeLayout root=helper.getView(R.id.pop_time_root);
                ImageView checked=helper.getView(R.id.pop_time_checked);
                TextView type=helper.getView(R.id.tv_pop_time_type);
                final String timeType=item.getType();
                // With a null or empty type code the label is neither set nor made visible. An
                // unknown code, or code "2" with a passwordType other than "1" or "2", makes the
                // label visible without setting its text.
                if (!TextUtils.isEmpty(timeType)){
                    switch (timeType){
                        case "0":
                            helper.setText(R.id.tv_pop_time_type, "永久");
                            break;
                        case "3":
                            helper.setText(R.id.tv_pop_time_type, "1天有效");
                            break;
                        case "4":
                            helper.setText(R.id.tv_pop_time_type, "7天有效");
                            break;
                        case "1":
                            helper.setText(R.id.tv_pop_time_type, "自定义时间段");
                            break;
                        case "2":
                            if ("1".equals(passwordType)){
                                helper.setText(R.id.tv_pop_time_type, "周期性密码");
                            }else if ("2".equals(passwordType)){
                                helper.setText(R.id.tv_pop_time_type, "周期性指纹");
                            }

                            break;
                    }
                    type.setVisibility(View.VISIBLE);
                }
                // Only the row whose position equals the stored position shows the icon. INVISIBLE
                // rather than GONE keeps the icon's space, so rows keep the same layout.
                int adapterPosition = helper.getAdapterPosition();
                if (adapterPosition ==position){
                    checked.setVisibility(View.VISIBLE);
                }else {
                    checked.setVisibility(View.INVISIBLE);
                }
                TextView date=helper.getView(R.id.tv_pop_time_range);
                final String startDate=item.getStartTime();
                final String endDate=item.getEndTime();
                ImageView info=helper.getView(R.id.pop_time_info);
                TextView dayOfWeek=helper.getView(R.id.tv_pop_time_repeat);
                final String week=item.getWeek();
                // Custom range (code "1") can be selected only once both dates exist. Until then,
                // tapping the row opens PuretownTimeActivity with request code 17 and empty
                // values, so a range is entered first. The info icon reopens the same screen
                // filled with the stored start and end.
                if ("1".equals(timeType)) {
                    if (!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)){
                        date.setText(PuretownTimeUtils.convertToData(startDate)+"-"+PuretownTimeUtils.convertToData(endDate));
                        date.setVisibility(View.VISIBLE);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                position=helper.getAdapterPosition();
                                adapter.notifyDataSetChanged();
                            }
                        });
                        info.setVisibility(View.VISIBLE);
                        info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PuretownTimeActivity.startActivityWithResult(activity, 17, false, startDate, endDate, "");
                            }
                        });
                    }else {
                        date.setVisibility(View.GONE);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                PuretownTimeActivity.startActivityWithResult(activity, 17, false, "", "", "");
                            }
                        });
                        info.setVisibility(View.GONE);
                    }
                }else if ("2".equals(timeType)){
                    // Periodic (code "2") counts as configured if either the time span or the week
                    // string is present. A configured row becomes selectable, and its info icon
                    // opens request 18 with the stored values. An unconfigured row opens request
                    // 18 blank when tapped.
                    boolean timeSettingSuccess = !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate);
                    boolean daySettingSuccess = !TextUtils.isEmpty(week);
                    if (timeSettingSuccess||daySettingSuccess){
                        date.setText(PuretownTimeUtils.convertToHourMinute(startDate)+"-"+PuretownTimeUtils.convertToHourMinute(endDate));
                        date.setVisibility(View.VISIBLE);
                        dayOfWeek.setVisibility(View.VISIBLE);
                        dayOfWeek.setText(PuretownTimeUtils.getRepeat(week));
                        info.setVisibility(View.VISIBLE);
                        info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PuretownTimeActivity.startActivityWithResult(activity, 18, true, startDate, endDate, week);
                            }
                        });
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                position=helper.getAdapterPosition();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }else {
                        date.setVisibility(View.GONE);
                        dayOfWeek.setVisibility(View.GONE);
                        info.setVisibility(View.GONE);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PuretownTimeActivity.startActivityWithResult(activity, 18, true, "", "", "");
                            }
                        });
                    }
                }else{
                    // The remaining codes, such as "0", "3" and "4", carry no dates, so the row
                    // only hides the extra views and becomes selectable.
                    date.setVisibility(View.GONE);
                    dayOfWeek.setVisibility(View.GONE);
                    info.setVisibility(View.GONE);
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            position=helper.getAdapterPosition();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Each bind registers the same dismiss listener on the outer root view that the
                // constructor also sets.
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        mLeft=view.findViewById(R.id.common_roundcorner_pop_left);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTitle=view.findViewById(R.id.common_roundcorner_pop_title);
        mTip=view.findViewById(R.id.common_roundercorner_pop_tip);
        // The tip line is hidden for this popup.
        mTip.setVisibility(View.GONE);
        if ("1".equals(passwordType)){
            mTitle.setText("选择密码期限");
        }else if ("2".equals(passwordType)){
            mTitle.setText("选择指纹期限");
        }
        mRight=view.findViewById(R.id.common_roundcorner_pop_right);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default confirm action only shows a toast; setRightClickListener replaces this
                // listener.
                Toast.makeText(activity,"确定",Toast.LENGTH_SHORT).show();
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Full width, with height wrapping the list. This background drawable is replaced by a
        // translucent one in showAsDropDown.
        mPopupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * Despite the name, this positions with showAtLocation. RIGHT|TOP gravity makes x an offset
     * from the screen's right edge, so the popup sits 3dp in from the right and its top lands 5dp
     * below parent's bottom. Example at density 2.0: x = 6, y = parentTop + parentHeight + 10.
     */
    public void showAsDropDown(View parent){
        // Focus is set before showing so the window takes input focus, letting back presses and
        // outside taps reach it.
        mPopupWindow.setFocusable(true);
        // ARGB colour with alpha 0x57, about 34% opaque black, dims what lies behind the popup.
        ColorDrawable dw = new ColorDrawable(0x57000000);
        mPopupWindow.setBackgroundDrawable(dw);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        String s = "location[0]==" + location[0] + ", location[1]==" + location[1] + ", parent.getWidth() / 2===" + parent.getWidth() / 2 ;
        float density =  mActivity.getResources().getDisplayMetrics().density;
        int xInPixel = dp2px(density,3);
        int yInPixel = location[1] + parent.getHeight() + dp2px(density,5);
        mPopupWindow.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, xInPixel,yInPixel);
    }
    /**
     * Converts dp to pixels, rounding half up by adding 0.5 before the int cast truncates.
     * Example: 5dp at density 2.625 gives 13.125 + 0.5 = 13.625, which becomes 13. Because the
     * cast truncates toward zero, this rounding holds only for positive values; 0 returns 0
     * directly.
     */
    public static int dp2px(float density, int dpValue) {
        if (dpValue == 0) {
            return 0;
        }
        return (int) (dpValue * density + 0.5f);
    }
    private BaseQuickAdapter adapter;
    /**
     * A null or empty list is ignored and the previous rows stay shown. Otherwise the adapter's
     * data is replaced and all rows rebind.
     */
    public void setItems(List<PuretownTimeBean> items){
        if (items!=null&&items.size()!=0){
            ((BaseQuickAdapter)mRecyclerView.getAdapter()).setNewData(items);
            ((BaseQuickAdapter)mRecyclerView.getAdapter()).notifyDataSetChanged();
        }
    }
    public void dismiss(){
        if (mPopupWindow!=null){
            mPopupWindow.dismiss();
        }

    }
    /**
     * Returns the last selected index; callers read this after the user confirms.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Changes the selection without rebinding, so the check icon moves only on the next bind.
     */
    public void setPosition(int position){
        this.position=position;
    }
    /**
     * Replaces the default toast listener on the right button; it does nothing if the activity or
     * button is null.
     */
    public void setRightClickListener(View.OnClickListener listener){
        if (mActivity!=null&&mRight!=null){

            mRight.setOnClickListener(listener);
        }

    }
}
