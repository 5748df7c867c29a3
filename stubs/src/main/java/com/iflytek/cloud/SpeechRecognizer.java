package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC voice SDK's dictation engine (served by no registry). No audio is
 * recorded: the text handed to {@link #hear(String)} (or the system property "voice.heard") stands
 * for what the microphone picked up. startListening begins a session; the speech ends on its own
 * (or with stopListening) and the text comes back as the SDK's JSON result ("sn", "ls", "ws"
 * words). With nothing heard the session ends with error 10118, as the SDK does on silence.
 */
public class SpeechRecognizer {

    public static final int ERROR_NO_MATCH = 10118;
    public static final int ERROR_NOT_INIT = 21001;

    private static SpeechRecognizer recognizer;
    private static String heard;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private int sn;

    /** What the user says next. */
    public static void hear(String text) {
        heard = text;
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public boolean isListening() {
        return listener != null;
    }

    public int startListening(RecognizerListener l) {
        if (l == null) {
            return ERROR_NOT_INIT;
        }
        cancel();
        listener = l;
        final RecognizerListener session = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == session) {
                    session.onBeginOfSpeech();
                    finish(session);
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        if (listener != null) {
            finish(listener);
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }

    private void finish(RecognizerListener session) {
        if (listener != session) {
            return;
        }
        listener = null;
        String text = heard != null ? heard : System.getProperty("voice.heard");
        heard = null;
        session.onEndOfSpeech();
        if (text == null || text.trim().isEmpty()) {
            session.onError(new SpeechError(ERROR_NO_MATCH, "您好像没有说话哦"));
            return;
        }
        session.onResult(new RecognizerResult(toJson(++sn, text.trim())), true);
    }

    private static String toJson(int sn, String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); ) {
                int end = i + Character.charCount(text.codePointAt(i));
                ws.put(new JSONObject().put("bg", 0).put("cw",
                        new JSONArray().put(new JSONObject().put("w", text.substring(i, end)).put("sc", 0))));
                i = end;
            }
            return new JSONObject().put("sn", sn).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
