/*
 * Grid adapter that shows one icon-and-label cell per ModelEnterBean, loading the image from
 * getIconUrl and the text from getSpecialName. The constructor keeps the caller's list by
 * reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.mivaro.smarthome.ui.myTab.mytabnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Description [我的模块top的适配器]
 *
 */
public class FunGridViewAdapter extends BaseAdapter {

    private List<ModelEnterBean> funBeans;
    private Context mContext;

    public FunGridViewAdapter(Context context , List<ModelEnterBean> topBeans) {
        funBeans = topBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The constructor's list must not be null, since its size is read directly here.
        return funBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return funBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses the ViewHolder stored in its tag, so findViewById runs only when
        // a new cell is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mytab_fun, null);
            holder.fun_image = (ImageView) convertView.findViewById(R.id.fun_image);
            holder.fun_txt = (TextView) convertView.findViewById(R.id.fun_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image and text are rebound on every call, because a recycled cell still holds the
        // content of its previous position.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.default_background_small,
                funBeans.get(position).getIconUrl(), holder.fun_image);
        holder.fun_txt.setText(funBeans.get(position).getSpecialName());

        return convertView;
    }

    class ViewHolder {
        public ImageView fun_image;
        public TextView fun_txt;
    }
}
