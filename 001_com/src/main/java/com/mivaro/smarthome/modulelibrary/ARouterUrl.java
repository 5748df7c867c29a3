/*
 * Holds the route path strings used with ARouter to open pages and look up services by path across
 * the app's modules, as CookerHoodManager does with build(path).navigation(). Each value must
 * match, character for character, the path the target registers, because ARouter finds routes by
 * this string. ARouter takes the first path segment as the route group and loads a group's routes
 * only when one of them is first requested. Constants are listed in loose sections by module, and
 * AfterLoginUrl nests a few of them under a second name.
 */
package com.mivaro.smarthome.modulelibrary;

/**
 * Fields of an interface are implicitly public static final. String constants like these are
 * compile-time constants, so the Java compiler copies their values into calling classes, and
 * changing one requires recompiling its users.
 */
public interface ARouterUrl {

    /**
     * A nested interface is implicitly static. These four are reached only as
     * ARouterUrl.AfterLoginUrl.<name>, not through ARouterUrl directly.
     */
    interface AfterLoginUrl {
        /**
         * The group here is "app", the text between the first and second slash, so this route
         * lives in the same group as every other path starting with /app/.
         */
        String gotoFoodRecipeManagerActivity = "/app/afterloging/FoodRecipeManagerActivity";
        String gotoRouterManageActivity = "/app/afterloging/RouterManageActivity";
        /**
         * Group "ScanCodeModule". Lookups compare exact strings, so the capitalisation has to
         * match the target's route.
         */
        String gotoCaptureActivity = "/ScanCodeModule/ui/CaptureActivity";
        String gotoDeviceManageActivity = "/sndevicebusinessliabrary/ui/devicemanage/DeviceManageActivity";
    }

    /**
     * Entries named as services are built and navigated exactly like pages. What navigation()
     * returns depends on what is registered at that path, not on the constant's name.
     */
    String COMMUNICATE_HAIXIN_SERVICE = "/communicatemodule/HaiXinServiceImpl";
    String gotoDeviceMoveActivity = "/hometabmodule/DeviceMoveActivity";
    String serviceSetNumRead = "/sqlite/DbSingleton";

    String Service_hometab_module = "/hometabmodule/hometab/IHomeModuleService";
    String gotoCommonSettingActivity = "/mytabmodule/app/CommonSettingActivity";
    String gotoSetGesturePwdActivity = "/userauthmodule/SetModifyGesturePwdActivity";
    String gotoGesturePwdActivity = "/userauthmodule/GesturePwdAuthActivity";


    String Service_SnNetLibrary = "/snnetlibrary/ISnNetLibrary";
    String Service_SnNetBusinessLibrary = "/snnetbusinesslibrary/ISnNetBusinessLibrary";
    /**
     * This path is in group "ui", while gotoRoomManagerActivity further down is in group
     * "homemanagermodule". They are different strings and resolve to different routes even though
     * their last parts match.
     */
    String goToRoomManagerActivity = "/ui/homemaneger/RoomManagerActivity";

    /**
     * These five share group "ui", so ARouter loads them together on the first request for any of
     * them.
     */
    String goToDeviceManageDetialsActivity = "/ui/devicemanage/DeviceManageDetialsActivity";
    String goToDeviceInfoActivity = "/ui/deviceinfo/DeviceInfoActivity";
    /**
     * Distinct from gotoShareControl below, which sits in group "sndevicebusinessliabrary". Keep
     * the constant that matches the intended target.
     */
    String goToShareControlActivity = "/ui/fragment/ShareControlActivity";
    String goToShareActivity = "/app/share/ShareActivity";
    String goToGroupManagerActivity = "/ui/device/GroupManagerActivity";
    String goToWebViewCommonActivity = "/ui/webview/WebViewCommonActivity";

    String ServiceStartAppModule = "/startapp/IStartappModuleService";

    String goToAlbumActivity = "/SNRNOpenPhotosMoudle/app/AlbumActivity";
    String goToWjaPayChoiceActivity = "/RNPayModule/app/WjaPayChoiceActivity";

    String goToApConfigActivity = "/apconfigmodule/ConnectingApActivity";
    String goToAddDeviceActivity = "/sndistributionbusinesslibrary/findDevices/AddDeviceActivity";

