/*
 * Builds a plain vertical list in code, with no layout file: one TextView per warm tip read from
 * SP_MeFragment when the view is created, so tips stored later show only after the view is built
 * again.
 */
package com.wellarix.smartpregnancy.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.entity.net.WarmTipsBean;
import com.wellarix.smartpregnancy.sp.SP_MeFragment;

import java.util.List;

/**
 * 圈子 (the home's middle tab): the warm tips the service gave, or a note that there are none yet.
 */
public class DiscuzFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        List<WarmTipsBean> tips = SP_MeFragment.getWarmTipsDefineList(getActivity());
        // A null list and an empty one are treated alike and give the single "暂无内容" line.
        if (tips == null || tips.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText("暂无内容");
            root.addView(empty);
        } else {
            for (WarmTipsBean tip : tips) {
                TextView text = new TextView(getActivity());
                text.setText(tip.content);
                root.addView(text);
            }
        }
        return root;
    }
}
