/*
 * Supplies the view for one cloud-service selection item by inflating its layout into the given
 * container without attaching it, leaving attachment to the caller.
 */
package com.mivaro.biucamera.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.biucamera.R;

public class CloudServiceSelectItemFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.biucamera_service_select_item, container,
                false);
        return view;
    }
}
