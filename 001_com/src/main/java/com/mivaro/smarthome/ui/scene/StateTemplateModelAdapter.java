/*
 * Fills the option grid of a mode row with one text cell per SceneSwitchOrModelState, styling each
 * cell from its enable and select flags. StateTemplateAdapter builds a new instance with a new
 * list on every bind, so this adapter only reads the flags and never changes them.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.scene.SceneSwitchOrModelState;

import java.util.List;

public class StateTemplateModelAdapter extends BaseAdapter {

    private List<SceneSwitchOrModelState> mModelList;
    private Context mContext;
    private Resources mResources;

    /**
     * Keeps the given list as it is; a null list shows an empty grid.
     */
    public StateTemplateModelAdapter(Context context,
                                     List<SceneSwitchOrModelState> modelList) {
        mContext = context;
        mModelList = modelList;
        mResources = mContext.getResources();
    }

    @Override
    public int getCount() {

        // A null list and an empty list both count as zero.
        return (mModelList != null && !mModelList.isEmpty()) ? mModelList.size() : 0;
    }

    @Override
    public SceneSwitchOrModelState getItem(int position) {

        // Out of range positions give null, but getView uses the result directly, so it relies on
        // the grid asking only for positions below getCount.
        return (mModelList != null && position >= 0 && position < mModelList.size()) ? mModelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_state_template_model, null);
            holder.model_name = (TextView) convertView.findViewById(R.id.model_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SceneSwitchOrModelState sceneSwitchOrModelState = getItem(position);

        boolean isEnable = sceneSwitchOrModelState.isEnable();

        boolean select = sceneSwitchOrModelState.isSelect();

        String name = sceneSwitchOrModelState.getName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        holder.model_name.setText(name);

        // A disabled option gets the unable background whatever its select flag. An enabled option
        // is white text on the able background when selected and black text on the normal
        // background when not.
        if (isEnable) {
            if (select) {
                holder.model_name.setTextColor(mResources.getColor(R.color.color_FFFFFF));
                holder.model_name.setBackgroundResource(R.drawable.icon_scene_statetemplate_model_able);
            } else {
                holder.model_name.setTextColor(mResources.getColor(R.color.color_000000));
                holder.model_name.setBackgroundResource(R.drawable.icon_scene_statetemplate_model_normal);
            }
        } else {
            holder.model_name.setTextColor(mResources.getColor(R.color.color_000000));
            holder.model_name.setBackgroundResource(R.drawable.icon_scene_statetemplate_model_unable);
        }
        return convertView;
    }

    /***
     * 显示效果类
     *
     */
    static class ViewHolder {
        private TextView model_name;
    }


}
