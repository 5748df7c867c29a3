/*
 * Builds a pager of emoji grids from the PNG files in the face asset folder. On construction it
 * fills a map from asset base name to bracketed text code, lists the asset files, converts their
 * names to codes and splits them into pages of up to NUMS_PER_PAGE, creating one GridView with its
 * own FaceItemAdapter per page. All grids are made once and kept in facesView; instantiateItem and
 * destroyItem only attach and detach them. A tap on a cell hands its code to the OnFaceClick
 * listener, if one is set.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacePagerAdapter extends PagerAdapter {
    /**
     * Page size used by getFaces; with 62 faces this gives four pages of 18, 18, 18 and 8.
     */
    private static final int NUMS_PER_PAGE = 18;
    private Context context;
    private OnFaceClick onFaceClick;
    /**
     * Keyed by the asset name without its ".png" extension; getFaces stores the value as the
     * face's code in each page.
     */
    private Map<String, String> localFaces = new HashMap<String, String>();
    /**
     * One inner list per page, in the order the asset listing returned the files.
     */
    private List<List<String>> faces = new ArrayList<List<String>>();
    private List<GridView> facesView = new ArrayList<GridView>();
    /**
     * Asset folder shared with FaceItemAdapter, which builds its icon paths under it.
     */
    public static final String FACE_ASSET_PATH = "face";

    public FacePagerAdapter(Context context) {
        this.context = context;
        // The map must be filled before initView, because getFaces looks names up in it while
        // building the pages.
        initLocalFaces();
        initView();
    }

    private void initLocalFaces() {
        localFaces.put("1_png", "[微笑]");
        localFaces.put("2_png", "[鼓掌]");
        localFaces.put("3_png", "[媚眼]");
        localFaces.put("4_png", "[喜欢]");
        localFaces.put("5_png", "[亲亲]");
        localFaces.put("6_png", "[偷笑]");
        localFaces.put("7_png", "[得意]");
        localFaces.put("8_png", "[呆萌]");
        localFaces.put("9_png", "[感动]");
        localFaces.put("10_png", "[惊讶]");
        localFaces.put("11_png", "[装傻]");
        localFaces.put("12_png", "[害羞]");
        localFaces.put("13_png", "[调皮]");
        localFaces.put("14_png", "[囧]");
        localFaces.put("15_png", "[耍酷]");
        localFaces.put("16_png", "[生气]");
        localFaces.put("17_png", "[愤怒]");
        localFaces.put("18_png", "[挖鼻]");
        localFaces.put("19_png", "[不屑]");
        localFaces.put("20_png", "[嚷嚷]");
        localFaces.put("21_png", "[奋斗]");
        localFaces.put("22_png", "[伤心]");
        localFaces.put("23_png", "[沮丧]");
        localFaces.put("24_png", "[求抱]");
        localFaces.put("25_png", "[晕]");
        localFaces.put("26_png", "[汗]");
        localFaces.put("27_png", "[委屈]");
        localFaces.put("28_png", "[痛苦流涕]");
        localFaces.put("29_png", "[疑问]");
        localFaces.put("30_png", "[恐惧]");
        localFaces.put("31_png", "[困]");
        localFaces.put("32_png", "[爆炸]");
        localFaces.put("33_png", "[贱笑]");
        localFaces.put("34_png", "[紧张]");
        localFaces.put("35_png", "[嘿YOU]");
        localFaces.put("36_png", "[惊喜]");
        localFaces.put("37_png", "[抱歉]");
        localFaces.put("38_png", "[鄙视]");
        localFaces.put("39_png", "[抓狂]");
        localFaces.put("40_png", "[失落]");
        localFaces.put("41_png", "[睡着]");
        localFaces.put("42_png", "[禁言]");
        localFaces.put("43_png", "[讨厌]");
        localFaces.put("44_png", "[孤独]");
        localFaces.put("45_png", "[再见]");
        localFaces.put("46_png", "[沉默]");
        localFaces.put("47_png", "[清高]");
        localFaces.put("48_png", "[凌乱]");
        localFaces.put("49_png", "[财迷]");
        localFaces.put("50_png", "[生病]");
        localFaces.put("51_png", "[醉酒]");
        localFaces.put("52_png", "[献花]");
        localFaces.put("53_png", "[石化]");
        localFaces.put("54_png", "[雷人]");
        localFaces.put("55_png", "[投降]");
        localFaces.put("56_png", "[同意]");
        localFaces.put("57_png", "[点赞]");
        localFaces.put("58_png", "[你懂的]");
        localFaces.put("59_png", "[笑泪]");
        localFaces.put("60_png", "[奔跑]");
        localFaces.put("61_png", "[乐颠]");
        localFaces.put("62_png", "[快跑]");
    }

    /**
     * The listener is read at tap time, so it can be set after construction and still reach every
     * page.
     */
    public void setOnFaceClick(OnFaceClick onFaceClick) {
        this.onFaceClick = onFaceClick;
    }

    private void initView() {
        List<String> faceNames = getAssetFiles(context, FACE_ASSET_PATH);
        faces = getFaces(faceNames);
        int size = faces.size();
        for (int i = 0; i < size; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_face, null);
            gridView.setVerticalSpacing(ViewUtils.getHightSize(30));
            // Final so the click listener below can use this page's own adapter to map a tapped
            // position back to its code.
            final FaceItemAdapter faceItemAdapter = new FaceItemAdapter(context);
            faceItemAdapter.addFaces(faces.get(i));
            gridView.setAdapter(faceItemAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The code may be null for an asset name with no map entry, and it is passed
                    // to the listener as is.
                    String face = faceItemAdapter.getItem(position);
                    if (onFaceClick != null) {
                        onFaceClick.onFaceClick(face);
                    }
                }
            });
            facesView.add(gridView);
        }
    }

    @Override
    public int getCount() {
        return faces != null ? faces.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the GridView itself, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached grid; it stays in facesView and instantiateItem re-adds the
        // same view when the page comes back.
        container.removeView(facesView.get(position));
    }

    @Override
    public int getItemPosition(Object object) {

        // Defers to the PagerAdapter default; the pages are built once in the constructor and
        // never rebuilt.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GridView gridView = facesView.get(position);
        container.addView(gridView);
        return gridView;
    }


    /**
     * 每页NUMS_PER_PAGE个表情
     */
    private List<List<String>> getFaces(List<String> faceNames) {
        List<List<String>> pages = new ArrayList<List<String>>();
        // No asset files, or a failed listing, gives zero pages, and getCount then reports zero.
        if (faceNames == null || faceNames.size() == 0) {
            return pages;
        }
        int faceCount = faceNames.size();
        // Integer division counts the full pages and a remainder adds one more; e.g. 62 faces give
        // 62 / 18 = 3 with remainder 8, so four pages.
        int pageCount = faceCount / NUMS_PER_PAGE;
        int left = faceCount % NUMS_PER_PAGE;
        if (left != 0) {
            pageCount += 1;
        }
        for (int i = 0; i < pageCount; i++) {
            List<String> pageFaces = new ArrayList<String>();
            int start = i * NUMS_PER_PAGE;
            // Only the last page can be short: with 62 faces, page 3 starts at 54 and ends at 54 +
            // 8 = 62; when the count divides evenly, e.g. 36, the last page takes a full 18.
            int end = i == pageCount - 1 ? start + (left != 0 ? left : NUMS_PER_PAGE) : start + NUMS_PER_PAGE;
            for (int j = start; j < end; j++) {
                String face = faceNames.get(j);
                // Translates the asset base name into its code; names with no map entry add null,
                // which FaceItemAdapter draws as a blank cell.
                String faceCode = localFaces.get(face);
                pageFaces.add(faceCode);
            }
            pages.add(pageFaces);
        }
        return pages;
    }

    private List<String> getAssetFiles(Context context, String dir) {
        List<String> result = new ArrayList<String>();
        // Starts as an empty list so a failed listing yields no faces rather than a null.
        String[] files = new String[0];
        try {
            files = context.getAssets().list(dir);
            // Arrays.asList gives a fixed-size list backed by the array, which still allows the
            // set calls below.
            result = Arrays.asList(files);
        } catch (IOException e) {
            e.printStackTrace();

        }
        for (int i = 0; i < result.size(); i++) {
            String file = result.get(i);
            // Removes every ".png" occurrence in place, so a file "x.png" becomes "x" before
            // getFaces looks it up in the map.
            result.set(i,file.replace(".png",""));
        }
        return result;
    }

    /**
     * Callback that receives the text code of a tapped face.
     */
    public interface OnFaceClick {
        void onFaceClick(String face);
    }
}
