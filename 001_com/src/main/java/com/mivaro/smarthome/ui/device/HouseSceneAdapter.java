/*
 * Shows a list of scenes as RecyclerView cards, each with an icon, a name and an overlay for
 * execution status, and lets the user reorder them by dragging. The caller supplies the list
 * through setData and records per-position status through setExecuteStatus; onBindViewHolder reads
 * both to pick the icon and the overlay. Long-press hands the holder to an OnStartDragListener,
 * and ItemTouchHelperAdapter callbacks then rearrange the list in place. The end of a drag is
 * reported with the reordered list. Status changes play a spring-scale animation that a view tag
 * keeps from restarting mid-run.
 */
package com.mivaro.smarthome.ui.device;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.router.blink.view.RoundProgressBar;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.ui.homemaneger.helper.ItemTouchHelperAdapter;
import com.mivaro.smarthome.ui.homemaneger.helper.OnStartDragListener;
import com.mivaro.smarthome.ui.housescene.SceneExecuteStatus;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSceneAdapter extends RecyclerView.Adapter<HouseSceneAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = "HouseSceneAdapter";
    private OnStartDragListener mDragStartListener;
    private List<SceneBean> mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnLongClickListener mOnLongClickListener;
    private OnItemDragListener mOnItemDragListener;
    /**
     * Keyed by adapter position, not scene id, and created lazily on the first setExecuteStatus
     * call.
     */
    private Map<Integer, SceneExecuteStatus> mExecuteStatusMap;


    public List<SceneBean> getDatas() {
        return mDatas;
    }


    public OnItemDragListener getOnItemDragListener() {
        return mOnItemDragListener;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.mOnItemDragListener = onItemDragListener;
    }

    public void setExecuteStatus(int position, SceneExecuteStatus status) {
        if (mExecuteStatusMap == null) {
            mExecuteStatusMap = new HashMap<>();
        }
        mExecuteStatusMap.put(position, status);

    }
    public String getStatus(int position) {
        if (mExecuteStatusMap == null || !mExecuteStatusMap.containsKey(position)) {
            // An empty string means no status has been recorded for that position.
            return "";
        }
        SceneExecuteStatus status = mExecuteStatusMap.get(position);
        return status.getStatus();
    }

    public void setData(List<SceneBean> datas) {
        // Stores the caller's list itself, so the reorders in onItemMove and clearData change the
        // caller's list too.
        this.mDatas = datas;
    }

    public void clearData() {
        if (mDatas != null)
            mDatas.clear();
    }

    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.mOnLongClickListener = longClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HouseSceneAdapter(Context context, OnStartDragListener dragListener) {
        this.mDragStartListener = dragListener;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_house_tab_scene_new, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogX.d(TAG, "onBindViewHolder:position=" + position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mRootView.getLayoutParams();
        // Throws if setData was never called, but getItemCount returns 0 in that case, so
        // RecyclerView does not bind.
        final SceneBean item = mDatas.get(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The last item cannot be dragged
                if (position != ListUtils.getSize(mDatas)-1) {
                    if (mDragStartListener != null) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    if (mOnItemDragListener != null) {
                        mOnItemDragListener.onDragBegin();
                    }
                }
                // Returns true even for the last item, so the long press is consumed and no click
                // follows it.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the live adapter position because drags move items without rebinding them,
                // so the bound position can be out of date.
                int currentPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(currentPosition, item, holder);
                }
            }
        });

        String iconUrl = item.getSceneIconUrl();
        // These exact icon strings select built-in drawables instead of loading a URL.
        if ("{}1".equals(iconUrl)) {
            holder.mImageView.setImageResource(R.drawable.scene_go_home);
        } else if ("{}2".equals(iconUrl)) {
            holder.mImageView.setImageResource(R.drawable.scene_leave_home);
        } else if ("{}3".equals(iconUrl)) {
            holder.mImageView.setImageResource(R.drawable.scene_sleep);
        } else if (item.getSceneId() == -1) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_house_scene_all, "", holder.mImageView);
        } else {
            // With no user bean, a bundled drawable is shown instead of iconUrl, with
            // icon_defualt_load as the placeholder.
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.icon_defualt_load, R.drawable.icon_house_scene_all, holder.mImageView);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.icon_defualt_load, iconUrl, holder.mImageView);
            }
        }
        String name = String.valueOf(item.getSceneName());
        holder.mNameView.setText(name);
        // Execution status: "0" success, "-1" failure, "1" in progress
        if (mExecuteStatusMap != null && mExecuteStatusMap.containsKey(position)) {
            SceneExecuteStatus status = mExecuteStatusMap.get(position);
            String statuStr = status.getStatus();
            int progress = status.getProgress();
            if ("0".equals(statuStr)) {
                // The success and failure cases both hide the live progress ring and show the
                // result layer, with only the matching ring and icon visible.
                holder.mProgressRootView.setVisibility(View.VISIBLE);
                holder.mProgressView.setVisibility(View.INVISIBLE);
                holder.mProgressResultRootView.setVisibility(View.VISIBLE);
                holder.mFailProgressView.setVisibility(View.INVISIBLE);
                holder.mFailView.setVisibility(View.INVISIBLE);
                holder.mSuccessProgressView.setVisibility(View.VISIBLE);
                holder.mSuccessView.setVisibility(View.VISIBLE);
                rebound(holder.mSuccessView, 0.5f);
            } else if ("-1".equals(statuStr)) {
                holder.mProgressRootView.setVisibility(View.VISIBLE);
                holder.mProgressView.setVisibility(View.INVISIBLE);
                holder.mProgressResultRootView.setVisibility(View.VISIBLE);
                holder.mSuccessProgressView.setVisibility(View.INVISIBLE);
                holder.mSuccessView.setVisibility(View.INVISIBLE);
                holder.mFailProgressView.setVisibility(View.VISIBLE);
                holder.mFailView.setVisibility(View.VISIBLE);
                rebound(holder.mFailView, 0.5f);
            } else if ("1".equals(statuStr)) {
                holder.mProgressRootView.setVisibility(View.VISIBLE);
                holder.mProgressView.setVisibility(View.VISIBLE);
                holder.mProgressResultRootView.setVisibility(View.INVISIBLE);
                // In progress, only the live ring shows and takes the stored progress value.
                holder.mProgressView.setProgress(progress);
                if (progress==0){
                    // Plays the pop only when progress is 0, so each run animates once on entering
                    // in-progress and not on each later progress update.
                    rebound(holder.mProgressView, 0.8f);
                }

            } else {
                holder.mProgressRootView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mProgressRootView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mDatas != null) {
            count = mDatas.size();
        }
        return count;
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Refuses any move that ends in the last slot, which keeps the last item at the end of the
        // list.
        if (toPosition!=ListUtils.getSize(mDatas)-1) {
            SceneBean scene = mDatas.get(fromPosition);
            // Remove then insert shifts the items in between. For example, [A,B,C,D] with 0 to 2
            // becomes [B,C,A,D], and notifyItemMoved animates that same change.
            mDatas.remove(fromPosition);
            mDatas.add(toPosition,scene);
            notifyItemMoved(fromPosition, toPosition);
            String s = "";
            for (int i = 0; i < mDatas.size(); i++) {
                s += "," + mDatas.get(i).getSceneId();
            }
            // Logs the scene ids in their new order, for example ",2,3,1,4".
            LogX.d("adaptermove", "onItemMove：" + s);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemChanged(int position) {
        // Reports the whole current order to the drag listener only when called with position 0.
        if (position == 0) {
            if (mOnItemDragListener != null) {
                String s = "";
                for (int i = 0; i < mDatas.size(); i++) {
                    s += "," + mDatas.get(i).getSceneId();
                }
                LogX.d("adaptermove", "onItemChanged：" + s);
                mOnItemDragListener.onDragEnd(mDatas);
            }
        }
    }

    /**
     * Caches the card's child views once per inflated view so binding does not repeat findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mRootView;
        private ImageView mImageView;
        private TextView mNameView;
        private RelativeLayout mProgressRootView;
        private RoundProgressBar mProgressView;
        private RelativeLayout mProgressResultRootView;
        private RoundProgressBar mFailProgressView;
        private ImageView mFailView;
        private RoundProgressBar mSuccessProgressView;
        private ImageView mSuccessView;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = (LinearLayout) itemView.findViewById(R.id.root);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mProgressRootView = (RelativeLayout) itemView.findViewById(R.id.progress_root);
            mProgressView = (RoundProgressBar) itemView.findViewById(R.id.progress);
            mProgressResultRootView = (RelativeLayout) itemView.findViewById(R.id.progress_result_root);
            mFailProgressView = (RoundProgressBar) itemView.findViewById(R.id.fail_progressbar);
            mFailView = (ImageView) itemView.findViewById(R.id.fail);
            mSuccessProgressView = (RoundProgressBar) itemView.findViewById(R.id.success_progressbar);
            mSuccessView = (ImageView) itemView.findViewById(R.id.success);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SceneBean data, ViewHolder viewHolder);
    }

    public interface OnLongClickListener {
        void onLongClick(int position, SceneBean data);
    }

    public interface OnItemDragListener {
        void onDragBegin();

        void onDragEnd(List<SceneBean> datas);
    }

    // Spring scale animation; skipped while a previous one is still running
    private void rebound(final View view, float startScale) {
        // The view's tag must be null or a String, because it is cast; these animations set it to
        // "start" and "end".
        String tag = (String) view.getTag();
        // A tag of "start" means an earlier animation is still running, so this call does nothing.
        // An empty tag or "end" lets a new one begin.
        if (!TextUtils.isEmpty(tag) && !"end".equals(tag)) {
            return;
        }
        // Both axes go from startScale up to 1, so the view grows from half size (0.5) or 80%
        // (0.8) to full size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new SpringScaleInterpolator(0.4f));
        set.playTogether(scaleX, scaleY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setTag("start");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTag("end");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel also sets "end"; otherwise the tag would stay "start" and block every
                // later call for this view.
                view.setTag("end");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }


    /**
     * Gives a damped sine that overshoots 1 and settles on it; factor is the length of one
     * oscillation in input units.
     */
    public class SpringScaleInterpolator implements Interpolator {
        private float factor;

        public SpringScaleInterpolator(float factor) {
            this.factor = factor;
        }

        @Override
        public float getInterpolation(float input) {
            // With factor 0.4: input 0 gives sin(-π/2) = -1, so the output is 0. Input 0.2 gives
            // 2^-2 × sin(π/2) + 1 = 1.25, a 25% overshoot, which from startScale 0.5 means a scale
            // of 1.125 at 200 ms. Input 1 gives about 1.001.
            return (float) (Math.pow(2, -10 * input)
                    * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }
}
