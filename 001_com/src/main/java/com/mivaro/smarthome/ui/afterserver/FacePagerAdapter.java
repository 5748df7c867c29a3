/*
 * Pages a ViewPager through every face image in the assets face folder, 18 per page. The
 * constructor lists the folder, strips .png from each name, splits the names into pages, and
 * builds one GridView per page, each backed by its own FaceItemAdapter. instantiateItem and
 * destroyItem only attach and detach these prebuilt grids. A tap on a cell looks up the name in
 * that page's adapter and passes it to the listener from setOnFaceClick, if one is set.
 */
package com.mivaro.smarthome.ui.afterserver;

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
import java.util.List;

public class FacePagerAdapter extends PagerAdapter {

    public static final String FACE_ASSET_PATH = "face";
    private Context context;
    private static final int NUMS_PER_PAGE = 18;//每一页显示的表情数

    /**
     * Holds the page lists built by getFaces; index i matches the grid at index i in facesView.
     */
    private List<List<String>> faces = new ArrayList<>();
    private List<GridView> facesView = new ArrayList<>();

    private OnFaceClick onFaceClick;

    public interface OnFaceClick {
        /**
         * 表情点击事件
         *
         * @param face
         */
        void onFaceClick(String face);
    }

    /**
     * The listener can be set after construction, because each click handler reads this field when
     * the tap happens.
     */
    public void setOnFaceClick(OnFaceClick onFaceClick) {
        this.onFaceClick = onFaceClick;
    }

    public FacePagerAdapter(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        List<String> fileNames = getAssetFiles(context, FACE_ASSET_PATH);
        faces = getFaces(fileNames);
        int count = faces.size();
        for (int i = 0; i < count; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_face, null);
            final int verticalSpacing = ViewUtils.getHightSize(30);
            gridView.setVerticalSpacing(verticalSpacing);
            final FaceItemAdapter faceItemAdapter = new FaceItemAdapter(context);
            faceItemAdapter.addFaces(faces.get(i));
            gridView.setAdapter(faceItemAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
        // This identity check works because instantiateItem returns the GridView itself as the
        // page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid is only detached. It stays in facesView and is added back when the page is
        // needed again.
        container.removeView(facesView.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = facesView.get(position);
        container.addView(gridView);
        return gridView;
    }

    private List<List<String>> getFaces(List<String> fileNames) {
        List<List<String>> faces = new ArrayList<>();
        if (fileNames == null || fileNames.size() == 0)
            return faces;
        int size = fileNames.size();
        // The page count is size divided by 18, rounded up. For 40 names, count is 2 and mod is 4,
        // so count becomes 3.
        int count = size / NUMS_PER_PAGE;
        int mod = size % NUMS_PER_PAGE;
        if (mod != 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            List<String> itemDatas = new ArrayList<>();
            int startIndex = i * NUMS_PER_PAGE;
            int endIndex;
            // Only the last page can be short, and only when mod is nonzero. With 40 names the
            // pages cover indices 0-17, 18-35 and 36-39.
            if (i == count - 1 && mod != 0)
                endIndex = startIndex + mod;
            else
                endIndex = startIndex + NUMS_PER_PAGE;
            for (int j = startIndex; j < endIndex; j++) {
                itemDatas.add(fileNames.get(j));
            }
            faces.add(itemDatas);
        }
        return faces;
    }

    /**
     * 获取assets下的文件
     *
     * @param context
     * @param assetPath
     * @return
     */
    private List<String> getAssetFiles(Context context, String assetPath) {
        List<String> fileNames = new ArrayList<>();
        try {
            // If listing throws, the empty list remains and no pages are built. Arrays.asList
            // returns a fixed-size list, which still allows the set calls below.
            fileNames = Arrays.asList(context.getAssets().list(assetPath));
        } catch (IOException e) {
        }
        for (int i = 0; i < fileNames.size(); i++) {
            // replace removes every occurrence of .png, so smile.png becomes smile.
            String newFileName = fileNames.get(i).replace(".png", "");
            fileNames.set(i, newFileName);
        }
        return fileNames;
    }

}
