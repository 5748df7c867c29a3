/*
 * Lists five feature cards, each an image with a caption, in a ListView. ImgAdapter reads the
 * drawable id and the caption at the same position, so mImgId and mStringId must keep the same
 * length and order. mImgId alone sets the row count.
 */
package com.mivaro.smarthome.ui.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class FunctionIntroActivity extends SmartHomeBaseActivity {

	private final static String LOG_TAG = FunctionIntroActivity.class.getSimpleName();
	private ListView mListView;
	private int[] mImgId= {R.drawable.function_intro_one,R.drawable.function_intro_two
 			,R.drawable.function_intro_three,R.drawable.function_intro_four,R.drawable.function_intro_five};
	private String[] mStringId = {"1.添加设备","2.修改设备名称、扫码分享设备控制权","3.创建智能场景","4.发现最新智能资讯","5.7*24小时售后服务"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_intro);
		displayBackBtn(this);
		setSubPageTitle("功能介绍");
		mListView = (ListView) findViewById(R.id.funtion_intro_list);
		ImgAdapter adapter = new ImgAdapter();
		mListView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	public  class ImgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImgId.length;
		}

		@Override
		public Object getItem(int position) {
			return mImgId[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mViewHolder;
			// A row is inflated only when no recycled view is given. A recycled row keeps its
			// ViewHolder in the tag, so both findViewById lookups are skipped.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.function_img_item, null);
				mViewHolder.iv = (ImageView) convertView.findViewById(R.id.function_img_iv);
				mViewHolder.tv = (TextView) convertView.findViewById(R.id.function_img_tv);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tv.setText(mStringId[position]);
			// The bitmap is decoded again on every bind, including when a recycled row scrolls
			// back into view.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), mImgId[position]);
			mViewHolder.iv.setImageBitmap(bm);

			return convertView;
		}

		public class ViewHolder{
			/* 介绍图片 */
			private ImageView iv;
			/* 介绍文字 */
			private TextView tv;

		}
}

}
