/*
 * Feeds a ListView-style popup that lets the user switch families. Each row shows a family name,
 * colours the checked row blue, and draws a divider under every row but the last. A red dot
 * appears when the family's visit flag is anything other than empty or "0". Data and night mode
 * arrive together through setDatas, and the checked row through setCheckedPosition. Neither call
 * notifies the view, so changes show only after notifyDataSetChanged or the next redraw.
 */
package com.mivaro.base.hometabmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;

import java.util.List;

public class HomeFamilySwitchListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Family> mDatas;
    /**
     * Defaults to 0, so the first family shows as checked until setCheckedPosition is called.
     */
    private int mCheckedPosition;
    private boolean isNightMode;

    public HomeFamilySwitchListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Family getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are reused: the layout is inflated and its views looked up only once per
        // convertView, and the holder is kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_pop_item_family, null);
            holder.mNameView = (TextView) convertView.findViewById(R.id.name);
            holder.mCheckedView = (ImageView) convertView.findViewById(R.id.checked);
            holder.mRedDotView = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Family family = getItem(i);
        String name = family.getFamilyName();
        holder.mNameView.setText(name);
        // Checked and unchecked rows both hide mCheckedView, so the name colour is the only
        // difference. The checked blue ignores night mode, while other names switch between the
        // light and dark greys.
        if (i == mCheckedPosition) {
            holder.mNameView.setTextColor(mContext.getResources().getColor(R.color.color_4678FF));
            holder.mCheckedView.setVisibility(View.GONE);
        } else {
            if (isNightMode) {
                holder.mNameView.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
            } else {
                holder.mNameView.setTextColor(mContext.getResources().getColor(R.color.color_444444));
            }
            holder.mCheckedView.setVisibility(View.GONE);
        }
        if (isNightMode) {
            holder.line.setBackgroundColor(Color.parseColor("#333333"));
        } else {
            holder.line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
        // The last row's divider is made INVISIBLE, not GONE, so it keeps its space. With 3
        // families only row 2 hides it.
        if (i == mDatas.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // An empty flag or "0" hides the dot, and any other value such as "1" shows it.
        if (TextUtils.isEmpty(family.getVisitFlag()) || "0".equals(family.getVisitFlag())) {
            holder.mRedDotView.setVisibility(View.GONE);
        } else {
            holder.mRedDotView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setCheckedPosition(int position) {
        this.mCheckedPosition = position;
    }

    public void setDatas(List<Family> datas, boolean isNightMode) {
        mDatas = datas;
        this.isNightMode = isNightMode;
    }

    /**
     * Holds the looked-up child views of one row so getView can rebind without calling
     * findViewById again.
     */
    public class ViewHolder {
        public TextView mNameView;
        public ImageView mCheckedView;
        public ImageView mRedDotView;
        public View line;
    }

}
