/*
 * Shows the living-room scene and lets the user switch its appliances by tapping their pictures.
 * The curtains and air conditioner are one view each, and their open or closed state is kept in
 * the view's tag. The light, TV and sound box each have an open view and a closed view. Tapping
 * one view calls the method that swaps to the other. Switching the light also swaps the whole room
 * background. Pinch gestures on the root view are passed to a ScaleGestureDetector, whose listener
 * is given the inner content layout.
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

public class LivingRoomFragment extends Fragment {
    /**
     * Cast from the host in onCreate and used as the Context for the ScaleGestureDetector. If the
     * fragment is attached to any other activity type, the cast throws ClassCastException.
     */
    private ExperienceCenterActivity mActivity;

    private ImageView mBgOpenView;
    private ImageView mBgCloseView;

    private ImageView mCurtainsView;
    private ImageView mAirView;
    private ImageView mLightOpenView;
    private ImageView mLightCloseView;
    private ImageView mTVOpenView;
    private ImageView mTVCloseView;

    private ImageView mSoundBoxOpenView;
    private ImageView mSoundBoxCloseView;

    /**
     * Receives the raw touch events. The content root below is the layout handed to the scale
     * listener.
     */
    private RelativeLayout mLivingRoomRootView;
    private RelativeLayout mLivingRoomContentRootView;
    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (ExperienceCenterActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root element are
        // not applied here.
        View v = inflater.inflate(R.layout.fragment_living_room, null);

        mLivingRoomRootView = (RelativeLayout)v.findViewById(R.id.living_room_root);
        mLivingRoomRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is only assigned near the end of this method, but the view is
                // returned after that, so it is set before any touch can reach the view. The
                // detector's return value decides whether the root consumes the event stream.
                return mScaleGestureDetector.onTouchEvent(event);
            }
        });

        mLivingRoomContentRootView = (RelativeLayout)v.findViewById(R.id.living_room_content_root);

        mBgOpenView = (ImageView)v.findViewById(R.id.bg_open);
        mBgCloseView = (ImageView)v.findViewById(R.id.bg_close);

        mCurtainsView = (ImageView)v.findViewById(R.id.curtains);
        mCurtainsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the state. "open" closes the curtains, and any other value,
                // including no tag at all, opens them.
                if ("open".equals((String)mCurtainsView.getTag())) {
                    closeCurtains();
                } else {
                    openCurtains();
                }
            }
        });

        mAirView = (ImageView)v.findViewById(R.id.air);
        mAirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tag-based toggle as the curtains, applied to the air conditioner view.
                if ("open".equals((String)mAirView.getTag())) {
                    closeAir();
                } else {
                    openAir();
                }
            }
        });

        mLightOpenView = (ImageView)v.findViewById(R.id.light_open);
        // The light has no tag state. Which of the two views is tapped tells the current state, so
        // tapping the open picture always closes and tapping the closed picture always opens.
        mLightOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLight();
            }
        });

        mLightCloseView = (ImageView)v.findViewById(R.id.light_close);
        mLightCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLight();
            }
        });

        mTVOpenView = (ImageView)v.findViewById(R.id.tv_open);
        mTVOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTV();
            }
        });

        mTVCloseView = (ImageView)v.findViewById(R.id.tv_close);
        mTVCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTV();
            }
        });

        mSoundBoxOpenView = (ImageView)v.findViewById(R.id.sound_box_open);
        mSoundBoxOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoundBox();
            }
        });

        mSoundBoxCloseView = (ImageView)v.findViewById(R.id.sound_box_close);
        mSoundBoxCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSoundBox();
            }
        });

        // Built here rather than in onCreate because the listener needs the content layout, which
        // only exists once the layout is inflated.
        mScaleGestureDetector = new ScaleGestureDetector(mActivity, new ExperienceCenterScaleGestureListener(mLivingRoomContentRootView));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Argument order is (view being left, view being shown). Opening passes the closed picture
     * first, and closing reverses the order.
     */
    private void openBg() {
        ExperienceCenterUtil.alpha(mBgCloseView, mBgOpenView);
    }

    private void closeBg() {
        ExperienceCenterUtil.alpha(mBgOpenView, mBgCloseView);
    }

    /**
     * The tag is set before the frame animation starts, so the next click reads the new state.
     * These public methods need onCreateView to have run first, because the view fields are null
     * until then.
     */
    public void openCurtains() {
        mCurtainsView.setTag("open");
        ExperienceCenterUtil.frame(mCurtainsView, R.drawable.ac_living_room_curtains_open_animation);
    }

    public void closeCurtains() {
        mCurtainsView.setTag("close");
        ExperienceCenterUtil.frame(mCurtainsView, R.drawable.ac_living_room_curtains_close_animation);
    }

    public void openAir() {
        mAirView.setTag("open");
        ExperienceCenterUtil.frame(mAirView, R.drawable.ac_living_room_air_open_animation);
    }

    public void closeAir() {
        mAirView.setTag("close");
        ExperienceCenterUtil.frame(mAirView, R.drawable.ac_living_room_air_close_animation);
    }

    /**
     * Besides swapping its own two pictures, the light changes the room background through openBg,
     * and closeLight mirrors this with closeBg.
     */
    public void openLight() {
        ExperienceCenterUtil.alpha(mLightCloseView, mLightOpenView);
        openBg();
    }

    public void closeLight() {
        ExperienceCenterUtil.alpha(mLightOpenView, mLightCloseView);
        closeBg();
    }

    public void openTV() {
        ExperienceCenterUtil.alpha(mTVCloseView, mTVOpenView);
    }

    public void closeTV() {
        ExperienceCenterUtil.alpha(mTVOpenView, mTVCloseView);
    }
    /**
     * The sound box works like the TV: the two pictures swap, and nothing else in the scene
     * changes.
     */
    public void openSoundBox() {
        ExperienceCenterUtil.alpha(mSoundBoxCloseView, mSoundBoxOpenView);
    }

    public void closeSoundBox() {
        ExperienceCenterUtil.alpha(mSoundBoxOpenView, mSoundBoxCloseView);
    }
}
