/*
 * Turns a panel KeyItem into a ListLayer popup. It builds one row per entry of the value list and
 * attaches icons by index. It then checks the sub-value-range rules against the state set in
 * pushMessage to decide which rows stay usable. The row whose key equals currentIndex is
 * preselected, otherwise the first row. The popup is shown over the activity's decor view with the
 * caller's listener.
 */
package com.mivaro.smarthome.panel.view.list;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出列表弹窗
 */
public class ListLayerManager {

    private static final String TAG = "ListLayerManager";
    private Activity mActivity;
    private String mColor;

    public ListLayerManager(Activity activity, String color) {
        mActivity = activity;
        mColor = color;
    }

    /**
     * currentIndex is matched against the key list, not the names; a null keyItem shows nothing.
     */
    public void show(KeyItem keyItem, String currentIndex, PushMessage pushMessage, ListLayer.OnListener onListener) {
        if (keyItem == null)
            return;

        String title = keyItem.getName();
        // The key and name lists are treated as parallel: key j belongs to row j built from name
        // j.
        List<String> keyList = keyItem.getK();
        List<String> nameList = keyItem.getV();
        List<String> icon = keyItem.getIcon();
        List<SubValueRangeItem> subValueRangeItemList = keyItem.getSubValueRange();

        String[] valueRanges = null;
        List<ListLayer.PopListInfo> rangeNameList = new ArrayList<>();
        if (nameList != null) {
            int size = nameList.size();
            for (int i = 0; i < size; i++) {
                ListLayer.PopListInfo info = new ListLayer.PopListInfo();
                info.name = nameList.get(i);
                rangeNameList.add(info);
            }
        }
        // Icons are assigned by index up to the shorter list; for example, 3 names and 2 icons
        // leave row 2 with a null resId, which the adapter shows as the default icon.
        if (rangeNameList.size() > 0 && icon != null && icon.size() > 0) {
            int size = rangeNameList.size();
            int size1 = icon.size();
            for (int i = 0; i < size && i < size1; i++) {
                String string = icon.get(i);
                rangeNameList.get(i).resId = string;
            }
        }

        // Rules are tried in order; the first whose key and value match an entry of the state set
        // decides which rows are usable and ends the loop. With no pushMessage no rule can match,
        // so every row stays usable.
        if (subValueRangeItemList != null && subValueRangeItemList.size() > 0) {
            boolean flag = false;
            for (int i = 0; i < subValueRangeItemList.size(); i++) {
                SubValueRangeItem subValueRangeItem = subValueRangeItemList.get(i);
                String key = subValueRangeItem.getK();
                String value = subValueRangeItem.getV();
                String valueRange = subValueRangeItem.getVr();
                // Reset for each rule so an earlier rule's range cannot carry over; for example,
                // "1,3" splits into {"1","3"}.
                valueRanges = null;
                if (!TextUtils.isEmpty(valueRange)) {
                    valueRanges = valueRange.split(",");
                }
                subValueRangeItem.getD();

                if (pushMessage != null) {
                    List<PushMessageItem> stateSet = pushMessage.getStateSet();
                    // The state set is the same for every rule, so an empty or missing set skips
                    // all of them.
                    if (stateSet == null || stateSet.size() <= 0)
                        continue;
                    for (PushMessageItem item : stateSet) {
                        // Both the state name and the value must equal the rule's key and value.
                        if (key.equals(item.getState()) && value.equals(item.getValue())) {
                            flag = true;
                            break;
                        }
                    }
                }

                // On a match every row is first disabled, then only the listed keys are
                // re-enabled; for example, keys [a,b,c] with range "a,c" leave rows 0 and 2 usable
                // and row 1 grey.
                if (flag) {
                    if (rangeNameList.size() > 0) {
                        for (ListLayer.PopListInfo item : rangeNameList) {
                            item.isCanUse = false;
                        }
                    }

                    if (valueRanges != null && valueRanges.length > 0) {
                        for (String rangeKey : valueRanges) {
                            if (keyList != null && keyList.size() > 0) {
                                for (int j = 0; j < keyList.size(); j++) {
                                    // Only the first matching key is enabled; range entries
                                    // missing from keyList, or keys beyond the row count, change
                                    // nothing.
                                    if (rangeKey.equals(keyList.get(j))) {
                                        if (rangeNameList.size() > 0 && rangeNameList.size() > j)
                                            rangeNameList.get(j).isCanUse = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // A matching rule with no range re-enables every row, so it restricts
                        // nothing.
                        if (rangeNameList.size() > 0) {
                            for (ListLayer.PopListInfo popListInfo : rangeNameList) {
                                popListInfo.isCanUse = true;
                            }
                        }
                    }
                }

                // flag is never cleared once set, so the first matching rule wins.
                if (flag)
                    break;
            }
        }

        // Stays 0 when keyList is empty or no key equals currentIndex.
        int selectedPosition = 0;
        if (keyList != null && keyList.size() > 0) {
            for (int i = 0; i < keyList.size(); i++) {
                if (keyList.get(i).equals(currentIndex)) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        ListLayer listLayer = new ListLayer(mActivity, rangeNameList, selectedPosition, mColor);
        listLayer.setmOnListener(onListener);
        listLayer.setTitle(title);
        // Anchoring to the decor view places the bottom popup over the whole activity window.
        listLayer.showPop(mActivity.getWindow().getDecorView());
    }
}
