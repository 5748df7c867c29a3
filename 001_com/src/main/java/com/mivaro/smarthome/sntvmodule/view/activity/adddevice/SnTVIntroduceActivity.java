/*
 * Introduction page for the screen device. It fetches ad configuration with a GET request to
 * QUERY_HOME_AD_INFO using the query "type=8". parseAdData takes only the first entry: its image
 * goes into imageBg, and its href is kept in biu_tv_buy_url. A non-blank href shows viewBoom and
 * makes the buy button open that link in a web view. Home admins also get a right-hand "bind"
 * button that opens SnTVWelcomeActivity and closes this page.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.bean.HomeAdResponseBean;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 小Biu智慧屏-介绍页
 */
@Route(path = "/sntvmodule/adddevice/SnTVIntroduceActivity")
public class SnTVIntroduceActivity extends SnTVBaseActivity implements View.OnClickListener {
    /**
     * Target for the first ad entry's image, loaded with default_load_image as the placeholder.
     */
    private ImageView imageBg;
    /**
     * Shown only when the first ad entry carries a non-blank href; hidden otherwise.
     */
    private View viewBoom;
    /**
     * Written by parseAdData and read by onClick; it stays null until a usable response arrives,
     * so earlier taps on the buy button do nothing.
     */
    private String biu_tv_buy_url;

    @Override
    public IBaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.sntvmodule_activity_sn_tv_introduce);
        init();
    }

    @Override
    public void showView(int what, Object object) {

    }

    private void init() {
        displayBackBtn(this);
        setSubPageTitle(R.string.sntvmodule_biu_tv_introduce);

        // Non-admin users get no bind button and can only read the page or open the buy link.
        if (HomeAdminManager.getInstance().isHomeAdmin()) {
            initRightBtn("绑定", R.color.color_4678FF, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加个防重复点击
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    gotoActivity(SnTVWelcomeActivity.class, null);
                    // Closes the introduction, so back from the welcome page does not come here.
                    finish();
                }
            });
        }

        imageBg = findViewById(R.id.image_bg);
        viewBoom = findViewById(R.id.view_boom);
        findViewById(R.id.btn_buy).setOnClickListener(this);

        //请求广告配置
        sendConfigRequest();
    }

    /**
     * 获取广告图
     */
    private void sendConfigRequest() {
        // An anonymous subclass overrides getMethod only; the URL, including the type query, is
        // fixed at construction.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO + "?type=8",
                null, 7, "", true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String response) {
                        LogX.d("XXX", "IntroduceConfig:" + response);
                        parseAdData(response);
                    }

                    @Override
                    public void getFail(int errorType, String errorMsg) {
                        // A failure only logs, so the image and viewBoom keep their layout
                        // defaults, and the buy button stays inert.
                        LogX.d("XXX", "配置获取失败或者没有配置");
                    }
                }) {
            @Override
            public int getMethod() {
                // GET 请求
                return 0;
            }
        };
        task.execute();
    }

    /**
     * 解析广告图片
     *
     * @param response
     */
    private void parseAdData(String response) {
        try {
            HomeAdResponseBean adResponseBean = GsonUtils.fromJson(response, HomeAdResponseBean.class);
            // A null bean or an empty data list leaves the page unchanged; with, say, three
            // entries, only index 0 is used.
            if (adResponseBean != null && ListUtils.getSize(adResponseBean.getData()) > 0) {
                String imageUrl = adResponseBean.getData().get(0).getImageUrl();
                ImageLoaderUtil.getInstance().displayLongImage(mContext, R.drawable.default_load_image, imageUrl, imageBg);
                biu_tv_buy_url = adResponseBean.getData().get(0).getHref();
                // An href of only spaces counts as blank here, and onClick applies the same check,
                // so the visible state and the button's behavior agree.
                if (!StringUtil.isBlank(biu_tv_buy_url)) {
                    viewBoom.setVisibility(View.VISIBLE);
                } else {
                    viewBoom.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        //加个防重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_buy) {
            // Guards against taps made before the response arrives or when the href is blank.
            if (!StringUtil.isBlank(biu_tv_buy_url)) {
                ModuleManager.gotoWebViewCommonActivity(mContext, biu_tv_buy_url, true, false, false);
            }
        }
    }
}
