/*
 * Supplies fragments for an image pager that loops without end, with each page showing one URL
 * from mList. When there are two or more URLs the adapter reports Integer.MAX_VALUE pages, and
 * getItem maps each position back onto the list by modulo. Every fragment gets a wrapper touch
 * listener that passes events on to the listener stored through setOnItemTouchListener. The
 * wrapper reads that field only when an event fires.
 */
package com.mivaro.smarthome.view.horizontalcirculation;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mList;
    private ImageDetailFragment.OnItemTouchListener onItemTouchListener;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<String> mList) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);

    }

    @Override
    public int getCount() {
        // An empty or null list gives zero pages, and a single URL gives exactly one page, so a
        // lone image does not loop.
        if (mList == null || mList.size() == 0) {
            return 0;
        } else if (mList.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {


        // The modulo turns a huge position into a list index; with 3 URLs, position 7 gives 7 % 3
        // = 1, which is the second URL.
        String url = mList.get(position % mList.size());
        final ImageDetailFragment imageDetailFragment = ImageDetailFragment.newInstance(url);
        // The wrapper looks up the outer field at touch time, so a listener set after the page was
        // created still gets events. setOnItemTouchListener must be called before any touch
        // reaches a fragment.
        ImageDetailFragment.OnItemTouchListener temp = new ImageDetailFragment.OnItemTouchListener() {
            @Override
            public void onItemTouchListener(View v, MotionEvent event) {
                onItemTouchListener.onItemTouchListener(v, event);
            }
        };
        imageDetailFragment.setOnItemTouchListener(temp);

        return imageDetailFragment;
    }

    public void setOnItemTouchListener(ImageDetailFragment.OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }
}
