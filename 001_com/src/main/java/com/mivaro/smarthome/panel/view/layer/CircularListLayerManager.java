/*
 * Builds a list of whole numbers from a KeyItem's min to max range and opens a CircularListLayer
 * for it over the activity's window. Callers set the KeyItem, colour and listener, and optionally
 * a push message or a mode key and value, through the setters, then call show. show looks for a
 * sub-value range entry whose key and value match an entry in the push message's state set, or
 * else the mode key and value. A match replaces the range with that entry's bounds and preselects
 * the number named by its description.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class CircularListLayerManager {

    private static final String TAG = "CircularListLayerManager";

    private KeyItem keyItem;

    private Activity mActivity;

    private CircularListLayer.OnListener mOnListener;

    private PushMessage mPushMessage;

    private String mModeKey;

    private String mModeValue;
    private String mColor = "#00B4FA";

    public CircularListLayerManager(Activity activity) {
        super();
        this.mActivity = activity;
    }

    public void setKeyItem(KeyItem keyItem) {
        this.keyItem = keyItem;
    }

    public void setmColor(String color) {
        this.mColor = color;
    }

    public void setmModeKey(String modeKey) {
        this.mModeKey = modeKey;
    }

    public void setmModeValue(String modValue) {
        this.mModeValue = modValue;
    }

    public void setmOnListener(CircularListLayer.OnListener onListener) {
        this.mOnListener = onListener;
    }

    public void setmPushMessage(PushMessage pushMessage) {
        this.mPushMessage = pushMessage;
    }

    public void show() {
        List<CircularListLayer.Data> datas = new ArrayList<CircularListLayer.Data>();

        // Without a KeyItem nothing is shown.
        if (keyItem == null) {
            return;
        }

        String title = keyItem.getName();
        String unit = keyItem.getUnit();

        List<SubValueRangeItem> subValueRanges = null;
        // A failure while reading the sub-value ranges is logged and treated as having no ranges.
        try {
            subValueRanges = keyItem.getSubValueRange();
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }

        String desc = "";
        String itemDesc = "";
        String vr = "";
        int currentPosition = 0;
        boolean isExist = false;

        if (subValueRanges != null && subValueRanges.size() > 0) {
            for (int i = 0; i < subValueRanges.size(); i++) {
                SubValueRangeItem item = subValueRanges.get(i);
                String key = item.getK();
                String value = item.getV();

                // These are overwritten on every pass. After the loop they hold the values of the
                // item where the loop stopped: the matched item, or otherwise the last item.
                vr = item.getVr();
                itemDesc = item.getD();

                if (mPushMessage != null) {
                    List<PushMessageItem> stateSet = mPushMessage.getStateSet();
                    if (stateSet != null && stateSet.size() > 0) {
                        for (PushMessageItem pushItem : stateSet) {
                            String pushKey = pushItem.getState();
                            String pushValue = pushItem.getValue();

                            // Key and value must both equal those of one state entry; a null or
                            // empty key or value never matches.
                            if (!TextUtils.isEmpty(key) && key.equals(pushKey) && !TextUtils.isEmpty(value) && value.equals(pushValue)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                }

                // A push-message match or a mode-key match ends the outer loop.
                if (isExist) {
                    break;
                }
                // The mode match is only tried after no state entry matched this item; it needs
                // the key to equal mModeKey and the value to equal mModeValue.
                if (!TextUtils.isEmpty(mModeKey) && key.equals(mModeKey) && !TextUtils.isEmpty(value) && value.equals(mModeValue)) {
                    isExist = true;
                    break;
                }
            }
        }

        int min = 0;
        int max;
        // If either parse throws, max becomes 0; min keeps its parsed value, or 0 when it was min
        // that failed.
        try {
            min = Integer.valueOf(keyItem.getMin());
            max = Integer.valueOf(keyItem.getMax());
        } catch (Exception e) {
            max = 0;
        }

        if (isExist) {
            if (!TextUtils.isEmpty(vr)) {
                String[] vrs = vr.split(",");
                // Only a range of exactly two comma-separated parts overrides the bounds; for
                // example "16,30" gives 16 to 30.
                if (vrs != null && vrs.length == 2) {
                    min = CommonUtils.string2Int(vrs[0]);
                    max = CommonUtils.string2Int(vrs[1]);
                }
            }
            desc = itemDesc;
        }

        // One Data per integer, with key and value both its decimal text; if max is below min the
        // list is empty.
        for (int i = min; i <= max; i++) {
            CircularListLayer.Data data = new CircularListLayer.Data();
            data.setKey(String.valueOf(i));
            data.setValue(String.valueOf(i));
            datas.add(data);
        }

        // Preselects the number equal to the matched entry's description: with range 16 to 30 and
        // description "20", currentPosition becomes 4. With no match or no equal key it stays 0.
        if (!TextUtils.isEmpty(desc) && datas.size() > 0) {
            for (int j = 0; j < datas.size(); j++) {
                if (desc.equals(datas.get(j).getKey())) {
                    currentPosition = j;
                    break;
                }
            }
        }

        // Anchoring to the decor view places the layer at the bottom of the whole activity window.
        CircularListLayer layer = new CircularListLayer(mActivity, title, unit, datas, currentPosition, mOnListener, mColor);
        Window window = this.mActivity.getWindow();
        View decorView = window.getDecorView();
        layer.showPop(decorView);
    }

}
