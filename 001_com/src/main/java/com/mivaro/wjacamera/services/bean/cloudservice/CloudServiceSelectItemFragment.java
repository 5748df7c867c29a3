/*
 * Fragment that shows a fixed item layout, with no data binding and no state of its own.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.wjacamera.R;

public class CloudServiceSelectItemFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment manager, which
        // would otherwise attach it a second time.
        return inflater.inflate(R.layout.jiwu_service_select_item,container,false);
    }
}
