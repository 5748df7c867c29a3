/*
 * Records and plays voice notes kept as files in a per-device folder under the app's files
 * directory. The single record button toggles: onClick starts a recording when mRecorder is null
 * and stops it otherwise, so mRecorder being non-null is the recording state. Each stop re-reads
 * the folder through load(). Playback reuses one MediaPlayer and releases the previous one before
 * each play. onDestroy finishes any running recording and releases the player.
 */
package com.mivaro.kuda.wecareq1.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch's voice page: the record button records a voice note for the device in ActionConstants.MAC_ID
 * (a second tap stops it); the notes are kept in the device's own folder, listed newest last, and a tap
 * on one plays it.
 */
public class RemoteRecordActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /**
     * Named from ActionConstants.MAC_ID at onCreate, so each device's notes are kept apart.
     */
    private File mFolder;
    /**
     * Holds bare file names for display; play rebuilds the full path from mFolder.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Non-null only while recording; onClick uses it as the toggle state.
     */
    private MediaRecorder mRecorder;
    /**
     * The file of the current or latest recording; stop deletes it when the recording failed.
     */
    private File mFile;
    private MediaPlayer mPlayer;
    private TextView mRecordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_record);
        mFolder = new File(getFilesDir(), "record_" + ActionConstants.MAC_ID);
        // The result is not checked. If the folder is missing, list() returns null and load shows
        // an empty list.
        mFolder.mkdirs();
        mRecordView = (TextView) findViewById(R.id.record_btn);
        mRecordView.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.record_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(new File(mFolder, mNames.get(position)));
            }
        });
        load();
    }

    private void load() {
        mNames.clear();
        String[] names = mFolder.list();
        if (names != null) {
            // Names are start times in milliseconds plus ".amr", so sorting by name is oldest
            // first while the stamps have equal digit counts. For example, "1000.amr" sorts before
            // "2000.amr".
            Arrays.sort(names);
            mNames.addAll(Arrays.asList(names));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (mRecorder == null) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        // Kept in a local until start succeeds, so a failure leaves mRecorder null and the button
        // in its start state.
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, then format, then encoder, set before setOutputFile and
            // prepare; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mFile = new File(mFolder, System.currentTimeMillis() + ".amr");
            recorder.setOutputFile(mFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Frees the half-set-up recorder. mRecorder was never assigned, so the next tap tries
            // again from the start.
            recorder.release();
            displayToast(R.string.wecare_record_failed);
            return;
        }
        mRecorder = recorder;
        mRecordView.setText(R.string.wecare_record_stop);
    }

    private void stop() {
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example on a
            // tap right after start; the empty file is then deleted.
            mRecorder.stop();
        } catch (RuntimeException e) {
            mFile.delete();
            displayToast(R.string.wecare_record_failed);
        }
        // Releases and clears in both outcomes, so the next tap starts a fresh recording.
        mRecorder.release();
        mRecorder = null;
        mRecordView.setText(R.string.wecare_record_start);
        // Re-reads the folder so the new file appears in the list.
        load();
    }

    private void play(File file) {
        // Only one player exists at a time; the previous one is released even if it is still
        // playing.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(file.getPath());
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            // On failure mPlayer stays assigned and is released by the next play or by onDestroy.
            displayToast(R.string.wecare_record_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running at exit goes through the normal stop, so it is kept if valid.
        if (mRecorder != null) {
            stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }
}