    String goToWJACameraOfflineCloudActivity = "/wjacamera/ui/playback/WjaCloudPlayBackActivity";
    String WJACloudCancelService = "/snunbinddevicelibrary/wjacamera/MyWjaCloudCancelService";
    String WJAModelService = "/wjacamera/WJAModelService";

    String goToPlayActivity = "/HSDoorLockModule/app/PlayActivity";
    String goToExoPlayerActivity = "/HSDoorLockModule/app/ExoPlayerActivity";
    String goToTransitVideoDownloadActivity = "/HSDoorLockModule/app/TransitVideoDownloadActivity";

    String goToWJACameraWjaCloudServiceActivity = "/wjacamera/ui/playback/goToWJACameraWjaCloudServiceActivity";
    String goToWJACameraWjaPlayBackActivity = "/wjacamera/ui/playback/WjaPlayBackActivity";
    String goToSelectUserActivity = "/lsbloodpressuremodule/SelectUserActivity";
    String goToBloodMainActivity = "/lsbloodpressuremodule/BloodMainActivity";
    String goToPanelActivity = "/panelnew/PanelActivity";
    String goToEzCameraRealPlayActivity = "/ezcamera/ui/realplay/EZRealPlayActivity";//萤石云实时播放页面



    /**
     * The three entries that follow are resolved through the "arouterservice" and
     * "ShPushBusinessModule" groups.
     */
    String MQTTPPushServiceService ="/arouterservice/MQTTPPushServiceService";
    String SENDCmdServiceService ="/arouterservice/SendCmdService";
    String NEW_SH_SUB_AND_UNSUB ="/ShPushBusinessModule/subAndUnSubService";

    String gotoAddPuretownActivity = "/puretownlock/AddPuretownActivity";
    /**
     * The two password routes differ only in the last segment, so both must stay in step with
     * their targets separately.
     */
    String gotoSelectPasswrodBelongForYTctivity = "/puretownlock/password/SelectPasswordBelongToForYTActivity";
    String gotoSelectPasswrodBelongctivity = "/puretownlock/password/SelectPasswordBelongToActivity";

    String gotoLoginPricacyActivity = "/privacymodule/LoginPricacyActivity";

    String gotoShareControl = "/sndevicebusinessliabrary/ui/fragment/gotoShareControl";
    String gotoDeviceManageDetials = "/sndevicebusinessliabrary/manager/DeviceManageDetials";

    String gotoDeviceAddHelpPageActivity = "/sndistributionbusinesslibrary/findDevices/QuestionHelperActivity";
    String gotoDeviceAddHomePageActivity = "/sndistributionbusinesslibrary/findDevices/DeviceAddHomePageActivity";
    String gotoDeviceAddHomePageActivityNew = "/sndistributionbusinesslibrary/findDevices/DeviceAddHomePageActivityNew";
    String gotoBindSuccessActivity = "/sndistributionbusinesslibrary/findDevices/BindSuccessActivity";
    String gotoDeviceCanAddActivity = "/sndistributionbusinesslibrary/findDevices/DeviceCanAddActivity";

    /**
     * All six home management routes share the "homemanagermodule" group.
     */
    String gotoRoomManagerActivity = "/homemanagermodule/ui/homemaneger/RoomManagerActivity";
    String gotoAddMemberActivity = "/homemanagermodule/ui/homemaneger/gotoAddMemberActivity";
    String gotoCommonUserHomeManagerActivity = "/homemanagermodule/ui/homemaneger/CommonUserHomeManagerActivity";
    String gotoHomeModuleHomeManagerActivity = "/homemanagermodule/ui/homemaneger/HomeManagerActivity";
    String gotoHomeModuleHomeListActivity = "/homemanagermodule/ui/homemaneger/HomeListActivity";
    String gotoCreateFamilyActivity = "/homemanagermodule/ui/homemaneger/NewGuideHomeActivity";

    String gotoSensorPanelActivity = "/sensorpanelmodule/activity/SensorPanelActivity";

