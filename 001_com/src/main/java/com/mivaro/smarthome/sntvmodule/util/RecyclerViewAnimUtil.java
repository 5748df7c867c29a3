/*
 * Plays one of three layout animations on a RecyclerView's items by installing the chosen
 * controller, refreshing the adapter and scheduling the animation.
 */
package com.mivaro.smarthome.sntvmodule.util;

import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.sntvmodule.R;

/***********************************************
 * Description :
 * RecyclerView的动画工具类
 * 
 ************************************************/
public class RecyclerViewAnimUtil {
    
    private RecyclerViewAnimUtil(){
        
    }
    
    /**
     * All three constants are matched explicitly, so the final else only serves a null model,
     * which falls back to fall-down. The adapter must already be set because getAdapter() is
     * dereferenced. notifyDataSetChanged forces a new layout pass, and the scheduled animation
     * runs over the children during that pass.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView,AnimModel model){
        int resId;
        
        if (model == AnimModel.FALL_DOWN) {
            resId = R.anim.sntvmodule_anim_layout_fall_down;
        }else if (model==AnimModel.FROM_BOTTOM) {
            resId = R.anim.sntvmodule_anim_layout_from_bottom;
        }else if (model==AnimModel.FROM_RIGHT) {
            resId = R.anim.sntvmodule_anim_layout_from_right;
        }else {
            resId = R.anim.sntvmodule_anim_layout_fall_down;
        }
        
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), resId);
        
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
    
    public enum AnimModel{
        FROM_RIGHT, FROM_BOTTOM, FALL_DOWN
    }
}
