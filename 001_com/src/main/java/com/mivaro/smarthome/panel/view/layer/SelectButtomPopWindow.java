/*
 * Shows a list of SelectItem options in a full-window popup with an optional title and cancel
 * label, and reports the outcome through SelectCallback. Each constructor inflates the layout,
 * binds an ItemAdapter and configures the CustomPopupWindow. setData then keeps the list for click
 * handling and gives the adapter its own list of the same item references. Tapping an option
 * closes the window, records the index, reports it and moves the selected mark to that item. Every
 * dismissal also resets the background alpha and calls onDissmissOutsideClick.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;

import java.util.ArrayList;
import java.util.List;

public class SelectButtomPopWindow {

    private final int ITEM_HEIGHT = 80;
    private CustomPopupWindow window;
    private TextView tv_title;
    private ListView listView;
    private TextView tv_cancel;

    private Activity activity;
    private List<SelectItem> datas;
    private SelectCallback callback;
    private View contentView;

    private ItemAdapter adapter;

    private int selectIdx = 0;

    public SelectButtomPopWindow(Activity activity, SelectCallback callback, String title, String cacel) {
        this.activity = activity;
        this.callback = callback;
        contentView = LayoutInflater.from(activity).inflate(R.layout.select_buttom_pop_layout, null);
        // The window has outside touches turned off, so this backdrop view is what closes it on a
        // tap outside the list.
        contentView.findViewById(R.id.black_alpha_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        tv_title = contentView.findViewById(R.id.tv_title);
        listView = contentView.findViewById(R.id.list);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        window = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha is set to 0.75 while open and put back to 1 in the dismiss listener.
        window.setBackgroundAlpha(0.75f);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(false);
        window.setFocusable(true);
        window.setTouchable(true);
        // 设置弹出窗体动画效果
        window.setAnimationStyle(R.style.anim_pop);

        // Fires for every dismissal, including option picks and the cancel label, not only
        // backdrop taps.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.setBackgroundAlpha(1f);
                if (callback != null)
                    callback.onDissmissOutsideClick();
            }
        });

        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(cacel)) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(cacel);
            // onCancelClick is called before dismiss, so onDissmissOutsideClick follows it.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null)
                        callback.onCancelClick();
                    window.dismiss();
                }
            });
        }
    }

    /**
     * Same setup as the constructor above, but without a title; tv_title is never looked up, so
     * the title view keeps the state the layout gives it.
     */
    public SelectButtomPopWindow(Activity activity, SelectCallback callback, String cacel) {
        this.activity = activity;
        this.callback = callback;
        contentView = LayoutInflater.from(activity).inflate(R.layout.select_buttom_pop_layout, null);
        contentView.findViewById(R.id.black_alpha_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        listView = contentView.findViewById(R.id.list);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        window = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundAlpha(0.75f);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(false);
        window.setFocusable(true);
        window.setTouchable(true);
        // 设置弹出窗体动画效果
        window.setAnimationStyle(R.style.anim_pop);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.setBackgroundAlpha(1f);
                if (callback != null)
                    callback.onDissmissOutsideClick();
            }
        });

        if (TextUtils.isEmpty(cacel)) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(cacel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null)
                        callback.onCancelClick();
                    window.dismiss();
                }
            });
        }
    }

    /**
     * Must be called before any option is clicked, because the click handler reads datas. The
     * adapter copies the references, so changes to isSelect show in both lists.
     */
    public void setData(List<SelectItem> datas) {
        this.datas = datas;
        adapter.addAll(datas);
    }

    public void show(View view, int x, int y) {
        // Width follows the anchor's measured width, which is 0 if the anchor hasn't been measured
        // yet.
        window.setWidth(view.getMeasuredWidth());
        window.showAsDropDown(view, x, y);
    }

    public void show(View view) {
        window.setWidth(view.getMeasuredWidth());
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void show() {
        // Both width and anchor come from the activity's content view.
        window.setWidth(activity.findViewById(android.R.id.content).getMeasuredWidth());
        window.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShow() {
        return window.isShowing();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            window.dismiss();
            selectIdx = position;
            // The selected mark moves only when a callback is set; with none, only selectIdx
            // changes. All flags are cleared, the clicked one is set, and the list is pushed to
            // the adapter again to redraw it.
            if (callback != null) {
                callback.onSelected(position, datas.get(position).text);
                if (adapter != null) {
                    for (SelectItem selectItem : datas) {
                        selectItem.isSelect = false;
                    }
                    datas.get(position).isSelect = true;
                    adapter.addAll(datas);
                }
            }
        }
    };

    public interface SelectCallback {
        void onSelected(int idx, String content);

        void onDissmissOutsideClick();

        void onCancelClick();
    }

    public class ItemAdapter extends BaseAdapter {

        private List<SelectItem> list = new ArrayList<>();

        /**
         * Replaces rather than appends: the list is cleared, refilled with the given references
         * and redrawn.
         */
        public void addAll(List<SelectItem> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.select_list_buttom_item, null);
                holder = new ViewHolder();
                holder.tv_content = convertView.findViewById(R.id.text);
                holder.image = convertView.findViewById(R.id.image);
                holder.select = convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_content.setText(list.get(position).text);
            // The icon tint is fixed here and does not follow any colour set elsewhere.
            holder.image.setColorFilter(Color.parseColor("#00B4FA"));
            if (list.get(position).isSelect) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView tv_content;
        public ImageView image;
        public ImageView select;
    }

    /**
     * Returns the last clicked position or the value passed to setSelectIdx; neither changes which
     * item shows the mark.
     */
    public int getSelectIdx() {
        return selectIdx;
    }

    public void setSelectIdx(int selectIdx) {
        this.selectIdx = selectIdx;
    }
}
