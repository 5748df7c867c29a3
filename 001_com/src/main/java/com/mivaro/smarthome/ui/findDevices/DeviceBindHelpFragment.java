/*
 * Shows one step of a device-binding help sequence: a rich-text tip, an image and, when there are
 * several pages, a page number. onCreate reads the step, its position and the page total from the
 * fragment arguments. onCreateView inflates the layout and finds its views, and onViewCreated then
 * fills them, so setData relies on both earlier steps. The step description is treated as HTML:
 * Jsoup finds the styled span elements and works out where each one's text lands in the plain
 * text. Color, size, background and font spans are then laid onto the Android Html rendering of
 * the same body at those offsets.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DeviceBindHelpFragment extends Fragment {

    /**
     * Argument keys read by initData; whoever creates the fragment puts the step, position and
     * page count under these names.
     */
    public static final String STEP_KEY = "step";
    public static final String POSITION_KEY = "position";
    public static final String TOTAL_PAGE_NUMS_KEY = "total_page_nums";
    public static final float MAX_ALPHA = 1f;
    public static final float MIN_ALPHA = 0.5f;

    private static final String TAG = "DeviceBindHelpFragment";

    private Activity mContext;
    private BindHelpStep mBindHelpStep;
    private TextView mTipView;
    private ImageView mImageView;
    private View mContentView;
    /**
     * Defaults used when no arguments are given: the first page of a single-page set, which keeps
     * the page number hidden.
     */
    private int mPosition = 0;
    private int mTotalPageNums = 1;
    private RelativeLayout mPageNumRootView;
    private TextView mPageNumView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // May be null, in which case setData returns early and the page shows only its layout
            // defaults.
            mBindHelpStep = bundle.getParcelable(STEP_KEY);
            mPosition = bundle.getInt(POSITION_KEY, 0);
            mTotalPageNums = bundle.getInt(TOTAL_PAGE_NUMS_KEY, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_device_bind_help, null);
        // The root view's id becomes the page position, so pages 0, 1 and 2 get ids 0, 1 and 2.
        mContentView.setId(mPosition);
        // Every page starts half transparent at MIN_ALPHA.
        mContentView.setAlpha(MIN_ALPHA);

        initView();

        return mContentView;
    }

    private void initView() {
        if (mContentView == null) {
            return;
        }
        mTipView = (TextView) mContentView.findViewById(R.id.tip);
        mImageView = (ImageView) mContentView.findViewById(R.id.image);
        mPageNumRootView = (RelativeLayout) mContentView.findViewById(R.id.page_num_root);
        mPageNumView = (TextView) mContentView.findViewById(R.id.page_num);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setData();
    }

    private void setData() {
        // Without a step, no text, image or page number is set.
        if (mBindHelpStep == null) {
            return;
        }
        //文字
        final String html = mBindHelpStep.getStepDesc();
        // A null or empty description parses as an empty document, so no spans are found and the
        // tip is empty.
        Document document = Jsoup.parse(TextUtils.isEmpty(html) ? "" : html);
        Elements elements = document.getElementsByTag("span");
        // Removing newline-plus-space strips the indentation of Jsoup's pretty-printed output, and
        // each span's HTML is cleaned the same way so that indexOf can match it inside the body.
        final String bodyHtml = document.body().toString().replaceAll("\n ", "");
        List<Map<String, String>> styleList = new ArrayList<>();
        if (elements != null && elements.size() > 0) {
            // start carries over between spans: a span whose HTML is not found reuses the previous
            // span's start, or -1 if none was found yet, and -1 entries are skipped when spans are
            // applied.
            int start = -1;
            // Moving searchFrom past each match makes identical spans map to successive
            // occurrences rather than all to the first.
            int searchFrom = 0;
            for (int i = 0; i < elements.size(); i++) {
                final Element element = elements.get(i);
                final String elementStyle = element.attr("style");
                if (TextUtils.isEmpty(elementStyle)) {
                    continue;
                }
                final String elementStylec = element.text();
                final String elementHtml = element.toString().replaceAll("\n ", "");
                final int indexOfEle = bodyHtml.indexOf(elementHtml, searchFrom);
                if (indexOfEle >= 0) {
                    searchFrom = indexOfEle + 1;
                    // The body HTML before the span gets the object replacement character as a
                    // marker, and is rendered the same way as the full text. The marker's index is
                    // the span's plain-text start. If the rendered prefix is "Press " plus the
                    // marker, start is 6.
                    final String fromToIndexOfStr = bodyHtml.substring(0, indexOfEle) + "\uFFFC";
                    final String doctext = Html.fromHtml(fromToIndexOfStr).toString();
                    start = doctext.lastIndexOf('\uFFFC');
                }
                // "color:#ff0000;font-size:16px" becomes the keys "color" and "font-size". Pieces
                // that do not split into exactly two parts are dropped. Keys and values are
                // trimmed, so " color" also matches later.
                final String[] styleArr = elementStyle.split(";");
                if (styleArr != null && styleArr.length > 0) {
                    Map<String, String> styleMap = new HashMap<>();
                    styleMap.put("start", String.valueOf(start));
                    // With start 6 and span text "OK", end is 8.
                    styleMap.put("end", String.valueOf(start + elementStylec.length()));
                    styleMap.put("content", elementStylec);
                    for (String styleStr : styleArr) {
                        final String[] styleStrArr = styleStr.split(":");
                        if (styleStrArr != null && styleStrArr.length == 2) {
                            styleMap.put(styleStrArr[0].trim(), styleStrArr[1].trim());
                        }
                    }
                    styleList.add(styleMap);
                }
            }
        }
        // The cast relies on Html.fromHtml returning a SpannableStringBuilder, which also makes
        // the later insert possible.
        final SpannableStringBuilder sbr = (SpannableStringBuilder) Html.fromHtml(bodyHtml);
        if (styleList != null && styleList.size() > 0) {
            // One try covers every span, so a bad color or number stops styling the remaining
            // spans but the text is still shown.
            try {
                for (Map<String, String> styleMap : styleList) {
                    final int start = Integer.valueOf(styleMap.get("start"));
                    if (start < 0) {
                        continue;
                    }
                    final int end = Integer.valueOf(styleMap.get("end"));
                    // A span whose end reaches the text length is skipped. This includes a span
                    // ending exactly at the last character.
                    if (end >= sbr.length()) {
                        continue;
                    }
                    if (styleMap.containsKey("color")) {
                        final int color = parseColor(styleMap.get("color"));
                        // EXCLUSIVE_INCLUSIVE lets text typed at the span's end take the same
                        // color; the size span below uses EXCLUSIVE_EXCLUSIVE instead.
                        sbr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (styleMap.containsKey("font-size")) {
                        final int fontSize = parseFontSize(styleMap.get("font-size"));
                        // The dip flag is true, so "16px" in the HTML becomes 16
                        // density-independent pixels.
                        sbr.setSpan(new AbsoluteSizeSpan(fontSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (styleMap.containsKey("background-color")) {
                        final int bgColor = parseColor(styleMap.get("background-color"));
                        sbr.setSpan(new BackgroundColorSpan(bgColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (styleMap.containsKey("font-family")) {
                        sbr.setSpan(new TypefaceSpan(styleMap.get("font-family")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                LogX.e(TAG, "setData:e=" + e);
            }
        }
        if (mTotalPageNums > 1) {
            // The spaces are inserted after all spans are set. SpannableStringBuilder shifts the
            // existing spans along with the text, so the styling stays on the right characters.
            sbr.insert(0, "              ");//此处预留插入页码位置
        }
        mTipView.setText(sbr);

        //图片
        final String imgUrl = mBindHelpStep.getStepImg();
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bind_device_img_tip_normal, imgUrl, mImageView);

        //页码
        if (mTotalPageNums > 1) {
            mPageNumRootView.setVisibility(View.VISIBLE);
            // Position is zero-based, so position 0 of 3 shows "1/3".
            mPageNumView.setText((mPosition + 1) + "/" + mTotalPageNums);
        } else {
            // INVISIBLE rather than GONE keeps the badge's layout space.
            mPageNumRootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Falls back to #333333 for an empty value or an unknown format. "#" values go to
     * Color.parseColor, which throws on bad input. "rgb(255,0,0)" gives three channels. With four
     * values "rgb" uses the first one as alpha, and "rgba" uses the last one as alpha from 0 to 1.
     */
    private int parseColor(String colorStr) {
        int color = Color.parseColor("#333333");
        if (TextUtils.isEmpty(colorStr)) {
            return color;
        }
        if (colorStr.startsWith("#")) {
            color = Color.parseColor(colorStr);
        } else if (colorStr.startsWith("rgb")) {
            // "rgba(255,0,0,0.5)" is stripped to "255,0,0,0.5" and split into four parts. Spaces
            // are not removed, so "255, 0, 0" makes Integer.valueOf throw, and setData catches it.
            final String[] rgb = colorStr.replace("rgba", "").replace("rgb", "").replace("(", "").replace(")", "").split(",");
            if (rgb != null) {
                if (rgb.length == 3) {
                    color = Color.rgb(Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2]));
                } else if (rgb.length == 4 && colorStr.startsWith("rgba")) {
                    // Alpha 0.5 becomes Math.round(0.5 * 255) = 128.
                    color = Color.argb(Math.round(Float.valueOf(rgb[3]) * 255), Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2]));
                } else if (rgb.length == 4) {
                    // For "rgb(128,255,0,0)" the first number, 128, is the alpha.
                    color = Color.argb(Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2]), Integer.valueOf(rgb[3]));
                }
            }
        }
        return color;
    }

    /**
     * Only a "px" suffix is removed. "16px" gives 16, while "1.5em" fails to parse and is logged,
     * giving the default 14, as does an empty value.
     */
    private int parseFontSize(String fontSizeStr) {
        if (TextUtils.isEmpty(fontSizeStr)) {
            return 14;
        }
        final String fontSize = fontSizeStr.replace("px", "");
        int size = 14;
        try {
            size = Integer.valueOf(fontSize);
        } catch (Exception e) {
            LogX.e(TAG, "parseFontSize:e=" + e);
        }
        return size;
    }

    /*
     * 开始位置
     */
    private int getStart(String str, String string) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        return string.indexOf(str);
    }

    /*
     * 长度
     */
    private int getLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return str.length();
    }

}
