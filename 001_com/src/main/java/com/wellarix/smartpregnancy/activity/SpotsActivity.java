/*
 * Full-screen advert page that reads an AdvertBean.Advert from the "adavetkey" extra. It shows the
 * advert's locally downloaded image when one exists, or else loads the 1080×1920 URL through
 * ImageLoader. A tap reports the click on a new thread and opens AdvertUrlActivity with the
 * advert's open_url. A horizontal fling finishes the page with result 5 or 2. Without an advert in
 * the intent, no image is set and no listeners are attached.
 */
package com.wellarix.smartpregnancy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mivaro.smarthome.R;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SpotsActivity extends BaseActivity {
	
	private ImageView imageView;
	private RelativeLayout relativelayout;
    private AdvertBean.Advert advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service);		
        
		// Created before initView because the touch listener attached there forwards events to it.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
        if (getIntent()!=null) {
        	// Stays null when the extra is missing, and initView then skips all image and listener
        	// setup.
        	advert = (AdvertBean.Advert) getIntent().getSerializableExtra("adavetkey");
        }
        initView();
        setOnClickListener();
    }

	private void setOnClickListener() {
		
		
	}

	private void initView() {
		
		relativelayout = (RelativeLayout) findViewById(R.id.action_note_panel);
		imageView = (ImageView) findViewById(R.id.record_record);
		TextView textView = (TextView) findViewById(R.id.ivRecord);
		// Hidden on every path, with or without an advert.
		textView.setVisibility(View.GONE);
		//图片显示参数
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)//设置下载的图片立即缓存 内存中
		 .cacheOnDisk(true)//设置下载的图片立即缓存 sd卡中
		 .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
		 .displayer(new FadeInBitmapDisplayer(100))//是否图片加载好后渐入的动画时间
		 .build();
		// Remains "" when no image key matches; it is only used when no local file exists.
		String url="";
		if (advert!=null) {
			for (int i = 0; i < advert.display_image.size(); i++) {
				AdvertBean.Advert.ImageUrl imageUrl = advert.display_image.get(i);
				if("1080\u00d71920".equals(imageUrl.image_key)){
					url = imageUrl.image_path;
					break;
				}
			}
			//检测本地是否有缓存
			File isFlieExist = Util.isFlieExist(advert.show_position);
			// A file that decodes to null leaves the image unset without falling back to
			// ImageLoader, and decode exceptions are ignored.
			if (isFlieExist!=null) {
				try {
					Bitmap decodeFile = BitmapFactory.decodeFile(isFlieExist.getPath());
					if (decodeFile!=null) {
						imageView.setImageBitmap(decodeFile);
					}
				} catch (Exception e) {
				}
			}else{
				ImageLoader.getInstance().displayImage(url, imageView,options);
			}
			//设置点击事件
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点击量提交服务器、
					new Thread(){
						// The report runs on its own thread because Android blocks network calls
						// on the main thread; the page finishes without waiting for it.
						public void run() {
							List<NameValuePair> nameValuePairInstans = CommonUtil.getNameValuePairInstans();
							nameValuePairInstans.add(new BasicNameValuePair("id", advert.id+""));
							BussinessNetEngine.getCustomAdvert(nameValuePairInstans, SpotsActivity.this);
						};
					}.start();
					
					//click 展示网页服务器
					startActivity(new Intent(SpotsActivity.this,AdvertUrlActivity.class).putExtra("url", advert.open_url).putExtra("key",true));
					ActivityUtil.getInstance().finishThisActivity(SpotsActivity.this);
				}
			});
			imageView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mGestureDetector.onTouchEvent(event);
				}
			});
			
		}
		
	}

	/**
	 * 手势类
	 */
	private GestureDetector mGestureDetector;

	/**
	 * 左右滑动关闭页面的手势监听
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings slower than 100 px/s horizontally are consumed and ignored.
			if (Math.abs(velocityX) < 100) {
				return true;
			}

			// Positive when the finger moved right. Example: from x 100 to 350 gives 250 > 200, so
			// the result is 5. From 300 to 50 gives -250, so the result is 2. Within ±200 the call
			// falls through to the default handler.
			float offset = e2.getRawX() - e1.getRawX();

			if (offset > 200) {
				// 左右滑动
				setResult(5);
				ActivityUtil.getInstance().finishThisActivity(SpotsActivity.this);
				// Called right after finish so this pair of animations replaces the default
				// closing transition.
				overridePendingTransition(R.anim.pp_control_animation,R.anim.zoomin);

			} else if (-offset > 200) {
				// 右左
				setResult(2);
				ActivityUtil.getInstance().finishThisActivity(SpotsActivity.this);
				overridePendingTransition(R.anim.pp_control_animation, R.anim.zoommout);
			} else {
				return super.onFling(e1, e2, velocityX, velocityY);
			}
			return true;
		}
	}
}