    String gotoMessageSettingActivity = "/mytabmodule/app/MessageSettingActivity";
    String gotoHelpAndFeedbackActivity = "/mytabmodule/app/HelpAndFeedbackActivity";
    String gotoFeedbackActivity = "/mytabmodule/app/FeedbackActivity";
    String gotoFeedbackDetailActivity = "/mytabmodule/app/FeedbackDetailActivity";
    String gotoFeedbackRecorderActivity = "/mytabmodule/app/FeedbackRecorderActivity";
    String gotoFeedbackSupplementActivity = "/mytabmodule/app/FeedbackSupplementActivity";
    String gotoPrivacySettingActivity = "/privacymodule/activity/PrivacySettingActivity";
    String gotoPermissionActivity = "/privacymodule/activity/PermissionActivity";
    String gotoCommonTabItemActivity = "/mytabmodule/app/CommonTabItemActivity";
    String gotoNightModeActivity = "/mytabmodule/app/NightModeActivity";
    /**
     * Unlike most neighbours in this section, these two start with /app/, so they belong to group
     * "app", not "mytabmodule".
     */
    String gotoAboutActivity = "/app/mytabmodule/AboutActivity";
    String gotoContactUsActivity = "/app/mytabmodule/ContactUsActivity";
    String gotoThirdPlatManagerActivity = "/mytabmodule/app/ThirdPlatManagerActivity";
    String gotoThirdPlatManagerAuthActivity = "/mytabmodule/app/ThirdPlatAuthActivity";
    String gotoThirdPlatUnAuthActivity = "/mytabmodule/app/ThirdPlatUnAuthActivity";
    String gotoThirdPlatDevicesChooseActivity = "/mytabmodule/app/ThirdPlatDevicesChooseActivity";
    String gotosimplepayBindSuccessActivity = "/app/simplepay/BindSuccessActivity";
    String gotosimplepayBindFailActivity = "/app/simplepay/BindFailActivity";

    String gotoPhotoPickerActivity = "/photopicker/PhotoPickerActivity";
    String gotoPhotoPreviewDeleteActivity = "/photopicker/PreviewDeleteImageActivity";

    String gotoSmartHomeTabActivity = "/startapp/ui/SmartHomeTabActivity";
    /**
     * Two segments, a group and one name, is the shortest form ARouter accepts.
     */
    String gotoInitailActivity = "/startapp/gotoInitailActivity";
    String personInfoActivity = "/account/logon/PersonInfoActivity";

    String gotoLinkageDevicesActionActivity = "/scene/activity/LinkageDevicesActionActivity";
    String gotoLinkageDeviceActionPickerActivity = "/scene/activity/LinkageDeviceActionPickerActivity";
    String gotoLinkageDeviceActionCommandActivity = "/scene/activity/LinkageDeviceActionCommandActivity";
    String gotoLinkageMutiCommandActivity = "/scene/activity/LinkageMutiCommandActivity";
    String gotoLinkageTimingActivity = "/scene/activity/LinkageTimingActivity";
    String gotoLinkageManageActivity = "/linkage/activity/LinkageManageActivity";
    /**
     * The scene entries span three groups: "scenemodule", "housescene" and, above, "scene" and
     * "linkage". Each group is loaded on its own first use.
     */
    String gotoSceneSelectDeviceActivity = "/scenemodule/housescene/SceneSelectDeviceActivity";
    String goSceneSettingActivity = "/housescene/SceneSettingActivity";
    String goSceneNewModifyActivity = "/housescene/SceneNewModifyActivity";
    String goSceneTimeActivity = "/housescene/SceneTimingSlotActivity";
    String goSceneTimingActivity = "/scenemodule/goSceneTimingActivity";

    String goWidgetMainActivity = "/widget/WidgetMainActivity";
    String toPlayWebViewActivity = "/ui/webview/PlayWebViewActivity";

    String gotoCookerHoodActivity = "/cookerhoodmodule/activity/CookerHoodActivity";
    String gotoRefrigeratorActivity = "/refrigerator/activity/RefrigeratorActivity";
    String gotoOvenStartingActivity = "/suningovenmodule/activity/OvenStartingActivity";
    String gotoOvenActivity = "/suningovenmodule/activity/OvenMainActivity";
    String gotoKitchenMainActivity = "/kitchen/KitchenMainActivity";

