package com.mivaro.pptv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;

/**
 * The 详情 tab of the detail page: the title's description text.
 */
public class DetailDescFragment extends Fragment {

    private TextView mDescView;
    private String mDesc = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pptv_detail_desc_layout, container, false);
        mDescView = (TextView) view.findViewById(R.id.detail_desc);
        mDescView.setText(mDesc);
        return view;
    }

    /** The text may arrive before the tab's view exists; it is shown once the view is made. */
    public void notifyFragment(String desc) {
        mDesc = desc;
        if (mDescView != null) {
            mDescView.setText(desc);
        }
    }
}
