/*
 * Renders one promoted video as a poster with a title strip and opens its detail page on tap.
 * initData reads the position and the VideoBean from the arguments during onCreate. onCreateView
 * then sizes the views through ViewUtils, loads the poster and sets the title. Its click listener
 * chooses which id the detail page receives.
 */
package com.mivaro.pptv.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.pptv.bean.VideoBean;
import com.mivaro.pptv.utils.IntentUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ViewUtils;

public class HomeAdItemFragment extends Fragment {
   @SuppressWarnings("unused")
private static final String TAG = "HomeAdItemFragment";
   private VideoBean videoBean;
   @SuppressWarnings("unused")
private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	private void initData() {
		Bundle args = getArguments();
		// The fragment expects its VideoBean under the key "video" and its index under "position";
		// without arguments both keep their defaults.
		if(args!=null){
			position = args.getInt("position");
			videoBean = (VideoBean) args.getSerializable("video");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pptv_home_ad,null);
		ImageView poster = (ImageView) view.findViewById(R.id.poster);
		RelativeLayout rl_shade = (RelativeLayout) view.findViewById(R.id.shade);
		TextView tv_name = (TextView) view.findViewById(R.id.name);
		//poster
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, poster);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, poster);
		//shade
		ViewUtils.setViewSize(Integer.MIN_VALUE, 52, rl_shade);
		ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, rl_shade);
		//name
		ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, tv_name);
		ViewUtils.setViewMargin(16, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, tv_name);
		ViewUtils.setFontSize(28, tv_name);
		// Loading options start from the application-wide imageOptions and use the same default
		// drawable while loading and on failure.
		ImageLoader.getInstance().displayImage(videoBean.getImg(), poster,new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions).showImageOnLoading(getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).showImageOnFail(getResources().getDrawable(R.drawable.bg_pptv_default_228x304)).build());
		tv_name.setText(videoBean.getTitle());
		
		//点击事件
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(videoBean != null){
					String parentId = videoBean.getParentId();
					// A video whose parentId is empty or "0" opens its own detail page through
					// vdId; otherwise the parent's id is used. For example, parentId "0" with vdId
					// "123" passes "123".
					if (TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
						parentId = videoBean.getVdId();
					}
					IntentUtils.intentDetail(getActivity(), parentId);
				}
			}
		});
		
		return view;
	}
}
