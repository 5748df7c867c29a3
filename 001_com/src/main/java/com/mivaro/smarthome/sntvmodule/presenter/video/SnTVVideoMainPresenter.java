/*
 * Loads the video home page for one TV. getDetail stores the device id and fetches the device
 * details. queryUrlConfig then sets VideoManager's URLs from the device's extra info and a
 * per-model URL config, and queryMainData fetches the home layout. The first screen of the first
 * page becomes the banner, and the remaining screens are filtered to those that link to a program
 * type and whose name contains one of VideoManager.localTags. Each kept screen adds a FilmTagBean
 * to mFilmTagBeans at the same index, and gotoMore relies on that parallel order to open the video
 * library at the tapped screen's tag.
 */
package com.mivaro.smarthome.sntvmodule.presenter.video;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.manager.VideoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.BiuTVExtraInfo;
import com.mivaro.smarthome.sntvmodule.model.bean.FilmTagBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.DeviceDetailsBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.UrlConfigResp;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoMainRes;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVMainModel;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVVideoMainModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.video.SnTVVideoLibraryActivity;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

public class SnTVVideoMainPresenter extends SnTVBasePresenter {
    /**
     * Banner and content each have one code for data and one for empty. SHOW_NET_FAIL is sent only
     * when the home-layout request fails.
     */
    public interface UICode {
        int SHOW_NO_BANNER_LIST_VIEW = 0;
        int SHOW_BANNER_LIST_VIEW = 1;
        int SHOW_CONTENT_LIST_VIEW = 2;
        int SHOW_NO_CONTENT_LIST_VIEW = 3;
        int SHOW_NET_FAIL = 4;
    }

    public SnTVVideoMainModel mSnTVVideoMainModel = new SnTVVideoMainModel();
    public SnTVMainModel mSnTVMainModel = new SnTVMainModel();
    //能够推到片库二级页的信息
    public List<FilmTagBean> mFilmTagBeans = new ArrayList<>();

    public void getDetail(String mac) {
        LogX.e("SnTVVideoMainPresenter", mac);
        // the programme page sends its push to the TV the shared manager names, as the TV's other pages set it
        DeviceInfoManager.getInstance().setDeviceId(mac);
        mSnTVMainModel.getDeviceInfo(mac, new IBaseModel.CallBack<DeviceDetailsBean>() {
            @Override
            public void fail(Object value) {
                // A failure here only toasts the value, so no UI code is sent and the URL and
                // layout steps never run; a null value shows as the text null.
                TipToast.tip("" + value);
            }

            @Override
            public void success(DeviceDetailsBean result) {
                DeviceInfoManager.getInstance().setDevice(result);
                // The device's modelId becomes the pid for queryUrlConfig; an empty one stops that
                // method after the base URLs are set.
                String modelId = result.getModelId();
                queryUrlConfig(modelId);
            }
        });
    }

    public void gotoMore(int position, VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean bean) {
        LogX.e("zhouxiang", "gotoMore --position:" + position);

        // Rejects positions past the end of the tag list; for example, with 3 tags, position 3 and
        // above return. mFilmTagBeans is index-aligned with the screen list sent under
        // SHOW_CONTENT_LIST_VIEW, not with the raw screens that include the banner.
        if (ListUtils.getSize(mFilmTagBeans) <= position) {
            LogX.e("zhouxiang", "gotoMore --position is too large");
            return;
        }
        LogX.e("zhouxiang", "gotoMore --mFilmTagBeans：" + mFilmTagBeans.toString());
        // Passes the whole tag list plus the index, so the library page receives every filtered
        // tag, not only the selected one.
        SnTVVideoLibraryActivity.gotoVideoLibraryActivity(getContext(), mFilmTagBeans, position);

    }

    public void queryUrlConfig(String pid) {
        // The device is read from the shared manager rather than from the caller, so a device must
        // already be stored there; with none, the method returns silently.
        DeviceDetailsBean device = DeviceInfoManager.getInstance().getBiuTvDetail();
        if(device==null){
            return;
        }
        // The device's extra info is parsed as JSON into BiuTVExtraInfo, and a null parse result
        // toasts and stops before any URL is set.
        BiuTVExtraInfo bean = GsonUtils.fromJson(device.getExtraInfo(), BiuTVExtraInfo.class);
        if (bean == null) {
            TipToast.tip("缺少相关参数，无法获取媒资信息");
            return;
        }

        // This runs before the pid check, so the URLs from the extra info are in place even when
        // the request below is skipped.
        VideoManager.initUrl(bean);
        if (TextUtils.isEmpty(pid)) {
            TipToast.tip("缺少pid，无法获取媒资信息");
            return;
        }
        // Both outcomes go on to queryMainData. On failure, the layout is fetched with the initUrl
        // URLs alone; on success, chaneUrl applies the fetched config first.
        mSnTVVideoMainModel.queryUrlConfig(pid, new IBaseModel.CallBack<UrlConfigResp>() {
            @Override
            public void fail(Object value) {
                queryMainData();
            }

            @Override
            public void success(UrlConfigResp result) {
                VideoManager.chaneUrl(result);
                queryMainData();
            }
        });
    }

