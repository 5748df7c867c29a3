/*
 * Shows still images one at a time, each scaled to the screen width, and lets the user step
 * through them with wrap-around or delete the current one. onCreate either shows a preset static
 * drawable or starts a worker thread that builds an image-only list from FgImageListActivity.data,
 * converts the incoming position into it and decodes the first bitmap. Loading, last, next and
 * delete each set map and position first and then send MESSAGE, so the handler applies them on the
 * main thread. Touches on a shown image go to an Imagedeal helper, which onDestroy stops before
 * recycling the last bitmap.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.MediaListItem;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgImageListActivity;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Imagedeal;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.LocalFile;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示类
 */
public class AcImageViewer extends Activity implements View.OnTouchListener,
        View.OnClickListener {

    private ImageView img;
    private TextView pageNumber;
    private Toast toast;
    /**
     * Current scaled bitmap. The worker thread and the click paths write it, the handler displays
     * it, and onDestroy recycles it.
     */
    private Bitmap map;
    private Imagedeal deal;
    private float screenWidth;
    /**
     * Index into data, which holds only non-video items. The "position" extra counts every item of
     * the source list, videos included, and is converted while loading.
     */
    private int position;

    private final static int MESSAGE = 0;

    private ImageButton last;
    private ImageButton next;

    private ImageButton back;
    private List<MediaListItem> data;
    /**
     * Static, so it outlives this activity. When it is set before launch, it is shown as-is and no
     * list is loaded, which leaves data null. onDestroy resets it.
     */
    private static Drawable drawable;

    public static Drawable getDrawable() {
        return drawable;
    }

    public static void setDrawable(Drawable drawable) {
        AcImageViewer.drawable = drawable;
    }

    /**
     * Created as a field, so it binds to the main thread's looper; this is where loaded images
     * reach the views. It applies map, attaches a fresh Imagedeal to the view and shows a
     * one-based counter: position 2 of 5 items reads "3/5".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE) {
                img.setImageBitmap(map);
                deal = Imagedeal.getdeal(img);
                deal.isRealPlay = false;
                pageNumber.setText((position + 1) + "/" + data.size());
            }
        }
    };

    /**
     * 删除当前图片
     */
    public void deletePhtos() {

        // An empty list has nothing to delete. The dialog shows the file name, and the file is
        // deleted only on the positive button.
        if (data.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.rview_delete))
                    .setMessage(data.get(position).getFileName())
                    .setPositiveButton(getResources().getString(R.string.rview_positive),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    boolean b = LocalFile.deleteFile(data.get(position).getFileName());
                                    // If the file could not be deleted, the list and the display
                                    // stay unchanged.
                                    if (b) {

                                        // Removing the only remaining image leaves nothing to
                                        // show, so map is cleared and the viewer closes.
                                        if (data.size() == 1) {
                                            Toast.makeText(AcImageViewer.this, R.string.rview_none_files, Toast.LENGTH_SHORT).show();
                                            data.remove(position);
                                            map = null;
                                            finish();
                                        } else {
                                            data.remove(position);
                                            // After the removal, index 0 already holds the former
                                            // second image, so it stays; otherwise the previous
                                            // image is shown. Example: with five items, deleting
                                            // index 3 leaves four and shows index 2.
                                            if (position == 0) {
                                                map = Utility.getBitmap(data.get(position).fileName);
                                                // The width becomes the screen width and the height
                                                // keeps the aspect ratio. A 1080 px screen and a
                                                // 640x480 bitmap give 1080 / 640 * 480 = 810 px. The
                                                // division is float because screenWidth is a float.
                                                map = Bitmap.createScaledBitmap(map,
                                                        (int) screenWidth, (int) (screenWidth / map.getWidth() * map.getHeight()), false);
                                            } else {
                                                position--;
                                                map = Utility.getBitmap(data.get(position).fileName);
                                                map = Bitmap.createScaledBitmap(map,
                                                        (int) screenWidth, (int) (screenWidth / map.getWidth() * map.getHeight()), false);
                                            }
                                        }

                                        handler.sendEmptyMessage(MESSAGE);
                                    }
                                }
                            }
                    )
                    .setNegativeButton(getResources().getString(R.string.rview_cancel), null)
                    .show();
        }
    }

    public void save() {
    }

    // 显示上一张图片
    public void lastPhoto() {

        // data is null until the worker thread has built it, and stays null when a static drawable
        // was shown instead.
        if (data == null) {
            return;
        }

        // Wraps from the first image to the last.
        if (position != 0) {
            position--;
        } else {
            position = data.size() - 1;
        }

        map = Utility.getBitmap(data.get(position).fileName);
        map = Bitmap.createScaledBitmap(map, (int) screenWidth,
                (int) (screenWidth / map.getWidth() * map.getHeight()), false);

        handler.sendEmptyMessage(MESSAGE);
    }

    // 显示下一张图片
    public void nextPhoto() {

        if (data == null) {
            return;
        }

        // Wraps from the last image back to the first.
        if (position != data.size() - 1) {
            position++;
        } else {
            position = 0;
        }

        map = Utility.getBitmap(data.get(position).fileName);
        map = Bitmap.createScaledBitmap(map, (int) screenWidth,
                (int) (screenWidth / map.getWidth() * map.getHeight()), false);

        handler.sendEmptyMessage(MESSAGE);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.last_photo) {
            lastPhoto();
        } else if (id == R.id.next_photo) {
            nextPhoto();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rview_image_viewer);

        // 获取要显示的图片的id
        position = getIntent().getIntExtra("position", 0);

        img = (ImageView) findViewById(R.id.img);
        img.setOnTouchListener(this);
        pageNumber = (TextView) findViewById(R.id.number_photos);
        back = (ImageButton) findViewById(R.id.back_btn);
        last = (ImageButton) findViewById(R.id.last_photo);
        next = (ImageButton) findViewById(R.id.next_photo);
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, used as the target width for every scaled bitmap.
        screenWidth = dm.widthPixels;

        // Built once, so onTouch can cancel and re-show the same toast while loading is pending.
        toast = Toast.makeText(this, getResources().getString(R.string.rview_wait_list),
                Toast.LENGTH_SHORT);

        // 已有缓存图片时直接显示，否则在后台加载图片列表
        if (drawable != null) {
            img.setImageDrawable(drawable);
        } else {
            toast.show();
            new Thread() {

                @Override
                public void run() {

                    // Reads the list owned by the list screen. If it is null, the thread ends and
                    // data stays null.
                    List<MediaListItem> mlist = FgImageListActivity.data;

                    if (mlist == null) {
                        return;
                    }

                    data = new ArrayList<MediaListItem>();
                    int tempPosition = 0;
                    // Keeps only non-video items and converts position from the full list to the
                    // filtered one. For [image, video, image, image] with position 2, tempPosition
                    // is 1 when i is 2, so position becomes 1.
                    for (int i = 0; i < mlist.size(); i++) {

                        if (!mlist.get(i).isVideo) {
                            if (i == position) {
                                position = tempPosition;
                            }
                            if (data.add(mlist.get(i))) {
                                tempPosition++;
                            }
                        }
                    }
                    map = Utility.getBitmap(data.get(position).fileName);
                    map = Bitmap.createScaledBitmap(map,
                            (int) screenWidth,
                            (int) (screenWidth / map.getWidth() * map.getHeight()),
                            false);

                    String wh = map.getWidth() + ";" + map.getHeight();
                    try {
                        // The message is sent only after a 500 ms pause. If the thread is
                        // interrupted during the pause, the decoded image is never displayed.
                        Thread.sleep(500);
                        handler.sendEmptyMessage(MESSAGE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    @Override
    public void onDestroy() {

        // Reset so the next viewer instance loads the list instead of reusing this drawable.
        drawable = null;

        if (deal != null)
            deal.stop();

        // Detaches the bitmap from the view before it is recycled below.
        img.setImageDrawable(null);

        // 回收bitmap
        if (map != null) {
            map.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Before any image is shown, each press cancels and re-shows the wait toast. Once an image
        // is present, events on the image go to deal. Returning true consumes every event.
        if (img.getDrawable() == null
                && event.getAction() == MotionEvent.ACTION_DOWN) {

            if (toast != null) {
                toast.cancel();
            }
            toast.show();
        } else if (img.getDrawable() != null && v.getId() == R.id.img && deal != null) {
            deal.set(v, event);
        }
        return true;
    }
}
