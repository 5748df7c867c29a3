/*
 * Renders a feedback record's log entries as a vertical timeline. onBindViewHolder runs each row
 * through setStyle, which sets connector lines and dot and text colours by position, and setTitle,
 * which picks a label from the log type code. It then runs setTime, which cuts a date and time
 * from createTime, sets the content text, and calls setFile, which shows a tappable image or video
 * thumbnail. setData stores the context and list without notifying RecyclerView, so it must be
 * called before the adapter is shown, or the caller must notify afterwards.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 反馈详情回复adapter
 */

public class FeedbackDetailReplyAdapter extends RecyclerView.Adapter<FeedbackDetailReplyAdapter.ViewHolder> {

    /**
     * 数据集合
     */
    private List<FeedbackRecordBean.ChatDataBean> mList;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 创建并返回ViewHolder
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param viewType The view type of the new View.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself; passing the
        // parent still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mytabmodule_activity_feedback_detail_reply_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 对ViewHolder中控件进行设置内容，绑定数据，监听设置等
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *        item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 设置布局样式，点的颜色，文字颜色
        setStyle(holder, position);
        //设置标题
        setTitle(holder, mList.get(position).getLogType());
        //设置日期，时间
        setTime(holder, mList.get(position).getCreateTime());
        //设置反馈内容
        holder.itemContentTv.setText(StringUtil.getNotNullStr(mList.get(position).getLogContent()));
        //设置图片，视频
        setFile(holder, position);
    }

    /**
     * 获取item的个数
     */
    @Override
    public int getItemCount() {
        return ListUtils.getSize(mList);
    }

    /**
     * 设置上下文和数据
     */
    public void setData(Context context, List<FeedbackRecordBean.ChatDataBean> list) {
        // The context is used by setFile for image loading, and the list is read by position in
        // onBindViewHolder.
        mContext = context;
        this.mList = list;
    }

    //设置布局样式，点的颜色，文字颜色
    private void setStyle(ViewHolder holder, int position) {
        // Rows are recycled, so each branch sets both lines' visibility and all colours
        // explicitly. For three entries, row 0 hides its top line, row 1 shows both lines, and row
        // 2 hides its bottom line. A single entry hides both lines and is drawn as the last row.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // The last row gets the blue dot, title, date and time in solid #4678FF, and content in
        // solid #333333. Other rows use #80333333, the same grey at alpha 0x80, about half
        // opacity.
        if (ListUtils.getSize(mList) - 1 == position) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.itemPointIv.setImageResource(R.drawable.mytabmodule_feedback_detail_reply_blue_point);
            holder.itemTitleTv.setTextColor(Color.parseColor("#4678FF"));
            holder.itemDateTv.setTextColor(Color.parseColor("#4678FF"));
            holder.itemTimeTv.setTextColor(Color.parseColor("#4678FF"));
            holder.itemContentTv.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.itemPointIv.setImageResource(R.drawable.mytabmodule_feedback_detail_reply_gray_point);
            holder.itemTitleTv.setTextColor(Color.parseColor("#80333333"));
            holder.itemDateTv.setTextColor(Color.parseColor("#80333333"));
            holder.itemTimeTv.setTextColor(Color.parseColor("#80333333"));
            holder.itemContentTv.setTextColor(Color.parseColor("#80333333"));
        }
    }

    /**
     * 设置标题
     * @param logType 日志类型
     */
    private void setTitle(ViewHolder holder, String logType) {
        String title = "";
        // logType must not be null, since a switch on a null String throws NullPointerException.
        // Codes "0" to "5" map to fixed labels, and any other value leaves the title empty.
        switch (logType) {
            case "0":
                title = "已提交";
                break;
            case "1":
                title = "补充反馈";
                break;
            case "2":
                title = "催一下";
                break;
            case "3":
                title = "官方人员回复";
                break;
            case "4":
                title = "已解决";
                break;
            case "5":
                title = "已取消";
                break;
            default:
                break;
        }
        holder.itemTitleTv.setText(title);
    }

    /**
     * 设置日期，时间
     */
    private void setTime(ViewHolder holder, String createTime) {
        // Clears both views first, so a recycled row never keeps an earlier entry's time when
        // createTime is blank or malformed.
        holder.itemDateTv.setText("");
        holder.itemTimeTv.setText("");
        if (StringUtil.isNotBlank(createTime)) {
            String[] times = createTime.split(" ");
            // Any other shape, such as no space or several spaces, leaves both views empty.
            if (2 == times.length) {
                String date = times[0];
                // For a createTime shaped "yyyy-MM-dd HH:mm:ss", dropping the first five
                // characters turns "yyyy-MM-dd" into "MM-dd", and the cut below turns "HH:mm:ss"
                // into "HH:mm". Parts of five characters or fewer are shown whole.
                if (date.length() > 5) {
                    date = date.substring(5);
                }
                holder.itemDateTv.setText(date);
                String time = times[1];
                if (time.length() > 5) {
                    time = time.substring(0, 5);
                }
                holder.itemTimeTv.setText(time);
            }
        }
    }

    /**
     * 设置图片或视频
     */
    private void setFile(ViewHolder holder, int position) {
        // Images take precedence: when a record has both images and videos, only the images are
        // shown.
        if (!ListUtils.isEmpty(mList.get(position).getImgUrls())) {
            //有图片显示图片，个数大于1显示个数，小于等于1不显示个数
            holder.itemContentContainer.setVisibility(View.VISIBLE);
            holder.playIconIv.setVisibility(View.GONE);
            final List<String> mFileList = mList.get(position).getImgUrls();
            // The count label appears only for two or more images; for example, three URLs show
            // 共3张, while one image shows just the thumbnail.
            if (ListUtils.getSize(mFileList) > 1) {
                holder.imageCountTv.setVisibility(View.VISIBLE);
                String count = "共"+ListUtils.getSize(mFileList)+"张";
                holder.imageCountTv.setText(count);
            } else {
                holder.imageCountTv.setVisibility(View.GONE);
            }
            // The thumbnail always uses the first URL, and the full list goes to the preview on
            // tap.
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                    ImageLoaderUtil.mDiskCacheStrategy,
                    mFileList.get(0),
                    holder.containerIv);
            holder.itemContentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the bean's list to be an ArrayList, which the preview call
                    // takes.
                    previewImage((ArrayList<String>) mFileList);
                }
            });
        } else if (!ListUtils.isEmpty(mList.get(position).getVideoUrls())) {
            //没有图片，有视频显示播放按钮
            holder.itemContentContainer.setVisibility(View.VISIBLE);
            holder.imageCountTv.setVisibility(View.GONE);
            holder.playIconIv.setVisibility(View.VISIBLE);
            // The first video URL is loaded into the same ImageView through the image loader, with
            // the play icon shown and no count label.
            final List<String> mFileList = mList.get(position).getVideoUrls();
            //视频
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.icon_defualt_load, R.drawable.icon_defualt_load,
                    ImageLoaderUtil.mDiskCacheStrategy,
                    mFileList.get(0),
                    holder.containerIv);
            holder.itemContentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewVideo((ArrayList<String>) mFileList);
                }
            });
        } else {
            //没有图片和视频，不显示
            holder.itemContentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 预览图片
     */
    private void previewImage(ArrayList<String> mFileList) {
        // Hands the whole image list to ModuleManager's preview screen; previewVideo below does
        // the same for videos.
        ModuleManager.gotoPreviewDeleteImageActivity(0, 0, false, mFileList);
    }

    /**
     * 预览视频
     */
    private void previewVideo(ArrayList<String> mFileList) {
        ModuleManager.gotoPreviewVideoOnlineActivity(2, 0, false, mFileList);
    }
    /**
     * 获取数据源和控件集合对象用于绑定
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * View references are looked up once per holder in the constructor, so binding only sets
         * content.
         */
        public View topLine;
        public View bottomLine;
        public ImageView itemPointIv;

        public TextView itemTitleTv;
        public TextView itemDateTv;
        public TextView itemTimeTv;
        public TextView itemContentTv;

        public RelativeLayout itemContentContainer;
        public ImageView containerIv;
        public TextView imageCountTv;
        public TextView durationTv;
        public ImageView playIconIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.item_top_line);
            bottomLine = itemView.findViewById(R.id.item_bottom_line);
            itemPointIv = (ImageView) itemView.findViewById(R.id.item_point_iv);

            itemTitleTv = (TextView) itemView.findViewById(R.id.item_title_tv);
            itemDateTv = (TextView) itemView.findViewById(R.id.item_date_tv);
            itemTimeTv = (TextView) itemView.findViewById(R.id.item_time_tv);
            itemContentTv = (TextView) itemView.findViewById(R.id.item_content_tv);

            itemContentContainer = (RelativeLayout) itemView.findViewById(R.id.item_content_container);
            containerIv = (ImageView) itemView.findViewById(R.id.container_iv);
            imageCountTv = (TextView) itemView.findViewById(R.id.image_count_tv);
            durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
            playIconIv = (ImageView) itemView.findViewById(R.id.play_icon);
        }
    }
}
