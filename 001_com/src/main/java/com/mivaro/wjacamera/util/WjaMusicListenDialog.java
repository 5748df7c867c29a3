/*
 * A bottom-anchored dialog previews one music track. It shows the track title and either a play or
 * a pause button, and hands each tap to a listener that does the actual playback. Views are looked
 * up only in onCreate, which Dialog runs on the first show() or create(), so setData must come
 * after that. Every callback passes both button views so the listener can swap their visibility
 * itself.
 */
package com.mivaro.wjacamera.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.wjacamera.R;

public class WjaMusicListenDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; every place that calls it checks for null first.
     */
    private WjaMusicListenDialogListener wjaMusicListenDialogListener;
    public ImageView musiclisten_close_IV;
    public TextView musiclisten_title_TV;
    public ImageView ivBottomMusicPlay;
    public ImageView ivBottomMusicPause;
    public String playUrl;
    public String name;
    public int status;

    public WjaMusicListenDialog(Context context, int themeResId, WjaMusicListenDialogListener wjaMusicListenDialogListener) {
        super(context, themeResId);

        this.wjaMusicListenDialogListener = wjaMusicListenDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wja_dialog_musiclisten);

        musiclisten_close_IV = findViewById(R.id.musiclisten_close_IV);
        musiclisten_title_TV = findViewById(R.id.musiclisten_title_TV);
        ivBottomMusicPlay = findViewById(R.id.ivBottomMusicPlay);
        ivBottomMusicPause = findViewById(R.id.ivBottomMusicPause);

        musiclisten_close_IV.setOnClickListener(this);
        ivBottomMusicPlay.setOnClickListener(this);
        ivBottomMusicPause.setOnClickListener(this);
    }

    /**
     * Stores the URL that a later play tap hands to the listener, then updates the title and
     * buttons; a null or empty name shows a blank title.
     */
    public void setData(String playUrl, String name, int status) {
        this.playUrl = playUrl;
        this.name = name;
        this.status = status;

        musiclisten_title_TV.setText(TextUtils.isEmpty(name) ? "" : name);
        setMusicStatus(status);
    }

    /**
     * STATUS_PLAY means the track is playing, so the pause button is shown; STATUS_PAUSE shows the
     * play button instead. Any other value, such as STATUS_START, leaves both buttons as they
     * were.
     */
    private void setMusicStatus(int status){
        switch (status){
            case WjaRealPlayStatus.STATUS_PLAY:
                ivBottomMusicPlay.setVisibility(View.GONE);
                ivBottomMusicPause.setVisibility(View.VISIBLE);
                break;
            case WjaRealPlayStatus.STATUS_PAUSE:
                ivBottomMusicPlay.setVisibility(View.VISIBLE);
                ivBottomMusicPause.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The attributes are set after super.show() so the window already exists. Gravity BOTTOM,
        // full width and zero decor padding make the dialog sit flush along the bottom edge.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // The listener hears about every dismiss, not only one triggered by the close button, and
        // gets the buttons after the dialog has closed.
        super.dismiss();
        if(wjaMusicListenDialogListener != null){
            wjaMusicListenDialogListener.dismiss(ivBottomMusicPlay, ivBottomMusicPause);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.musiclisten_close_IV) {
            dismiss();
        } else if (i == R.id.ivBottomMusicPlay) {
            // playUrl is whatever setData last stored, or null if setData was never called.
            if (wjaMusicListenDialogListener != null) {
                wjaMusicListenDialogListener.play(playUrl, ivBottomMusicPlay, ivBottomMusicPause);
            }
        } else if (i == R.id.ivBottomMusicPause) {
            if (wjaMusicListenDialogListener != null) {
                wjaMusicListenDialogListener.pause(ivBottomMusicPlay, ivBottomMusicPause);
            }
        }
    }

    public interface WjaMusicListenDialogListener {
        void play(String playUrl,ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause);

        void pause(ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause);

        void dismiss(ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause);
    }
}
