/*
 * Binds a list of device properties, each row showing a name and a status text. Taps go to
 * LinkageMutiCommandPresenter with the row's current position and bean. The status is worked out
 * during binding and written back into the bean.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageMutiCommandPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class LinkageMutiCommandAdapter extends BaseQuickAdapter<LinkageShModelKeyListBean, BaseViewHolder> {

    private LinkageMutiCommandPresenter linkageMutiCommandPresenter;
    private String status;


    public LinkageMutiCommandAdapter(LinkageMutiCommandPresenter linkageMutiCommandPresenter) {
        super(R.layout.linkage_item_muti_command, null);
        this.linkageMutiCommandPresenter = linkageMutiCommandPresenter;
    }

    @Override
    public void convert(final BaseViewHolder helper, final LinkageShModelKeyListBean item) {
        if (item!=null){
            // A blank name is not written, so the view keeps whatever text it already had.
            if (!StringUtil.isBlank(item.getName())){
                helper.setText(R.id.tv_name, StringUtil.getNotNullStr(item.getName()));//属性名字
            }
            String modleStatus=item.getValue();
            List<String> keys=item.getK();
            List<String> values=item.getV();
            // The raw value is looked up in the parallel k and v lists. With k ["0","1"], v
            // ["off","on"] and value "1", the match at index 1 gives "on". Without keys, the raw
            // value is the status. If no key matches, or v is empty, the bean keeps the status it
            // had. v must reach the matching index.
            if (!ListUtils.isEmpty(keys)){
                for (int i = 0; i < keys.size(); i++) {
                    if (modleStatus!=null&&modleStatus.equals(keys.get(i))){
                        if (!ListUtils.isEmpty(values)){
                            // The status field is shared by all rows and only holds the most
                            // recent match.
                            status=values.get(i);
                            item.setStatus(status);
                            break;
                        }
                    }
                }
            }else{
                item.setStatus(modleStatus);
            }
            helper.setText(R.id.tv_status, StringUtil.getNotNullStr(item.getStatus()));//属性状态
        }

        // As in the pop-up adapter, the divider is hidden only on the last row.
        if (!ListUtils.isEmpty(getData())){
            if (helper.getAdapterPosition()+1==getData().size()){
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            }else{
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        helper.getView(R.id.scene_item_muti_command).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkageMutiCommandPresenter.gotoNextActivity(helper.getAdapterPosition(),item);
            }
        });
    }
}
