/*
 * Turns JSON response strings into video-library beans and wraps GsonUtils for generic conversion.
 * parseSecondCategoryList reads four filter lists from the "data" object and puts a catch-all
 * entry ahead of the area, type and year lists. parseVideoLibProgramList reads program entries
 * with up to two corner-mark image URLs. Both parsers catch every exception and return whatever
 * was built before it. toJson and toObject delegate to GsonUtils and print failures instead of
 * throwing; toObject falls back to a fresh instance rather than null where it can.
 */
package com.mivaro.smarthome.sntvmodule.util;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoCategoryListBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoLibProgramBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoSecondCategoryBean;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OttJsonUtil {
    /**
     * Appends one VideoSecondCategoryBean per array element to categoryBeans, in array order,
     * copying five fields with optString so that missing keys become empty strings. A null or
     * empty array leaves the list unchanged, and duplicates are not filtered.
     */
    private static void parseSecondCategory(JSONArray jsonArray, List<VideoSecondCategoryBean> categoryBeans) {
        if (jsonArray != null && jsonArray.length() > 0) {
            final int secondCategoryLength = jsonArray.length();
            // 二类型
            for (int i = 0; i < secondCategoryLength; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                VideoSecondCategoryBean categoryBean = new VideoSecondCategoryBean();
                categoryBean.setCategoryId(item.optString("id"));
                categoryBean.setCategoryName(item.optString("item_name"));
                categoryBean.setCategoryOrder(item.optString("item_order"));
                categoryBean.setMappingValues(item.optString("mapping_values"));
                categoryBean.setTimeTypeId(item.optString("time_type_id"));
                categoryBeans.add(categoryBean);
            }
        }
    }

    /**
     * Parsing errors are caught here, including unparseable input or a missing "data" object,
     * which getJSONObject rejects. The bean still gets all four lists, which may hold only the
     * entries added before the failure.
     */
    public static VideoCategoryListBean parseSecondCategoryList(String orderListStr) {
        VideoCategoryListBean videoCategoryListBean = new VideoCategoryListBean();
        List<VideoSecondCategoryBean> orderBeList = new ArrayList<>();
        List<VideoSecondCategoryBean> areaBeList = new ArrayList<>();
        List<VideoSecondCategoryBean> tagBeList = new ArrayList<>();
        List<VideoSecondCategoryBean> timTypeBeList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(orderListStr);
            final JSONObject value = jsonObject.getJSONObject("data");

            // 排序
            JSONArray orderJson = value.optJSONArray("order_item_list");
            // The order list gets no catch-all entry, so its first item comes straight from the
            // response.
            parseSecondCategory(orderJson, orderBeList);

            // 地区
            VideoSecondCategoryBean categoryBean = new VideoSecondCategoryBean();
            categoryBean.setCategoryName("全部地区");
            categoryBean.setMappingValues("");
            areaBeList.add(categoryBean);
            JSONArray areaJson = value.optJSONArray("area_item_list");
            parseSecondCategory(areaJson, areaBeList);

            // 类型
            VideoSecondCategoryBean tagBean = new VideoSecondCategoryBean();
            tagBean.setCategoryName("全部类型");
            tagBean.setMappingValues("");
            tagBeList.add(tagBean);
            JSONArray tagJson = value.optJSONArray("tag_item_list");
            parseSecondCategory(tagJson, tagBeList);

            // 时间
            VideoSecondCategoryBean timeTypeBean = new VideoSecondCategoryBean();
            timeTypeBean.setCategoryName("全部年代");
            timeTypeBean.setMappingValues("");
            timeTypeBean.setTimeTypeId("");
            timTypeBeList.add(timeTypeBean);
            JSONArray timeJson = value.optJSONArray("year_item_list");
            parseSecondCategory(timeJson, timTypeBeList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are set outside the try, so the caller always receives non-null lists, even after
        // an exception.
        videoCategoryListBean.setOrderCategoryList(orderBeList);
        videoCategoryListBean.setAreaCategoryList(areaBeList);
        videoCategoryListBean.setTagCategoryList(tagBeList);
        videoCategoryListBean.setYearCategoryList(timTypeBeList);
        return videoCategoryListBean;
    }

    /**
     * Returns one bean per element of data.list_program, in order. A missing or empty array, or
     * any exception, yields the list built so far, which may be empty.
     */
    public static List<VideoLibProgramBean> parseVideoLibProgramList(String programList) {
        List<VideoLibProgramBean> libProgramBeans = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(programList);
            JSONObject value = jsonObject.getJSONObject("data");
            JSONArray programListObj = value.optJSONArray("list_program");
            if (programListObj != null && programListObj.length() > 0) {
                final int programListLength = programListObj.length();

                for (int i = 0; i < programListLength; i++) {
                    JSONObject item = programListObj.optJSONObject(i);
                    VideoLibProgramBean videoLibProgramBean = new VideoLibProgramBean();
                    String programId = item.optString("id");
                    videoLibProgramBean.setProgramId(programId);
                    String imageUrl = item.optString("img_v_url");
                    videoLibProgramBean.setImageUrl(imageUrl);
                    String title = item.optString("title");
                    videoLibProgramBean.setProgramTitle(title);

                    // optJSONArray returns null when "corner_marks" is missing, so this program
                    // gets empty corner URLs.
                    JSONArray corner_marks_json = item.optJSONArray("corner_marks");//获取角标数据
                    // Only the first two corner marks are read, and a mark without "pic_url" gives
                    // an empty URL. With exactly one mark, cornerUrl2 is never set on the bean.
                    if (corner_marks_json != null && corner_marks_json.length() > 0) {
                        if (corner_marks_json.length()>=1){
                            JSONObject jo = corner_marks_json.getJSONObject(0);
                            if (jo != null && jo.has("pic_url")){
                                videoLibProgramBean.setCornerUrl(jo.optString("pic_url"));
                            } else {
                                videoLibProgramBean.setCornerUrl("");
                            }
                        }
                        if (corner_marks_json.length()>=2){
                            JSONObject jo2 = corner_marks_json.getJSONObject(1);
                            if (jo2 != null && jo2.has("pic_url")){
                                videoLibProgramBean.setCornerUrl2(jo2.optString("pic_url"));
                            } else {
                                videoLibProgramBean.setCornerUrl2("");
                            }
                        }
                    } else {
                        videoLibProgramBean.setCornerUrl("");
                        videoLibProgramBean.setCornerUrl2("");
                    }

                    libProgramBeans.add(videoLibProgramBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return libProgramBeans;
    }

    @Nullable
    public static String toJson(Object object) {
        String jsonStr = null;
        if (object == null) {
            return null;
        }

        try {
            jsonStr = GsonUtils.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    @Nullable
    public static <T> T toObject(String jsonObj, Class<T> classOfT) {
        T obj = null;

        try {
            obj = GsonUtils.fromJson(jsonObj, classOfT);

            if (obj == null) {
                obj = classOfT.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                obj = classOfT.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
                obj = null;
            }
        }

        return obj;
    }
}
