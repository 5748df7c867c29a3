/*
 * Lets the user page through photos or videos full screen and tick those to send. The paths come
 * from the preview list in the intent, or else from the folder held by the picker: its videos for
 * the video request code and its images otherwise. The selection lists come in with the intent and
 * change in place as pages are ticked. finish() always broadcasts the selection, with its request
 * code, back to the picker.
 */
package com.mivaro.smarthome.photopicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.photopicker.R;
import com.mivaro.smarthome.photopicker.bean.FileTraversal;
import com.mivaro.smarthome.photopicker.bean.VideoBean;
import com.mivaro.smarthome.photopicker.variable.PhotoPicker;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through photos (or videos) of the picker: the given preview paths, else the folder shown in
 * the picker. Each page can be ticked or unticked up to allow_count; on leaving, the selection goes
 * back to the picker through its local broadcast (SYNC_SELECT_IMAGE_ACTION).
 */
public class PreviewImageActivity extends MyBaseActivity {

    private final List<String> paths = new ArrayList<>();
    /**
     * Parallel to paths when it is filled from a video folder or from the preview list; image
     * folders leave it empty.
     */
    private final List<String> durations = new ArrayList<>();
    private ArrayList<String> selected;
    /**
     * Kept at the same indexes as selected, so toggle removes from both lists at one index.
     */
    private ArrayList<String> selectedDurations;
    private int requestCode;
    private int allowCount;
    private ViewPager pager;
    private CheckBox check;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        Intent intent = getIntent();
        requestCode = intent.getIntExtra(PhotoPicker.KEY_REQUEST_CODE, -1);
        // Without a limit in the intent, only one file can be ticked.
        allowCount = intent.getIntExtra(PhotoPicker.KEY_ALLOW_COUNT, 1);
        selected = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        selectedDurations = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_VIDEO_DURATION);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        if (selectedDurations == null) {
            selectedDurations = new ArrayList<>();
        }
        ArrayList<String> preview = intent.getStringArrayListExtra(PhotoPicker.KEY_PREVIEW_PHOTOS);
        FileTraversal folder = PhotoPickerActivity.mFileTraversal;
        if (preview != null) {
            paths.addAll(preview);
            // Preview paths take their durations from the incoming selected durations, so a
            // duration is matched to a path only by list position.
            durations.addAll(selectedDurations);
        } else if (folder != null && requestCode == PhotoPicker.ALBUM_VIDEO_REQUEST_CODE && folder.getFileContentVideo() != null) {
            for (VideoBean video : folder.getFileContentVideo()) {
                paths.add(video.getFilepath());
                durations.add(video.getDuration());
            }
        } else if (folder != null && folder.getFileContent() != null) {
            paths.addAll(folder.getFileContent());
        }

        title = (TextView) findViewById(R.id.preview_title);
        check = (CheckBox) findViewById(R.id.preview_check);
        findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already flipped by itself when this runs; toggle then calls
                // showPage, which resets it to the real state, so a refused tick shows unticked
                // again.
                toggle(pager.getCurrentItem());
            }
        });
        pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(PreviewImageActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtil.getInstance().displayImage(PreviewImageActivity.this, new RequestOptions(), new File(paths.get(position)), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int position = intent.getIntExtra(PhotoPicker.KEY_CURRENT_POSITION, 0);
        // A starting position outside the list is ignored, and the pager stays on page 0.
        if (position >= 0 && position < paths.size()) {
            pager.setCurrentItem(position, false);
        }
        // Called directly because the pager does not send onPageSelected for the page it opens on.
        showPage(pager.getCurrentItem());
    }

    private void showPage(int position) {
        // Shown as a 1-based count, for example 3/12, or 0/0 when there is nothing to show.
        title.setText(paths.isEmpty() ? "0/0" : (position + 1) + "/" + paths.size());
        check.setChecked(!paths.isEmpty() && selected.contains(paths.get(position)));
    }

    /** Ticks or unticks the page's file; a tick beyond allow_count is refused. */
    private void toggle(int position) {
        if (paths.isEmpty()) {
            return;
        }
        String path = paths.get(position);
        int index = selected.indexOf(path);
        if (index >= 0) {
            selected.remove(index);
            // The guard covers selections that have no duration, as with photos, where
            // selectedDurations is shorter than selected.
            if (index < selectedDurations.size()) {
                selectedDurations.remove(index);
            }
        } else if (selected.size() < allowCount) {
            selected.add(path);
            if (position < durations.size()) {
                selectedDurations.add(durations.get(position));
            }
        } else {
            // At the limit, a new tick is refused with a toast, while unticking still works.
            displayToast(getString(R.string.most_photo_upload));
        }
        showPage(position);
    }

    @Override
    public void finish() {
        // Overriding finish() makes the back button here, and any other call to finish(), send the
        // selection back to the picker.
        Intent sync = new Intent(PhotoPickerActivity.SYNC_SELECT_IMAGE_ACTION);
        sync.putExtra(PhotoPicker.KEY_REQUEST_CODE, requestCode);
        sync.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        sync.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_VIDEO_DURATION, selectedDurations);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sync);
        super.finish();
    }
}
