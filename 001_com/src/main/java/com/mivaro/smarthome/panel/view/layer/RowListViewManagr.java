/*
 * Shows a bottom list popup of a KeyItem's value strings with the current one marked, and passes
 * the tapped index to an OnSelectListener. Create it with creator, then call setKeyItem and
 * setOnSelectListener before show.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.app.Activity;

import com.mivaro.smarthome.panel.bean.panel.KeyItem;

import java.util.ArrayList;

public class RowListViewManagr {
    public KeyItem keyItem;
    public ArrayList<SelectItem> list = new ArrayList<>();
    public SelectButtomPopWindow popWindow;
    private RowListViewManagr.OnSelectListener onSelectListener;

    private RowListViewManagr(Activity activity, String name) {
        if (popWindow == null) {
            popWindow = new SelectButtomPopWindow(activity, new SelectButtomPopWindow.SelectCallback() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onDissmissOutsideClick() {

                }

                // Only a selection is forwarded; cancelling or dismissing from outside reports
                // nothing.
                @Override
                public void onSelected(int which, String item) {
                    if (onSelectListener != null) {
                        onSelectListener.onConfirm(which);
                    }
                }
            }, name, "取消");
        }
    }

    public static RowListViewManagr creator(Activity activity, String name) {
        return new RowListViewManagr(activity, name);
    }

    public RowListViewManagr setKeyItem(int nowStatusPosition, KeyItem keyItem) {
        this.keyItem = keyItem;
        // Marks only the row at nowStatusPosition as selected, and a position outside the list
        // marks none. Rows are appended to the list, and each value must be a String for the cast
        // to succeed.
        for (int i = 0; i < keyItem.getV().size(); i++) {
            if (i == nowStatusPosition) {
                list.add(new SelectItem(true, (String) keyItem.getV().get(i)));
            } else {
                list.add(new SelectItem(false, (String) keyItem.getV().get(i)));
            }
        }
        popWindow.setData(list);
        return this;
    }

    public RowListViewManagr setOnSelectListener(RowListViewManagr.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public void show() {
        popWindow.show();
    }

    public interface OnSelectListener {
        void onConfirm(int position);
    }
}
