/*
 * Shows a list of ActorDirector entries as a four-column grid in a centered dialog with a close
 * button. newInstance puts the list into the fragment arguments under "actor_data". onCreateView
 * reads it back and builds the grid only when the list has at least one entry. onStart then sets
 * the window's gravity, background and size. The list must be Serializable at runtime, because
 * newInstance casts it before storing it and a failed cast throws ClassCastException.
 */
package com.mivaro.smarthome.sntvmodule.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.ActorDirector;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVActorAdapter;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 演员表弹框
 */
public class ActorDialog extends DialogFragment {

    public static ActorDialog newInstance(List<ActorDirector> actorData) {
        // The list goes into the arguments bundle, not a field, so it comes back when the
        // framework re-creates the fragment from its arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("actor_data", (Serializable) actorData);

        ActorDialog actorDialog = new ActorDialog();
        actorDialog.setArguments(bundle);

        return actorDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // This runs before the view is returned and content is attached; requesting a window
        // feature after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.sntvmodule_dialog_actor, container, false);

        RecyclerView actorView = rootView.findViewById(R.id.recycler_view_actor);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives null here, and the size check below decides whether anything is
            // wired up. An empty or absent list leaves the RecyclerView with no layout manager or
            // adapter.
            List<ActorDirector> actorData = (List<ActorDirector>) arguments.getSerializable("actor_data");
            if (ListUtils.getSize(actorData) > 0) {
                // With four columns, ten actors fill three rows of 4, 4 and 2.
                actorView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                BaseQuickAdapter<ActorDirector, BaseViewHolder> actorAdapter = new SnTVActorAdapter(actorData);
                actorView.setAdapter(actorAdapter);
                actorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
            }
        }

        // The close image only dismisses the dialog; no result is passed back.
        rootView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // All window setup is inside one try block. If the dialog, window or activity is null, the
        // exception is printed and the window keeps whatever was set before the failure.
        try {
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sntvmodule_white_corner_selector));

            int dialogWidth = 0;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 85% of the screen width in pixels, truncated: a 1080 px screen gives
            // (int) 918.0 = 918 px. The height is 434 passed through DensityUtils.dip2px.
            dialogWidth = (int) (dm.widthPixels * 0.85f);
            getDialog().getWindow().setLayout(dialogWidth, DensityUtils.dip2px(434));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
