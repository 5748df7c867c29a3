/*
 * Shows a full-screen popup at the bottom of the window that lists seven day labels, with Sunday
 * first. Each tap on a label toggles one day in a seven-character string of '0' and '1' characters
 * held by the inner adapter. The constructor builds the views and wires the clicks; showAsDropDown
 * then opens the window, calls the listener's onShow and dims the host activity after a short
 * delay. The menu copies the adapter's string after every tap, and the confirm button hands that
 * copy to onDismiss only when at least one day is set. Cancel, taps on the surrounding views and
 * any other dismissal restore the activity's full opacity.
 */
package com.mivaro.smarthome.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

public class TimingRepeatPopMenu implements View.OnClickListener {
    /**
     * Must be an Activity, because bgAlpha casts it to dim or restore the host window.
     */
    private Context context;

    private PopupWindow popupWindow;
    private ListView mListView;
    private List<String> mDatas;

    private View mRootView;
    private View mPopTopView;

    private TextView tvCancel,tvSure;
    /**
     * Mirrors the adapter's selection string, with one character for each entry of mDatas in the
     * same order. It is seeded from the constructor, refreshed after every item tap, and is the
     * value the confirm button checks and reports.
     */
    private String mSelectedPositions;

    private TimingRepeatAdapter adapter;

    private OnShowDismissListener onShowDismissListener;

    public interface OnShowDismissListener {
        void onShow();

        void onDismiss(String selectedPositions);
    }

    public TimingRepeatPopMenu(Context context, String selectedPositions) {
        this.context = context;
        mSelectedPositions = selectedPositions;
        initView();
        setListener();
    }

    /**
     * Sets the alpha of the host activity's window: 0.6 while the popup shows and 1 once it
     * closes, so the screen behind the popup fades. Throws ClassCastException if context is not an
     * Activity.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Every close goes through here, so the host window's opacity is put back to 1 once the popup
     * is gone.
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            bgAlpha(1f);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_menu_timing_repeat, null);
        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);
        mListView = (ListView) view.findViewById(R.id.list);
        tvCancel =  view.findViewById(R.id.tvCancel);
        tvSure =  view.findViewById(R.id.tvSure);
        // The order in which labels are added fixes the meaning of each character in the selection
        // string. Index 0 is the Sunday label and index 6 is the Saturday label, so "0100010"
        // marks the second and sixth rows.
        mDatas = new ArrayList<>();
        mDatas.add("每周日");
        mDatas.add("每周一");
        mDatas.add("每周二");
        mDatas.add("每周三");
        mDatas.add("每周四");
        mDatas.add("每周五");
        mDatas.add("每周六");
        adapter = new TimingRepeatAdapter(context, mDatas);
        // The adapter takes the caller's string as it is. A null or empty value shows no day
        // checked until the first tap replaces it with seven zeros.
        adapter.setSelectedPositions(mSelectedPositions);
        mListView.setAdapter(adapter);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles first and then reads the result back, so the menu's copy always matches
                // what the adapter will draw. Example: with "0100010", tapping position 1 gives
                // "0000010".
                adapter.setSelectedPosition(position);
                mSelectedPositions = adapter.getmSelectedPositions();
                adapter.notifyDataSetChanged();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm is refused with a toast both for an empty string and for "0000000", so a
                // listener only ever receives a string with at least one '1'.
                if(TextUtils.isEmpty(mSelectedPositions)){
                    TipToast.shortTip("至少选择一天");
                }else{
                    if(mSelectedPositions.equals("0000000")){
                        TipToast.shortTip("至少选择一天");
                    }else{
                        // With no listener registered, the confirm tap does nothing and the popup
                        // stays open.
                        if(onShowDismissListener != null){
                            onShowDismissListener.onDismiss(mSelectedPositions);
                            dismiss();
                        }
                    }

                }
            }
        });
    }

    private void setListener() {
        // The root and top views take up the area around the list, so taps there act like cancel.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
        this.onShowDismissListener = onShowDismissListener;
    }


    /**
     * The popup is placed at the bottom of the window that holds parent, not below parent.
     */
    public void showAsDropDown(View parent) {
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // popupWindow动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 监听这个popupWindow
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        if(onShowDismissListener != null){
            onShowDismissListener.onShow();
        }
        //0.6指定背景的半透明
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    bgAlpha(0.6f);
                }
            }
        }, 100);
    }

    public class TimingRepeatAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<String> mList;
        /**
         * Starts as seven zeros, but setSelectedPositions may replace it with any string,
         * including null.
         */
        private String mSelectedPositions = "0000000";

        public TimingRepeatAdapter(Context context, List<String> strings) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
            this.mList = strings;
        }

        public String getmSelectedPositions() {
            return mSelectedPositions;
        }

        /**
         * Flips the character at position between '0' and '1' and leaves any other character as it
         * is. An empty or null string is first reset to "0000000"; position must be below the
         * string's length, or substring throws.
         */
        public void setSelectedPosition(int position) {
            if(TextUtils.isEmpty(mSelectedPositions)) mSelectedPositions = "0000000";
            String currentSelected = mSelectedPositions.substring(position,position+1);
            StringBuffer sb = new StringBuffer(mSelectedPositions);
            if("1".equals(currentSelected)){
                sb = sb.replace(position,position+1,"0");
            }
            else if("0".equals(currentSelected)){
                sb = sb.replace(position,position+1,"1");
            }
            mSelectedPositions = sb.toString();
        }

        public void setSelectedPositions(String selectedPositions) {
            this.mSelectedPositions = selectedPositions;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.scene_item_timing_repeat, null);
                mViewHolder = new ViewHolder();
                mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.name);
                mViewHolder.selectIv = (ImageView) convertView.findViewById(R.id.arrow);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            String itemData = getItem(position);
            mViewHolder.nameTv.setText(itemData);

            //select
            boolean selected = !TextUtils.isEmpty(mSelectedPositions) && mSelectedPositions.length() > position &&  "1".equals(mSelectedPositions.substring(position,position+1)) ? true:false;
            if(selected){
                mViewHolder.selectIv.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the marker's space, so row text does not shift
                // when a day is toggled.
                mViewHolder.selectIv.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView nameTv;
            public ImageView selectIv;
        }
    }
}
