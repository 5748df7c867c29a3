package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Player.Source.TDateTime;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcAddToPlay;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.SeekTimeBar;

import java.util.List;

/** The play layout of playback: each window plays a node's recordings between a start and an end time. */
public class PlayBackLayout extends PlayLayout {
    private TextView titleView;
    private Activity activity;
    public SeekTimeBar seekTimeBar;
    public String mac, gwId, deviceName;

    public PlayBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /** Lays out the windows of the nodes of one device, with the page dots of the screen. */
    public void initeData(Activity con, List<PlayNode> nodeList, boolean isScreenScale, String mac, String gwId, String deviceName) {
        this.activity = con;
        this.mac = mac;
        this.gwId = gwId;
        this.deviceName = deviceName;
        setPageIndicatorView(con.findViewById(R.id.pageindicator));
        initeData(con, nodeList, isScreenScale);
    }

    /** A window's + picks this device's channels and period in AcAddToPlay, whose nodes and recordings come back under request code 3. */
    @Override
    public void initeData(Activity con, List<PlayNode> nodeList, boolean isScreenScale) {
        super.initeData(con, nodeList, isScreenScale);
        for (int i = 0; i < canvas.length; i++) {
            final int n = i;
            canvas[i].btnAdd.setOnClickListener(v -> {
                selectCanvas(n);
                con.startActivityForResult(new Intent(con, AcAddToPlay.class).putExtra("isPlayBack", true)
                        .putExtra("mac_id", mac).putExtra("gwId", gwId).putExtra("mc_name", deviceName), 3);
            });
        }
    }

    /** Readies the selected window for one node's recordings; the time bar shows them. */
    public void initeData(PlayNode node, TDateTime start, TDateTime end, SeekTimeBar bar, int streamType, VideoListResult videos) {
        initeData(node);
        setPlayBackTime(canvas[index], start, end, streamType, videos);
        seekTimeBar = bar;
        if (bar != null && videos != null) bar.setTimeArea(videos.multiData);
        if (titleView != null) titleView.setText(node.getName());
    }

    /** A window plays its recordings back (after 停止, and once the windows are laid out). */
    @Override
    public void play(int index) {
        iPlayFlowState[index] = CONNECTTING;
        reconnectTime[index] = 0;
        canvas[index].PlayBack();
        startGetState();
    }

    /** Plays the selected window's recordings. */
    public void playBack() {
        canvas[index].PlayBack();
        startGetState();
    }

    /** Lays out a window for each node, each with its own recordings; stopLisenter hears when they are ready. */
    public void initeData(final List<PlayNode> nodes, final TDateTime start, final TDateTime end, SeekTimeBar bar,
                          final int streamType, final List<VideoListResult> videos, final StopLisenter stopLisenter) {
        seekTimeBar = bar;
        initeData(activity, nodes, false, canvas -> {
            for (int i = 0; i < nodes.size() && i < this.canvas.length; i++) {
                setPlayBackTime(this.canvas[i], start, end, streamType, videos != null && i < videos.size() ? videos.get(i) : null);
            }
            if (bar != null && this.canvas[index].vediodData != null) bar.setTimeArea(this.canvas[index].vediodData.multiData);
            stopLisenter.complete(null);
        });
    }

    /** The window's player is readied again for the picked stream, which it then plays back. */
    private static void setPlayBackTime(VideoCanvas canvas, TDateTime start, TDateTime end, int streamType, VideoListResult videos) {
        PlayNode node = canvas.getNode();
        if (node != null) canvas.Prepare(node.getName(), node.getDeviceId(), node.getRoute(), streamType, true);
        canvas.initePlayBackTime(start, end);
        canvas.MediaStreamType = streamType;
        canvas.vediodData = videos;
    }

    /** Stops every window and puts the title back. */
    public void StopAll(String title) {
        StopAll();
        if (titleView != null) titleView.setText(title);
    }
}
