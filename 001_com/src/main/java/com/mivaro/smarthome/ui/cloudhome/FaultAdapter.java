/*
 * Draws each device-status message as a timeline row and turns repair, cleaning or maintenance
 * prompts into red text that can be tapped. getView reuses rows through ViewHolder, styles the
 * first and last rows differently, and fills the text through setFaultView. It also marks the
 * record as read in the database every time a row is drawn. setFaultView parses the message's JSON
 * content and resolves a device name. For prompts that end in a suffix, it calls one of the
 * getClickableSpanType methods, which wrap that suffix in a Clickable span that opens
 * AsOrderActivity with the matching service extras.
 */
package com.mivaro.smarthome.ui.cloudhome;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.afterservice.AsOrderActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.MqttPushTypeContentBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * 设备故障列表适配器；
 *
 */
public class FaultAdapter extends BaseAdapter {  
    private Context mContext;//上下文环境；
    /**
     * Stores the caller's list reference rather than a copy, so the activity's in-place changes
     * show after notifyDataSetChanged.
     */
    private List<PushInfo> mPushInfoList;//数据源；
   
    public FaultAdapter(Context context,List<PushInfo> pushInfoList) {  
    	mContext = context;
    	mPushInfoList = pushInfoList;  
    }     
  
    @Override  
    public int getCount() {  
        // A null or empty list gives zero rows, so getView is only asked for positions that exist
        // in the list.
        return mPushInfoList!=null&&!mPushInfoList.isEmpty()? mPushInfoList.size():0;  
    }  
  
    @Override  
    public Object getItem(int arg0) {  
        // getView reads the list by position directly instead of going through getItem.
        return null;  
    }  
  
