/*
 * Fills the option grid of a switch row with one name and one state image per
 * SceneSwitchOrModelState. The image is chosen from the item's enable and select flags. This
 * adapter only reads those flags; StateTemplateAdapter sets them and builds a new instance on each
 * bind after a pick.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.scene.SceneSwitchOrModelState;

import java.util.List;

public class StateTemplateSwitchAdapter extends BaseAdapter {


    private List<SceneSwitchOrModelState> mSwitchList;
    private Context mContext;

    /**
     * Stores the list as given; no Resources are needed because only drawable backgrounds are set.
     */
    public StateTemplateSwitchAdapter(Context context,
                                      List<SceneSwitchOrModelState> switchList) {
        mContext = context;
        mSwitchList = switchList;

    }

    @Override
    public int getCount() {

        return (mSwitchList != null && !mSwitchList.isEmpty()) ? mSwitchList.size() : 0;
    }

    @Override
    public SceneSwitchOrModelState getItem(int position) {

        // Gives null for out of range positions; getView relies on being asked only for positions
        // below getCount.
        return (mSwitchList != null && position >= 0 && position < mSwitchList.size()) ? mSwitchList.get(position) : null;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_state_template_switch, null);
            holder.switch_name = (TextView) convertView.findViewById(R.id.switch_name);
            holder.switch_state = (ImageView) convertView.findViewById(R.id.switch_state);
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
        holder.switch_name.setText(name);

        // A disabled option shows the unable image whatever its selection; an enabled one shows
        // open when selected and close when not.
        if (isEnable) {
            if (select) {
                holder.switch_state.setBackgroundResource(R.drawable.icon_scene_statetemplate_switch_open);
            } else {
                holder.switch_state.setBackgroundResource(R.drawable.icon_scene_statetemplate_switch_close);
            }
        } else {
            holder.switch_state.setBackgroundResource(R.drawable.icon_scene_statetemplate_switch_unable);
        }
        return convertView;
    }


    /***
     * 显示效果类
     *
     */
    static class ViewHolder {
        private TextView switch_name;
        private ImageView switch_state;
    }
}
