/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the starting intent. onCreate
 * reads the URL list, the start index and a placeholder drawable from the extras. It then builds a
 * pager adapter that creates one PhotoView per page and hands each view to the loader registered
 * on ImageShowManager. A "current/total" counter stays in sync with the selected page, and tapping
 * any image ends the activity through its fade exit transition.
 */
package com.mivaro.smarthome.picshowlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;

import java.util.List;

public class ViewPagerActivity extends Activity {
    /**
     * Read once in onCreate from the static ImageShowManager field; if nothing was registered
     * there, pages are created but no image is ever loaded into them.
     */
    ImageLoader mImageLoader;
    private ViewPager mPager;
    List<String> urls;
    private TextView num_tv;
    int position = 0;
    /**
     * Placeholder used when the intent carries no "defaultRes" extra.
     */
    int defaultRes = R.drawable.pic_icon_defualt_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fades last 500 ms and play with the scene transition that
        // ImageShowManager.showImages requests when it starts this activity.
        getWindow().setEnterTransition(new Fade().setDuration(500));
        getWindow().setExitTransition(new Fade().setDuration(500));
        setContentView(R.layout.activity_view_pager);

        mImageLoader = ImageShowManager.getImageLoader();
        urls = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        defaultRes = getIntent().getIntExtra("defaultRes", R.drawable.pic_icon_defualt_load);

        // With a missing or empty URL list the layout is shown, but the pager and counter are
        // never set up, so the screen stays blank.
        if (urls == null) {
            return;
        }
        if (urls.size() == 0) {
            return;
        }
        num_tv = (TextView) findViewById(R.id.num_tv);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                // instantiateItem returns the PhotoView itself as the page key, so a plain
                // identity check is enough.
                return (v == obj);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new view is built for every page the pager asks for; destroyItem detaches it
                // again, so pages that scroll away release their views.
                PhotoView view = new PhotoView(ViewPagerActivity.this);
                view.a();
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (mImageLoader != null) {
                    // This position is the adapter's page index, which shadows the activity's
                    // start-position field.
                    mImageLoader.loadImage(ViewPagerActivity.this, urls.get(position), view, defaultRes);
                }
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAfterTransition();
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }

        });
        // The field position still holds the start index from the intent here.
        mPager.setCurrentItem(position);
        // The counter is 1-based: a start index of 0 with 5 URLs shows "1/5".
        num_tv.setText((position + 1) + "/" + urls.size());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                num_tv.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
}
