/*
 * Shows each person entry as a square image loaded from its picture URL, with a default head
 * drawable as placeholder, and the entry's name below it as text.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.ActorDirector;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class SnTVActorAdapter extends BaseQuickAdapter<ActorDirector, BaseViewHolder>{
	
	/**
	 * Layout params computed from the first bound row and reused for every later row.
	 */
	private LinearLayout.LayoutParams mLayoutParams;

	public SnTVActorAdapter(List<ActorDirector> actorDirectors) {
		super(R.layout.sntvmodule_item_actor, actorDirectors);
	}

	@Override
	public void convert(BaseViewHolder helper, ActorDirector item) {
		ImageView actorImg = helper.getView(R.id.image_actor);
		if (mLayoutParams == null) {
			// The cast requires the image's parent to be a LinearLayout.
			mLayoutParams = (LinearLayout.LayoutParams) actorImg.getLayoutParams();
			// The side is 16% of the screen width: on a 1080 px screen, 1080 × 0.16 = 172.8, which
			// truncates to 172 px for both width and height.
			int width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.16f);
			mLayoutParams.width = width;
			mLayoutParams.height = width;
		}
		actorImg.setLayoutParams(mLayoutParams);
		ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.sntvmodule_icon_default_head,
				item.getPic(), actorImg);
		
		String name = item.getName();
		helper.setText(R.id.text_actor, StringUtil.getNotNullStr(name));
	}

}
