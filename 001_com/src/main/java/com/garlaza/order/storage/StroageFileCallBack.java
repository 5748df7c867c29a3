/*
 * Delivers a list of TVideoFile entries from the player library.
 */
package com.garlaza.order.storage;

import com.Player.Source.TVideoFile;

import java.util.List;

public interface StroageFileCallBack{
    void onFile(List<TVideoFile> tVideoFile);
}
