/*
 * Reads a KeyItem's name, unit and range and opens a SeekbarLayer over the activity's decor view.
 * The setters must be called before show: without keyItem, show returns at once, and the mode key
 * and value choose an override. When a sub-range entry matches both the mode key and the mode
 * value, its range text and default replace the item's own min and max. The starting value is then
 * clamped into the final range.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;
import com.mivaro.smarthome.panel.util.CommonUtils;

import java.util.List;

public class SeekbarLayerManager {

    private static final String TAG = "SeekbarLayerManager";

    private Activity mActivity;

    private KeyItem keyItem;
    private SeekbarLayer.OnListener mOnListener;
    private String mModeKey;
    private String mModeValue;
    private String mColor = "#00B4FA";

    public SeekbarLayerManager(Activity activity) {
        mActivity = activity;
    }

    public void setKeyItem(KeyItem keyItem) {
        this.keyItem = keyItem;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public void setmModeKey(String mModeKey) {
        this.mModeKey = mModeKey;
    }

    public void setmModeValue(String mModeValue) {
        this.mModeValue = mModeValue;
    }

    public void setmOnListener(SeekbarLayer.OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }

    public void show() {
        if (keyItem == null) {
            return;
        }
        //名称
        String title = keyItem.getName();
        //单位
        String unit = keyItem.getUnit();
        //类型
        keyItem.getType();
        String vr = "";
        String d = "";
        //判断当前模态有没有值嘚范围
        List<SubValueRangeItem> subValueRange = keyItem.getSubValueRange();
        boolean has = false;
        // vr and d are overwritten on each pass. Because the loop breaks on the first match, they
        // hold the matched entry's values whenever has is true; otherwise they are never read.
        if (subValueRange != null && subValueRange.size() > 0) {
            for (int i = 0; i < subValueRange.size(); i++) {
                SubValueRangeItem subValueRangeItem = subValueRange.get(i);
                String key = subValueRangeItem.getK();
                String value = subValueRangeItem.getV();

                vr = subValueRangeItem.getVr();
                d = subValueRangeItem.getD();

                // A match needs a non-empty mode key equal to the entry key and a non-empty entry
                // value equal to the mode value.
                if (!TextUtils.isEmpty(mModeKey) && key.equals(mModeKey)) {
                    if (!TextUtils.isEmpty(value) && value.equals(mModeValue)) {
                        has = true;
                        break;
                    }
                }
            }
        }

        //需要显示的默认值
        int defaultValue = 0;
        //滑动最小值
        int min = Integer.valueOf(keyItem.getMin());
        //滑动最大值
        int max = Integer.valueOf(keyItem.getMax());

        // vr must hold exactly two comma-separated parts, so "10,40" gives min 10 and max 40; any
        // other count keeps the item's own range.
        if (has) {
            if (!TextUtils.isEmpty(vr)) {
                String[] s = vr.split(",");
                if (s != null && s.length == 2) {
                    min = CommonUtils.string2Int(s[0]);
                    max = CommonUtils.string2Int(s[1]);
                }
            }
            if (!TextUtils.isEmpty(d)) {
                defaultValue = CommonUtils.string2Int(d);
            }
        }
        // Without an override the default is 0, so it rises to the minimum whenever min is above
        // zero; for example, range 16–30 starts at 16.
        if (defaultValue < min) {
            defaultValue = min;
        }
        if (defaultValue > max) {
            defaultValue = max;
        }
        SeekbarLayer seekbarLayer = new SeekbarLayer(mActivity, title, unit, defaultValue,
                min, max, mOnListener, mColor);
        // The listener and colour held right now are passed in, so later setter calls only affect
        // the next show.
        seekbarLayer.showPop(mActivity.getWindow().getDecorView());
    }
}
