/*
 * Loads an address tree for after-service screens from a SharedPreferences cache or from the
 * network, and passes it to subclasses through two abstract callbacks. onCreate reads the
 * serialized AsAddressBean; when one is found, loadLocalAddressSucess runs at once, otherwise
 * queryAsAddrss hands queryAddressHandler to a new AddrHandler, and a message with code 7829367
 * carrying an AsAddressBean leads to requstAdressSucess. onDestroy writes the current bean back
 * under the same file and key, so the next screen can reuse it. The other helpers turn codes and
 * names into list positions for wheel pickers and set the wheel and text styles.
 */
package com.mivaro.afterservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.afterservice.controller.AddrHandler;
import com.mivaro.afterservice.model.ServiceModelBean;
import com.mivaro.afterservice.model.address.AsAddressBean;
import com.mivaro.afterservice.model.address.AsAdressDataBean;
import com.mivaro.afterservice.model.address.AsCityBean;
import com.mivaro.afterservice.model.address.DistrictBean;
import com.mivaro.afterservice.model.order.AsCommTypeBeanData;
import com.mivaro.afterservice.model.order.AsRepairReasonBean;
import com.mivaro.afterservice.model.order.AsSubCommTypeBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SerializableUtils;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AsBaseActivity extends Activity {

    /**
     * Message code for the address query; the handler only clears pending messages with this code
     * and does nothing else with them.
     */
    private final static int THREAD_QUERY_ADDRESS = 3914683;
    /**
     * The SharedPreferences file name and key under which the serialized AsAddressBean is read in
     * loadAdressData and written in onDestroy; both must stay the same or the cache is never
     * found.
     */
    public static final String ADDRESS_FILE_NAME = "address_file_name";
    public static final String ADDRESS_KEY = "address_key";
    public static final int DEFAULT_INDEX = 0;

    // 地址控制类
    protected AddrHandler mAddrHandler;
    AsAddressBean asAddressBean;
    /**
     * Text sizes used by setTextviewSize for the selected and unselected wheel rows. These are
     * static and not final, so a change made anywhere applies to every instance.
     */
    public static int WHELL_VIEW_TEXT_MAX_SIZE = 16;
    public static int WHELL_VIEW_TEXT_MIN_SIZE = 14;


    public @SuppressLint("HandlerLeak")
    Handler queryAddressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only acts when msg.obj is an AsAddressBean. Any other pending messages with this
                // code are then dropped, so a burst of results refreshes the UI once.
                case 7829367:
                    // 刷新地址控件
                    refreshAddresDialogUi(msg.obj);
                    queryAddressHandler.removeMessages(7829367);
                    break;

                case THREAD_QUERY_ADDRESS :
                    queryAddressHandler.removeMessages(THREAD_QUERY_ADDRESS);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during the subclass's super.onCreate call, so loadLocalAddressSucess may fire
        // before the subclass has set up the views or fields it initialises after that call.
        loadAdressData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 保存地址信息
        saveObjCls(asAddressBean, ADDRESS_FILE_NAME, ADDRESS_KEY);
        // 移除消息
        queryAddressHandler.removeMessages(7829367);
        queryAddressHandler.removeMessages(THREAD_QUERY_ADDRESS);
    }

    /**
     * 加载地址信息
     */
    private void loadAdressData() {
        Object obj = getSaveObject(ADDRESS_FILE_NAME, ADDRESS_KEY);
        // 已保留了地址信息
        if (obj instanceof AsAddressBean) {
            asAddressBean = (AsAddressBean) obj;
            loadLocalAddressSucess(asAddressBean);

        } else {
            queryAsAddrss();

        }
    }

    /**
     * 按处理获取地址信息请求服务器
     */
    protected void queryAsAddrss() {
        // With no network, only a toast is shown and no callback fires, so the subclass keeps no
        // address data until queryAsAddrss is called again.
        if (ApplicationUtils.getInstance().isNetworkConnected()) {
            mAddrHandler = new AddrHandler(queryAddressHandler);
            mAddrHandler.startToRequestAddr();
        } else {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新地址控件数据
     *
     * @param obj
     */
    private void refreshAddresDialogUi(Object obj) {
        if (obj instanceof AsAddressBean) {
            asAddressBean = (AsAddressBean) obj;
            requstAdressSucess(asAddressBean);
        }
    }

    protected abstract void  loadLocalAddressSucess(AsAddressBean beans);

    protected abstract void  requstAdressSucess(AsAddressBean beans);

    /**
     * 存储obj对象到本地
     */
    protected void saveObjCls(Object obj, String fileName, String key) {
        // Commits synchronously; serialization errors are only logged, so a failed save leaves the
        // previous value in place.
        SharedPreferences sharedPreferences = getSharedPreferences(fileName, MODE_PRIVATE);
        String ss = null;
        try {
            ss = SerializableUtils.serialize(obj);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, ss);
            editor.commit();
        } catch (IOException e) {
            LogX.e(this, e.getMessage());
        }
    }

    /**
     * 获取本地保存的obj对象
     *
     * @param fileName
     * @param key
     * @return
     */
    protected Object getSaveObject(String fileName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName, MODE_PRIVATE);
        // Any ClassNotFoundException or IOException from deserializing is logged, and null is
        // returned, which loadAdressData treats as "no cache".
        String ii = sharedPreferences.getString(key, "");
        try {
            return SerializableUtils.deSerialization(ii);
        } catch (ClassNotFoundException e) {
            LogX.e(this, e.getMessage());
            return null;
        } catch (IOException e) {
            LogX.e(this, e.getMessage());
            return null;
        }
    }

    /**
     * 获取省索引
     *
     * @param provinceCode 省编码
     * @param adList       数据源
     * @return
     */
    protected int indexOfProvince(String provinceCode, List<AsAdressDataBean> adList) {
        // Returns 0 when no code matches, which cannot be told apart from a match on the first
        // province; this holds for all the indexOf helpers below.
        int index = 0;
        for (AsAdressDataBean prov : adList) {
            if (prov.getCode().equals(provinceCode)) {
                index = adList.indexOf(prov);
                break;
            }
        }
        return index;
    }

    /**
     * 获取市索引
     *
     * @param cityCode 市编码
     * @param citys    市集合数据源
     * @return
     */
    protected int indexOfCityCode(String cityCode, List<AsCityBean> citys) {
        int index = 0;
        for (AsCityBean city : citys) {
            if (city.getB2cCode().equals(cityCode)) {
                index = citys.indexOf(city);
                break;
            }
        }
        return index;
    }

    /**
     * 获取县索引
     *
     * @param countyCode 县编码
     * @param countys    县区的数据源
     * @return
     */
    protected int indexOfCountyCode(String countyCode, List<DistrictBean> countys) {
        int index = 0;
        // Unlike the province and city lookups, this one returns 0 for an empty code or list
        // before looping.
        if (TextUtils.isEmpty(countyCode) || null == countys
                || countys.isEmpty()) {
            return index;
        }
        for (DistrictBean county : countys) {
            if (county.getDistNo().equals(countyCode)) {
                index = countys.indexOf(county);
                break;
            }
        }
        return index;
    }

    /**
     * 获取省编码
     *
     * @param provinceName 省名称
     * @param adList       省数据源
     * @return
     */
    protected String queryProvinceCode(String provinceName, List<AsAdressDataBean> adList) {
        if (TextUtils.isEmpty(provinceName) || null == adList
                || adList.isEmpty()) {
            return "";
        }
        // Before each comparison, the last character is removed if the name contains either of two
        // fixed characters, and the shortened name carries over to later passes. For example, a
        // three-character name with one of them at the end is compared as two characters.
        for (AsAdressDataBean prov : adList) {
            if (provinceName.contains("\u5e02")) {
                provinceName = provinceName.substring(0, provinceName.length() - 1);
            }
            if (provinceName.contains("\u7701")) {
                provinceName = provinceName.substring(0, provinceName.length() - 1);
            }
            if (prov.getName().equals(provinceName)) {
                return prov.getCode();
            }
        }
        return "";
    }

    /**
     * 获取市编码
     *
     * @param cityName 市名称
     * @param citys    市数据源
     * @return
     */
    protected String queryCityCode(String cityName, List<AsCityBean> citys) {
        if (TextUtils.isEmpty(cityName) || null == citys
                || citys.isEmpty()) {
            return "";
        }
        for (AsCityBean city : citys) {
            // Substring match: the first city in list order whose name contains the given text
            // wins, so a short or partial name returns that city's code.
            if (city.getCityName().contains(cityName)) {
                return city.getB2cCode();
            }
        }
        return "";
    }

    /**
     * 获取县区编码
     *
     * @param countyName 县名称
     * @param countys    县列表数据源
     * @return
     */
    protected String queryCountyCode(String countyName, List<DistrictBean> countys) {
        if (TextUtils.isEmpty(countyName) || null == countys
                || countys.isEmpty()) {
            return "";
        }
        for (DistrictBean county : countys) {
            // Uses the same rule as queryCityCode: the first district whose name contains
            // countyName gives the code, and "" means no match.
            if (county.getDistName().contains(countyName)) {
                return county.getDistNo();
            }
        }
        return "";
    }

    /**
     * Sets the selection foreground, the background and the item layout; the adapter must be the
     * one attached to this wheel for the item resources to take effect.
     */
    protected void setWheelViewStyle(NewWheelView wheelView, NewAbstractWheelTextAdapter adapter) {
        wheelView.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        wheelView.setWheelBackground(R.drawable.as_wheel_bg);
        wheelView.setDrawShadows(false);
        adapter.setItemResource(R.layout.as_wheel_text_item);
        adapter.setItemTextResource(R.id.as_wheel_item_tv);
    }


    protected int indexOfCommTypeByCode(String code, List<AsCommTypeBeanData> commTypes) {
        int index = 0;
        for (AsCommTypeBeanData commType : commTypes) {
            String temp = commType.getCategory();
            // Entries whose category is empty are skipped, so an empty code never matches and the
            // result is 0.
            if (!TextUtils.isEmpty(temp) && temp.equals(code)) {
                return commTypes.indexOf(commType);

            }
        }
        return index;
    }

    /**
     * 维修原因
     * @param code
     * @param reasons
     * @return
     */
    protected int indexOfRepairTypeByCode(String code, List<AsRepairReasonBean> reasons) {
        int index = 0;
        for (AsRepairReasonBean repairReason : reasons) {
            String temp = repairReason.getFaultTypeCode();
            if (!TextUtils.isEmpty(temp) && temp.equals(code)) {
                return reasons.indexOf(repairReason);

            }
        }
        return index;
    }

    /**
     * 获取小类
     * @param code
     * @param commTypes
     * @return
     */
    protected int indexOfAsSubCommTypeBeanByCode(String code, List<AsSubCommTypeBean> commTypes) {
        int index = 0;
        for (AsSubCommTypeBean subCommType : commTypes) {
            String temp = subCommType.getCmmdtyCtgry();
            if (!TextUtils.isEmpty(temp) && temp.equals(code)) {
                return commTypes.indexOf(subCommType);

            }
        }
        return index;
    }

    protected int indexOfServiceModelBeanByCode(String code, List<ServiceModelBean> boothTypes) {
        int index = 0;
        for (ServiceModelBean boothType : boothTypes) {
            String temp = boothType.getModeId();
            if (!TextUtils.isEmpty(temp) && temp.equals(code)) {
                return boothTypes.indexOf(boothType);

            }
        }
        return index;
    }

    protected int indexOfStringData(String str, List<String> strings) {
        int index = 0;
        for (String temp : strings) {
            // An empty or null str returns 0 without matching; otherwise this returns the position
            // of the first equal string.
            if (!TextUtils.isEmpty(str) && str.equals(temp)) {
                return strings.indexOf(temp);

            }
        }
        return index;

    }

    /**
     * 控制滚轮数据显示大小和颜色
     * @param currValue
     * @param wheelAdapter
     */
    public void setTextviewSize(String currValue, AbstractWheelTextAdapter wheelAdapter) {
        ArrayList<View> arrayList = wheelAdapter.getTestViews();
        // The size is read before the lock is taken, so the loop relies on the list not shrinking
        // in between.
        int size = arrayList.size();
        synchronized (arrayList) {
            for (int i = 0; i < size; i++) {
                TextView textvew = (TextView) arrayList.get(i);
                if (null != textvew) {
                    // Each row is capped at two ems on a single line, so longer names are cut to
                    // fit the wheel.
                    textvew.setMaxEms(2);
                    textvew.setMaxLines(1);
                    String currentText = textvew.getText().toString();
                    // The row whose text equals currValue gets 16 and the dark colour, and every
                    // other row gets 14 and the light colour; only the matching row is also
                    // invalidated.
                    if (currValue.equals(currentText)) {
                        textvew.setTextSize(WHELL_VIEW_TEXT_MAX_SIZE);
                        textvew.setTextColor(getResources().getColor(R.color.color_333333));
                        textvew.postInvalidate();
                    } else {
                        textvew.setTextSize(WHELL_VIEW_TEXT_MIN_SIZE);
                        textvew.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
            }
        }
    }

}
