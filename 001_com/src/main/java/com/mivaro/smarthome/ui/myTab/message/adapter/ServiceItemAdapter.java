/*
 * A ListView adapter that shows one row per ServiceDataBean, with a header (name, unread dot)
 * above a content block. getView reuses or inflates a row and binds its header, then setData picks
 * the device-status layout when the service id is "-1" and the content layout otherwise. Header
 * clicks go to goServices, content clicks go to goServiceDetail, and a long press on either opens
 * a delete dialog. The `enter` mode given to the constructor decides which database delete that
 * dialog runs. setData(List) must be called before rows are requested, and the adapter keeps the
 * caller's list object, so clear() empties that same list.
 */
package com.mivaro.smarthome.ui.myTab.message.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.bean.serviceNum.TextServiceNumDeviceUrl;
import com.mivaro.smarthome.bean.serviceNum.TextServiceNumDeviceUrlRes;
import com.mivaro.smarthome.controler.serviceNum.QueryProductModelImgTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.List;

public class ServiceItemAdapter extends BaseAdapter {

    /**
     * Entry modes for the constructor. They are only compared by equality in delService, where
     * they choose between deleting by service id and deleting by message id.
     */
    public static final int ENTER_HOME = 1;

    public static final int ENTER_SERVICE_LIST = 2;

    /**
     * Null until setData is called; getCount reports 0 while it is null.
     */
    private List<ServiceDataBean> datas;

    private Context mContext;

    private Drawable mDefaultDeviceDrawable;

    private Drawable mDefaultDrawable;

    private int enter;

    /**
     * Both default drawables are loaded once here rather than on every row bind.
     */
    public ServiceItemAdapter(Context context, int enter){
        mContext = context;
        mDefaultDeviceDrawable = mContext.getResources().getDrawable(R.drawable.icon_device_default);
        mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.discover_default_one);
        this.enter = enter;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so a bound list view
     * redraws only when the caller does that.
     */
    public void setData(List<ServiceDataBean> datas){
        this.datas = datas;
    }