    @Override  
    public long getItemId(int arg0) {  
        return 0;  
    }  
    // create View method,every item show;  
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
        ViewHolder holder = null;  
        // The row is inflated once and its child views are cached in a ViewHolder kept in the
        // view's tag; a recycled row reads the holder back instead of searching its views again.
        if(convertView == null) {  
            holder = new ViewHolder();  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.push_list_item,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.fault_circle_iv);
            holder.time = (TextView) convertView.findViewById(R.id.fault_time_text);
            holder.title = (TextView) convertView.findViewById(R.id.fault_content_text);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
        // Row 0 gets the solid marker and no line above it, which starts the timeline; later rows
        // get the light marker and a visible top line. Each branch sets the state explicitly
        // because a recycled row may still carry the other row's look.
        if(position == 0) {
        	if(mPushInfoList != null && !mPushInfoList.isEmpty()) {
        		holder.topLine.setVisibility(View.INVISIBLE);
        		holder.imageView.setImageResource(R.drawable.icon_checked);
        		String time = DateUtil.getMessageTime(mPushInfoList.get(position).getPushTime());
        		holder.time.setText(time);
        		setFaultView(holder.title,mPushInfoList.get(position));
        	} else {
        		holder.topLine.setVisibility(View.INVISIBLE);
        		holder.imageView.setImageResource(R.drawable.icon_checked);
        		holder.time.setText("当前状态");
        		holder.title.setText("所有设备运行正常");
        	}
        } else {
        	holder.topLine.setVisibility(View.VISIBLE);
        	String time = DateUtil.getMessageTime(mPushInfoList.get(position).getPushTime());
    		holder.time.setText(time);
        	holder.imageView.setImageResource(R.drawable.icon_checked_light);
        	setFaultView(holder.title,mPushInfoList.get(position));
        }
        // The last row hides its lower connector. In a three-item list, position 2 equals
        // getCount()-1 and loses its bottom line, while positions 0 and 1 keep theirs.
        if(position == getCount()-1){
        	holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
        	holder.bottomLine.setVisibility(View.VISIBLE);
        }
        //本地消息已读；
        DbSingleton.getSingleton().setIsReaded(mPushInfoList.get(position).getId());
        return convertView;  
    }  
    
    /**
     * 设置内容
     */
    private void setFaultView(TextView textView,PushInfo pushInfo) {
    	// Content is JSON for types 4 and 7; any other type leaves the TextView text empty.
    	textView.setText("");
    	Gson gson = new Gson();
    	String msg = pushInfo.getContent();
    	LogX.d("setFaultView", "msg====="+msg+", time==="+pushInfo.getPushTime());
		switch (pushInfo.getType()) {
		case 4:
			MqttPushTypeContentBean errorBean = null;
			// A parse error is caught and logged, leaving the bean null. Gson also returns null
			// for empty content, so both cases reach the parse-error text below.
			try {
				errorBean = gson.fromJson(msg, MqttPushTypeContentBean.class);
			} catch (JsonSyntaxException e) {
				LogX.d("setFaultView", "content is not valid json");
			}
			// An unreadable message shows the parse-error string resource and returns before any
			// device lookup.
			if(errorBean==null) {
				textView.setText(mContext.getResources().getString(R.string.error_parser_tips));
				return;
			}
			// Without a device id the text stays empty.
			if(!TextUtils.isEmpty(errorBean.getMcId())) {
                // The nickname wins when it is not empty, and the stored name is used otherwise. A
                // device missing from the local database leaves the name empty, so the text starts
                // with the newline.
                SmartDeviceInfo deviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(errorBean.getMcId());
                String deviceName = "";
                if(deviceInfo!=null) {
                	if(TextUtils.isEmpty(deviceInfo.getNickName())) {
                		deviceName = deviceInfo.getName();
                	} else {
                		deviceName = deviceInfo.getNickName();
                	}
                }
                // An empty error message leaves the row blank for type 4, whereas type 7 falls
                // back to a default string.
                if(!TextUtils.isEmpty(errorBean.getErrorMsg())) {
                	// Code "HS_0" shows the name and message as plain text with no link. Any other
                	// code, including a null one, gets the repair suffix and a tappable span.
                	if("HS_0".equals(errorBean.getErrorCode())) {
                		textView.setText(deviceName+"\n"+errorBean.getErrorMsg());
                	} else {
                		textView.setText(deviceName+"\n"+errorBean.getErrorMsg()+"去维修");
                		// The TextView only delivers taps to a ClickableSpan when
                		// LinkMovementMethod is set. The span method then rebuilds the text just
                		// set into a SpannableString.
                		textView.setMovementMethod(LinkMovementMethod.getInstance());
                    	textView.setText(getClickableSpanType3(textView.getText().toString()));
                	}
                }
			}
			break;
		case 7:
			MqttPushTypeContentBean orderBean = null;
			try {
				orderBean = gson.fromJson(msg, MqttPushTypeContentBean.class);
			} catch (JsonSyntaxException e) {
				LogX.d("setFaultView", "content is not valid json");
			}
			if(orderBean==null) {
				textView.setText(mContext.getResources().getString(R.string.error_parser_tips));
				return;
			}
			if(!TextUtils.isEmpty(orderBean.getMcId())) {
                SmartDeviceInfo deviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(orderBean.getMcId());
                String deviceName = "";
                if(deviceInfo!=null) {
                	if(TextUtils.isEmpty(deviceInfo.getNickName())) {
                		deviceName = deviceInfo.getName();
                	} else {
                		deviceName = deviceInfo.getNickName();
                	}
                }
                // typeId "1" appends the cleaning suffix and "2" the maintenance suffix. Any other
                // value, including a missing one, appends the repair suffix, which has no comma.
                // Each suffix must match exactly what its span method searches for.
                if(!TextUtils.isEmpty(orderBean.getTypeId())&&orderBean.getTypeId().equals("1")) {
                	if(!TextUtils.isEmpty(orderBean.getErrorMsg())) {
                		textView.setText(deviceName+"\n"+orderBean.getErrorMsg()+",去清洗");
                	} else {
                		// With no error message, the default device-error string resource stands
                		// in before the suffix.
                		textView.setText(deviceName+"\n"+mContext.getResources().getString(R.string.device_normal_error_tips)+",去清洗");
                	}
            		textView.setMovementMethod(LinkMovementMethod.getInstance());
                	textView.setText(getClickableSpanType1(textView.getText().toString()));
                } else if(!TextUtils.isEmpty(orderBean.getTypeId())&&orderBean.getTypeId().equals("2")) {
                	if(!TextUtils.isEmpty(orderBean.getErrorMsg())) {
                		textView.setText(deviceName+"\n"+orderBean.getErrorMsg()+",去保养");
                	} else {
                		textView.setText(deviceName+"\n"+mContext.getResources().getString(R.string.device_normal_error_tips)+",去保养");
                	}
            		textView.setMovementMethod(LinkMovementMethod.getInstance());
                	textView.setText(getClickableSpanType2(textView.getText().toString()));
                } else {
                	if(!TextUtils.isEmpty(orderBean.getErrorMsg())) {
                		textView.setText(deviceName+"\n"+orderBean.getErrorMsg()+"去维修");
                	} else {
                		textView.setText(deviceName+"\n"+mContext.getResources().getString(R.string.device_normal_error_tips)+"去维修");
                	}
            		textView.setMovementMethod(LinkMovementMethod.getInstance());
                	textView.setText(getClickableSpanType3(textView.getText().toString()));
                }
			}
			break;
		default:
			break;
		}
    }
    
    //列表项控件缓存；
    public final class ViewHolder{  
    	public ImageView imageView;  
        public TextView time;  
        public TextView title;  
        public View topLine;
        public View bottomLine;
    } 
    
    /**
     * Finds the cleaning suffix and makes everything from it to the end of the text red and
     * tappable. A tap opens AsOrderActivity with the cleaning type and the service phone flag set.
     */
    private SpannableString getClickableSpanType1(String msg) {
    	OnClickListener orderType1 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mContext is the activity FaultActivity passes in, so startActivity runs in its
				// task.
				Intent intent = new Intent(mContext, AsOrderActivity.class);
				intent.putExtra("title_key", "清道夫");
				intent.putExtra("type_key","清洗");
				intent.putExtra("is_show_service_tel",true);
			    mContext.startActivity(intent);
			}
		};
        SpannableString spannableString = new SpannableString(msg);  
        // Here end holds the span's start index and start holds the text length, so the span
        // covers [suffix index, length). For "AC\nE1,去清洗", indexOf gives 5 and the length is 9, so
        // characters 5 to 8 are covered. indexOf takes the first match, and every caller appends
        // this suffix, so the index is never -1.
        int end = msg.indexOf(",去清洗");
        int start = msg.length();  
        spannableString.setSpan(new FaultAdapter.Clickable(orderType1),end,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0xFFFF0000 is fully opaque red in ARGB, and it covers the same range as the click span.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000),end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return spannableString;  
    }
    
    /**
     * Follows the same pattern for the maintenance suffix, opening AsOrderActivity with the
     * maintenance type.
     */
    private SpannableString getClickableSpanType2(String msg) {
    	OnClickListener orderType2 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AsOrderActivity.class);
				intent.putExtra("title_key", "保养家");
				intent.putExtra("type_key","保养");
				intent.putExtra("is_show_service_tel",true);
			    mContext.startActivity(intent);
			}
		};
        SpannableString spannableString = new SpannableString(msg);  
        // For "AC\nE1,去保养" the span again runs from index 5 to 9.
        int end = msg.indexOf(",去保养");
        int start = msg.length();  
        spannableString.setSpan(new FaultAdapter.Clickable(orderType2),end,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000),end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return spannableString;  
    }

    /**
     * Follows the same pattern for the repair suffix, opening AsOrderActivity with the repair
     * type. It is used by both type 4 and type 7 rows.
     */
    private SpannableString getClickableSpanType3(String msg) {
    	OnClickListener orderType3 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AsOrderActivity.class);
				intent.putExtra("title_key", "易修哥");
				intent.putExtra("type_key","维修");
				intent.putExtra("is_show_service_tel",true);
			    mContext.startActivity(intent);
			}
		};
        SpannableString spannableString = new SpannableString(msg);  
        // The repair suffix has no comma, so only three characters are covered. For "AC\nE1去维修",
        // indexOf gives 5 and the length is 8, so the span is [5,8).
        int end = msg.indexOf("去维修");
        int start = msg.length();  
        spannableString.setSpan(new FaultAdapter.Clickable(orderType3),end,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000),end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return spannableString;  
    }
    
    /**
     * Adapts an OnClickListener to a ClickableSpan. Its single onClick(View) method satisfies both
     * the span's abstract callback and the listener interface, and it passes the tapped TextView
     * on to the wrapped listener. Being a static nested class, it holds no reference to the
     * adapter itself.
     */
    static class Clickable extends ClickableSpan implements OnClickListener {  
        private final OnClickListener mListener;  
        public Clickable(OnClickListener listener) {  
            mListener = listener;  
        }  
  
        public void onClick(View v) {  
            mListener.onClick(v);  
        }  
    }
}
