/*
 * Shows one image whose URL is picked from a KeyItem's icon list by the current value of that
 * item's state. initViews inflates a layout and adds an ImageView that is as wide as the given
 * width and half as tall. When a KeyItem is present, it also registers the item's key as the
 * watched state and caches the item's lists. onRefreshView finds the pushed value and hands an
 * icon URL to ImageLoaderUtil, together with the id of a drawable looked up by name. Only the
 * first constructor sets the KeyItem and the width; the attribute constructors leave the KeyItem
 * null and the width 0.
 */
package com.mivaro.smarthome.panel.view.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class ImageShow extends BaseView {
    private Context mContext;
    private KeyItem mKeyItem;
    /**
     * Used for the image's width and halved for its height; 0 when built from attributes, which
     * gives a zero-size image.
     */
    private int mWidth;



    public ImageShow(Context context, KeyItem keyItem, int width) {
        super(context);
        mContext = context;
        mKeyItem = keyItem;
        mWidth = width;
        initViews();
    }

    public ImageShow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public ImageShow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private List<String> icon;
    private List<String> values;
    private ImageView imageView;
    private List<String> availabilityFlags;
    private List<String> keys;

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_panel_image, ImageShow.this, true);
        imageView = new ImageView(mContext);
        // For example, a width of 400 gives a 400 by 200 image area.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mWidth / 2));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
        // Without a KeyItem, no state is watched and all the cached lists stay null.
        if (mKeyItem != null) {
            String state = mKeyItem.getKey();
            if (!TextUtils.isEmpty(state)) {
                setState(new String[]{state});
            }
            keys = mKeyItem.getK();
            values = mKeyItem.getV();
            icon = mKeyItem.getIcon();
            availabilityFlags = mKeyItem.getSnV();
        }
    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String flag) {
        super.onRefreshView(pushMessage, flag);
        // The pushed value for the first watched state, or empty if the push does not contain it.
        String state = getState()[0];
        String value = "";
        for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
            if (pushMessageItem.getState().equals(state)) {
                value = pushMessageItem.getValue();
                break;
            }
        }
        if (!TextUtils.isEmpty(value) && keys != null) {
            // keys, icon and snV are read by the same index i.
            for (int i = 0; i < keys.size(); i++) {
                // On a match, the icon at that index is loaded and the loop stops.
                if (value.equals(keys.get(i))) {
                    if (icon != null && !TextUtils.isEmpty(icon.get(i))) {
                        String url = icon.get(i);
                        int id = getResources().getIdentifier("icon_panel_list_item_default", "drawable", mContext.getPackageName());
                        ImageLoaderUtil.getInstance().displayImage(mContext, id, url, imageView);
                    }
                    break;
                }
                // Every index before the match loads icon 0 first: with keys {off, on} and value
                // on, icon 0 is loaded at i=0 and then icon 1 at i=1. If nothing matches, icon 0
                // is loaded once for each key.
                if (icon != null && icon.size() > 0) {
                    int id = getResources().getIdentifier("icon_panel_list_item_default", "drawable", mContext.getPackageName());
                    ImageLoaderUtil.getInstance().displayImage(mContext, id, icon.get(0), imageView);
                }
            }
        } else if (TextUtils.isEmpty(value)) {
            if (icon != null){
                for (String str:icon){
                    if (!TextUtils.isEmpty(str)){
                        String url = str;
                        int id = getResources().getIdentifier("icon_panel_list_item_default", "drawable", mContext.getPackageName());
                        ImageLoaderUtil.getInstance().displayImage(mContext, id, url, imageView);
                        break;
                    }
                }
            }
        }

    }
}
