/*
 * Inflates the biucamera_service_select_item layout into its container without attaching it, and
 * keeps no state or listeners of its own.
 */
package com.mivaro.bkzjmlock.cloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.bkzjmlock.R;

/**
 * Function : 订阅请选择项fragment
 */

public class CloudServiceSelectItemFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biucamera_service_select_item, container, false);
    }
}
