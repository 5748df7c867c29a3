package com.mivaro.bluetooth.contecoximeter.widget;

/** Told by DelSlideListView and its rows when a row may slide open, is deleted, or slides back. */
public interface OnDeleteListioner {

    boolean isCandelete(int position);

    void onDelete(int position);

    void onBack();
}
