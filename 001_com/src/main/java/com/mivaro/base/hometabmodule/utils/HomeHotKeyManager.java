/*
 * Turns home-screen quick-application shortcuts into navigation. It keeps devices whose
 * quick-application lists are non-empty, finds the device id whose shortcuts share a given link
 * URL, removes duplicates from a shortcut list and orders it, sends a tap to a target screen by
 * its link URL while logging usage, and picks a day or night background for a RecyclerView.
 * Callers normally resolve the device id with getMacId and pass it to skip. The only shared state
 * is the single lazily created instance.
 */
package com.mivaro.base.hometabmodule.utils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.QuickApplicationBean;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.SnTVModuleManager;
import com.mivaro.smarthome.modulelibrary.service.ISnTvModuleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeHotKeyManager {
    /**
     * Created on the first getInstance call and reused after that; the class keeps no other fields
     * that change.
     */
    private static HomeHotKeyManager mInstance;
    public String TAG = "HomeRvManager";

    //主按钮跳转类型
    public static final String LINK_TYPE = "1";
    //家庭圈链接地址
    private static final String LINK_URL_FAMILY_CIRCLE = "1";
    //家庭安全
    private static final String LINK_URL_SECURITY = "2";
    //视频通话
    private static final String LINK_URL_FACETIME = "3";
    //视频点播
    private static final String LINK_URL_VIDEO = "4";
    //买电视界面
    private static final String LINK_URL_BUY_SETTING = "5";
    /**
     * 有设备
     */
    public static final String DEVICE_FLAG_0 = "0";
    /**
     * 无设备
     */
    public static final String DEVICE_FLAG_1 = "1";

    private HomeHotKeyManager() {
    }

    public static HomeHotKeyManager getInstance() {
        if (mInstance == null) {
            synchronized (HomeHotKeyManager.class) {
                if (mInstance == null) {
                    mInstance = new HomeHotKeyManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps, in their original order, the devices whose quick-application list is non-null and has
     * at least one entry. An empty input gives an empty list, and the bean argument does not
     * affect the result.
     */
    public List<Device> getDeviceList(List<Device> sortList, QuickApplicationBean quickApplicationBean) {
        List<Device> DeviceList = new ArrayList<>();
        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).getQuickApplicationList() != null && sortList.get(i).getQuickApplicationList().size() > 0) {
                DeviceList.add(sortList.get(i));
            }
        }
        return DeviceList;
    }

    /**
     * Returns the id of the first device in list order whose quick-application list holds an entry
     * with a link URL equal to the bean's. It returns an empty string when nothing matches or when
     * the bean's link URL is null.
     */
    public String getMacId(List<Device> sortList, QuickApplicationBean quickApplicationBean) {
        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).getQuickApplicationList() != null && sortList.get(i).getQuickApplicationList().size() > 0) {
                for (int j = 0; j < sortList.get(i).getQuickApplicationList().size(); j++) {
                    if (quickApplicationBean.getLinkUrl() != null && sortList.get(i).getQuickApplicationList().get(j).getLinkUrl() != null && quickApplicationBean.getLinkUrl().equals((sortList.get(i).getQuickApplicationList().get(j)).getLinkUrl())) {
                        return sortList.get(i).getId();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Changes the given list in place and returns that same list.
     */
    public List<QuickApplicationBean> removeDuplicate(List<QuickApplicationBean> sortList) {
        for (int i = 0; i < sortList.size() - 1; i++) {
            for (int j = i + 1; j < sortList.size(); j++) {
                // When element i equals a later element, element i is removed and i is stepped
                // back, so the last copy survives. Example: [A, B, A] becomes [B, A].
                if ((sortList.get(i)).equals(sortList.get(j))) {
                    sortList.remove(i);
                    i--;
                    break;
                }
            }
        }
        Collections.sort(sortList, new Comparator<QuickApplicationBean>() {
            @Override
            public int compare(QuickApplicationBean o1, QuickApplicationBean o2) {
                // Orders are compared as strings, so numeric orders sort lexicographically: 10
                // sorts before 9. Collections.sort is stable, so equal orders keep their current
                // sequence.
                return String.valueOf(o1.getDisplayOrder()).compareTo(String.valueOf(o2.getDisplayOrder()));
            }
        });
        return sortList;
    }

    /**
     * 根据链接地址跳转到相应的界面
     */
    public void skip(FragmentActivity context, QuickApplicationBean quickApplicationBean, String macId) {
        // Logged on every tap, including taps whose link URL matches none of the five values
        // below; those taps do nothing else.
        UserActiveReport.userActiveReport("useDevice");
        // 家庭群聊
        if (LINK_URL_FAMILY_CIRCLE.equals(quickApplicationBean.getLinkUrl())) {
            ModuleManager.gotoFamilyLine(macId);
            StaticUtils.click("000100030001", "", "");

        }
        // 家庭安全
        else if (LINK_URL_SECURITY.equals(quickApplicationBean.getLinkUrl())) {
            // The service is looked up by its route path. If the lookup returns null, no screen
            // opens, but the click event below is still recorded.
            ISnTvModuleService iSnTvModuleService = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
            if(iSnTvModuleService != null){
                iSnTvModuleService.requestWatchHome(context, macId);
            }
            StaticUtils.click("000100030002", "", "");
            UserActiveReport.userActiveReport("biuSafe");
        }
        // 视频通话
        else if (LINK_URL_FACETIME.equals(quickApplicationBean.getLinkUrl())) {
            ModuleManager.gotoCommunicateActivity();
            StaticUtils.click("000100030003", "", "");

        }
        // 视频点播
        else if (LINK_URL_VIDEO.equals(quickApplicationBean.getLinkUrl())) {
            ModuleManager.gotoSnTVVideoMainActivity(macId);
            StaticUtils.click("000100030004", "", "");

        }
        // 买电视
        else if (LINK_URL_BUY_SETTING.equals(quickApplicationBean.getLinkUrl())) {
            SnTVModuleManager.gotoSnTVSettingActivity(macId);
            StaticUtils.click("000100030005", "", "");

        }
    }

    /**
     * Chooses the night or day drawable from the isNightMode flag, using the activity as the
     * resource context.
     */
    public void updateBg(FragmentActivity context, RecyclerView rv, boolean isNightMode) {
        if (isNightMode) {
            rv.setBackground(ContextCompat.getDrawable(context, R.drawable.hometabmodule_no_devices_bg_night));
        } else {
            rv.setBackground(ContextCompat.getDrawable(context, R.drawable.hometabmodule_no_devices_bg));
        }
    }
}
