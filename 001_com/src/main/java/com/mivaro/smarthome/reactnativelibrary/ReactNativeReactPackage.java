/*
 * Registers this library's native modules and view managers with React Native, which calls
 * createNativeModules and createViewManagers when it builds a React context. Each call builds
 * fresh instances and returns them in a new list. Most instances are also stored in fields, so the
 * package keeps a handle on the ones most recently created, and the getters expose five of those
 * modules to the rest of the app. The setters only reassign fields and do not touch the lists
 * already returned, so a module passed in that way is not the instance React Native calls.
 */
package com.mivaro.smarthome.reactnativelibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.smarthome.reactnativelibrary.SNCircleProgress.SNCircleColorPickManager;
import com.mivaro.smarthome.reactnativelibrary.SNCircleProgress.SNNewCircleColorPickManager;
import com.mivaro.smarthome.reactnativelibrary.SNPickerView.SNPickerViewModule;
import com.mivaro.smarthome.reactnativelibrary.SNTextInputManager.NativeTextInputManage;
import com.mivaro.smarthome.reactnativelibrary.SNTextInputManager.NativeTextInputModule;
import com.mivaro.smarthome.reactnativelibrary.alertview.AlertViewModule;
import com.mivaro.smarthome.reactnativelibrary.baojuncar.ElectricityQuantityManager;
import com.mivaro.smarthome.reactnativelibrary.circleview.CircularManager;
import com.mivaro.smarthome.reactnativelibrary.circleview.FanCircularManager;
import com.mivaro.smarthome.reactnativelibrary.circleview.LampCircularManager;
import com.mivaro.smarthome.reactnativelibrary.circleview.SNCircularManager;
import com.mivaro.smarthome.reactnativelibrary.colorpickrview.ColorPickerManager;
import com.mivaro.smarthome.reactnativelibrary.gestures.GesturesModule;
import com.mivaro.smarthome.reactnativelibrary.huashi.HSDoorLockModule;
import com.mivaro.smarthome.reactnativelibrary.huashi.SNRNOpenPhotosMoudle;
import com.mivaro.smarthome.reactnativelibrary.live.LiveModule;
import com.mivaro.smarthome.reactnativelibrary.loadview.ReactLoadViewModule;
import com.mivaro.smarthome.reactnativelibrary.lock.ChooseMemberPickModule;
import com.mivaro.smarthome.reactnativelibrary.lock.WifiDataPickModule;
import com.mivaro.smarthome.reactnativelibrary.network.NetWorkModule;
import com.mivaro.smarthome.reactnativelibrary.pay.RNPayModule;
import com.mivaro.smarthome.reactnativelibrary.persistence.ReactPersistenceModule;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.PickerManager;
import com.mivaro.smarthome.reactnativelibrary.pickerView.ReactPickerManager;
import com.mivaro.smarthome.reactnativelibrary.player.ReactPlayerModule;
import com.mivaro.smarthome.reactnativelibrary.push.PushMessageModule;
import com.mivaro.smarthome.reactnativelibrary.router.RouterModule;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.CircularSeekBarManager;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.NormalSeekBarManager;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.SNSCircularSeekBarManager;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.SNSNewCircularSeekBarManager;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.SNSShadeSliderManager;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.SNSSliderSeekBarManager;
import com.mivaro.smarthome.reactnativelibrary.seekbar.manager.ScaleSeekBarManager;
import com.mivaro.smarthome.reactnativelibrary.share.ReactShareModule;
import com.mivaro.smarthome.reactnativelibrary.tickseekbar.ColorTempManager;
import com.mivaro.smarthome.reactnativelibrary.title.TitleModule;
import com.mivaro.smarthome.reactnativelibrary.titleui.TitleViewManager;
import com.mivaro.smarthome.reactnativelibrary.toast.ToastModule;
import com.mivaro.smarthome.reactnativelibrary.viewutil.ReactViewUtilModule;
import com.mivaro.smarthome.reactnativelibrary.voicePlayer.SNSoundWaveManager;
import com.mivaro.smarthome.reactnativelibrary.widget.ImageView.ImageViewManager;
import com.mivaro.smarthome.reactnativelibrary.ytmemberpicker.SNYTMemberPickerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactNativeReactPackage implements ReactPackage {

    /**
     * Module fields are filled only by createNativeModules or the setters below and stay null
     * until then. Each later call overwrites them, so after the React context is rebuilt they
     * point at the newest instances.
     */
    private LiveModule mLiveModule;
    private RouterModule mRouterModule;
    private NetWorkModule mNetWorkModule;
    private PushMessageModule mPushMessageModule;
    private TitleModule mTitleModule;
    private TitleViewManager mTitleViewManager;
    private ColorPickerManager mReactColorPickerManager;
    private CircularManager mCircularManager;
    private LampCircularManager mLampCircularManager;
    private SNCircularManager mSNCircularManager;
    private FanCircularManager mFanCircularManager;
    private ReactPickerManager mReactPickerManager;
    private ColorTempManager mReactColorTempManager;
    private NormalSeekBarManager mNormalSeekBarManager;
    private CircularSeekBarManager mCircularSeekBarManager;
    private SNSCircularSeekBarManager mSNSCircularSeekBarManager;

    private SNSNewCircularSeekBarManager mSNSNewCircularSeekBarManager;
    private ScaleSeekBarManager mScaleSeekBarManager;
    private PickerManager mPickerManager;
    private NativeTextInputModule mNativeTextInputModule;
    private NativeTextInputManage mNativeTextInputManage;
    private AlertViewModule mAlertViewModule;
    private ToastModule mToastModule;
    private SNSoundWaveManager snSoundWaveManager;
    private SNPickerViewModule mSNPickerViewModule;
    private SNCircleColorPickManager snCircleColorPickManager;
    private SNNewCircleColorPickManager snNewCircleColorPickManager;
    private ChooseMemberPickModule mChooseMemberPickModule;
    private WifiDataPickModule mWifiDataPickModule;
    private GesturesModule mGesturesModule;
    private SNYTMemberPickerModule snytMemberPickerModule;
    /**
     * These two manager fields are public while the rest are private. Like the others, they hold
     * null until createViewManagers runs and are replaced on every call.
     */
    public SNSShadeSliderManager mLinerColorSeekBarManager;
    public SNSSliderSeekBarManager mSNSSliderSeekBarManager;
    private HSDoorLockModule mHSDoorLockModule;
    private SNRNOpenPhotosMoudle mSNRNOpenPhotosMoudle;

    private RNPayModule mRNPayModule;

    /**
     * Builds 21 modules: 16 are kept in fields, and five are created inline with no reference
     * kept, so only the returned list reaches those five.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // ArrayList keeps insertion order, so the sequence of add calls below is the order in
        // which React Native receives the modules.
        List<NativeModule> modules = new ArrayList<>();
        // The first fifteen modules are constructed here and added below in a different order.
        // Construction order and list order are independent, since each constructor receives only
        // the shared reactContext.
        mRouterModule = new RouterModule(reactContext);
        mNetWorkModule = new NetWorkModule(reactContext);
        mPushMessageModule = new PushMessageModule(reactContext);
        mLiveModule = new LiveModule(reactContext);
        mTitleModule = new TitleModule(reactContext);
        mAlertViewModule = new AlertViewModule(reactContext);
        mToastModule = new ToastModule(reactContext);
        mGesturesModule = new GesturesModule(reactContext);
        mSNPickerViewModule = new SNPickerViewModule(reactContext);
        mChooseMemberPickModule = new ChooseMemberPickModule(reactContext);
        mWifiDataPickModule = new WifiDataPickModule(reactContext);
        snytMemberPickerModule = new SNYTMemberPickerModule(reactContext);
        mHSDoorLockModule = new HSDoorLockModule(reactContext);
        mSNRNOpenPhotosMoudle = new SNRNOpenPhotosMoudle(reactContext);
        mRNPayModule = new RNPayModule(reactContext);

        // NativeTextInputModule is created and stored inside the add call itself, so unlike the
        // modules above it has no separate construction step.
        modules.add(mNativeTextInputModule = new NativeTextInputModule(reactContext));
        modules.add(mHSDoorLockModule);
        modules.add(mSNRNOpenPhotosMoudle);
        modules.add(mRNPayModule);
        modules.add(mRouterModule);
        modules.add(mNetWorkModule);
        modules.add(mPushMessageModule);
        modules.add(mTitleModule);
        modules.add(mLiveModule);
        modules.add(mAlertViewModule);
        modules.add(mToastModule);
        modules.add(mGesturesModule);
        modules.add(mSNPickerViewModule);
        modules.add(mChooseMemberPickModule);
        modules.add(mWifiDataPickModule);
        modules.add(snytMemberPickerModule);
        // These five modules are not stored in fields, so no getter or other member of this class
        // can reach them after registration.
        modules.add(new ReactShareModule(reactContext));
        modules.add(new ReactPlayerModule(reactContext));
        modules.add(new ReactLoadViewModule(reactContext));
        modules.add(new ReactViewUtilModule(reactContext));
        modules.add(new ReactPersistenceModule(reactContext));
        // A new list is returned on every call, holding only the instances just built.
        return modules;
    }

    /**
     * Builds 22 view managers, 20 kept in fields and two created inline; unlike the modules, their
     * constructors take no arguments.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        mReactColorPickerManager = new ColorPickerManager();
        mTitleViewManager = new TitleViewManager();
        mCircularManager = new CircularManager();
        mSNCircularManager = new SNCircularManager();
        mFanCircularManager = new FanCircularManager();
        mReactPickerManager = new ReactPickerManager();
        mReactColorTempManager = new ColorTempManager();
        mLampCircularManager = new LampCircularManager();
        mNormalSeekBarManager = new NormalSeekBarManager();
        mScaleSeekBarManager = new ScaleSeekBarManager();
        mLinerColorSeekBarManager = new SNSShadeSliderManager();
        mSNSSliderSeekBarManager = new SNSSliderSeekBarManager();
        mCircularSeekBarManager = new CircularSeekBarManager();
        mSNSCircularSeekBarManager = new SNSCircularSeekBarManager();
        mSNSNewCircularSeekBarManager = new SNSNewCircularSeekBarManager();
        mPickerManager = new PickerManager();
        mNativeTextInputManage = new NativeTextInputManage();
        snSoundWaveManager = new SNSoundWaveManager();
        snCircleColorPickManager = new SNCircleColorPickManager();
        snNewCircleColorPickManager = new SNNewCircleColorPickManager();

        // Every manager constructed above is added exactly once. A manager assigned to a field
        // above but left out of this list would never be registered with React Native.
        managers.add(mLampCircularManager);
        managers.add(mTitleViewManager);
        managers.add(mCircularManager);
        managers.add(mFanCircularManager);
        managers.add(mSNCircularManager);
        managers.add(mReactPickerManager);
        managers.add(mReactColorPickerManager);
        managers.add(mReactColorTempManager);
        managers.add(mNormalSeekBarManager);
        managers.add(mScaleSeekBarManager);
        managers.add(mCircularSeekBarManager);
        managers.add(mSNSCircularSeekBarManager);
        managers.add(mSNSNewCircularSeekBarManager);
        managers.add(mSNSSliderSeekBarManager);
        managers.add(mPickerManager);
        managers.add(mNativeTextInputManage);
        managers.add(snSoundWaveManager);
        managers.add(snCircleColorPickManager);
        managers.add(snNewCircleColorPickManager);
        managers.add(mLinerColorSeekBarManager);
        // ImageViewManager and ElectricityQuantityManager are created inline and have no field, so
        // this class holds no reference to them.
        managers.add(new ImageViewManager());

        managers.add(new ElectricityQuantityManager()); // 汽车电量

        return managers;
    }

    /**
     * Setters replace only the stored reference. The instance React Native registered stays the
     * one created in createNativeModules, and the next call to that method overwrites whatever was
     * set here.
     */
    public void setmRouterModule(RouterModule mRouterModule) {
        this.mRouterModule = mRouterModule;
    }

    public void setmNetWorkModule(NetWorkModule mNetWorkModule) {
        this.mNetWorkModule = mNetWorkModule;
    }

    public void setmPushMessageModule(PushMessageModule mPushMessageModule) {
        this.mPushMessageModule = mPushMessageModule;
    }

    public void setmTitleModule(TitleModule mTitleModule) {
        this.mTitleModule = mTitleModule;
    }

    public void setmLiveModule(LiveModule mLiveModule) {
        this.mLiveModule = mLiveModule;
    }

    /**
     * Getters return the instance from the latest createNativeModules call, or whatever a setter
     * stored after it. Before either runs they return null, so callers that run before React
     * Native builds its context must handle null.
     */
    public TitleModule getmTitleModule() {
        return mTitleModule;
    }

    public RouterModule getmRouterModule() {
        return mRouterModule;
    }

    public NetWorkModule getmNetWorkModule() {
        return mNetWorkModule;
    }

    public PushMessageModule getmPushMessageModule() {
        return mPushMessageModule;
    }

    /**
     * Only five modules have getters; the rest, such as RNPayModule and HSDoorLockModule, are held
     * in private fields that nothing outside this class can read.
     */
    public LiveModule getmLiveModule() {
        return mLiveModule;
    }

}
