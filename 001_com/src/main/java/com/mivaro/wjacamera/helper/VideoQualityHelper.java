/*
 * Links the quality codes "1", "2" and "3" to button text and to a bit-rate index that
 * MediaControl sends for a device. showQualityPop fills two buttons with the two qualities other
 * than the current one, stores each code as its button's tag, and passes the tapped button's tag
 * to the listener. switchVideoQuality and updateVideoQuality take the same codes. No state is kept
 * between calls.
 */
package com.mivaro.wjacamera.helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.galsania.avlib.basemedia.MediaControl;

public class VideoQualityHelper {
    private static final String TAG = "VideoQualityHelper";
    /**
     * Codes are compared as strings. QUALITY_HD is private, so outside code can only name the
     * other two codes through these constants.
     */
    public static final String QUALITY_SUPER = "1"; // 超清
    private static final String QUALITY_HD = "2"; // 高清
    public static final String QUALITY_FLUENT = "3"; // 流畅

    public interface OnVideoQualityListener {
        void onSelectQuality(String quality);
    }

    /**
     * 设置码率文案和tag
     */
    private static void setTextAndTag(Button button, String tag, Context context) {
        if (button != null) {
            // Fluent text is the fallback, so an unknown tag shows fluent text but is still stored
            // unchanged as the tag.
            String qualityText = context.getString(R.string.wja_quality_fluent);
            switch (tag) {
                case QUALITY_SUPER:
                    qualityText = context.getString(R.string.wja_quality_super_clear);
                    break;
                case QUALITY_HD:
                    qualityText = context.getString(R.string.wja_quality_hd);
                    break;
                case QUALITY_FLUENT:
                    qualityText = context.getString(R.string.wja_quality_fluent);
                    break;
                default:
                    break;
            }
            button.setText(qualityText);
            button.setTag(tag);
        }
    }

    /**
     * 码率切换pop
     */
    public static void showQualityPop(Context context, Button button1, Button button2, String qualityTag,
                                      OnVideoQualityListener listener) {
        if (context == null || button1 == null || button2 == null) {
            return;
        }

        // For example, current "2" puts "1" on button1 and "3" on button2. A code outside the
        // three leaves both buttons' old text and tags in place, though the click listener is
        // still attached.
        if (QUALITY_SUPER.equals(qualityTag)) {
            setTextAndTag(button1, QUALITY_HD, context);
            setTextAndTag(button2, QUALITY_FLUENT, context);
        } else if (QUALITY_HD.equals(qualityTag)) {
            setTextAndTag(button1, QUALITY_SUPER, context);
            setTextAndTag(button2, QUALITY_FLUENT, context);
        } else if (QUALITY_FLUENT.equals(qualityTag)) {
            setTextAndTag(button1, QUALITY_SUPER, context);
            setTextAndTag(button2, QUALITY_HD, context);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the code that setTextAndTag stored, so the listener receives "1", "2"
                // or "3".
                String tag = (String) view.getTag();
                if (listener != null) {
                    listener.onSelectQuality(tag);
                }
            }
        };
        button1.setOnClickListener(onClickListener);
        button2.setOnClickListener(onClickListener);
    }

    /**
     * 切换码率分辨率
     */
    public static void switchVideoQuality(String quality, String deviceId) {
        LogX.easyD(TAG, "switchVideoQuality | quality:" + quality);
        // quality must not be null, because a switch on a null String throws NullPointerException.
        // The index is the code minus one: "1" gives 0, "2" gives 1 and "3" gives 2. Any other
        // code sends nothing.
        switch (quality) {
            case QUALITY_SUPER:
                MediaControl.getInstance().p2pChangeBitRate(deviceId, 0);
                break;
            case QUALITY_HD:
                MediaControl.getInstance().p2pChangeBitRate(deviceId, 1);
                break;
            case QUALITY_FLUENT:
                MediaControl.getInstance().p2pChangeBitRate(deviceId, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 更新码率部分UI
     */
    public static void updateVideoQuality(Context context, Button button, String quality) {
        if (context == null || button == null) {
            return;
        }
        // Here too an unknown but non-null quality falls back to the fluent text.
        String qualityText = context.getString(R.string.wja_quality_fluent);
        switch (quality) {
            case QUALITY_SUPER:
                qualityText = context.getString(R.string.wja_quality_super_clear);
                break;
            case QUALITY_HD:
                qualityText = context.getString(R.string.wja_quality_hd);
                break;
            case QUALITY_FLUENT:
                qualityText = context.getString(R.string.wja_quality_fluent);
                break;
            default:
                break;
        }
        button.setText(qualityText);
    }
}
