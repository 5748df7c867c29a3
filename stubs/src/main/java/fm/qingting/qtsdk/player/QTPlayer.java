package fm.qingting.qtsdk.player;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.api.QTDataCenter;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Editions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QingTing FM SDK's audio player (a player engine, not rebuilt): no sound. prepare
 * asks the content service for the program's play address and then counts as playing, with the
 * edition's duration; play, pause and seekTo change the state and position and tell the listeners.
 * States: -1 idle, 0 loading, 1 playing, 2 paused, 3 error.
 */
public class QTPlayer {
    public static final int IDLE = -1, LOADING = 0, PLAYING = 1, PAUSED = 2, ERROR = 3;

    public interface StateChangeListener {
        void onPlayStateChange(int state);

        void onPlayProgressChange(int progress);

        void onPlayDurationChange(int duration);
    }

    private final List<StateChangeListener> listeners = new ArrayList<>();
    private int state = IDLE;
    private String url;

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
                for (StateChangeListener l : new ArrayList<>(listeners)) {
                    l.onPlayDurationChange(editions.getDuration() == null ? 0 : editions.getDuration());
                }
                setState(PLAYING);
            }
        });
    }

    public void play() {
        if (url != null) {
            setState(PLAYING);
        }
    }

    public void pause() {
        if (state == PLAYING) {
            setState(PAUSED);
        }
    }

    public void seekTo(int progress) {
        for (StateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayProgressChange(progress);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (StateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChange(newState);
        }
    }
}
