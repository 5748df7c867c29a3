/*
 * Shows the layout biucamera_service_select_item as a fragment and does nothing else.
 */
package com.mivaro.biucamera.main.services.base.cloudservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.biucamera.R;

public class CloudServiceSelectItemFragment extends Fragment  {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 把item的布局展示出来
        return inflater.inflate(R.layout.biucamera_service_select_item,container,false);
    }
}
