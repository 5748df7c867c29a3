/*
 * Shows recommended programs as a poster image, up to two corner badge images and a title. The
 * poster size is worked out once from the screen width and density and then reused for every row.
 * Badges come from the item's corner-mark list, and each badge is shown only when its URL is not
 * blank. The poster uses a default drawable as placeholder, and the title falls back to
 * StringUtil.getNotNullStr.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.VodSimpleProgramBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class SnTVRecommendAdapter extends BaseQuickAdapter<VodSimpleProgramBean, BaseViewHolder>{

	/**
	 * Poster layout params computed on the first bind and shared by all rows.
	 */
	private ViewGroup.LayoutParams mLayoutParam;

	public SnTVRecommendAdapter(List<VodSimpleProgramBean> data) {
		super(R.layout.sntvmodule_item_recommend_video, data);
	}

	/**
	 * Only lists of one or two URLs show badges. Any other size, including zero or more than two,
	 * hides both. Every branch sets both visibilities because row views are recycled.
	 */
	private void displayCorner(List<String> data, ImageView image1, ImageView image2) {
		if (ListUtils.getSize(data) == 2) {
			String url = data.get(0);
			if (!StringUtil.isBlank(url)) {
				image1.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().displayImage(mContext, 0, url, image1);
			} else {
				image1.setVisibility(View.GONE);
			}
			url = data.get(1);
			if (!StringUtil.isBlank(url)) {
				image2.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().displayImage(mContext, 0, url, image2);
			} else {
				image2.setVisibility(View.GONE);
			}
		} else if (ListUtils.getSize(data) == 1) {
			String url = data.get(0);
			if (!StringUtil.isBlank(url)) {
				image1.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance().displayImage(mContext, 0, url, image1);
			} else {
				image1.setVisibility(View.GONE);
			}
			// With a single URL, the second badge is always hidden.
			image2.setVisibility(View.GONE);
		} else {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
		}
	}

	@Override
	public void convert(BaseViewHolder helper, VodSimpleProgramBean item) {
		ImageView image_mark = helper.getView(R.id.image_mark);
		if (mLayoutParam == null) {
			// The width is the screen width minus 46 dp, split into thirds. At 1080 px and density
			// 3 this is (1080 − 138) / 3 = 314, and the height is 314 × 1.33 = 417.62, truncated
			// to 417.
			int width = (int) ((ScreenUtils.getScreenWidth(mContext)
					- ScreenUtils.getScreenDensity(mContext) * 46) / 3);
			mLayoutParam = image_mark.getLayoutParams();
			ViewGroup.LayoutParams rlp = (ViewGroup.LayoutParams) mLayoutParam;
			rlp.width = width;
			rlp.height = (int) (width * 1.33f);
		}
		// Applied on every bind, so recycled rows also get the shared size.
		image_mark.setLayoutParams(mLayoutParam);
		ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.default_load_image,
				item.getImageUrl(false), image_mark);
		ImageView image_corner1 = helper.getView(R.id.image_corner1);
		ImageView image_corner2 = helper.getView(R.id.image_corner2);
		displayCorner(item.getCornerMark(), image_corner1, image_corner2);
		String title = item.getTitle();
		helper.setText(R.id.text_title, StringUtil.getNotNullStr(title));
	}

}
