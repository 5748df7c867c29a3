/*
 * Shows the bedroom scene as stacked images, and each click toggles the curtains, the light, the
 * air conditioner or the air cleaner. A pinch on the root view drives a scale gesture detector
 * that is given the inner content layout. Each two-state device has an open image and a close
 * image, and clicking one calls the opposite action, which hands the pair to
 * ExperienceCenterUtil.alpha. The curtains use a single image whose tag records the state and
 * which plays a frame animation. The public open/close methods are also called from the host
 * activity's voice handling, and they need the views bound by onCreateView.
 */
package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.R;

public class BedRoomFragment extends Fragment {

    /**
     * Set in onCreate by casting the host, so this fragment can only be attached to
     * ExperienceCenterActivity; any other host throws ClassCastException there. It is the Context
     * for the scale detector.
     */
    private ExperienceCenterActivity mActivity;

    private RelativeLayout mBedRoomRootView;
    private RelativeLayout mBedRoomContentRootView;
    private ImageView mBgOpenView;
    private ImageView mBgCloseView;
    private ImageView mCurtainsView;
    private ImageView mLightOpenView;
    private ImageView mLightCloseView;
    private ImageView mAirOpenView;
    private ImageView mAirCloseView;
    private ImageView mAirCleanerOpenView;
    private ImageView mAirCleanerCloseView;

    /**
     * Built at the end of onCreateView; touches only reach the root's listener after the view has
     * been returned, by which time this is set.
     */
    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ExperienceCenterActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bed_room, null);
        mBedRoomRootView = (RelativeLayout) view.findViewById(R.id.bed_room_root);
        // The root consumes a touch only when the detector reports it handled, so the return value
        // is the detector's, not a fixed true.
        mBedRoomRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mScaleGestureDetector.onTouchEvent(event);
            }
        });
        mBedRoomContentRootView = (RelativeLayout) view.findViewById(R.id.bed_room_content_root);
        mBgOpenView = (ImageView) view.findViewById(R.id.bg_open);
        mBgCloseView = (ImageView) view.findViewById(R.id.bg_close);
        mCurtainsView = (ImageView) view.findViewById(R.id.curtains);
        mCurtainsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag starts unset, so the first click opens the curtains; afterwards the tag
                // written by openCurtains or closeCurtains decides. Any tag other than "open"
                // leads to opening.
                if ("open".equals(mCurtainsView.getTag())) {
                    closeCurtains();
                } else {
                    openCurtains();
                }
            }
        });
        mLightOpenView = (ImageView) view.findViewById(R.id.light_open);
        mLightOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLight();
            }
        });
        mLightCloseView = (ImageView) view.findViewById(R.id.light_close);
        mLightCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLight();
            }
        });
        mAirOpenView = (ImageView) view.findViewById(R.id.air_open);
        mAirOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAir();
            }
        });
        mAirCloseView = (ImageView) view.findViewById(R.id.air_close);
        mAirCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAir();
            }
        });
        mAirCleanerOpenView = (ImageView) view.findViewById(R.id.air_cleaner_open);
        mAirCleanerOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAirCleaner();
            }
        });
        mAirCleanerCloseView = (ImageView) view.findViewById(R.id.air_cleaner_close);
        mAirCleanerCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAirCleaner();
            }
        });

        mScaleGestureDetector = new ScaleGestureDetector(mActivity, new ExperienceCenterScaleGestureListener(mBedRoomContentRootView));

        return view;
    }

    /**
     * ExperienceCenterUtil.alpha is always called with the current-state view first and the
     * target-state view second; the background pair is private because only the light methods
     * switch it.
     */
    private void openBg() {
        ExperienceCenterUtil.alpha(mBgCloseView, mBgOpenView);
    }

    private void closeBg() {
        ExperienceCenterUtil.alpha(mBgOpenView, mBgCloseView);
    }

    public void openCurtains() {
        // The tag is written before the animation starts, so a click during the animation already
        // sees the new state.
        mCurtainsView.setTag("open");
        ExperienceCenterUtil.frame(mCurtainsView, R.drawable.ac_bed_room_curtains_open_animation);
    }

    public void closeCurtains() {
        mCurtainsView.setTag("close");
        ExperienceCenterUtil.frame(mCurtainsView, R.drawable.ac_bed_room_curtains_close_animation);
    }

    /**
     * Turning the light on or off also switches the room background, so both pairs always change
     * together.
     */
    public void openLight() {
        ExperienceCenterUtil.alpha(mLightCloseView, mLightOpenView);
        openBg();
    }

    public void closeLight() {
        ExperienceCenterUtil.alpha(mLightOpenView, mLightCloseView);
        closeBg();
    }

    public void openAir() {
        ExperienceCenterUtil.alpha(mAirCloseView, mAirOpenView);
    }

    public void closeAir() {
        ExperienceCenterUtil.alpha(mAirOpenView, mAirCloseView);
    }

    public void openAirCleaner() {
        ExperienceCenterUtil.alpha(mAirCleanerCloseView, mAirCleanerOpenView);
    }

    public void closeAirCleaner() {
        ExperienceCenterUtil.alpha(mAirCleanerOpenView, mAirCleanerCloseView);
    }

    /**
     * Only defers to the superclass; all view binding happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
