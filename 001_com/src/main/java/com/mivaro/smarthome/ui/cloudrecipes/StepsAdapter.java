/*
 * Backs the recipe steps ListView. It keeps Step objects appended through add and binds each to a
 * recycled row showing the step number, an optional image, the description and an optional start
 * label. Taps on that label are forwarded with the row position to the listener given to
 * setOnItemClick. Which rows show the label depends on commandNum, which the caller sets from the
 * number of steps with non-empty commands.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.cloudrecipes.Step;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StepsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created empty in the constructor and only appended to, so it is never null here.
     */
    private List<Step> steps;
    private ItemClickInterface itemClickInterface;
    /**
     * Number of steps carrying a non-empty command, as counted by the caller; read on every bind.
     */
    private int commandNum;
    
    public interface ItemClickInterface {
        public void onItemClick(int position);
    }
    
    
    public StepsAdapter(Context context) {
        this.context = context;
        this.steps = new ArrayList<Step>();
    }
    
    /**
     * Appends rather than replaces, so adding the same list twice shows each step twice; a null
     * list is ignored.
     */
    public void add(List<Step> steps) {
        if(this.steps != null && steps != null) {
            this.steps.addAll(steps);
        }
    }
    
    public int getCount() {
        int size = 0;
        if (steps != null && !steps.isEmpty()) {
            size = steps.size();
        }
        return size;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    @Override
    public Step getItem(int location) {
        if (steps != null && location >= 0 && location < steps.size()) {
            return steps.get(location);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A new row is inflated only when there is no recycled view; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_recipe_step, null);
            holder.recipeStepNumber = (TextView) view.findViewById(R.id.recipe_step_number);
            holder.recipeStepImage = (ImageView) view.findViewById(R.id.recipe_step_image);
            holder.recipeStepDesc = (TextView) view.findViewById(R.id.recipe_step_desc);
            holder.recipeStepStartParent = (LinearLayout) view.findViewById(R.id.recipe_step_start_parent);
            holder.recipeStepStartName = (TextView) view.findViewById(R.id.recipe_step_start_name);
            holder.recipeStepStartSwitch = (TextView) view.findViewById(R.id.recipe_step_start_switch);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Step step = getItem(position);
        String stepNumber = step.getStepNo();
        if(TextUtils.isEmpty(stepNumber)) {
            stepNumber = "";
        }
        holder.recipeStepNumber.setText(stepNumber);
        String imgaeUrl = step.getImg();
        if(TextUtils.isEmpty(imgaeUrl)) {
            holder.recipeStepImage.setVisibility(View.GONE);
        } else {
            holder.recipeStepImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.adv_loading_icon, imgaeUrl, holder.recipeStepImage);
        }
        String recipeStepDesc = step.getStepDesc();
        if(TextUtils.isEmpty(recipeStepDesc)) {
            recipeStepDesc = "";
        }
        holder.recipeStepDesc.setText(recipeStepDesc);
        // 设置操作
        String name = null;
        String switchLabel = null;
        int visible = View.GONE;
        if(commandNum == 1) {//如果只有一个cmd，放在最后一个步骤展示
            if(position == getCount() - 1) {
                visible = View.VISIBLE;
                name = context.getResources().getString(R.string.has_set_make_course);
                switchLabel = context.getResources().getString(R.string.start);
            }
        } else {
            Map<String, String> cmd = step.getCmd();
            if (cmd != null && !cmd.isEmpty()) {
                visible = View.VISIBLE;
                name = context.getResources().getString(R.string.has_set_make_course);
                switchLabel = context.getResources().getString(R.string.start);
            }
        }
        
        // Visibility and both texts are set on every bind, null clearing them, so a recycled row
        // never keeps a stale start label.
        holder.recipeStepStartParent.setVisibility(visible);
        holder.recipeStepStartName.setText(name);
        holder.recipeStepStartSwitch.setText(switchLabel);
        // A fresh listener is set on each bind to capture this row's position, since recycled
        // views move between positions.
        holder.recipeStepStartSwitch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(itemClickInterface != null) {
                    itemClickInterface.onItemClick(position);
                }
            }
        });
        return view;
    }
    
    /**
     * Takes effect on the next getView calls, so it should be set before the list is refreshed.
     */
    public void setCommandNum(int commandNum) {
        this.commandNum = commandNum;
    }

    public class ViewHolder {
        public TextView recipeStepNumber;
        public ImageView recipeStepImage;
        public TextView recipeStepDesc;
        public LinearLayout recipeStepStartParent;
        public TextView recipeStepStartName;
        public TextView recipeStepStartSwitch;
    }
    
    public void setOnItemClick(ItemClickInterface itemClickInterface) {
        this.itemClickInterface = itemClickInterface;
    }
}
