/*
 * One mode button, made of an image and a label, whose icon URLs, highlight colour, value and text
 * come from a config bean. The constructor inflates and fills the views only when the bean is
 * non-null. itemSelected and itemUnselected swap the icon and the label colour, and ModeEditView
 * calls them as its selection moves from item to item.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.biucard.bean.CardConfigBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

@SuppressLint("ViewConstructor")
public class ModeItemView extends RelativeLayout {

    private Context mContext;

    private String mUnselectedImgUrl;
    private String mSelectedImgUrl;

    private String mColorString;
    private String mValue;
    private String mItemText;

    private ImageView mModeItemIv;
    private TextView mModeItemTv;

    public ModeItemView(Context context, CardConfigBean.DataBean bean) {
        super(context);
        this.mContext = context;

        // For a null bean the views are never inflated and the fields stay null, so the item shows
        // nothing and getmValue returns null.
        if (bean != null) {
            mUnselectedImgUrl = StringUtil.getNotNullStr(bean.getUnselectedIcon());
            mSelectedImgUrl = StringUtil.getNotNullStr(bean.getSelectedIcon());

            mColorString = StringUtil.getNotNullStr(bean.getColor());
            mValue = StringUtil.getNotNullStr(bean.getValue());
            mItemText = StringUtil.getNotNullStr(bean.getName());

            init();
        }
    }

    private void init() {
        initView();
        // Runs after initView so that the image and text views it fills exist; the item starts
        // with the unselected look.
        setResource();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mode_edit_item_layout, this, true);
        mModeItemIv = findViewById(R.id.mode_edit_item_iv);
        mModeItemTv = findViewById(R.id.mode_edit_item_tv);
    }

    private void setResource() {

        // Blank URLs or text are skipped, leaving whatever the inflated layout shows.
        if (mModeItemIv != null && StringUtil.isNotBlank(mUnselectedImgUrl)) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load_round, R.drawable.icon_defualt_load_round,
                    ImageLoaderUtil.mDiskCacheStrategy, mUnselectedImgUrl, mModeItemIv);
        }

        if (mModeItemTv != null && StringUtil.isNotBlank(mItemText)) {
            mModeItemTv.setText(mItemText);
        }
    }

    public String getColorString() {
        return StringUtil.getNotNullStr(mColorString);
    }

    /**
     * Matched against setDefault values and returned by ModeEditView.getValue for the selected
     * item.
     */
    public String getmValue() {
        return mValue;
    }

    public void itemSelected() {

        if (mModeItemIv != null && StringUtil.isNotBlank(mSelectedImgUrl)) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load_round, R.drawable.icon_defualt_load_round,
                    ImageLoaderUtil.mDiskCacheStrategy, mSelectedImgUrl, mModeItemIv);
        }

        if (mModeItemTv != null) {
            // A blank or unreadable colour makes parseColor throw; the exception is caught, so the
            // icon change above still stands and the label keeps its previous colour.
            try {
                mModeItemTv.setTextColor(Color.parseColor(StringUtil.getNotNullStr(mColorString)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    public void itemUnselected() {
        if (mModeItemIv != null && StringUtil.isNotBlank(mUnselectedImgUrl)) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load_round, R.drawable.icon_defualt_load_round,
                    ImageLoaderUtil.mDiskCacheStrategy, mUnselectedImgUrl, mModeItemIv);
        }

        if (mModeItemTv != null) {
            // Resets the label to the fixed unselected text colour that FunctionEditView also
            // uses.
            mModeItemTv.setTextColor(Color.parseColor("#D9000000"));
        }
    }

}
