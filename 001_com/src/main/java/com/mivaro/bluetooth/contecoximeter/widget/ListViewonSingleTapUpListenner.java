package com.mivaro.bluetooth.contecoximeter.widget;

/** Told by DelSlideListView when the list is tapped while no row is slid open. */
public interface ListViewonSingleTapUpListenner {

    void onSingleTapUp();
}