    /**
     * Empties in place the same list object passed to setData, not a copy.
     */
    public void clear(){
        if(datas != null){
            datas.clear();
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public ServiceDataBean getItem(int position) {
        // No bounds or null check, so position must be in 0..getCount()-1 and setData must already
        // have run.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items before a row are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Standard view recycling: a new row is inflated and its views are looked up once, then
        // the holder is kept in the tag so reused rows skip findViewById.
        if(convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_service,null);
            mViewHolder.serviceTitleRootView = (RelativeLayout) convertView.findViewById(R.id.service_title_root);
            mViewHolder.serviceIconView = (ImageView) convertView.findViewById(R.id.service_icon);
            mViewHolder.redDotView = (ImageView) convertView.findViewById(R.id.red_dot);
            mViewHolder.serviceTitleView = (TextView) convertView.findViewById(R.id.service_title);
            mViewHolder.serviceContentRootView = (LinearLayout) convertView.findViewById(R.id.service_content_root);

            mViewHolder.serviceContentTextView = (LinearLayout) convertView.findViewById(R.id.service_content_text);
            mViewHolder.textImageView = (ImageView) convertView.findViewById(R.id.text_image);
            mViewHolder.textTitleView = (TextView) convertView.findViewById(R.id.text_title);
            mViewHolder.textUpdateTimeView = (TextView) convertView.findViewById(R.id.text_update_time);

            mViewHolder.serviceContentImageTextView = (LinearLayout) convertView.findViewById(R.id.service_content_image_text);
            mViewHolder.imageTextImageView = (ImageView) convertView.findViewById(R.id.image_text_image);
            mViewHolder.imageTextTitleView = (TextView) convertView.findViewById(R.id.image_text_title);
            mViewHolder.imageTextUpdateTimeView = (TextView) convertView.findViewById(R.id.image_text_update_time);

            mViewHolder.lineView = (View) convertView.findViewById(R.id.line);

            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        final ServiceDataBean item = getItem(position);

        // Non-device rows cap the text title at three lines with an ellipsis. Rows are recycled,
        // so a view that once showed such an item keeps this limit when it is reused for a device
        // item.
        if(!"-1".equals(item.getServiceId())){
            mViewHolder.textTitleView.setMaxLines(3);
            mViewHolder.textTitleView.setEllipsize(TextUtils.TruncateAt.END);
        }

        String title = item.getServiceName();
        if(!TextUtils.isEmpty(title)){
            // For example, a service named "Lights" shows as "Lights>". A null or empty name
            // clears the text, so a recycled row does not keep the old title.
            mViewHolder.serviceTitleView.setText(title+">");
        }else{
            mViewHolder.serviceTitleView.setText("");
        }

        // INVISIBLE rather than GONE keeps the dot's space, so the title does not shift between
        // read and unread rows.
        if(item.getUnreadCount() > 0){
            mViewHolder.redDotView.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.redDotView.setVisibility(View.INVISIBLE);
        }

        // The divider is hidden only on the last row; with 5 items, that is position 4.
        if(position == getCount() - 1){
            mViewHolder.lineView.setVisibility(View.INVISIBLE);
        }else{
            mViewHolder.lineView.setVisibility(View.VISIBLE);
        }

        setData(mViewHolder,item,position);
        // The listeners are recreated on every bind so they capture this row's current item and
        // position, not those of the row the view was recycled from.
        mViewHolder.serviceTitleRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goServices(item);
            }
        });
        mViewHolder.serviceTitleRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                delService(item,position);
                return true;
            }
        });

        mViewHolder.serviceContentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goServiceDetail(mContext,item);
            }
        });

        mViewHolder.serviceContentRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delService(item,position);
                return true;
            }
        });

        return convertView;
    }

    /**
     * Device-status items are marked by a service id of exactly "-1". Every other id, null
     * included, goes to the content layout.
     */
    private void setData(ViewHolder mViewHolder,ServiceDataBean item,int position) {
        if(item == null){
            return;
        }
        if("-1".equals(item.getServiceId())){
            setDeviceStatus(mViewHolder,item,position);
        }else{
            setContentService(mViewHolder,item,position);
        }

    }

    private static void goServices(ServiceDataBean item){
    }

    /**
     * Shows the plain-text block and hides the image-text block. It uses a fixed device-status
     * icon, hides the text image and appends the "更新" suffix to the formatted update time.
     */
    private void setDeviceStatus(ViewHolder mViewHolder, ServiceDataBean item,int position) {
        if(item == null){
            return;
        }

        mViewHolder.serviceContentTextView.setVisibility(View.VISIBLE);
        mViewHolder.serviceContentImageTextView.setVisibility(View.GONE);

        mViewHolder.serviceIconView.setImageResource(R.drawable.icon_home_device_status_service);
        String title = item.getMessageTitle();
        mViewHolder.textTitleView.setText(title);
        mViewHolder.textImageView.setVisibility(View.GONE);

        String updateTime = DateUtil.convert(item.getUpdateTime());
        mViewHolder.textUpdateTimeView.setText(updateTime + "更新");

    }

    /**
     * The service icon is always loaded from the item's icon URL, with discover_default_one as the
     * placeholder. The flag then decides which content block is shown.
     */
    private void setContentService(ViewHolder mViewHolder,ServiceDataBean item,int position) {
        if(item == null){
            return;
        }
        //服务号的图标
        String iconUrl = item.getIcon();
        ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.discover_default_one,iconUrl,mViewHolder.serviceIconView);
        String flag = item.getFlag();
        // A flag of "0", null or empty shows the image-text block (picture, title, time). Any
        // other flag hides both blocks, leaving only the header row visible.
        if("0".equals(flag) || TextUtils.isEmpty(flag)){
            mViewHolder.serviceContentTextView.setVisibility(View.GONE);
            mViewHolder.serviceContentImageTextView.setVisibility(View.VISIBLE);
            //配图
            String picUrl = item.getResourceId();
            ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.discover_default_one,picUrl,mViewHolder.imageTextImageView);
            //消息标题
            String title = item.getMessageTitle();
            mViewHolder.imageTextTitleView.setText(title);
            //更新时间
            String updateTime = DateUtil.convert(item.getUpdateTime());
            mViewHolder.imageTextUpdateTimeView.setText(updateTime + "更新");
        }else{
            mViewHolder.serviceContentTextView.setVisibility(View.GONE);
            mViewHolder.serviceContentImageTextView.setVisibility(View.GONE);
        }


    }




    /**
     * Records the same element number in both entry modes, then shows a confirmation dialog. On
     * confirm, home mode deletes by service id and service-list mode deletes by message id. Any
     * other enter value deletes nothing, and `datas` itself is not changed here.
     */
    @SuppressLint("InflateParams")
    private void delService(final ServiceDataBean item, final int position) {
        if(enter == ENTER_HOME){
            StaticUtils.setElementNo("007008006");
        }else if(enter == ENTER_SERVICE_LIST){
            StaticUtils.setElementNo("007008006");
        }
        final Dialog dialog = new Dialog(mContext,R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_device_dialog_layout,null);
        TextView msg = (TextView) view.findViewById(R.id.delete_dialog_msg);
        msg.setGravity(Gravity.CENTER);
        msg.setText("确认删除该服务号？");
        TextView cancel = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView confirm = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the database call, so it closes even if the
                // delete throws.
                dialog.dismiss();
                if(enter == ENTER_HOME){
                    DbSingleton.getSingleton().delServiceNumInHome(item.getServiceId());
                }else if(enter == ENTER_SERVICE_LIST){
                    DbSingleton.getSingleton().delServiceNumMessage(item.getMessageId());
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Static, so callers can use it without an adapter instance. The element number is recorded
     * before the null check, so a null item is still counted. Device items and flags "1" through
     * "5" go to goServices. Every other flag (for example "0" or null) opens the topic detail by
     * service id and marks the record read by its own id.
     */
    public static void goServiceDetail(Context context,ServiceDataBean item){

        StaticUtils.setElementNo("015002002");
        if(item == null){
            return;
        }

        if("-1".equals(item.getServiceId())){
            goServices(item);
        }else{
            String flag = item.getFlag();
            if("1".equals(flag)||"2".equals(flag)||"3".equals(flag)||"4".equals(flag)||"5".equals(flag)){
                goServices(item);
            }else{
                ModuleManager.gotoTopicDetailActivity(context,item.getServiceId());
                DbSingleton.getSingleton().setServiceNumDetailRead(item.getId());
            }
        }
    }

    /**
     * Looks up the image for a product model code, parses the JSON body into
     * TextServiceNumDeviceUrlRes, takes the first entry's icon URL and loads it into iconView with
     * the device default as placeholder. If there are no entries, url stays empty.
     */
    private void initDeviceIcon(String productModelCode,final ImageView iconView) {
        QueryProductModelImgTask task = new QueryProductModelImgTask(productModelCode);
        task.setHeadersTypeAndParamBody(3, "");
        // The id is set to 0 here and checked again in onResult, so the listener ignores results
        // from tasks with any other id.
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task == null || task.getId() != 0 || result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                // A parse failure is printed and the image view is left as it was.
                try {
                    String url = "";
                    TextServiceNumDeviceUrlRes res = new Gson()
                            .fromJson(String.valueOf(result.getData()), TextServiceNumDeviceUrlRes.class);
                    if (res != null) {
                        List<TextServiceNumDeviceUrl> products = res
                                .getData();
                        if (products != null && products.size() > 0) {
                            TextServiceNumDeviceUrl deviceUrl = products.get(0);
                            if (deviceUrl != null) {
                                url = deviceUrl.getIconUrl();
                            }
                        }
                    }

                    ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.icon_device_default, url, iconView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * Holds the header views plus two alternative content blocks, the plain-text one and the
     * image-text one. At most one of the two is made visible per bind.
     */
    static class ViewHolder{
        private RelativeLayout serviceTitleRootView;
        private ImageView serviceIconView;
        private ImageView redDotView;
        private TextView serviceTitleView;
        private LinearLayout serviceContentRootView;

        private LinearLayout serviceContentTextView;
        private ImageView textImageView;
        private TextView textTitleView;
        private TextView textUpdateTimeView;

        private LinearLayout serviceContentImageTextView;
        private ImageView imageTextImageView;
        private TextView imageTextTitleView;
        private TextView imageTextUpdateTimeView;

        private View lineView;

    }

}