    String HandleRNCoreBundle = "/reactnativeService/CoreBundleService";
    String gotoCommonEditNameActivity = "/snbasecommonlibrary/commonactivity/CommonEditNameActivity";
    String gotoMyMedalActivity = "/userlevelmodule/activity/MyMedalActivity";
    String gotoMyDiamondActivity = "/userlevelmodule/activity/MyDiamondActivity";
    String gotoMyGrowthLevelActivity = "/userlevelmodule/activity/MyGrowthLevelActivity";

    /**
     * The sweeping robot main page has a two-segment path, while its record and timing pages nest
     * under /sweepingrobot/activity/.
     */
    String goToSweepingRobot = "/sweepingrobot/SweepingrobotMainActivity";


    String goToSweepingRobotRecord = "/sweepingrobot/activity/cleanrecord/CleanRecordListActivity";
    String goToSweepingRobotTime = "/sweepingrobot/activity/time/TimingSweepingActivity";
    String gotoReactNativeActivity = "/reactnativelibrary/activity/ReactNativeActivity";
    String gotoVirtualActivity = "/reactnativelibrary/activity/VirtualActivity";
    String gotoExperienceActivity = "/app/experiencecenter/activity/ExperienceActivity";
    String gotoTopicDetailActivity = "/topicmodule/activity/TopicDetailActivity";
    String gotoDiscoveryActivity = "/topicmodule/DiscoveryMainActivity";
    String gotoCiclePeopleDetailActivity = "/topicmodule/activity/CirclePeopleDetailActivity";
    String gotoServiceDeviceDetailActivity = "/userservicemodule/view/ServiceDeviceDetailActivity";
    String gotoChannelMoreActivity = "/qst/ChannelMoreActivity";
    String gotoQstChannelDetailActivity = "/musicplayer/ChannelDetailActivity";

    String gotoVoiceControlNewActivity = "/voicemodule/activity/VoiceControlNewActivity";

    /**
     * These two service paths differ only by the trailing 2 and point at separate registrations.
     */
    String SN_TV_MODULE_SERVICE = "/sntvmodule/service/SnTvModuleServiceImpl";
    String SN_TV_MODULE_SERVICE_2 = "/sntvmodule/service/SnTvModuleServiceImpl2";
    String gotoSnTVWelcomeActivity = "/sntvmodule/adddevice/SnTVWelcomeActivity";
    String gotoSnTVIntroduceActivity = "/sntvmodule/adddevice/SnTVIntroduceActivity";
    String gotoFamilyLineMainActivityV2 = "/sntvmodule/view/activity/familyline/FamilyLineMainActivityV2";
    String gotoRemoteControlActivity = "/sntvmodule/remotecontrol/gotoRemoteControlActivity";
    String gotoSnTVSettingActivity = "/sntvmodule/view/activity/gotoSnTVSettingActivity";

    String gotoMyMessageActivity = "/app/message/MyMessageActivity";

    String gotoBiuCardActivity = "/biuCardModule/BiuCardListActivity";

    String gotoVedioLockCallActivity = "/huashi/activity/DoorbellActivity";

    //BluetoothSearchActivity
    String gotoBluetoothSearchActivity = "/bluetooth/common/BluetoothSearchActivity";

    String gotoUconTvSearchActivity = "/bluetooth/ucontv/UconTvSearchActivity";


    /**
     * The trailing .java is part of these three route strings, so a matching target must declare
     * the same text with the suffix included.
     */
    String gotoSnTVAddressMainActivity = "/sntvmodule/view/activity/watchhome/SnTVAddressMainActivity.java";
    String gotoSnTVVideoMainActivity = "/sntvmodule/view/activity/watchhome/SnTVVideoMainActivity.java";
    String gotoSnTVWatchHomeActivity = "/sntvmodule/view/activity/watchhome/SnTVWatchHomeActivity.java";

    /**
     * The remaining routes span the "biucamera", "wjacamera" and "communicatemodule" groups.
     */
    String gotoBiuCameraPlayBackActivity = "/biucamera/ui/BiuCameraPlayBackActivity";
    String gotoBiuCameraOnlineEventActivity = "/biucamera/ui/BiuCameraOnlineEventActivity";
    String goToWjaRealPlayActivity = "/wjacamera/ui/WjaRealPlayActivity";
    String gotoCommunicateActivity = "/communicatemodule/activity/CommunicateActivity";

}
