/*
 * Builds the kitchen page from its layout, wires tap switches for four devices and a pinch zoom on
 * the content, and exposes open and close methods for each device. Each device has an on image and
 * an off image. A switch hides one and fades in the other through ExperienceCenterUtil.alpha, so
 * whichever image is visible is the device's state. The light also swaps the background pair. The
 * public methods use views bound in onCreateView, so they must only be called after the view has
 * been created.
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

/**
 * Kitchen page: like the bedroom and living room pages, each device is a pair of on/off images,
 * switched by a tap or by the hosting activity's voice commands.
 */
public class KitchenRoomFragment extends Fragment {

    private ExperienceCenterActivity mActivity;

    private RelativeLayout mKitchenRoomContentRootView;
    private ImageView mBgOpenView;
    private ImageView mBgCloseView;
    private ImageView mLightOpenView;
    private ImageView mLightCloseView;
    private ImageView mCookerOpenView;
    private ImageView mCookerCloseView;
    private ImageView mFridgeOpenView;
    private ImageView mFridgeCloseView;
    private ImageView mRiceOpenView;
    private ImageView mRiceCloseView;

    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to ExperienceCenterActivity, so this fragment can only be attached to
        // that activity; any other host throws a ClassCastException here.
        mActivity = (ExperienceCenterActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_kitchen_room, null);
        view.findViewById(R.id.kitchen_room_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is created near the end of this method, after the views are bound.
                // Touches reach this listener only once the view is shown, and by then the
                // detector exists.
                return mScaleGestureDetector.onTouchEvent(event);
            }
        });
        // The zoom scales this inner content view while touches are caught on the outer root, so
        // the touch area stays fixed as the content grows.
        mKitchenRoomContentRootView = (RelativeLayout) view.findViewById(R.id.kitchen_room_content_root);
        mBgOpenView = (ImageView) view.findViewById(R.id.bg_open);
        mBgCloseView = (ImageView) view.findViewById(R.id.bg_close);
        mLightOpenView = (ImageView) view.findViewById(R.id.light_open);
        mLightCloseView = (ImageView) view.findViewById(R.id.light_close);
        mCookerOpenView = (ImageView) view.findViewById(R.id.cooker_open);
        mCookerCloseView = (ImageView) view.findViewById(R.id.cooker_close);
        mFridgeOpenView = (ImageView) view.findViewById(R.id.fridge_open);
        mFridgeCloseView = (ImageView) view.findViewById(R.id.fridge_close);
        mRiceOpenView = (ImageView) view.findViewById(R.id.rice_open);
        mRiceCloseView = (ImageView) view.findViewById(R.id.rice_close);
        // Tapping the "on" image turns the device off and the "off" image turns it on.
        View.OnClickListener switchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all eight images. Views are matched by identity against the
                // fields, so an image that is not one of these eight does nothing.
                if (v == mLightOpenView) {
                    closeLight();
                } else if (v == mLightCloseView) {
                    openLight();
                } else if (v == mCookerOpenView) {
                    closeCooker();
                } else if (v == mCookerCloseView) {
                    openCooker();
                } else if (v == mFridgeOpenView) {
                    closeFridge();
                } else if (v == mFridgeCloseView) {
                    openFridge();
                } else if (v == mRiceOpenView) {
                    closeRice();
                } else if (v == mRiceCloseView) {
                    openRice();
                }
            }
        };
        // Both images of each pair get the listener, because only the visible one can be tapped,
        // and it must switch the device to the other state.
        for (View device : new View[]{mLightOpenView, mLightCloseView, mCookerOpenView, mCookerCloseView,
                mFridgeOpenView, mFridgeCloseView, mRiceOpenView, mRiceCloseView}) {
            device.setOnClickListener(switchListener);
        }

        // The listener is given the content view, not the root, so a pinch scales the room
        // drawing. The detector uses the activity as its context.
        mScaleGestureDetector = new ScaleGestureDetector(mActivity, new ExperienceCenterScaleGestureListener(mKitchenRoomContentRootView));
        return view;
    }

    /**
     * Switching the light also swaps the room background.
     */
    public void openLight() {
        // alpha takes the view to hide first and the view to show second, so calling it with the
        // pair reversed gives the opposite switch.
        ExperienceCenterUtil.alpha(mLightCloseView, mLightOpenView);
        ExperienceCenterUtil.alpha(mBgCloseView, mBgOpenView);
    }

    public void closeLight() {
        // The light and background pairs fade in together, each over the same 300 ms.
        ExperienceCenterUtil.alpha(mLightOpenView, mLightCloseView);
        ExperienceCenterUtil.alpha(mBgOpenView, mBgCloseView);
    }

    public void openCooker() {
        // Opening a device that is already on still hides the off image and replays the fade on
        // the on image.
        ExperienceCenterUtil.alpha(mCookerCloseView, mCookerOpenView);
    }

    public void closeCooker() {
        ExperienceCenterUtil.alpha(mCookerOpenView, mCookerCloseView);
    }

    public void openFridge() {
        ExperienceCenterUtil.alpha(mFridgeCloseView, mFridgeOpenView);
    }

    public void closeFridge() {
        ExperienceCenterUtil.alpha(mFridgeOpenView, mFridgeCloseView);
    }

    public void openRice() {
        ExperienceCenterUtil.alpha(mRiceCloseView, mRiceOpenView);
    }

    public void closeRice() {
        ExperienceCenterUtil.alpha(mRiceOpenView, mRiceCloseView);
    }
}
