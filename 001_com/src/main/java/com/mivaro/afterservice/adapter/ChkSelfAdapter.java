/*
 * Binds self-check rows, one per CheckSelfDataBean, and turns taps into handler messages or
 * activity launches. getView reuses rows through a ViewHolder, and setDataForItemView decides for
 * each row which tip, buttons and listeners appear, branching on the online flag.
 * getRunStausContent and getServiceTypeContent map the run status and service type codes to text.
 * That text builds the tip and the 'do' button label, and through getOrderTitleByType it also sets
 * the order screen title. The handler given to the constructor receives the taps on the tip area
 * and on the view button, so the owning screen must handle both messages.
 */
package com.mivaro.afterservice.adapter;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.afterservice.AsOffLineActivity;
import com.mivaro.afterservice.AsOrderActivity;
import com.mivaro.afterservice.model.check.CheckDetail;
import com.mivaro.afterservice.model.check.CheckSelfDataBean;
import com.mivaro.afterservice.model.check.Recommend;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 自检适配器
 *
 */
public class ChkSelfAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources and starting activities; because it need not be an Activity,
     * every launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    private List<CheckSelfDataBean> mCheckSelfDataBeans = new ArrayList<CheckSelfDataBean>();

    /**
     * Receives the bean of a tapped row; the owner tells the two kinds of tap apart only by the
     * message what code.
     */
    private Handler mDilogReportHandler;

    public ChkSelfAdapter(Context context, Handler handler) {
        mContext = context;
        mDilogReportHandler = handler;
        mCheckSelfDataBeans.clear();
    }

    /**
     * 获取自检数据
     *
     * @return
     */
    public List<CheckSelfDataBean> getCheckSelfDataBeans() {
        // Returns the adapter's own list, not a copy; the lock covers only the return, so it does
        // not guard anything the caller does with the list afterwards.
        synchronized (mCheckSelfDataBeans) {
            return mCheckSelfDataBeans;
        }
    }

    /**
     * 添加数据
     * @param checkSelfs
     */
    public void addDataSource(List<CheckSelfDataBean> checkSelfs) {
        if (checkSelfs != null) {
            // New beans go in before the current last element, so an existing last row stays last:
            // [A, B] plus [C] becomes [A, C, B], and an empty list simply takes the new beans.
            // Nothing calls notifyDataSetChanged here, so the caller must.
            mCheckSelfDataBeans.addAll(mCheckSelfDataBeans.size() > 0 ? mCheckSelfDataBeans.size()-1 : 0, checkSelfs);
        }
    }

    @Override
    public int getCount()
    {
        return mCheckSelfDataBeans.size();
    }

    @Override
    public CheckSelfDataBean getItem(int position)
    {
        return mCheckSelfDataBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are inflated once and then recycled, so setDataForItemView must set every piece of
        // per-row state again, because a recycled row still shows the previous bean.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.as_chk_item, parent, false);
            // 图片
            holder.mDeviceImg = (ImageView) convertView.findViewById(R.id.as_chk_self_img);
            // 名称
            holder.mDeviceName = (TextView) convertView.findViewById(R.id.as_chk_self_name);
            // 运行提示布局
            holder.mDeviceLayout = convertView.findViewById(R.id.as_chk_tip_layout);
            // 运行提示
            holder.mDeviceTip = (TextView) convertView.findViewById(R.id.as_chk_self_run_tip);
            // 查看提示箭头
            holder.mDeviceTipFlag = (ImageView) convertView.findViewById(R.id.as_chk_self_flag);
            // 查看按钮
            holder.mTipBtn = (Button) convertView.findViewById(R.id.as_chk_self_tip_btn);
            // 去做按钮
            holder.mDoBtn = (Button) convertView.findViewById(R.id.as_chk_self_do_btn);
            // 去购买按钮
            holder.mBuyBtn = (Button) convertView.findViewById(R.id.as_chk_self_buy_btn);
            // 设备离线按钮
            holder.mOnlineBtn = (Button) convertView.findViewById(R.id.as_chk_self_online_btn);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        setDataForItemView(holder, getItem(position));
        return convertView;
    }

    /**
     * 设置数据
     *
     * @param holder
     * @param checkSelfDataBeans
     */
    private void setDataForItemView(ViewHolder holder, CheckSelfDataBean checkSelfDataBeans)
    {
        // A null bean leaves the recycled row exactly as it was last bound.
        if (checkSelfDataBeans != null)
        {
            String imageUrl = checkSelfDataBeans.getMcIcon();
            String name = checkSelfDataBeans.getMcName();

            // 图标
            ImageLoader.getInstance().displayImage("", holder.mDeviceImg, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.icon)).build());
            // The empty-uri load just before this puts the default icon in place, so a recycled
            // row never keeps the previous device's picture. A non-empty url then loads over it
            // with the app-wide options, using the same icon while loading and on failure.
            if (!TextUtils.isEmpty(imageUrl)) //如果网络地址不为空，显示
            {
                ImageLoader.getInstance().displayImage(imageUrl, holder.mDeviceImg, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
                        .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.icon)).showImageOnFail(mContext.getResources().getDrawable(R.drawable.icon)).build());
            }
            // 名称
            holder.mDeviceName.setText("" + name);
            String onLine = checkSelfDataBeans.getOnline();
            // A null or empty flag and the value "0" both count as offline; any other value is
            // treated as online.
            if (!TextUtils.isEmpty(onLine) && !onLine.equals("0"))
            {
                int color = mContext.getResources().getColor(R.color.color_333333);
                int tipColor = mContext.getResources().getColor(R.color.color_808080);
                holder.mDeviceName.setTextColor(color);
                holder.mDeviceTip.setTextColor(tipColor);
                // Every online-row view is first made visible and then hidden again below as the
                // data requires, so each bind starts from the same state whatever the row showed
                // before.
                holder.mTipBtn.setVisibility(View.VISIBLE);
                holder.mDeviceTipFlag.setVisibility(View.VISIBLE);
                holder.mDoBtn.setVisibility(View.VISIBLE);
                holder.mBuyBtn.setVisibility(View.VISIBLE);
                holder.mOnlineBtn.setVisibility(View.GONE);
                // 运行状态
                String runStatu = checkSelfDataBeans.getRunStatus();
                String runStatuContent = getRunStausContent(runStatu);
                // 类型
                String serviceType = checkSelfDataBeans.getServiceType();
                String serviceTypeContent = getServiceTypeContent(serviceType);

                // The tip needs at least one of the two mapped texts; an unknown or missing code
                // maps to an empty string and so drops its part.
                if (TextUtils.isEmpty(runStatuContent) && TextUtils.isEmpty(serviceTypeContent)) //运行状态和类型都为空时
                {
                    holder.mDeviceTip.setVisibility(View.GONE);
                    holder.mDeviceTipFlag.setVisibility(View.GONE);
                }
                else
                {
                    // Each part is a formatted string resource, and the detail hint always comes
                    // last. For run status "2" and service type "1", the tip is the run status
                    // text filled with 不佳, then the service type text filled with 清洗, then the
                    // detail hint.
                    String runTip = "";
                    // 运行状态为空,类型不为空
                    if (TextUtils.isEmpty(runStatuContent) && !TextUtils.isEmpty(serviceTypeContent))
                    {
                        runTip = String.format(mContext.getString(R.string.as_chk_self_service_type_tip), serviceTypeContent)
                                + mContext.getString(R.string.as_chk_self_detail_tip);
                    }
                    else if (!TextUtils.isEmpty(runStatuContent) && TextUtils.isEmpty(serviceTypeContent))
                    {
                        runTip = String.format(mContext.getString(R.string.as_chk_self_run_stauts_tip), runStatuContent);
                        runTip = runTip + mContext.getString(R.string.as_chk_self_detail_tip);
                    }
                    else if (!TextUtils.isEmpty(runStatuContent) && !TextUtils.isEmpty(serviceTypeContent))
                    {
                        runTip = String.format(mContext.getString(R.string.as_chk_self_run_stauts_tip), runStatuContent);
                        runTip = runTip
                                + String.format(mContext.getString(R.string.as_chk_self_service_type_tip), serviceTypeContent);
                        runTip = runTip + mContext.getString(R.string.as_chk_self_detail_tip);
                    }
                    holder.mDeviceTip.setText("" + runTip);
                    holder.mDeviceTip.setVisibility(View.VISIBLE);
                    holder.mDeviceTipFlag.setVisibility(View.VISIBLE);
                }

                // The 'do' button appears only when the service type maps to a known text, and its
                // label embeds that text.
                if (TextUtils.isEmpty(serviceTypeContent))
                {
                    holder.mDoBtn.setVisibility(View.GONE);
                }
                else
                {
                    holder.mDoBtn.setVisibility(View.VISIBLE);
                    holder.mDoBtn.setText(String.format(mContext.getString(R.string.as_chk_do), serviceTypeContent));
                }

                Recommend recommend = checkSelfDataBeans.getRecommend();
                // The buy button needs a Recommend with a non-empty name, which also goes into its
                // label; in every other case it stays hidden.
                if (recommend != null && !TextUtils.isEmpty(recommend.getRecommendName()))//去购买推荐信息
                {
                    if (TextUtils.isEmpty(recommend.getRecommendName()))//去购买推荐名称为空
                    {
                        holder.mBuyBtn.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.mBuyBtn.setVisibility(View.VISIBLE);
                        holder.mBuyBtn.setText(String.format(mContext.getString(R.string.as_chk_buy), recommend.getRecommendName()));
                    }
                }
                else
                {
                    holder.mBuyBtn.setVisibility(View.GONE);
                }
                // 准备自检信息
                List<CheckDetail> checkDetails = checkSelfDataBeans.getInfoList();

                // The view button is shown only when the bean has preparation details to list.
                if (checkDetails == null || checkDetails.isEmpty())
                {
                    holder.mTipBtn.setVisibility(View.GONE);
                }
                else
                {
                    holder.mTipBtn.setVisibility(View.VISIBLE);
                }

                // 添加点击事件
                // 提示区域
                if (holder.mDeviceTip.getVisibility() == View.VISIBLE)
                {
                    // Listeners follow the visibility settled above, so this block must stay after
                    // all the visibility changes. The tip listener sits on the whole tip layout,
                    // not only on the text.
                    holder.mDeviceTip.setEnabled(true);
                    holder.mDeviceLayout.setOnClickListener(new TipItemClick(checkSelfDataBeans));
                }
                else
                {
                    holder.mDeviceTip.setEnabled(false);
                    // Clearing the listener stops a recycled row from reporting another bean's tip
                    // tap.
                    holder.mDeviceLayout.setOnClickListener(null);
                }

                // 查看按钮
                if (holder.mTipBtn.getVisibility() == View.VISIBLE)
                {
                    // Each visible button gets a fresh listener bound to this row's bean,
                    // replacing the one left from the row's earlier use.
                    holder.mTipBtn.setOnClickListener(new TipBtnItemClick(checkSelfDataBeans));
                }

                // 去做按钮
                if (holder.mDoBtn.getVisibility() == View.VISIBLE)
                {
                    holder.mDoBtn.setOnClickListener(new DoBtnItemClick(checkSelfDataBeans));
                }

                // 购买按钮
                if (holder.mBuyBtn.getVisibility() == View.VISIBLE)
                {
                    holder.mBuyBtn.setOnClickListener(new BuyBtnItemClick(checkSelfDataBeans));
                }
            }
            else // 设备离线
            {
                // Offline rows grey out the name and tip, hide every action except the offline
                // button and remove the tip layout's click listener.
                int color = mContext.getResources().getColor(R.color.color_CCCCCC);
                holder.mDeviceName.setTextColor(color);
                holder.mDeviceTip.setText("设备离线");
                holder.mDeviceTip.setTextColor(color);
                holder.mDeviceTip.setVisibility(View.VISIBLE);
                holder.mDeviceLayout.setOnClickListener(null);
                holder.mTipBtn.setVisibility(View.GONE);
                holder.mDeviceTipFlag.setVisibility(View.GONE);
                holder.mDoBtn.setVisibility(View.GONE);
                holder.mBuyBtn.setVisibility(View.GONE);
                holder.mOnlineBtn.setVisibility(View.VISIBLE);
                if (holder.mOnlineBtn.getVisibility() == View.VISIBLE)
                {
                    holder.mOnlineBtn.setOnClickListener(new OnlineItemClick(checkSelfDataBeans));
                }
            }
        }
    }

    /**
     * 购买商品
     *
     */
    class BuyBtnItemClick implements View.OnClickListener
    {
        private CheckSelfDataBean checkSelfDataBean;

        public BuyBtnItemClick(CheckSelfDataBean checkSelfDataBean)
        {
            this.checkSelfDataBean = checkSelfDataBean;
        }

        @Override
        public void onClick(View arg0)
        {
            // A null Recommend makes the tap do nothing. Otherwise the purchase link opens in the
            // web view screen only if URLUtil accepts it as an http or https url, and any other
            // value shows a toast instead.
            Recommend recommend = checkSelfDataBean.getRecommend();
            if (recommend != null)
            {
                String url = recommend.getPurchaseLink();
                if (URLUtil.isNetworkUrl(url))
                {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.setClass(mContext, WebViewCommonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                else
                {
                    Toast.makeText(mContext, "您跳转的url地址不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 去做
     *
     */
    class DoBtnItemClick implements View.OnClickListener
    {
        private CheckSelfDataBean checkSelfDataBean;

        public DoBtnItemClick(CheckSelfDataBean checkSelfDataBean)
        {
            this.checkSelfDataBean = checkSelfDataBean;
        }

        @Override
        public void onClick(View v)
        {
            // The code maps to its text and then to a title: service type "1" gives 清洗 and then
            // 清道夫. The order screen receives the text, not the code, under type_key.
            try
            {
                String serviceType = checkSelfDataBean.getServiceType();
                String serviceTypeDesc = getServiceTypeContent(serviceType);
                String title = getOrderTitleByType(serviceTypeDesc);

                // mc_type
                String mcType = serviceTypeDesc;

                // An unknown code maps to an empty text, which is refused with a toast instead of
                // opening the order screen.
                if (TextUtils.isEmpty(mcType))
                {
                    Toast.makeText(mContext, "类型不能为空", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("is_show_service_tel", false);
                    intent.putExtra("title_key", title);
                    intent.putExtra("type_key", mcType);
                    intent.setClass(mContext, AsOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
            catch (Exception e)
            {
                // Any failure while building or starting the intent is only logged, so the tap
                // then has no visible effect.
                LogX.e(this, e != null ? e.getMessage() : "");
            }
        }

    }

    /**
     * 查看
     *
     */
    class TipBtnItemClick implements View.OnClickListener
    {
        private CheckSelfDataBean checkSelfDataBean;

        public TipBtnItemClick(CheckSelfDataBean checkSelfDataBean)
        {
            this.checkSelfDataBean = checkSelfDataBean;
        }

        @Override
        public void onClick(View v)
        {
            // Passes the row's bean to the owning screen's handler; this what code is the only
            // thing separating this tap from a tip-area tap.
            mDilogReportHandler.sendMessage(Message.obtain(mDilogReportHandler, 4473924, checkSelfDataBean));
        }
    }

    /**
     * 提示区域点击
     *
     */
    class TipItemClick implements View.OnClickListener
    {
        private CheckSelfDataBean checkSelfDataBean;

        public TipItemClick(CheckSelfDataBean checkSelfDataBean)
        {
            this.checkSelfDataBean = checkSelfDataBean;
        }

        @Override
        public void onClick(View v)
        {
            // The tip-area tap is forwarded only while a network connection exists; without one,
            // the user sees a toast and no message is sent.
            if (ApplicationUtils.getInstance().isNetworkConnected())
            {
                mDilogReportHandler.sendMessage(Message.obtain(mDilogReportHandler, 8947848, checkSelfDataBean));
            }
            else
            {
                Toast.makeText(mContext, mContext.getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 设备离线
     *
     */
    class OnlineItemClick implements View.OnClickListener
    {
        private CheckSelfDataBean checkSelfDataBean;

        public OnlineItemClick(CheckSelfDataBean checkSelfDataBean)
        {
            this.checkSelfDataBean = checkSelfDataBean;
        }

        @Override
        public void onClick(View v)
        {
            // Opens the offline screen, using the device name as its title and the bean's offline
            // description as its content.
            String title = checkSelfDataBean.getMcName();
            String content = checkSelfDataBean.getOfflineDesc();
            Intent intent = new Intent();
            intent.setClass(mContext, AsOffLineActivity.class);
            intent.putExtra("title_key", title);
            intent.putExtra("content_key", content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Caches a row's child views in its tag so that recycled rows skip findViewById.
     */
    class ViewHolder
    {
        ImageView mDeviceImg;// 设备图片

        TextView mDeviceName;// 名称

        View mDeviceLayout;// tip布局

        TextView mDeviceTip;// 提示

        ImageView mDeviceTipFlag;// 提示箭头

        Button mBuyBtn;// 购买

        Button mDoBtn;// 去做按钮

        Button mTipBtn;// tip按钮

        Button mOnlineBtn;// 设备离线
    }

    /**
     * 获取运行状态描述内容
     *
     * @param runStatu
     * @return
     */
    private String getRunStausContent(String runStatu)
    {

        /*
         * 1.良好 2.不佳 3.严重问题
         */
        String value = "";
        // Any code other than "1", "2" or "3", including null, returns an empty string, which the
        // caller treats as no run status.
        if ("1".equals(runStatu))
        {
            value = "良好";
        }
        else if ("2".equals(runStatu))
        {
            value = "不佳";
        }
        else if ("3".equals(runStatu))
        {
            value = "严重问题";
        }
        return value;
    }

    /**
     * 获取服务类型信息
     *
     * @param serviceType
     * @return
     */
    private String getServiceTypeContent(String serviceType)
    {

        String value = "";
        // Codes "1", "2" and "3" give 清洗, 保养 and 维修. Anything else, including null, gives an empty
        // string, which hides the 'do' button and drops its part of the tip.
        if ("1".equals(serviceType))
        {
            value = "清洗";
        }
        else if ("2".equals(serviceType))
        {
            value = "保养";
        }
        else if ("3".equals(serviceType))
        {
            value = "维修";
        }
        return value;
    }

    /**
     * 根据设置type类型获取title
     *
     * @param type
     * @return
     */
    private String getOrderTitleByType(String type)
    {
        // Expects the text from getServiceTypeContent, not the numeric code, so the two mappings
        // must stay in step; unmatched text gives an empty title.
        String title = "";
        if ("清洗".equals(type))
        {
            title = "清道夫";
        }
        else if ("保养".equals(type))
        {
            title = "保养家";
        }
        else if ("维修".equals(type))
        {
            title = "易修哥";
        }

        return title;
    }

}
