/*
 * Feeds a RecyclerView whose list mixes two row kinds by position. The first four entries are
 * AuthorityBean rows inflated from item_privacy_setting, and every later entry is a
 * PrivacySettingBean row with a switch image from item_privacy_individuality_setting.
 * getItemViewType and onBindViewHolder both split on AUTHOR_COUNT, so the list's order must match
 * that split or the casts fail. Clicks on tagged child views come back through the adapter's own
 * onClick, which reads the position tag and passes the view and position to the
 * PrivacyClickListener supplied by the caller.
 */
package com.mivaro.smarthome.privacymodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.bean.AuthorityBean;
import com.mivaro.smarthome.privacymodule.bean.PrivacySettingBean;

import java.util.List;

public class PrivacySettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int TYPE_PRIVACY_PERSIMISION = 1;
    private static final int TYPE_PRIVACY_INDIVIDUALITY = 2;
    /**
     * Number of leading authority rows: position 3 gets TYPE_PRIVACY_PERSIMISION, and position 4
     * and above get TYPE_PRIVACY_INDIVIDUALITY.
     */
    private static final int AUTHOR_COUNT = 4;

    private PrivacyClickListener listener;
    /**
     * Raw list holding both bean kinds; each entry is cast by its position when it is bound.
     */
    private List mList;

    private Context mContext;

    public void setListener(PrivacyClickListener listener) {
        this.listener = listener;
    }

    public PrivacySettingAdapter(List list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= AUTHOR_COUNT ? TYPE_PRIVACY_INDIVIDUALITY : TYPE_PRIVACY_PERSIMISION;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= AUTHOR_COUNT) {
            IndividualityHolder individualityHolder = (IndividualityHolder) holder;
            // The tag is reset on every bind because holders are recycled, so onClick reads the
            // position this row was last bound to.
            individualityHolder.settingView.setTag(position);
            individualityHolder.settingView.setOnClickListener(this);

            PrivacySettingBean individualtyBean = (PrivacySettingBean) mList.get(position);
            individualityHolder.textView.setText(individualtyBean.getPrivacyName());
            // When isDisplay is false the content view is collapsed with GONE, so the row takes no
            // space.
            int displayState = individualtyBean.isDisplay() ? View.VISIBLE : View.GONE;
            individualityHolder.contentView.setVisibility(displayState);
            // onClick does not flip this image; it changes only when the row is bound again after
            // the bean's value changes.
            if (individualtyBean.isPrivacyValue()) {
                individualityHolder.settingView.setImageResource(R.drawable.tabmodule_switch_open);
            } else {
                individualityHolder.settingView.setImageResource(R.drawable.tabmodule_switch_close);
            }

        } else {
            AuthorityBean authorityBean = (AuthorityBean) mList.get(position);

            PrivacyHolder privacyHolder = (PrivacyHolder) holder;
            privacyHolder.nameView.setText(authorityBean.getAuthorityName());
            privacyHolder.settingView.setText(authorityBean.getAuthoritySetting());
            privacyHolder.explainView.setText(authorityBean.getAuthorityExplain());

            // Both the setting text and the whole content area report clicks; the listener tells
            // them apart by the view it receives.
            privacyHolder.settingView.setOnClickListener(this);
            privacyHolder.settingView.setTag(position);

            privacyHolder.contentView.setOnClickListener(this);
            privacyHolder.contentView.setTag(position);
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder; setListener must have been
        // called before any click, because the listener is used with no null check.
        int position = (int) v.getTag();
        listener.onItemChildClick(v, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_PRIVACY_INDIVIDUALITY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_individuality_setting, parent, false);
            return new IndividualityHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_setting, parent, false);
            return new PrivacyHolder(view);
        }
    }

    public class PrivacyHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentView;
        private TextView nameView, explainView, settingView;

        public PrivacyHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.authority_content);
            nameView = itemView.findViewById(R.id.authority_name);
            explainView = itemView.findViewById(R.id.authority_explain);
            settingView = itemView.findViewById(R.id.tv_setting);
        }

    }

    public class IndividualityHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentView;
        public ImageView settingView;
        public TextView textView;

        public IndividualityHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_view);
            settingView = itemView.findViewById(R.id.iv_individualty_set);
            textView = itemView.findViewById(R.id.tv_individualty_name);
        }

    }

    public interface PrivacyClickListener {
        void onItemChildClick(View view, int position);
    }

}