    private void queryMainData() {
        mSnTVVideoMainModel.queryMainData(new IBaseModel.CallBack<VideoMainRes>() {
            @Override
            public void fail(Object value) {
                showView(UICode.SHOW_NET_FAIL);
            }

            @Override
            public void success(VideoMainRes result) {
                // Each missing level (result, data, pages, first page or screens) returns without
                // calling showView, so the view keeps whatever it showed before and mFilmTagBeans
                // is left as it was.
                if (result == null) return;
                if (result.getData() == null) return;
                List<VideoMainRes.DataBean.ListNavigationPageBean> pageBeans = result.getData().getList_navigation_page();
                if (ListUtils.isEmpty(pageBeans)) return;
                // Only the first navigation page is used, and later pages are ignored.
                VideoMainRes.DataBean.ListNavigationPageBean pageBean = pageBeans.get(0);
                if (pageBean == null) return;
                List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> screenBeans = pageBean.getList_navigation_screen();
                if (ListUtils.isEmpty(screenBeans)) return;
                VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean bannerBean = screenBeans.get(0);
                // The full screen list goes to showOther, which drops index 0 itself.
                showBanner(bannerBean);
                showOther(screenBeans);
            }
        });
    }

    /**
     * A banner screen with no blocks reports SHOW_NO_BANNER_LIST_VIEW.
     */
    private void showBanner(VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean bean) {
        if (bean == null) return;
        List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean> list
                = bean.getList_navigation_block();
        if (ListUtils.isEmpty(list)) {
            showView(UICode.SHOW_NO_BANNER_LIST_VIEW);
        } else {
            showView(UICode.SHOW_BANNER_LIST_VIEW, list);
        }
    }

    /**
     * Index 0 is skipped because it is the banner. For example, 4 screens give 3 candidates. An
     * empty filtered result reports SHOW_NO_CONTENT_LIST_VIEW.
     */
    private void showOther(List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> beans) {
        List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> otherBeans = new ArrayList<>();
        for (int i = 1; i < ListUtils.getSize(beans); i++) {
            otherBeans.add(beans.get(i));
        }
        // Besides filtering, this call clears and refills mFilmTagBeans.
        List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> screenBeans = getDateForFilms(otherBeans);

        if (ListUtils.isEmpty(screenBeans)) {
            showView(UICode.SHOW_NO_CONTENT_LIST_VIEW);
        } else {
            showView(UICode.SHOW_CONTENT_LIST_VIEW, screenBeans);
        }
    }

    /**
     * 筛选能够推到片库二级页的数据,并保存起来集合
     */
    private List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> getDateForFilms(List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> otherBeans) {
        // Cleared first so that tag i always belongs to the i-th returned screen; appending
        // instead would mix in tags from an earlier layout.
        mFilmTagBeans.clear();
        List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean> screenBeansTemp = new ArrayList<>();

        for (int i = 0; i < ListUtils.getSize(otherBeans); i++) {
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean bean = otherBeans.get(i);

            if (bean == null) continue;

            List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean> list
                    = bean.getList_navigation_block();
            if (ListUtils.isEmpty(list)) continue;
            // The program type id is taken only from the first element of the screen's last block,
            // and other blocks and elements are not examined.
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean bean1 =
                    list.get(list.size() - 1);
            if (bean1 == null) continue;
            List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean> temps
                    = bean1.getList_block_element();

            if (ListUtils.isEmpty(temps)) continue;
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean temp =
                    temps.get(0);

            if (temp == null) continue;
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean.LinkPackageBean linkPackageBean
                    = temp.getLink_package();
            if (linkPackageBean == null) continue;
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean.LinkPackageBean.ActionParaBean actionParaBean
                    = linkPackageBean.getAction_para();
            if (actionParaBean == null) continue;
            String programTypeId = actionParaBean.getProgram_type_id();

            // A screen without a non-blank program type id is dropped and adds no tag.
            if (StringUtil.isBlank(programTypeId)) continue;

            String screenName = bean.getScreen_name();
            LogX.e("zhouxiang", "screenName:" + screenName);
            // A null screen name is treated as empty before matching.
            if (screenName == null) screenName = "";
            boolean isContain = false;
            String tag = "";
            // Tags are tried in array order and the first one contained in the name wins; for
            // example, with tags A then B, a name containing both gets A. A screen matching no tag
            // is dropped along with its program type id.
            for (int j = 0; j < VideoManager.localTags.length; j++) {
                if (screenName.contains(VideoManager.localTags[j])) {
                    tag = VideoManager.localTags[j];
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                continue;
            }

            // The tag and the screen are appended together, keeping both lists the same length and
            // order. For example, three candidates where the second has a blank id give two tags
            // and two screens, and position 1 in gotoMore then maps to the third candidate.
            FilmTagBean mFilmTagBean = new FilmTagBean();
            mFilmTagBean.setTagName(tag);
            mFilmTagBean.setProgramTypeId(programTypeId);
            mFilmTagBeans.add(mFilmTagBean);
            screenBeansTemp.add(bean);
        }
        return screenBeansTemp;
    }
}
