/*
 * Binds each shared-scene entry to an item_scene_share row: its name, its icon, a checkbox image
 * chosen from the entry's checked flag, and a divider that is hidden on the last row. Tapping a
 * row flips that flag on the bean itself and redraws the whole list, so the selection is kept in
 * the adapter's data list and callers read it back from there.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class SceneShareAdapter extends BaseQuickAdapter<SceneShareBean.DataBean, BaseViewHolder> {
	
	public SceneShareAdapter() {
		// Passing null starts the adapter with no data; rows appear once a data list is supplied.
		super(R.layout.item_scene_share, null);
	}

	@Override
	protected void convert(final BaseViewHolder helper, final SceneShareBean.DataBean item) {

		if (item != null) {
			if(!StringUtil.isBlank(item.getSceneName())) {
				helper.setText(R.id.scene_name, item.getSceneName());
			} else {
				// Rows are recycled, so a blank or null name must overwrite any text left by an
				// earlier entry.
				helper.setText(R.id.scene_name, "");
			}

			ImageView sceneImg = helper.getView(R.id.scene_img);
			ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getSceneIconUrl(), sceneImg);

			final ImageView ckImg = helper.getView(R.id.check_img);
			if(item.isChecked()){
				ckImg.setBackgroundResource(R.drawable.pwd_checkbox_on);
			}else {
				ckImg.setBackgroundResource(R.drawable.pwd_checkbox_off);
			}


			// 最后一项隐藏分割线
			if (!ListUtils.isEmpty(getData())) {
				// Adapter positions are zero-based: with 5 items, position 4 gives 4 + 1 == 5 and
				// hides the line.
				if (helper.getAdapterPosition() + 1 == getData().size()) {
					helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
				} else {
					helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
				}
			}


			helper.getView(R.id.ll_scene_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.isChecked()){
						item.setChecked(false);
					}else {
						item.setChecked(true);
					}

					// The whole list is redrawn, so the tapped row's checkbox image is rebound
					// from the new flag.
					notifyDataSetChanged();
				}
			});
		}
	}

}
