package com.mivaro.kuda.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Static helpers for a Baidu map and for a weekday label. They step the zoom by one level within
 * the map's limits, center the map on a point at a fixed zoom, and hide the logo and the built-in
 * controls. They also turn a weekday flag array into display text.
 */
public class WeCareUtils {
	public final static float ZOOM = 15;
	/**
	 * 放大缩放
	 */
	public static void performZoomOut(BaiduMap mBaiduMap) {
		float zoomLevel = mBaiduMap.getMaxZoomLevel();
		MapStatus ms = mBaiduMap.getMapStatus();
		float currentLevel = ms.zoom;
		// Clamps to the maximum. For example, with a maximum of 21 and a current level of 20.5,
		// 21.5 exceeds 21, so the level becomes 21.
		if(currentLevel + 1 > zoomLevel){
			currentLevel = zoomLevel;
		}else{
			currentLevel += 1;
		} 
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(currentLevel));
	}

	/**
	 * 缩小缩放
	 */
	public static void performZoomIn(BaiduMap mBaiduMap) {
		float zoomLevel = mBaiduMap.getMinZoomLevel();
		MapStatus ms = mBaiduMap.getMapStatus();
		float currentLevel = ms.zoom;
		if(currentLevel - 1 < zoomLevel){
			currentLevel = zoomLevel;
		}else{
			currentLevel -= 1;
		} 
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(currentLevel));
	}
	/**
	 * 定位地图 
	 */
	public static void locationMap(BaiduMap mBaiduMap,LatLng llt){
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(llt).zoom(ZOOM);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	/**
	 * 隐藏logo
	 * @param mapView
	 */
	public static void hiddenLogo(MapView mapView){
		// Child index 1 is hidden only when it is an ImageView or ZoomControls. INVISIBLE keeps
		// its layout space.
		View child = mapView.getChildAt(1);
		if (null!=child&&(child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		mapView.showScaleControl(false);// 关闭比例尺显示
		mapView.showZoomControls(false);
	}

	/**
	 * A weeksNum entry of 1 marks the matching weeks label as selected, and indexes 5 and 6 count
	 * as the weekend. For example, [1,1,1,1,1,0,0] gives 工作日, while [1,0,1,0,0,0,0] gives weeks[0]
	 * and weeks[2] joined by a comma.
	 */
	public static String getWeekTxt(int []weeksNum,String[] weeks){
		int length=weeksNum.length;
		int seleted=0;
		StringBuilder sb=new StringBuilder();
		for(int ii=0;ii<length;ii++){
			if(weeksNum[ii]==1){
				sb.append(weeks[ii]+",");
				seleted++;
			}
		}

		String weekTxt;
		if(seleted==0){
			weekTxt="永不";
		}else if(seleted==7){
			weekTxt="每天";
		}else if((seleted==5 && weeksNum[5]!=1 && weeksNum[6]!=1)){
			weekTxt = "工作日";
		}
		else if((seleted==2 && weeksNum[5]==1 && weeksNum[6]==1)){
			weekTxt = "周末";
		}
		else{
			// Drops the trailing comma left by the loop.
			weekTxt=sb.substring(0, sb.length()-1);
		}
		return weekTxt;
	}
}
