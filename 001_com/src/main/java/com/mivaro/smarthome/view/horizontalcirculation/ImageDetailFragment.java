/*
 * Builds a centre-cropped ImageView, loads the url given to newInstance into it with Glide, and
 * forwards every touch on it to the item touch listener.
 */
package com.mivaro.smarthome.view.horizontalcirculation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One page of the looping banner: shows the image at its url and hands each touch on it to the
 * listener set by ImagePagerAdapter.
 */
public class ImageDetailFragment extends Fragment {

    private String mImageUrl;
    private OnItemTouchListener onItemTouchListener;

    public interface OnItemTouchListener {
        void onItemTouchListener(View v, MotionEvent event);
    }

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // Keeping the url in the arguments lets it survive when the framework re-creates the
        // fragment. The touch listener is a plain field, so it is lost then until it is set again.
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the url stays null.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onItemTouchListener != null) {
                    onItemTouchListener.onItemTouchListener(v, event);
                }
                // Returning true consumes the touch, so the listener sees the whole gesture from
                // down to up; this holds even when no listener is set.
                return true;
            }
        });
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(mImageUrl).into(imageView);
        return imageView;
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }
}
