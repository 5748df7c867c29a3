/*
 * Hosts the interactive experience center: a five-page ViewPager of room fragments plus a
 * hold-to-talk microphone backed by the com.iflytek.cloud speech recognizer. Pages 0 and 4 are
 * copies of pages 3 and 1, so swiping wraps around; when scrolling settles on a copy, the pager
 * jumps to the matching real page. Each page selection also updates the spoken-command hint.
 * Pressing the microphone clears earlier partial results, configures the recognizer from shared
 * preferences and starts listening, and releasing it stops listening. Partial results are joined
 * in order, and the last one is matched by substring against fixed phrases to call open/close
 * methods on the current page's fragment.
 */
package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.speech.util.JsonParser;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceCenterActivity extends SmartHomeBaseActivity {

    private static final String TAG = "ExperienceCenterActivity";

    private TextView mVoiceTipView;
    private TextView mVoiceContentView;
    private ImageView mVoiceEnterView;

    private ViewPager mViewPager;
    private ExperienceCenterViewPagerAdapter mViewPagerAdapter;

    /**
     * Last page reported by onPageSelected; it is read when scrolling goes idle to decide whether
     * to jump off a wrap-around copy page.
     */
    private int mCurrentPosition;

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * setParam reads every tunable recognizer option from these preferences, falling back to a
     * fixed default when a key is missing.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * One fragment per page, fetched from the adapter by position in onCreate: 0 kitchen copy, 1
     * living room, 2 bedroom, 3 kitchen, 4 living-room copy; printResult picks among them by the
     * pager's current item.
     */
    private KitchenRoomFragment mKitchenRoomFragment2;
    private LivingRoomFragment mLivingRoomFragment;
    private BedRoomFragment mBedRoomFragment;
    private KitchenRoomFragment mKitchenRoomFragment;
    private LivingRoomFragment mLivingRoomFragment2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_center);
        setSubPageTitle("互动虚拟体验");
        displayBackBtn(this);
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);

        mVoiceTipView = (TextView) findViewById(R.id.voice_tip);
        mVoiceContentView = (TextView) findViewById(R.id.voice_content);
        mVoiceEnterView = (ImageView) findViewById(R.id.voice_enter);
        // Returning true for every event keeps the touch stream on this view, so the later
        // ACTION_UP or ACTION_CANCEL arrives and stops listening. Cancel is handled too, so
        // listening still stops when a parent takes over the gesture.
        mVoiceEnterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                LogX.d(TAG, "action=" + action);
                if (action == MotionEvent.ACTION_DOWN) {
                    mVoiceEnterView.setBackgroundResource(R.drawable.icon_ec_voice_enter_clicked);
                    startVoice();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mVoiceEnterView.setBackgroundResource(R.drawable.icon_ec_voice_enter_normal);
                    stopVoice();
                }

                return true;
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps three pages on each side instantiated, so from page 1 or 2 all five pages stay
        // alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(false, new DepthPageTransformer());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogX.d(TAG, "onPageScrolled:position=" + position + ";positionOffset=" + positionOffset + ";positionOffsetPixels=" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                LogX.d(TAG, "onPageScrolled:position=" + position);
                mCurrentPosition = position;
                // The hint depends only on the room, so each copy page shows the same text as the
                // real page it mirrors (0 with 3, 1 with 4).
                if (position == 0) {
                    setVoiceTip("来到厨房啦！试试按住麦克风说：");
                    setVoiceContent("“饭煮好了吗？”");
                } else if (position == 1) {
                    setVoiceTip("欢迎回家！试试按住麦克风说：");
                    setVoiceContent("“打开回家场景”");
                } else if (position == 2) {
                    setVoiceTip("这里是卧室，Good night! 试试按住麦克风说：");
                    setVoiceContent("“我要睡觉了”");
                } else if (position == 3) {
                    setVoiceTip("来到厨房啦！试试按住麦克风说：");
                    setVoiceContent("“饭煮好了吗？”");
                } else if (position == 4) {
                    setVoiceTip("欢迎回家！试试按住麦克风说：");
                    setVoiceContent("“打开回家场景”");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogX.d(TAG, "onPageScrollStateChanged:state=" + state);
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 首尾页是循环用的副本，停下后跳到对应的真实页
                        if (mCurrentPosition == 0) {
                            // Example: swiping right from page 1 lands on 0, the kitchen copy;
                            // once idle, the pager jumps without animation to 3, the real kitchen,
                            // so the next swipe right reaches 2, the bedroom. The jump is made
                            // only at IDLE so it does not cut into a running scroll.
                            mViewPager.setCurrentItem(3, false);
                        } else if (mCurrentPosition == 4) {
                            mViewPager.setCurrentItem(1, false);
                        }
                        break;
                }
            }
        });
        mViewPagerAdapter = new ExperienceCenterViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        // These casts require the adapter to return these fragment types at these positions; a
        // mismatch throws ClassCastException here.
        mKitchenRoomFragment2 = (KitchenRoomFragment) mViewPagerAdapter.getItem(0);
        mLivingRoomFragment = (LivingRoomFragment) mViewPagerAdapter.getItem(1);
        mBedRoomFragment = (BedRoomFragment) mViewPagerAdapter.getItem(2);
        mKitchenRoomFragment = (KitchenRoomFragment) mViewPagerAdapter.getItem(3);
        mLivingRoomFragment2 = (LivingRoomFragment) mViewPagerAdapter.getItem(4);
        // Starts on the living room, the first real page, with no transition animation on entry.
        mViewPager.setCurrentItem(1, false);

        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel comes before destroy, so a session still running is ended before the recognizer
        // is released.
        if (mIat != null) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    private void setVoiceTip(String tip) {
        mVoiceTipView.setText(tip);
    }

    private void setVoiceContent(String content) {
        mVoiceContentView.setText(content);
    }

    /**
     * Shrinks and fades pages by their offset from the centre. Inside [-1,1] the scale is max(0.5,
     * 1-|position|), and alpha rises linearly from 0.5 at scale 0.5 to 1 at scale 1. At position
     * 0.25 the scale is 0.75 and alpha is 0.5 + 0.25/0.5*0.5 = 0.75, and from |position| 0.5
     * outward both stay at 0.5. Pages further out only get alpha 0.5 and keep their last scale.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.5f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            LogX.d(TAG, "transformPage:position=" + position);
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(MIN_ALPHA);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(MIN_ALPHA);
            }
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            LogX.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * All parameters are reset first, so each session uses only the values set below. startVoice
     * calls this before every listening session, so a changed preference takes effect on the next
     * press.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Any stored value other than "en_us" is treated as a Chinese accent and passed through
        // unchanged, so the default "mandarin" gives language zh_cn with accent mandarin.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "0"));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // Every session records to the same fixed file under external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        mIat.setParameter("nunum", "1");
        // 设置听写结果是否动态修正
        mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));

    }

    private void startVoice() {
        // Cleared before listening so the joined text built in printResult covers only this press.
        mIatResults.clear();
        // 设置参数
        setParam();
        // mRecognizerListener is a field initializer, run during construction, so it already
        // exists by the first press.
        mIat.startListening(mRecognizerListener);
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            LogX.d(TAG, "mRecognizerListener--onBeginOfSpeech---");
        }

        @Override
        public void onError(SpeechError error) {
            // A null error is ignored, and any other error is only logged, so a failed recognition
            // leaves the scene unchanged.
            if (error == null) {
                return;
            }
            error.getErrorCode();
            LogX.d(TAG, "mRecognizerListener--onError---;error.getErrorDescription()="
                    + error.getErrorDescription());
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            LogX.d(TAG, "mRecognizerListener--onEndOfSpeech---");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every partial result goes to printResult; isLast is not read here, because
            // printResult takes the "ls" flag from the JSON instead.
            LogX.d(TAG, "mRecognizerListener--onResult--" + results.getResultString());

            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            LogX.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 记录与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                LogX.d(TAG, "session id =" + sid);
            }
        }
    };

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Text is stored under the result's "sn" field in the insertion-ordered map. A later
        // result with the same sn replaces the earlier text, and the join follows the order in
        // which sn values first arrived. Example: sn "1" with 打开, then sn "2" with 空调, joins to
        // 打开空调.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        String result = resultBuffer.toString();
        // Only the result flagged "ls" triggers a command. The pager's current item, not
        // mCurrentPosition, picks the fragment, so each copy page drives its own fragment
        // instance.
        if (resultJson.optBoolean("ls")) {
            LogX.d(TAG, "result=" + result);
            int currentPage = mViewPager.getCurrentItem();
            if (currentPage == 0) {
                doKitchenRoomVoice(mKitchenRoomFragment2, result);
            } else if (currentPage == 1) {
                doLivingRoomVoice(mLivingRoomFragment, result);
            } else if (currentPage == 2) {
                doBedRoomVoice(mBedRoomFragment, result);
            } else if (currentPage == 3) {
                doKitchenRoomVoice(mKitchenRoomFragment, result);
            } else if (currentPage == 4) {
                doLivingRoomVoice(mLivingRoomFragment2, result);
            }
        }
    }

    /**
     * Branches are tested in order and only the first contained phrase runs. Matching is by
     * substring, so a longer utterance such as 请打开灯吧 still turns the light on.
     */
    private void doLivingRoomVoice(LivingRoomFragment fragment, String result) {
        if (result.contains("打开回家场景")) {
            // The home scene turns the light, air, speaker and TV on and closes the curtains;
            // closing the scene reverses each of these steps.
            fragment.openLight();
            fragment.openAir();
            fragment.closeCurtains();
            fragment.openSoundBox();
            fragment.openTV();
        } else if (result.contains("关闭回家场景")) {
            fragment.closeLight();
            fragment.closeAir();
            fragment.openCurtains();
            fragment.closeSoundBox();
            fragment.closeTV();
        } else if (result.contains("打开空调")) {
            fragment.openAir();
        } else if (result.contains("关闭空调")) {
            fragment.closeAir();
        } else if (result.contains("打开小biu")) {
            fragment.openSoundBox();
        } else if (result.contains("关闭小biu")) {
            fragment.closeSoundBox();
        } else if (result.contains("打开窗帘")) {
            fragment.openCurtains();
        } else if (result.contains("关闭窗帘")) {
            fragment.closeCurtains();
        } else if (result.contains("打开灯")) {
            fragment.openLight();
        } else if (result.contains("关闭灯")) {
            fragment.closeLight();
        } else if (result.contains("打开电视")) {
            fragment.openTV();
        } else if (result.contains("关闭电视")) {
            fragment.closeTV();
        }
    }

    private void doBedRoomVoice(BedRoomFragment fragment, String result) {
        // Any result containing 睡觉 starts the sleep scene: light off, air on, curtains closed, air
        // cleaner on.
        if (result.contains("我要睡觉了") || result.contains("睡觉")) {
            fragment.closeLight();
            fragment.openAir();
            fragment.closeCurtains();
            fragment.openAirCleaner();
        } else if (result.contains("打开空调")) {
            fragment.openAir();
        } else if (result.contains("关闭空调")) {
            fragment.closeAir();
        } else if (result.contains("打开窗帘")) {
            fragment.openCurtains();
        } else if (result.contains("关闭窗帘")) {
            fragment.closeCurtains();
        } else if (result.contains("打开灯")) {
            fragment.openLight();
        } else if (result.contains("关闭灯")) {
            fragment.closeLight();
        } else if (result.contains("打开净化器")) {
            fragment.openAirCleaner();
        } else if (result.contains("关闭净化器")) {
            fragment.closeAirCleaner();
        }
    }

    private void doKitchenRoomVoice(KitchenRoomFragment fragment, String result) {
        // Asking whether the rice is done makes the same openRice call as the explicit 打开电饭煲
        // command below.
        if (result.contains("饭煮好了吗") || result.contains("饭熟了吗")) {
            fragment.openRice();
        } else if (result.contains("打开灯")) {
            fragment.openLight();
        } else if (result.contains("关闭灯")) {
            fragment.closeLight();
        } else if (result.contains("打开油烟机")) {
            fragment.openCooker();
        } else if (result.contains("关闭油烟机")) {
            fragment.closeCooker();
        } else if (result.contains("打开冰箱")) {
            fragment.openFridge();
        } else if (result.contains("关闭冰箱")) {
            fragment.closeFridge();
        } else if (result.contains("打开电饭煲")) {
            fragment.openRice();
        } else if (result.contains("关闭电饭煲")) {
            fragment.closeRice();
        }
    }

    /**
     * Ends the session started by startVoice on ACTION_UP or ACTION_CANCEL. Unlike onDestroy it
     * neither cancels nor destroys the recognizer, so the same object is reused on the next press.
     */
    private void stopVoice() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }
}
