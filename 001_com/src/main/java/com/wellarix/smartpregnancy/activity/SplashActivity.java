/*
 * Launch screen that runs startup work and then routes the user to the guide, login,
 * profile-setup, advert or home screen. onCreate records screen size and login info, starts
 * background syncs, and posts FINISH_TIME_OUT after 2500 ms on first launch or 200 ms otherwise.
 * The handler either sends first-time users to GuideViewActivity, or fetches adverts on a
 * single-thread executor whose task calls setSkip. setSkip shows AdvertisingActivity or calls
 * nextUi, which picks the next screen from stored login and profile data. goToHomeActivity races a
 * server sync against a 7-second timeout, and whichever ends first opens HomeActivity.
 */
package com.wellarix.smartpregnancy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.activity.commensetting.UserBaseInfoSettingActivity;
import com.wellarix.smartpregnancy.activity.label.IndividualismActivity;
import com.wellarix.smartpregnancy.engine.InitUserInfo;
import com.wellarix.smartpregnancy.engine.MeFragmentDataParser;
import com.wellarix.smartpregnancy.engine.ReCommited2ServerEngine;
import com.wellarix.smartpregnancy.engine.SubmitDataService;
import com.wellarix.smartpregnancy.engine.TempratureParser;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.db.MTempreature;
import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.service.CommitService;
import com.wellarix.smartpregnancy.service.DownloadAdImageService;
import com.wellarix.smartpregnancy.service.DownloadService;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_AppFirstLoad;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.MyPOIUtils;
import com.wellarix.smartpregnancy.utils.NetUtil;
import com.wellarix.smartpregnancy.utils.OTAUpdate;
import com.wellarix.smartpregnancy.utils.SerializeUtils;
import com.wellarix.smartpregnancy.utils.ThreadPool;
import com.wellarix.smartpregnancy.utils.Util;
import com.mivaro.smarthome.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：闪屏页，在这里进行初始化，然后下一步转向导页、主页、登陆界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Message code that ends the splash delay; code 1 is used separately to trigger nextUi(false).
     */
    public static final int FINISH_TIME_OUT = 0;
    /**
     * Splash delay in milliseconds on first launch; later launches wait 200 ms.
     */
    public static final long GAPTIME = 2500;
    /**
     * Created in onCreate only when the activity is not brought to front, so it may stay null,
     * which closeThreadExecutor checks.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * Built during activity construction, so it runs on the main thread's looper.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_TIME_OUT:
                    // A returning user with a stored id and a live network first triggers the
                    // three SubmitDataService uploads and CommitService. Then adverts are fetched
                    // with isState true, so setSkip decides the next screen. A first-time user
                    // fetches adverts only to refresh the cache (isState false) and goes straight
                    // to the guide.
                    if (!isFirstLoad()) {

                        UserLoginInfo userLoginInfo = SP_LoginInfo.getLoginInfo(SplashActivity.this);
                        // TextUtils.isEmpty treats a null id like an empty one.
                        if (!TextUtils.isEmpty(userLoginInfo.id) && NetUtil.isNetConnected(SplashActivity.this)){
                            SubmitDataService.asyncData(getApplicationContext(),
                                    userLoginInfo.id);
                            SubmitDataService.commitRemember(getApplicationContext(),
                                    userLoginInfo.id);
                            SubmitDataService.commitCriticalCycle(getApplicationContext(),userLoginInfo.id);
                            startService(new Intent(getApplicationContext(), CommitService.class));

                        }

                        getAdvertising(true);
                    } else {
                        getAdvertising(false);
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, GuideViewActivity.class);
                        SplashActivity.this.startActivity(intent);
                        ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
                    }
                    break;
                // Posted by setSkip 3 s after an advert was handled.
                case 1:
                    nextUi(false);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.openActivityDurationTrack(false);

        // This flag is set when an existing task is brought forward. The splash then closes at
        // once without initializing, leaving the existing screens visible.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
        } else {
            setContentView(R.layout.activity_recipe_detail);
            // Runs first so SmartPregnancyApplication.loginInfo and the screen size are filled
            // before any handler message or setSkip reads them.
            initData();
            syncDataFromServer(); // 从服务器同步数据
            recommit2server();
            // Created before the delayed message is posted, so getAdvertising always finds an
            // executor.
            singleThreadExecutor = Executors.newSingleThreadExecutor();
            if (isFirstLoad()) {
                mHandler.sendEmptyMessageDelayed(FINISH_TIME_OUT, GAPTIME);
            } else {
                mHandler.sendEmptyMessageDelayed(FINISH_TIME_OUT, 200);
            }
        }
    }

    private void initData() {
        initDevicesInfo(); // 获取设备参数
        initLogin();
    }


    /**
     * Runs on the executor thread. Only a response that is an AdvertBean with return_code "0"
     * changes anything. A non-empty list is serialized into preferences under "advertisingKey",
     * and the first entry with show_position 1 becomes the launch advert. DownloadAdImageService
     * starts unless that launch advert is the only entry. Example: positions [2,1,1] pick index 1,
     * and size 3 starts the service. An empty list clears the cache and deletes the downloaded
     * images. No network or any other response leaves the cache as it was and advert null.
     */
    private void getAdvertising(final boolean isState) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertBean.Advert advert = null;
                if (NetUtil.isNetConnected(SplashActivity.this)) {
                    //获取所有开屏广告列表
                    Object serverResponse = BussinessNetEngine.getCustomAdvertOpenurl(CommonUtil.getNameValuePairInstans(), SplashActivity.this);
                    if (serverResponse!=null&&serverResponse instanceof AdvertBean) {
                        AdvertBean advertBean = (AdvertBean) serverResponse;
                        if ("0".equals(advertBean.return_code)) {

                            List<AdvertBean.Advert> list = advertBean.return_data;
                            if (list!=null&&list.size()>0) {
                                //将对象序列化成字符串
                                String serialize = SerializeUtils.getInstance().Serialize(advertBean);
                                if (!TextUtils.isEmpty(serialize)) {
                                    SP_AppFirstLoad.saveAdvertising(SplashActivity.this, "advertisingKey", serialize);
                                }
                                //获取开屏广告对象
                                for (int i = 0; i < list.size(); i++) {
                                    AdvertBean.Advert ads = list.get(i);
                                    if (1 == ads.show_position) {
                                        advert = ads;
                                        break;
                                    }
                                }
                                //只有一条开屏广告时不启动下载服务
                                if (advert!=null&&list.size()==1) {
                                }else{
                                    //service(所有图片下载)
                                    startService(new Intent(SplashActivity.this, DownloadAdImageService.class));
                                }
                            }else{
                                //如果网络返回没有广告，则会清空弹框广告本地缓存，编为空字符串
                                SP_AppFirstLoad.saveAdvertising(SplashActivity.this, "advertisingKey", "");
                                //同时删除之前下载的图片
                                Util.clearFile("/azs/adimg/");
                            }
                        }
                    }
                }
                // Navigation happens only on the returning-user path, and setSkip runs on this
                // executor thread.
                if (isState) {
                    setSkip(advert);
                }
            }
        });
    }

    /**
     * With an advert, DownloadService starts for any non-null stored id, including an empty one.
     * The image path comes from the entry keyed 1080×1920 and stays "" if none matches. The
     * boolean from Util.downLoadAdImage decides between showing AdvertisingActivity and calling
     * nextUi(false).
     */
    private void setSkip(AdvertBean.Advert advert) {
        //无网络 或者数据请求失败或者 没有返回广告advert为空的情况
        if (advert!=null) {
            if (SmartPregnancyApplication.loginInfo.id != null){
                startService(new Intent(this, DownloadService.class));
            }

            //先下载图片
            boolean isDownImg = false;
            String url="";
            for (int i = 0; i < advert.display_image.size(); i++) {
                AdvertBean.Advert.ImageUrl imageUrl = advert.display_image.get(i);
                if("1080\u00d71920".equals(imageUrl.image_key)){
                    url = imageUrl.image_path;
                    break;
                }
            }
            //下载
            isDownImg = Util.downLoadAdImage(url,advert.show_position,SplashActivity.this, "key");
            // nextUi(false) follows 3 s later unless onDestroy removes message 1 first.
            mHandler.sendEmptyMessageDelayed(1, 3000);
            if (isDownImg) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key", advert);
                startActivity(new Intent(this,AdvertisingActivity.class).putExtras(bundle));
                ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
            }else{
                nextUi(false);
            }
        }else{
            // The cached advert is used only when the cache is non-empty and there is no network.
            // When online with no advert, the cache is ignored and nextUi(true) runs.
            String advertising = SP_AppFirstLoad.getAdvertising(SplashActivity.this, "advertisingKey");
            if (!TextUtils.isEmpty(advertising) && !NetUtil.isNetConnected(this)) {
                AdvertBean.Advert fetchImg = fetchImg(advertising);
                if (fetchImg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key", fetchImg);
                    startActivity(new Intent(this,AdvertisingActivity.class).putExtras(bundle));
                    ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
                }else{
                    nextUi(true);
                }

            }else{
                nextUi(true);
            }
        }
    }

    /**
     * 取出序列化广告对象信息
     * @param serialize
     * @return
     */
    private AdvertBean.Advert fetchImg(String serialize) {
        // Returns null when deserialization fails, no entry has show_position 1, or
        // Util.isFlieExist finds no downloaded file for that position.
        AdvertBean.Advert advert = null;
        //取出开屏广告对象信息
        AdvertBean deSerialization = (AdvertBean) SerializeUtils.getInstance().deSerialization(serialize);
        if (deSerialization!=null) {
            List<AdvertBean.Advert> list = deSerialization.return_data;
            //取出开屏广告对象
            if (list!=null&&list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    AdvertBean.Advert ads = list.get(i);
                    if (1 == ads.show_position) {
                        advert = ads;
                        break;
                    }
                }
            }
            //检测本地是否已经被下载并且已经下载完成
            if (advert!=null) {
                File isFlieExist = Util.isFlieExist(advert.show_position);
                if (isFlieExist==null) {
                    advert=null;//如果文件没有下载完成，则不展示图片
                }
            }
        }
        return advert;
    }

    /**
     * 做跳转
     * @param isNoAdvert 为没有请求到数据准备的
     */
    private void nextUi(boolean isNoAdvert) {
        // Decision chain: no stored id goes to login. Base info entered but no last menstruation
        // day goes to settings. No cycle-law info goes to settings with "showMore" true. Otherwise
        // home opens, through goToHomeActivity when isNoAdvert is true, else directly. Base info
        // not entered goes to IndividualismActivity.
        if (TextUtils.isEmpty(SP_LoginInfo.getLoginInfo(this).id)) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
        } else {
            if (SP_UserBaseInfo.isInputBaseInfo(this)) {// 已填写基本信息
                if (SP_UserBaseInfo.getLastMenstruationDayInfo(this) == null) {
                    Intent intent = new Intent(this, UserBaseInfoSettingActivity.class);
                    startActivity(intent);
                    ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
                } else {
                    if (SP_UserBaseInfo.getUserMenstruationLawInfo(this) == null) { // 需要完善信息,进入UserBaseInfoSettingActivity，并且显示更多
                        Intent intent = new Intent(SplashActivity.this, UserBaseInfoSettingActivity.class);
                        intent.putExtra("showMore", true);
                        startActivity(intent);
                        ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
                    } else { // 设置成功，进入到主页
                        if (isNoAdvert) {
                            goToHomeActivity();
                        }else{
                            Intent intent = new Intent(this, HomeActivity.class);
                            startActivity(intent);
                            ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
                        }
                    }
                }
            } else { // 进入完善个人信息页面
                Intent intent = new Intent(this, IndividualismActivity.class);
                startActivity(intent);
                ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
            }
        }
    }

    /**
     * The timeout is posted to the main-thread handler before the blocking sync starts.
     * onPostExecute cancels it and returns early if it already fired, so HomeActivity opens once.
     * Example: a 3 s sync cancels the timeout and opens home at 3 s. A 10 s sync lets the runnable
     * open home at 7 s, and onPostExecute at 10 s just returns.
     */
    private void goToHomeActivity() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                //同步数据功能，拿到同步数据后再去进行主页
                mHandlerSyncTimeOut.postDelayed(mRunnableSyncTimeOut, 7 * 1000);
                new InitUserInfo(SplashActivity.this).syncNewestDataFromServer(getApplicationContext(),SmartPregnancyApplication.loginInfo.id);// 同步数据
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                mHandlerSyncTimeOut.removeCallbacks(mRunnableSyncTimeOut);
                if (mSyncTimedOut) {
                    return;
                }
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
            }
        }.execute();
    }

    /**
     * Created with the activity, so the timeout runs on the main thread, the same thread as
     * onPostExecute, and both see mSyncTimedOut in order.
     */
    private Handler mHandlerSyncTimeOut = new Handler();
    private boolean mSyncTimedOut = false;
    private Runnable mRunnableSyncTimeOut = new Runnable() {

        @Override
        public void run() {
            mSyncTimedOut = true;
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            ActivityUtil.getInstance().finishThisActivity(SplashActivity.this);
        }
    };

    /**
     * 启动时，从服务器同步数据
     */
    private void syncDataFromServer() {
        // 1.我的模块信息同步
        MeFragmentDataParser.asyncData(getApplicationContext());

        // 2.版本更新检测
        OTAUpdate.checkVersionUpdate(getApplicationContext());
    }

    /**
     * 将excel文件读取成温度对象集合并计算基础体温
     */
    private void testMethod() {
        List<MTempreature> mTempreatures = MyPOIUtils.parseExcel2Object(SplashActivity.this, "201604281005553.xls");
        TempratureParser tempratureParser = new TempratureParser(application);
        tempratureParser.getBBT(mTempreatures);
    }

    /**
     * 补传，如果网络连接
     */
    private void recommit2server() {
        // Checked once at launch; the re-upload runs on the shared ThreadPool so onCreate is not
        // blocked.
        if (NetUtil.isNetConnected(getApplicationContext())) {
            ThreadPool.getThreadPool().addTask(new Runnable() {

                @Override
                public void run() {
                    ReCommited2ServerEngine.recommit2server(getApplicationContext());
                }
            });
        }
    }


    /**
     * 获取屏幕的宽高
     */
    private void initDevicesInfo() {
        // Stores the default display's pixel size into the static float fields.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SmartPregnancyApplication.screenWidth = dm.widthPixels;
        SmartPregnancyApplication.screenHeight = dm.heightPixels;

    }

    private boolean isFirstLoad() {
        return SP_AppFirstLoad.isFirstLoad(this);
    }

    /**
     * 初始登陆信息
     */
    private void initLogin() {
        // Reloaded from preferences on every launch, replacing any earlier value.
        SmartPregnancyApplication.loginInfo = SP_LoginInfo.getLoginInfo(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Automatic activity tracking was turned off in onCreate, so this page is reported
        // manually with matching start and end calls.
        MobclickAgent.onPageStart("SplashActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout and both message codes so no navigation fires after
        // destruction. shutdown lets a running advert task finish but accepts no new ones.
        mHandlerSyncTimeOut.removeCallbacks(mRunnableSyncTimeOut);
        mHandler.removeMessages(FINISH_TIME_OUT);
        mHandler.removeMessages(1);
        closeThreadExecutor();
    }

    private void closeThreadExecutor() {
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdown();
        }
    }


}
