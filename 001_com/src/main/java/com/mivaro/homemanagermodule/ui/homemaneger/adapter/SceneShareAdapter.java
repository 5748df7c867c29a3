/*
 * Binds scene rows for a share-selection list built on BaseQuickAdapter. Each row shows the scene
 * name, an icon loaded from the item's small icon URL with the default device icon resource passed
 * alongside it, and a checkbox image taken from the item's own checked flag. Tapping a row flips
 * that flag on the item and rebinds every row, so the selection lives in the data objects and
 * callers read it back from them. A null item leaves the row's views untouched.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class SceneShareAdapter extends BaseQuickAdapter<SceneShareBean.DataBean, BaseViewHolder> {
    public SceneShareAdapter() {
        super(R.layout.item_scene_share, null);
    }

    @Override
    public void convert(BaseViewHolder helper, final SceneShareBean.DataBean item) {
        if (item !=null){
            // A blank name clears the text view.
            if (!StringUtil.isBlank(item.getSceneName())){
                helper.setText(R.id.scene_name,item.getSceneName());
            } else {
                helper.setText(R.id.scene_name, "");
            }

            ImageView scene_img = (ImageView) helper.getView(R.id.scene_img);
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getSmallIconUrl(),scene_img);

            ImageView check_img = (ImageView) helper.getView(R.id.check_img);

            if (item.isChecked()){
                check_img.setBackgroundResource(R.drawable.pwd_checkbox_on);
            }else {
                check_img.setBackgroundResource(R.drawable.pwd_checkbox_off);
            }

            if (!ListUtils.isEmpty(getData())) {
                // Hides the divider on the last row: with 4 items, the row at position 3 gives 3 +
                // 1 == 4. INVISIBLE keeps the line's space, and the VISIBLE branch restores the
                // line on reused rows.
                if (helper.getAdapterPosition() + 1 == getData().size()) {
                    helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
                }
            }

            helper.getView(R.id.ll_scene_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChecked()){
                        item.setChecked(false);
                    }else {
                        item.setChecked(true);
                    }
                    notifyDataSetChanged();
                }
            });

        }

    }
}
