package fm.qingting.qtsdk.player;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.api.QTDataCenter;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Editions;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QingTing FM SDK's audio player (a player engine, not rebuilt): no sound. prepare
 * asks the content service for the program's play address and then counts as playing, with the
 * edition's duration (in milliseconds); while playing the position moves a second a second on the main
 * looper's clock, and at the length the program ends. play, pause and seekTo change the state and
 * position and tell the listeners. States: -1 idle, 0 loading, 1 playing, 2 paused, 3 error, 4 ended.
 */
public class QTPlayer {
    public static final int IDLE = -1, LOADING = 0, PLAYING = 1, PAUSED = 2, ERROR = 3, ENDED = 4;

    public interface StateChangeListener {
        void onPlayStateChange(int state);

        void onPlayProgressChange(int progress);

        void onPlayDurationChange(int duration);
    }

    private final List<StateChangeListener> listeners = new ArrayList<>();
    private int state = IDLE;
    private String url;
    private int duration, position;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = () -> seekTo(position + 1000);

    public void addListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateChangeListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    /** The address of the program being played, or null. */
    public String getUrl() {
        return url;
    }

    public void prepare(int channelId, int programId) {
        clock.removeCallbacks(tick);
        setState(LOADING);
        QTDataCenter.requestProgramUrl(channelId, programId, "wifi", new QTCallback<Editions>() {
            @Override
            public void done(Editions editions, QTException e) {
                if (e != null || editions == null || editions.getUrls() == null || editions.getUrls().isEmpty()) {
                    url = null;
                    setState(ERROR);
                    return;
                }
                url = editions.getUrls().get(0);
                duration = editions.getDuration() == null ? 0 : editions.getDuration() * 1000;
                for (StateChangeListener l : new ArrayList<>(listeners)) {
                    l.onPlayDurationChange(duration);
                }
                setState(PLAYING);
                seekTo(0);
            }
        });
    }

    public void play() {
        if (url != null) {
            setState(PLAYING);
            seekTo(position);
        }
    }

    public void pause() {
        if (state == PLAYING) {
            clock.removeCallbacks(tick);
            setState(PAUSED);
        }
    }

    public void seekTo(int progress) {
        position = Math.min(progress, duration);
        clock.removeCallbacks(tick);
        for (StateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayProgressChange(position);
        }
        if (state == PLAYING && duration > 0 && position >= duration) {
            setState(ENDED);
        } else if (state == PLAYING) {
            clock.postDelayed(tick, 1000);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (StateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChange(newState);
        }
    }
}
