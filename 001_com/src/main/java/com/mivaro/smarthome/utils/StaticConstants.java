/*
 * Holds only string constants, with no methods or state, grouped into nested interfaces by screen
 * or feature. Every field in an interface is implicitly public static final, and each one here is
 * a compile-time constant. Because of that, javac copies the literal into any class that reads it,
 * so a changed value reaches only callers that are recompiled. Most values are digit strings whose
 * length depends on the group: twelve digits in the scene, setting and home-tab groups, nine in
 * the ELEMENT_NO groups, and three to sixteen elsewhere. Values are not unique across groups, and
 * some field names repeat with different values, so code should always reach a field through its
 * interface name.
 */
package com.mivaro.smarthome.utils;

/**
 * 打点常量类
 */
public interface StaticConstants {

    /**
     * Twelve-digit codes. Four of them share the leading "00180001" and differ only in the last
     * four digits: BIU_SUMMER 0001, BIU_SLEEP 0002, BIU_RAIN 0003 and BIU_CUSTOM 0004.
     * BIU_ENTRANCE is the only one that starts with "0017". Fields are declared in alphabetical
     * order, not code order, so find the highest number by reading the values rather than the last
     * line.
     */
    interface BIUCARD {
        String BIU_CUSTOM = "001800010004";
        String BIU_ENTRANCE = "001700010001";
        String BIU_RAIN = "001800010003";
        String BIU_SLEEP = "001800010002";
        String BIU_SUMMER = "001800010001";
    }

    /**
     * ADD_SCENE is the only code here under "00120001". The other four share "00120002" and run
     * 0001 to 0004 in this order: SCENE_DETAIL, DELETE_SCENE, TOP_SCENE, AUTO_EXECUTE. The
     * alphabetical declaration order hides this sequence.
     */
    interface MoreScene {
        String ADD_SCENE = "001200010001";
        String AUTO_EXECUTE = "001200020004";
        String DELETE_SCENE = "001200020002";
        String SCENE_DETAIL = "001200020001";
        String TOP_SCENE = "001200020003";

        /**
         * The value is a plain word equal to the field name, not a digit code. The same "on_off"
         * literal is declared again in SmartHomeSceneReport.Key and SettingClickEvent.Key as
         * separate constants, so editing one of them leaves the others unchanged.
         */
        interface Key {
            String on_off = "on_off";
        }
    }

    /**
     * Codes share "0011". The three ADD_TASK codes sit under "00110001" with DEVICE 0001, TIME
     * 0002 and SCENE 0003. SAVE is alone under "00110002".
     */
    interface AutoSceneSetting {
        String ADD_TASK_DEVICE = "001100010001";
        String ADD_TASK_SCENE = "001100010003";
        String ADD_TASK_TIME = "001100010002";
        String SAVE = "001100020001";
    }

    /**
     * Follows AutoSceneSetting's layout with "0010" in place of "0011". For example,
     * ADD_TASK_DEVICE is "001000010001" here and "001100010001" there, and SAVE is "001000020001"
     * against "001100020001". There is no ADD_TASK_SCENE code in this group.
     */
    interface HandSceneSetting {
        String ADD_TASK_DEVICE = "001000010001";
        String ADD_TASK_TIME = "001000010002";
        String SAVE = "001000020001";
    }

    /**
     * Draws from the same "00010007" series as SceneTab. SceneTab uses 0001 to 0007, and this
     * group uses SCENE_LOG 0008, AUTO_SCENE_TIME 0010, AUTO_SCENE_STATUE 0011, SCENE_DETAIL 0012,
     * MORE_HAND 0013, AUTO_SETTING 0014 and MORE_AUTO 0018. A new code in this series has to be
     * checked against both interfaces to avoid reusing a number.
     */
    interface SmartHomeSceneReport {
        String AUTO_SCENE_STATUE = "000100070011";
        String AUTO_SCENE_TIME = "000100070010";
        String AUTO_SETTING = "000100070014";
        String MORE_AUTO = "000100070018";
        String MORE_HAND = "000100070013";
        String SCENE_DETAIL = "000100070012";
        String SCENE_LOG = "000100070008";

        /**
         * Holds the same "on_off" word as MoreScene.Key and SettingClickEvent.Key, declared as a
         * separate constant.
         */
        interface Key {
            String on_off = "on_off";
        }
    }

    /**
     * Values are lower-camel-case words, not digit codes. Each constant name is an upper-cased run
     * of letters, but only the value is what a caller receives. For example, ADDFAMILYNUMBER
     * yields "addFamilyMember" and CREATEFAMILYCIRCLE yields "createFamilyCircle".
     */
    interface UserActiveReport {
        String ADDFAMILYNUMBER = "addFamilyMember";
        String BIUSAFE = "biuSafe";
        String CAMERASERVICE = "cameraService";
        String CREATEFAMILYCIRCLE = "createFamilyCircle";
        String CREATESCENE = "createScene";
        String EXECUTESCENE = "executeScene";
        String SHAREARTICLE = "shareArticle";
        String SHOPPINGADDRESS = "shoppingAddress";
        String SIGNIN = "signIn";
        String USEDEVICE = "useDevice";
        String VIDEOPLAY = "videoPlay";

        /**
         * A word rather than a code, sitting next to the event names above. Its value
         * "familyMemberId" is unlike any other Key value in this file.
         */
        interface Key {
            String FAMILY_MEMBER_ID = "familyMemberId";
        }
    }

    /**
     * Two twelve-digit codes, each the first entry of its own series. BUY_CLOUD_SERVICE is 0001
     * under "00070001", and CLOUD_SERVICE_INTRODUCE is 0001 under "00070002".
     */
    interface CloudService {
        String BUY_CLOUD_SERVICE = "000700010001";
        String CLOUD_SERVICE_INTRODUCE = "000700020001";

        /**
         * The value "name" is also declared in DeviceTab.Key as a separate constant.
         */
        interface Key {
            String name = "name";
        }
    }

    /**
     * Twelve-digit codes under "0004". The top-level fields fill series "00040001" to "00040004":
     * FAMILY_MANAGER 0001, VIDEO_CHAT 0002 and DEVICE_INSTRUCTION 0003 in the first, then LOGOUT,
     * MESSAGE_CENTER and SPECIAL_RECOMMEND as 0001 of the next three. The nested interfaces take
     * the following series: UserModuleClickEvent "00040005", UserGrowth "00040006", UserMedal
     * "00040007" and UserDiamond "00040008".
     */
    interface MineItemClickEvent {
        String DEVICE_INSTRUCTION = "000400010003";
        String FAMILY_MANAGER = "000400010001";
        String LOGOUT = "000400020001";
        String MESSAGE_CENTER = "000400030001";
        String SPECIAL_RECOMMEND = "000400040001";
        String VIDEO_CHAT = "000400010002";

        /**
         * Series "00040008". DIAMOND_RULE is 0001 and DIAMOND_SPEND is 0003, and no constant here
         * holds 0002.
         */
        interface UserDiamond {
            String DIAMOND_RULE = "000400080001";
            String DIAMOND_SPEND = "000400080003";
        }

        /**
         * Series "00040007", declared alphabetically. In code order they are MEDAL_INFORMATION
         * 0001, MORE_MEDAL 0002, MEDAL_RULE 0003 and MEDAL_HISTORY 0004.
         */
        interface UserMedal {
            String MEDAL_HISTORY = "000400070004";
            String MEDAL_INFORMATION = "000400070001";
            String MEDAL_RULE = "000400070003";
            String MORE_MEDAL = "000400070002";
        }

        /**
         * Series "00040006": TASK_TYPE 0001, LEVEL_RULE 0002, LEVEL_HISTORY 0003.
         */
        interface UserGrowth {
            String LEVEL_HISTORY = "000400060003";
            String LEVEL_RULE = "000400060002";
            String TASK_TYPE = "000400060001";
        }

        /**
         * Series "00040005". Its order matches the sub-series that follow it: ENTRANCE_GROWTH 0001
         * pairs with UserGrowth's "00040006", ENTRANCE_MEDAL 0002 with UserMedal's "00040007", and
         * ENTRANCE_DIAMOND 0003 with UserDiamond's "00040008".
         */
        interface UserModuleClickEvent {
            String ENTRANCE_DIAMOND = "000400050003";
            String ENTRANCE_GROWTH = "000400050001";
            String ENTRANCE_MEDAL = "000400050002";
        }
    }

    /**
     * Codes under "0002". floatButton_switch is 0001 and FLOATBUTTON_VOICE_SWITCH is 0002 of
     * "00020001", and MESSAGE_NOTIFICATION_SWITCH is 0001 of "00020002". The names mix two casing
     * styles, so look up values by their digits, not by the shape of the name.
     */
    interface SettingClickEvent {
        String FLOATBUTTON_VOICE_SWITCH = "000200010002";
        String MESSAGE_NOTIFICATION_SWITCH = "000200020001";
        String floatButton_switch = "000200010001";

        /**
         * The third separate "on_off" constant in this file, equal in value to the two in
         * MoreScene.Key and SmartHomeSceneReport.Key.
         */
        interface Key {
            String on_off = "on_off";
        }
    }

    /**
     * First of several groups that share the "0001" prefix, each owning one four-digit series.
     * This group uses "00010001", "00010002" and "00010003". FamilyManage takes "00010004",
     * AddDevice "00010005", DeviceTab "00010006", SceneTab together with SmartHomeSceneReport
     * "00010007", and SmartHomeService "00010008".
     */
    interface HomePageClickEvent {
        /**
         * Last of the float-button series "00010001": open 0001, link 0002, close 0003, voice
         * 0004.
         */
        String FLOATBUTTON_VOICE = "000100010004";
        /**
         * Series "00010003" runs family_line_click 0001, anbao_click 0002, video_chat_click 0003,
         * dianbo_click 0004, shopping_click 0005. Series "00010002" holds only banner_click 0001
         * and recommend_click 0002.
         */
        String anbao_click = "000100030002";
        String banner_click = "000100020001";
        String dianbo_click = "000100030004";
        String family_line_click = "000100030001";
        String floatButton_close = "000100010003";
        String floatButton_link = "000100010002";
        String floatButton_open = "000100010001";
        String recommend_click = "000100020002";
        String shopping_click = "000100030005";
        String video_chat_click = "000100030003";

        /**
         * The value "slot_number" is declared again in SmartHomeService.Key and SceneTab.Key, each
         * as its own constant.
         */
        interface Key {
            String slot_number = "slot_number";
        }
    }

    /**
     * Series "00010008": SMART_HOME_SERVICE_MORE is 0001 and SMART_HOME_SERVICE_CATEGORY is 0002.
     */
    interface SmartHomeService {
        String SMART_HOME_SERVICE_CATEGORY = "000100080002";
        String SMART_HOME_SERVICE_MORE = "000100080001";

        interface Key {
            String slot_number = "slot_number";
        }
    }

    /**
     * Takes 0001 to 0007 of "00010007": RECOMMEND_SCENE, MINE_SCENE, ADD_SCENE,
     * RECOMMEND_SCENE_CARD, EXECUTE_SCENE_COMMAND, ADD_HAND_SCENE, ADD_AUTO_SCENE.
     * SmartHomeSceneReport continues the same series from 0008.
     */
    interface SceneTab {
        String ADD_AUTO_SCENE = "000100070007";
        String ADD_HAND_SCENE = "000100070006";
        String ADD_SCENE = "000100070003";
        String EXECUTE_SCENE_COMMAND = "000100070005";
        String MINE_SCENE = "000100070002";
        String RECOMMEND_SCENE = "000100070001";
        String RECOMMEND_SCENE_CARD = "000100070004";

        interface Key {
            String slot_number = "slot_number";
        }
    }

    /**
     * Series "00010006". CARD_CHANGE is 0001, and the two virtual-experience codes are 0007 and
     * 0008.
     */
    interface DeviceTab {
        String CARD_CHANGE = "000100060001";
        String VIRTUAL_EXPRIENCE = "000100060007";
        String VIRTUAL_EXPRIENCE_PANEL = "000100060008";

        interface Key {
            String name = "name";
        }
    }

    /**
     * Series "00010005", running 0001 to 0003 with the right-corner entry first.
     */
    interface AddDevice {
        String ADD_DEVICE_CARD = "000100050002";
        String ADD_DEVICE_RIGHT_CORNER = "000100050001";
        String BIND_DEVICE_HELP = "000100050003";
    }

    /**
     * Series "00010004", running 0001 to 0003: CHANGE_FAMILY_ENTRANCE, CHANGE_FAMILY,
     * FAMILY_MANAGE.
     */
    interface FamilyManage {
        String CHANGE_FAMILY = "000100040002";
        String CHANGE_FAMILY_ENTRANCE = "000100040001";
        String FAMILY_MANAGE = "000100040003";
    }

    /**
     * Nine-digit codes. The FAMILYLINE ones run "019002001" to "019002006" as MAIN, RECORD, PIC,
     * SEND_PIC, VIDEO, SEND_VIDEO. SNTV_MAINACTIVITY "019001001" and FAMILYLINE_MAIN "019002001"
     * have the same values as RefrigeratorClick.ELEMENT_NO_004001001 and ELEMENT_NO_004002001, so
     * a bare value cannot tell these two groups apart.
     */
    interface SNBiuTV {
        String FAMILYLINE_MAIN = "019002001";
        String FAMILYLINE_PIC = "019002003";
        String FAMILYLINE_RECORD = "019002002";
        String FAMILYLINE_SEND_PIC = "019002004";
        String FAMILYLINE_SEND_VIDEO = "019002006";
        String FAMILYLINE_VIDEO = "019002005";
        /**
         * OPEN_FAST_BUY and OPEN_PAY_LIMIT form their own two-entry series, "109003001" and
         * "109003002".
         */
        String OPEN_FAST_BUY = "109003001";
        String OPEN_PAY_LIMIT = "109003002";
        String SNTV_MAINACTIVITY = "019001001";
    }

    /**
     * 主页栏目名称
     */
    interface PageNum {
        //登录页面属性
        String loginPage = "001";
        //注册页面属性
        String registerPage = "002";
        //首页页面属性
        String firstPage = "007";
        //社区页面属性
        String communityPage = "008";
        //我的页面属性
        String minePage = "015";

        //首页子页面属性
        interface firstPageChild {
            //首页添加设备页面
            String addDevicePage = "00701";
            //扫描添加设备页面
            String scanAddDevicePage = "00702";
            //蓝牙扫描添加设备页面
            String bTAddDevicePage = "00703";
            //设置网络页面
            String connectDevcicePage = "00704";
            //新设备绑定页面
            String bindDevicePage = "00705";
            //设备查找页面
            String lookForDevicePage = "00706";
            //测试中心- 慧空间页面页面
            String testCenterPage = "00707";
            //慧空间- 配置页面
            String configEvoPage = "00708";
            //慧空间- 创建页面
            String createEvoPage = "00709";
            //慧空间- 编辑页面
            String editEvoPage = "00710";
        }

        //社区子页面属性
        interface communityPageChild {
            //话题列表页面
            String topicListPage = "00801";
            //话题详情页面
            String topicContentPage = "00802";
            //eBuy首页页面
            String eBuyFirstPage = "00803";
            //网络配置页面
            String netConfigPage = "00804";
            //信息配置页面
            String infoConfigPage = "00805";
            //收货地址页面
            String receiveAddressPage = "00806";
        }

        //我的子页面属性
        interface minePageChild {
            //我的服务主页页面
            String myServicePage = "01501";
            //服务记录列表页面
            String serviceRecordPage = "01503";
            //预约服务页面
            String applicationBookPage = "01504";
            //联系我们页面
            String connectUsPage = "01506";
            //关于我们页面
            String aboutUsPage = "01507";
            //常见问题列表页面
            String normalProblemPage = "01505";

        }

        /**
         * Though nested in PageNum, these eight-digit values do not start with any of its page
         * prefixes. They share "15004" with KitchenChannelClickEvent, whose codes run 15004001 to
         * 15004008, so kitchenMainPage is 009 and kitchenMenuPage is 010 of one series. A new
         * kitchen page or click code must be numbered against both groups.
         */
        interface kitchenChannelPage {
            //厨房频道首页
            String kitchenMainPage = "15004009";
            //菜谱页面
            String kitchenMenuPage = "15004010";
        }
    }

    /**
     * 厨房频道点击事件
     */
    interface KitchenChannelClickEvent {
        //防漏水开关
        String kitchenAutoClose = "15004001";
        //防干烧开关
        String kitchenFireMonitor = "15004002";
        //防漏水重试
        String kitchenAutoCloseEnable = "15004003";
        //防干烧重试
        String kitchenFireMonitorEnable = "15004004";
        //厨房banner
        String kitchenClickBanner = "15004005";
        //设备清洗
        String kitchenDeviceCleaning = "15004006";
        //家电维修
        String kitchenApplianceRepair = "15004007";
        //家政保洁
        String kitchenHousekeepingCleaning = "15004008";
    }

    /**
     * 社区频道点击事件
     */
    interface ClickEvent {
        //圈子频道点击
        String circleClick = "008001102";
        //搜索频道点击
        String qstClick = "008001103";
        //发现频道点击
        String discoveryClick = "008001101";
        //首页启动页广告点击
        String homeClickAd = "00700101";
        //启动页广告关闭
        String homeAdClose = "00700102";

        /**
         * Ten digits, unlike the nine-digit channel codes above. Lengths in this group range from
         * eight (homeClickAd "00700101") to sixteen (promotionSuccess). The search codes extend a
         * parent by two digits: qstClick "008001103" plus "02" gives qstAdClick "00800110302".
         * qstStartSearchClick "00800110301" plus "01" gives qstSearchClick "0080011030101". Any
         * check that assumes one fixed length would reject some of these values.
         */
        String musicPlayer = "0080030001";
        //搜索频道 曲库点击
        String qstAdClick = "00800110302";
        //搜索频道 曲风点击
        String qstCategoryClick = "00800110303";
        //搜索频道 推荐电台点击
        String qstRecommendClick = "00800110304";
        //搜索频道 推荐电台更多点击
        String qstRecommendMoreClick = "00800110305";
        //搜索频道 我的播放历史
        String qstMyPlayHistoryClick = "00800110306";
        //搜索频道 已订阅电台频道
        String qstChannelClick = "00800110307";
        //圈子申请曲库
        String promotionSuccess = "0160010000010001";
        //圈子申请频道
        String channelSuccess = "0160010000010002";

        //音乐
        //启动曲库
        String qstStartSearchClick = "00800110301";
        //搜索列表点击
        String qstSearchClick = "0080011030101";
    }

    /**
     * 冰箱点击事件
     */
    interface RefrigeratorClick {
        //基础控制界面
        //查看二维码
        String ELEMENT_NO_001001001 = "016001001";
        //BT&WIFI网络按钮
        String ELEMENT_NO_001001002 = "016021001";
        //语音识别开关
        String ELEMENT_NO_001001003 = "016003001";
        //远程控制开关
        String ELEMENT_NO_001001004 = "016004001";
        //童锁禁用开关
        String ELEMENT_NO_001001005 = "016005001";
        //变温室
        String ELEMENT_NO_001001006 = "016006001";
        //速冻室
        String ELEMENT_NO_001001007 = "016007001";
        //速冻开关
        String ELEMENT_NO_001001008 = "016008001";
        //速冻滑动条
        String ELEMENT_NO_001001009 = "016009001";

        //营养保鲜界面
        //智能控制按钮
        String ELEMENT_NO_002001001 = "017001001";
        //自定义控制按钮
        String ELEMENT_NO_002002001 = "017002001";
        //智能程序控制面板
        String ELEMENT_NO_002003001 = "017003001";

        //冰箱版界面
        //珍鲜室
        String ELEMENT_NO_003001001 = "018001001";
        //湿度滑动条
        String ELEMENT_NO_003002001 = "018002001";
        //循环滑动条
        String ELEMENT_NO_003003001 = "018003001";
        //驻外换气
        String ELEMENT_NO_003004001 = "018004001";

        //空调版界面
        //保存
        String ELEMENT_NO_004001001 = "019001001";
        //复制
        String ELEMENT_NO_004002001 = "019002001";
        //饮用水界面
        //菜单
        String ELEMENT_NO_004003001 = "019003001";
    }

    /**
     * 电视点击事件
     */
    interface PPTV {
        /**
         * Values are Chinese text labels rather than digit codes. Each joins a section and an item
         * with one underscore, so splitting on "_" yields two parts. For example, HOME "首页_首页热门"
         * splits into "首页" and "首页热门", and DETAIL splits into "视频列表" and "视频详情".
         */
        interface PPTVPage {
            //首页
            String HOME = "首页_首页热门";
            //搜索页
            String SEARCH = "首页_搜索";
            //视频分类页-电视剧 ELEMENT_NO
            String TV = "视频分类_电视剧";
            //视频分类页-电影 ELEMENT_NO
            String FILM = "视频分类_电影";
            //视频分类页-我的 ELEMENT_NO
            String MY = "视频分类_我的";
            //视频分类页-动漫 ELEMENT_NO
            String ANIMATION = "视频分类_动漫";
            //视频分类页-体育频道 ELEMENT_NO
            String SPORTS = "视频分类_体育频道";
            //视频分类页-综艺 ELEMENT_NO
            String VARIETY = "视频分类_综艺";
            //视频列表页-视频详情 ELEMENT_NO
            String DETAIL = "视频列表_视频详情";
        }

        /**
         * Here every field's name ends in exactly its value: ELEMENT_NO_011001006 holds
         * "011001006". One code is in series 009007. The rest use 011 with a middle segment per
         * area: 001 home hot list, 002 to 004 search, 005 to 008 category pages, 009 video detail.
         */
        interface PPTVClick {
            //首页子分类 ELEMENT_NO
            String ELEMENT_NO_009007001 = "009007001";
            //首页热门-取名 ELEMENT_NO
            String ELEMENT_NO_011001001 = "011001001";

            //首页热门-科技馆 ELEMENT_NO
            String ELEMENT_NO_011001002 = "011001002";
            //首页热门-儿歌 ELEMENT_NO
            String ELEMENT_NO_011001003 = "011001003";
            //首页热门-播放历史 ELEMENT_NO
            String ELEMENT_NO_011001004 = "011001004";
            //首页热门-收藏 ELEMENT_NO
            String ELEMENT_NO_011001005 = "011001005";

            //搜索框 ELEMENT_NO
            String ELEMENT_NO_011001006 = "011001006";
            //广告位-电视 ELEMENT_NO
            String ELEMENT_NO_011001007 = "011001007";

            //广告位-儿歌 ELEMENT_NO
            String ELEMENT_NO_011001008 = "011001008";
            //单视频列表 ELEMENT_NO
            String ELEMENT_NO_011001009 = "011001009";

            //分类 ELEMENT_NO
            String ELEMENT_NO_011001010 = "011001010";

            //分类-已购 ELEMENT_NO
            String ELEMENT_NO_011001011 = "011001011";

            //分类-已购-开通会员 ELEMENT_NO
            String ELEMENT_NO_011001012 = "011001012";

            //分类-已购-开通会员-52 ELEMENT_NO
            String ELEMENT_NO_011001013 = "011001013";

            //搜索页-曲库 ELEMENT_NO
            String ELEMENT_NO_011002001 = "011002001";

            //搜索页-电视剧 ELEMENT_NO
            String ELEMENT_NO_011003001 = "011003001";

            //搜索页-电影 ELEMENT_NO
            String ELEMENT_NO_011004001 = "011004001";

            //视频分类页-电视剧 ELEMENT_NO
            String ELEMENT_NO_011005001 = "011005001";

            //视频分类页-电影 ELEMENT_NO
            String ELEMENT_NO_011006001 = "011006001";

            //视频分类页-我的 ELEMENT_NO
            String ELEMENT_NO_011007001 = "011007001";

            //视频分类页-我的-收藏 ELEMENT_NO
            String ELEMENT_NO_011007002 = "011007002";

            //视频分类页-我的-播放历史 ELEMENT_NO
            String ELEMENT_NO_011007003 = "011007003";

            //视频分类页-我的-最近 ELEMENT_NO
            String ELEMENT_NO_011007004 = "011007004";

            //视频分类页-动漫 ELEMENT_NO
            String ELEMENT_NO_011008001 = "011008001";

            //视频分类页-体育频道 ELEMENT_NO
            String ELEMENT_NO_011008002 = "011008002";

            //视频分类页-综艺 ELEMENT_NO
            String ELEMENT_NO_011008003 = "011008003";

            //视频分类页-海外 ELEMENT_NO
            String ELEMENT_NO_011008004 = "011008004";

            //视频列表页-视频详情 ELEMENT_NO
            String ELEMENT_NO_011009001 = "011009001";

            //视频列表页-视频详情-分享 ELEMENT_NO
            String ELEMENT_NO_011009002 = "011009002";
        }
    }

    /**
     * Nine-digit series 004038. Neighbouring feature groups take 004037 (OmiyaFatScale) and 004036
     * (DrarebexFatScale).
     */
    interface BlinkRouter {
        interface Page {

        }

        /**
         * Seventeen consecutive codes from "004038001" to "004038017", each matching the digits in
         * its name. A new code here would be "004038018".
         */
        interface Click {
            //进入状态页面 ELEMENT_NO
            String ELEMENT_NO_004038001 = "004038001";
            //点击返回键返回上一级页面 ELEMENT_NO
            String ELEMENT_NO_004038002 = "004038002";
            //网络配置页-点击“拿起手机扫码” ELEMENT_NO
            String ELEMENT_NO_004038003 = "004038003";

            //网络配置页-点击“拨打客服电话” ELEMENT_NO
            String ELEMENT_NO_004038004 = "004038004";

            //网络配置页-点击系统版本号 ELEMENT_NO
            String ELEMENT_NO_004038005 = "004038005";

            //网络配置页-点击“网络配置” ELEMENT_NO
            String ELEMENT_NO_004038006 = "004038006";

            //配置指南-点击“WiFi无法配网” ELEMENT_NO
            String ELEMENT_NO_004038007 = "004038007";

            //配置指南-点击“其它配置问题” ELEMENT_NO
            String ELEMENT_NO_004038008 = "004038008";

            //配置指南-点击“如何设置WiFi密码” ELEMENT_NO
            String ELEMENT_NO_004038009 = "004038009";

            //配置指南-点击“什么是Biu网络配置？” ELEMENT_NO
            String ELEMENT_NO_004038010 = "004038010";

            //配置指南-返回按钮点击 ELEMENT_NO
            String ELEMENT_NO_004038011 = "004038011";

            //WiFi密码列表-联网 ELEMENT_NO
            String ELEMENT_NO_004038012 = "004038012";

            //WiFi密码列表-用户点击忘记WiFi密码，跳转至“如何查看和设置WiFi密码” ELEMENT_NO
            String ELEMENT_NO_004038013 = "004038013";

            //WiFi密码列表-点击返回按钮 ELEMENT_NO
            String ELEMENT_NO_004038014 = "004038014";

            //配置失败-点击“跳过” ELEMENT_NO
            String ELEMENT_NO_004038015 = "004038015";

            //配置失败-点击“重试” ELEMENT_NO
            String ELEMENT_NO_004038016 = "004038016";

            //配置失败-点击“重新配置” ELEMENT_NO
            String ELEMENT_NO_004038017 = "004038017";

        }
    }

    /**
     * 称重点击事件
     */
    interface OmiyaFatScale {
        interface Page {

        }

        /**
         * Codes in series 004037, each equal to the digits in its field name, from "004037001" to
         * "004037019". The series sits between DrarebexFatScale's 004036 and BlinkRouter's 004038.
         */
        interface Click {
            //状态页-点击设备 ELEMENT_NO
            String ELEMENT_NO_004037001 = "004037001";
            //底部导航维度点击 ELEMENT_NO
            String ELEMENT_NO_004037002 = "004037002";
            //底部导航概述点击 ELEMENT_NO
            String ELEMENT_NO_004037004 = "004037004";
            //诊断报告弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037005 = "004037005";
            //标准配置弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037006 = "004037006";
            //定制配置(员工)弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037007 = "004037007";
            //定制配置(客户)弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037008 = "004037008";
            //人体成分分析曲线图规则弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037009 = "004037009";
            //体脂曲线图规则弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037010 = "004037010";
            //肌肉曲线图规则弹框点击 ELEMENT_NO
            String ELEMENT_NO_004037011 = "004037011";
            //切换用户点击 ELEMENT_NO
            String ELEMENT_NO_004037012 = "004037012";
            //切换设备点击 ELEMENT_NO
            String ELEMENT_NO_004037013 = "004037013";
            //添加设备点击 ELEMENT_NO
            String ELEMENT_NO_004037014 = "004037014";
            //添加用户点击 ELEMENT_NO
            String ELEMENT_NO_004037015 = "004037015";
            //概述-点击体脂率图标 ELEMENT_NO
            String ELEMENT_NO_004037016 = "004037016";
            //维度-左侧规则图标点击 ELEMENT_NO
            String ELEMENT_NO_004037017 = "004037017";
            //概述-点击BMI➕弹框 ELEMENT_NO
            String ELEMENT_NO_004037018 = "004037018";
            //概述-点击内脏脂肪➕弹框 ELEMENT_NO
            String ELEMENT_NO_004037019 = "004037019";
        }
    }

    /**
     * 称重点击事件
     */
    interface DrarebexFatScale {
        interface Page {

        }

        /**
         * Eighteen consecutive codes from "004036001" to "004036018", each matching its field
         * name, so the next free entry in this series is "004036019".
         */
        interface Click {
            //状态页-点击⚙️ ELEMENT_NO
            String ELEMENT_NO_004036001 = "004036001";
            //维度-点击详情按钮 ELEMENT_NO
            String ELEMENT_NO_004036002 = "004036002";
            //分析&荧光栏点击 ELEMENT_NO
            String ELEMENT_NO_004036003 = "004036003";
            //在线园区点击 ELEMENT_NO
            String ELEMENT_NO_004036004 = "004036004";
            //跑步渠道点击 ELEMENT_NO
            String ELEMENT_NO_004036005 = "004036005";
            //CoachApp下载点击 ELEMENT_NO
            String ELEMENT_NO_004036006 = "004036006";
            //朝商城点击 ELEMENT_NO
            String ELEMENT_NO_004036007 = "004036007";
            //添加用户点击 ELEMENT_NO
            String ELEMENT_NO_004036008 = "004036008";
            //切换用户点击 ELEMENT_NO
            String ELEMENT_NO_004036009 = "004036009";
            //人体成分分析-左侧规则点击 ELEMENT_NO
            String ELEMENT_NO_004036010 = "004036010";
            //概述-点击体脂率图标，🆎中性水平 ELEMENT_NO
            String ELEMENT_NO_004036011 = "004036011";
            //概述-点击BMI➕弹框 ELEMENT_NO
            String ELEMENT_NO_004036012 = "004036012";
            //概述-点击内脏脂肪➕弹框 ELEMENT_NO
            String ELEMENT_NO_004036013 = "004036013";
            //详情-点击⚙️ ELEMENT_NO
            String ELEMENT_NO_004036014 = "004036014";
            //概述-点击去跑步 ELEMENT_NO
            String ELEMENT_NO_004036015 = "004036015";
            //分析点击信号返回 ELEMENT_NO
            String ELEMENT_NO_004036016 = "004036016";
            //分析切换设备点击 ELEMENT_NO
            String ELEMENT_NO_004036017 = "004036017";
            //分析切换联系点击 ELEMENT_NO
            String ELEMENT_NO_004036018 = "004036018";

        }
    }

    /**
     * The first five codes are series 001002, next to Login's 001001. ELEMENT_NO_018001001 holds
     * "018001001", the same value as RefrigeratorClick.ELEMENT_NO_003001001, so this value alone
     * cannot say which of the two groups it came from.
     */
    interface Topic {
        //话题添加分享
        String ELEMENT_NO_001002001 = "001002001";
        //话题添加图片
        String ELEMENT_NO_001002002 = "001002002";
        //话题添加确定
        String ELEMENT_NO_001002003 = "001002003";
        //进入话题
        String ELEMENT_NO_001002004 = "001002004";
        //分享话题
        String ELEMENT_NO_001002005 = "001002005";
        //话题详情页分享
        String ELEMENT_NO_018001001 = "018001001";

    }

    /**
     * Series 005004 to 005011, each field's value equal to the digits in its name. FoodManager
     * holds 005001 to 005003, so together the two groups cover 005001 to 005011. A new recipe code
     * must be checked against both groups.
     */
    interface Recipe {
        //上一页(进入状态页)
        String ELEMENT_NO_005004001 = "005004001";
        //子性别点击个人资料
        String ELEMENT_NO_005004002 = "005004002";

        //点击注册按钮
        String ELEMENT_NO_005004003 = "005004003";

        //点击添加家庭成员
        String ELEMENT_NO_005004004 = "005004004";

        //子属性界面昵称
        String ELEMENT_NO_005004005 = "005004005";

        //子属性界面生日
        String ELEMENT_NO_005004006 = "005004006";

        //子属性界面状态
        String ELEMENT_NO_005004007 = "005004007";
        //子属性界面忌口
        String ELEMENT_NO_005004008 = "005004008";
        //子状态界面下一页
        String ELEMENT_NO_005004009 = "005004009";
        //子状态界面位置
        String ELEMENT_NO_005004010 = "005004010";
        //子忌口界面海鲜
        String ELEMENT_NO_005005001 = "005005001";

        //子忌口界面姜
        String ELEMENT_NO_005005002 = "005005002";

        //子忌口界面生菜
        String ELEMENT_NO_005005003 = "005005003";

        //子忌口界面完成
        String ELEMENT_NO_005005004 = "005005004";

        //子忌口界面辣椒
        String ELEMENT_NO_005005005 = "005005005";

        //子留言墙界面剩余食材
        String ELEMENT_NO_005005006 = "005005006";

        //状态界面怀孕
        String ELEMENT_NO_005005007 = "005005007";

        //状态界面坐月子
        String ELEMENT_NO_005005008 = "005005008";

        //状态界面月经期
        String ELEMENT_NO_005005009 = "005005009";

        //子属性界面状态
        String ELEMENT_NO_005005010 = "005005010";

        //子属性界面性别
        String ELEMENT_NO_005005011 = "005005011";

        //子属性界面昵称编辑
        String ELEMENT_NO_005005012 = "005005012";

        //子属性界面昵称保存
        String ELEMENT_NO_005005013 = "005005013";

        //子属性界面上一步
        String ELEMENT_NO_005005014 = "005005014";

        //子属性界面下一步
        String ELEMENT_NO_005005015 = "005005015";

        //子属性界面系统添加状态选中
        String ELEMENT_NO_005005016 = "005005016";

        //子属性界面系统添加状态确认选中
        String ELEMENT_NO_005005017 = "005005017";
        //子属性界面系统添加忌口顿号
        String ELEMENT_NO_005005018 = "005005018";
        //子属性详情删除忌口
        String ELEMENT_NO_005005019 = "005005019";
        //子属性详情添加忌口下一步
        String ELEMENT_NO_005005020 = "005005020";
        //子性别详情系统选中忌口
        String ELEMENT_NO_005005021 = "005005021";
        //子留言墙界面个人中心
        String ELEMENT_NO_005005022 = "005005022";
        //状态界面恢复默认状态
        String ELEMENT_NO_005005023 = "005005023";
        //子忌口界面当前忌口数量
        String ELEMENT_NO_005005024 = "005005024";
        //左右切换菜谱
        String ELEMENT_NO_005006001 = "005006001";
        //历史点击
        String ELEMENT_NO_005006002 = "005006002";
        //历史添加时间
        String ELEMENT_NO_005006003 = "005006003";
        //历史加入已选
        String ELEMENT_NO_005006004 = "005006004";
        //左右滑动清除历史，删除按钮
        String ELEMENT_NO_005006005 = "005006005";
        //历史编辑按钮
        String ELEMENT_NO_005006006 = "005006006";
        //历史全选
        String ELEMENT_NO_005006007 = "005006007";
        //历史清空历史
        String ELEMENT_NO_005006008 = "005006008";
        //历史返回
        String ELEMENT_NO_005006009 = "005006009";
        //历史菜谱详情页
        String ELEMENT_NO_005006010 = "005006010";
        //搜索页面返回按钮
        String ELEMENT_NO_005007001 = "005007001";
        //添加小喇叭邀请
        String ELEMENT_NO_005007002 = "005007002";
        //搜索页面小喇叭
        String ELEMENT_NO_005007003 = "005007003";
        //搜索页面预生成
        String ELEMENT_NO_005007004 = "005007004";
        //点击猜你想搜框
        String ELEMENT_NO_005007005 = "005007005";
        //搜索页面加入已选
        String ELEMENT_NO_005007006 = "005007006";
        //搜索页面确定删除
        String ELEMENT_NO_005007007 = "005007007";
        //搜索页面点击添加
        String ELEMENT_NO_005007008 = "005007008";
        //搜索页面搜索框
        String ELEMENT_NO_005007009 = "005007009";
        //搜索页面删除
        String ELEMENT_NO_005007010 = "005007010";
        //搜索页面清空
        String ELEMENT_NO_005007011 = "005007011";
        //搜索页面搜索菜名
        String ELEMENT_NO_005007012 = "005007012";
        //搜索页面热门搜索
        String ELEMENT_NO_005007013 = "005007013";
        //搜索页面左右切换
        String ELEMENT_NO_005007014 = "005007014";
        //搜索页面历史搜索
        String ELEMENT_NO_005007015 = "005007015";
        //搜索页面历史搜索按钮
        String ELEMENT_NO_005007016 = "005007016";
        //搜索页面历史加入已选
        String ELEMENT_NO_005007017 = "005007017";
        //搜索页面返回上一级
        String ELEMENT_NO_005007018 = "005007018";
        //搜索页面热门搜索按钮
        String ELEMENT_NO_005007019 = "005007019";
        //搜索页面热门搜索加入已选
        String ELEMENT_NO_005007020 = "005007020";
        //搜索页面返回总部
        String ELEMENT_NO_005007022 = "005007022";
        //搜索页面底部返回
        String ELEMENT_NO_005007023 = "005007023";
        //编辑页面加入已选
        String ELEMENT_NO_005008001 = "005008001";
        //编辑详情页面加入已选
        String ELEMENT_NO_005008002 = "005008002";
        //菜谱加入已选
        String ELEMENT_NO_005008003 = "005008003";
        //一级界面猜你想搜
        String ELEMENT_NO_005008004 = "005008004";
        //长条界面猜你想搜
        String ELEMENT_NO_005008005 = "005008005";
        //编辑界面下方编辑
        String ELEMENT_NO_005008006 = "005008006";
        //编辑界面点击更多
        String ELEMENT_NO_005008007 = "005008007";
        //编辑界面大类别
        String ELEMENT_NO_005008008 = "005008008";
        //编辑界面大X
        String ELEMENT_NO_005008009 = "005008009";
        //编辑详情页大类别划掉
        String ELEMENT_NO_005008010 = "005008010";
        //编辑详情页小类别增加
        String ELEMENT_NO_005008011 = "005008011";
        //编辑详情页大类别增加
        String ELEMENT_NO_005008012 = "005008012";
        //编辑详情页顶部搜索
        String ELEMENT_NO_005008013 = "005008013";
        //编辑详情页点击添加
        String ELEMENT_NO_005008014 = "005008014";
        //编辑详情页猜你想搜
        String ELEMENT_NO_005008015 = "005008015";
        //编辑详情页大类编辑
        String ELEMENT_NO_005008016 = "005008016";
        //编辑一级界面底部编辑
        String ELEMENT_NO_005008017 = "005008017";
        //一级界面顶部更多
        String ELEMENT_NO_005008018 = "005008018";
        //一级界面顶部编辑
        String ELEMENT_NO_005008019 = "005008019";
        //返回上级按钮
        String ELEMENT_NO_005008020 = "005008020";
        //菜谱箭头按钮
        String ELEMENT_NO_005009001 = "005009001";
        //菜谱单独添加
        String ELEMENT_NO_005009002 = "005009002";
        //小喇叭邀请
        String ELEMENT_NO_005009003 = "005009003";
        //菜谱点击加入已选
        String ELEMENT_NO_005009004 = "005009004";
        //菜谱点击剔除已选
        String ELEMENT_NO_005009005 = "005009005";
        //菜谱删除此项
        String ELEMENT_NO_005009006 = "005009006";
        //菜谱点击编辑菜单
        String ELEMENT_NO_005009007 = "005009007";
        //菜谱添加菜单标签
        String ELEMENT_NO_005009008 = "005009008";
        //菜谱第一个分类
        String ELEMENT_NO_005009009 = "005009009";
        //菜谱第二个分类
        String ELEMENT_NO_005009010 = "005009010";
        //留言墙选择菜谱返回
        String ELEMENT_NO_005010001 = "005010001";
        //留言墙选择菜谱确定点击
        String ELEMENT_NO_005010002 = "005010002";
        //留言墙选择菜谱
        String ELEMENT_NO_005010003 = "005010003";
        //留言墙选择菜谱左滑删除
        String ELEMENT_NO_005010004 = "005010004";
        //留言墙选择菜谱删除
        String ELEMENT_NO_005010005 = "005010005";
        //留言墙选择菜谱个人中心头像
        String ELEMENT_NO_005010006 = "005010006";
        //主页切换子成员
        String ELEMENT_NO_005010007 = "005010007";
        //添加家庭成员界面昵称
        String ELEMENT_NO_005011001 = "005011001";
        //添加家庭成员界面生日
        String ELEMENT_NO_005011002 = "005011002";
        //添加家庭成员界面状态
        String ELEMENT_NO_005011003 = "005011003";
        //添加家庭成员界面忌口
        String ELEMENT_NO_005011004 = "005011004";
    }

    /**
     * Uses 005001, 005002 and 005003, the series just below Recipe's 005004 onward, with names
     * matching values.
     */
    interface FoodManager {
        //首页搜索框
        String ELEMENT_NO_005001001 = "005001001";
        //编辑个人中心状态代办切换按钮
        String ELEMENT_NO_005001002 = "005001002";
        //编辑个人中心状态代办添加状态
        String ELEMENT_NO_005001003 = "005001003";
        //左右丝滑切换子成员界面
        String ELEMENT_NO_005002001 = "005002001";
        //个人中心跳转子成员界面
        String ELEMENT_NO_005003001 = "005003001";
    }


    /**
     * Series 008002, sharing the "008" start with ClickEvent's 008001 and 008003 codes. Each value
     * equals the digits in its field name.
     */
    interface Community {
        //首页下滑控制菜单
        String ELEMENT_NO_008002001 = "008002001";
        //控制菜单注册登录点击
        String ELEMENT_NO_008002002 = "008002002";
        //控制菜单我的点击
        String ELEMENT_NO_008002003 = "008002003";
        //控制菜单点击主属性
        String ELEMENT_NO_008002004 = "008002004";
        //点击主页
        String ELEMENT_NO_008002005 = "008002005";
        //控制菜单推荐上滑
        String ELEMENT_NO_008002006 = "008002006";
        //右上角订购点击
        String ELEMENT_NO_008002007 = "008002007";
        //点击控制菜单子属性
        String ELEMENT_NO_008002009 = "008002009";
        //点击关闭控制菜单
        String ELEMENT_NO_008002010 = "008002010";
    }

    /**
     * 情景控制界面
     */
    interface Scene {
        //情景控制界面刷新
        String ELEMENT_NO_007004015 = "007004015";
        //新建情景控制界面刷新
        String ELEMENT_NO_007004016 = "007004016";
    }

    /**
     * 设备配置界面
     */
    interface DeviceConfigNet {
        //设备配置界面创建ibc
        String ELEMENT_NO_007003013 = "007003013";
        //设备配置界面加入ibc
        String ELEMENT_NO_007003014 = "007003014";
    }

    /**
     * 设备识别界面
     */
    interface DeviceDiscern {
        //设备识别界面创建ibc
        String ELEMENT_NO_007002044 = "007002044";
        //设备识别界面添加ibc
        String ELEMENT_NO_007002045 = "007002045";
    }

    /**
     * 控件底部点击
     */
    interface Widget {
        //控件首页
        String ELEMENT_NO_016001001 = "016001001";
        //发现首页
        String ELEMENT_NO_016001002 = "016001002";
        //我的首页
        String ELEMENT_NO_016001003 = "016001003";
    }

    /**
     * 我的
     */
    interface Mine {
        //我的设置(修改个人信息)
        String ELEMENT_NO_015001001 = "015001001";
        //抽屉我的收藏
        String ELEMENT_NO_015001002 = "015001002";
        //抽屉我的管家applet
        String ELEMENT_NO_015001003 = "015001003";
        //抽屉设备售后applet（家电可用）
        String ELEMENT_NO_015001005 = "015001005";
        //抽屉全屋场景applet
        String ELEMENT_NO_015001006 = "015001006";
        //抽屉模式管理applet
        String ELEMENT_NO_015001007 = "015001007";
        //抽屉预约洗衣applet
        String ELEMENT_NO_015001008 = "015001008";
        //抽屉预约烹调applet
        String ELEMENT_NO_015001009 = "015001009";
        //抽屉更多applet
        String ELEMENT_NO_015001010 = "015001010";
        //抽屉蓝牙配网applet（手表及以下可用）
        String ELEMENT_NO_015001011 = "015001011";
        //抽屉摄像头配网applet（手机可用）
        String ELEMENT_NO_015001012 = "015001012";
        //抽屉配件插槽嫂苏设备
        String ELEMENT_NO_015001013 = "015001013";
        //抽屉配件插槽易捷
        String ELEMENT_NO_015001014 = "015001014";
        //抽屉配件插槽中国移动
        String ELEMENT_NO_015001015 = "015001015";
        //抽屉配件插槽华为设备
        String ELEMENT_NO_015001016 = "015001016";
        //抽屉配件插槽联系人
        String ELEMENT_NO_015001017 = "015001017";
        //抽屉配件插槽iwatch
        String ELEMENT_NO_015001018 = "015001018";
        //功能开发插槽amap
        String ELEMENT_NO_015001019 = "015001019";
        //设置wifi密码
        String ELEMENT_NO_015001020 = "015001020";
        //删除家庭
        String ELEMENT_NO_015001021 = "015001021";
        //房子详情设置
        String ELEMENT_NO_015001022 = "015001022";
        //房子详情设备成员设置
        String ELEMENT_NO_015001023 = "015001023";
        //选择家庭
        String ELEMENT_NO_015001024 = "015001024";
        //我的偏好
        String ELEMENT_NO_015004001 = "015004001";
        //我的积分
        String ELEMENT_NO_015004002 = "015004002";
        //我的收藏
        String ELEMENT_NO_015004003 = "015004003";
        /**
         * Continues the 015004 series after ELEMENT_NO_015004003. As with every field in Mine, the
         * digits in the name equal the value.
         */
        String ELEMENT_NO_015004004 = "015004004";
        /**
         * Next in the 015004 series, before ELEMENT_NO_015004006.
         */
        String ELEMENT_NO_015004005 = "015004005";
        //关于优菜
        String ELEMENT_NO_015004006 = "015004006";
    }

    /**
     * 主页
     */
    interface Home {
        /**
         * Has the same field name as RefrigeratorClick.ELEMENT_NO_003001001 but a different value:
         * "003001001" here, "018001001" there. If both were static-imported, using the bare name
         * would be an ambiguity error, so refer to it through Home.
         */
        String ELEMENT_NO_003001001 = "003001001";
        String ELEMENT_NO_003001002 = "003001002";

        /**
         * Series 003002 holds two codes, 001 and 002, matching their names.
         */
        String ELEMENT_NO_003002001 = "003002001";
        String ELEMENT_NO_003002002 = "003002002";

        /**
         * Series 003003 runs 001 to 003, matching their names.
         */
        String ELEMENT_NO_003003001 = "003003001";
        String ELEMENT_NO_003003002 = "003003002";
        String ELEMENT_NO_003003003 = "003003003";

        /**
         * This is a prefix, not a full code; a name is appended to it. For example, "00300500" +
         * "drarebexFatScale" gives "00300500senssunFatScale". The result has no fixed length,
         * unlike the nine-digit codes around it, so a check for exactly nine digits would reject
         * it.
         */
        String ELEMENT_NO_00300500_PREFIX = "00300500";//显示设备列表 00300500senssunFatScale

        /**
         * The 003009 series runs from "003009001" to "003009039" here with no repeated value. A
         * new entry in it would be "003009040".
         */
        String ELEMENT_NO_003009001 = "003009001";//正常 拿起
        String ELEMENT_NO_003009002 = "003009002";//正常 到齐
        String ELEMENT_NO_003009003 = "003009003";//正常 选模式
        String ELEMENT_NO_003009004 = "003009004";//正常 称重 请站在
        String ELEMENT_NO_003009005 = "003009005";//正常 到齐
        String ELEMENT_NO_003009006 = "003009006";//正常 称重 1h内
        String ELEMENT_NO_003009007 = "003009007";//局部展示  称重 请站在
        String ELEMENT_NO_003009008 = "003009008";//正常 人体成分分析报告
        String ELEMENT_NO_003009009 = "003009009";//正常 选用户
        String ELEMENT_NO_003009010 = "003009010";//正常 默认显示 选用户
        String ELEMENT_NO_003009011 = "003009011";//正常 位置信息 选用户
        String ELEMENT_NO_003009012 = "003009012";//正常 房间信息 选用户
        String ELEMENT_NO_003009013 = "003009013";//正常 称重 非本人数据 选用户
        String ELEMENT_NO_003009014 = "003009014";//异常 设备离线
        String ELEMENT_NO_003009015 = "003009015";//异常 测量失败
        String ELEMENT_NO_003009016 = "003009016";//异常 力度不足当在 设备启动时(秤没传重量差) 选用户
        String ELEMENT_NO_003009017 = "003009017";//异常 力度不足时(秤传了重量差)
        String ELEMENT_NO_003009018 = "003009018";//异常 体动
        String ELEMENT_NO_003009019 = "003009019";//异常 无人

        /**
         * From here to the end of this series, each value still equals the digits in its field
         * name, e.g. ELEMENT_NO_003009020 holds "003009020".
         */
        String ELEMENT_NO_003009020 = "003009020";//正常 数据分析标签
        String ELEMENT_NO_003009021 = "003009021";//正常 BMI标签
        String ELEMENT_NO_003009022 = "003009022";//正常 选项
        String ELEMENT_NO_003009023 = "003009023";//正常 建议
        String ELEMENT_NO_003009024 = "003009024";//详情 点击程安按钮
        String ELEMENT_NO_003009025 = "003009025";//详情 展开报告
        String ELEMENT_NO_003009026 = "003009026";//详情 报告导航 维度
        String ELEMENT_NO_003009027 = "003009027";//详情 报告导航 人体成分
        String ELEMENT_NO_003009028 = "003009028";//详情 报告导航 概述
        String ELEMENT_NO_003009029 = "003009029";//详情 界面切换维度 展示骨骼肌率
        String ELEMENT_NO_003009030 = "003009030";//详情 界面切换维度 展示水分数
        String ELEMENT_NO_003009031 = "003009031";//详情 界面切换维度 展示蛋白质
        String ELEMENT_NO_003009032 = "003009032";//详情 界面切换维度 展示蛋白质
        String ELEMENT_NO_003009033 = "003009033";//详情 展开维度 三高(失败)
        String ELEMENT_NO_003009034 = "003009034";//详情 展开维度 三高 按钮切换(失败)
        String ELEMENT_NO_003009035 = "003009035";//详情 展开维度 三高 数据切换(失败)
        String ELEMENT_NO_003009036 = "003009036";//详情 展开维度
        String ELEMENT_NO_003009037 = "003009037";//详情 展开维度按钮切换
        String ELEMENT_NO_003009038 = "003009038";//详情 展开维度 图表切换
        String ELEMENT_NO_003009039 = "003009039";//详情 返回标识


        //登陆首页浮窗关闭打点
        String ELEMENT_NO_007002001 = "007002001";
        //登陆首页浮窗off点击打点
        String ELEMENT_NO_007002002 = "007002002";
        //登陆首页浮窗点击打点
        String ELEMENT_NO_007002003 = "007002003";
        //打开侧边栏更少服务
        String ELEMENT_NO_007002004 = "007002004";
        //侧边栏服务分类点击
        String ELEMENT_NO_007002005 = "007002005";
        //发现服务更多轮播点击
        String ELEMENT_NO_007002006 = "007002006";
        //打开服务分类
        String ELEMENT_NO_007002007 = "007002007";
        //增加分类点击
        String ELEMENT_NO_007002008 = "007002008";
        //分类服务点击
        String ELEMENT_NO_007002009 = "007002009";
        //设备卡片点击
        String ELEMENT_NO_007002010 = "007002010";
        //设备进入空调专家模式
        String ELEMENT_NO_007002011 = "007002011";
        //设备进入厨房专家模式(UOK)
        String ELEMENT_NO_007002012 = "007002012";
        //设备进入电表流量(易捷告警处理)
        String ELEMENT_NO_007002013 = "007002013";
        //设备分享注册登陆首页
        String ELEMENT_NO_007002014 = "007002014";
        //设备分享首页点击
        String ELEMENT_NO_007002015 = "007002015";
        //设备分享首页钥匙样式点击
        String ELEMENT_NO_007002016 = "007002016";
        //更少服务点击效果
        String ELEMENT_NO_007002017 = "007002017";
        ///场景规则设备
        String ELEMENT_NO_007002018 = "007002018";
        ///场景规则选择设备点击事件打点
        String ELEMENT_NO_007002019 = "007002019";
        ///场景规则择设备中可操作控件打点
        String ELEMENT_NO_007002020 = "007002020";
        ///一键配网展开页打点
        String ELEMENT_NO_007002021 = "007002021";
        ///一键配网点击事件打点
        String ELEMENT_NO_007002022 = "007002022";
        ///设备控制主页面图标点击事件打点
        String ELEMENT_NO_007002023 = "007002023";
        ///设备控制主页面图标点击打点
        String ELEMENT_NO_007002024 = "007002024";
        ///风速拖拽模式
        String ELEMENT_NO_007002025 = "007002025";
        ///设备复制打点
        String ELEMENT_NO_007002026 = "007002026";
        ///设备重命名界面图标点击事件打点
        String ELEMENT_NO_007002027 = "007002027";
        ///设备重命名界面图标点击打点
        String ELEMENT_NO_007002028 = "007002028";
        ///设备查找界面图标点击事件打点
        String ELEMENT_NO_007002029 = "007002029";
        ///设备查找界面图标点击打点
        String ELEMENT_NO_007002030 = "007002030";
        ///删除设备界面图标点击事件打点
        String ELEMENT_NO_007002031 = "007002031";
        ///删除设备界面图标点击打点
        String ELEMENT_NO_007002032 = "007002032";
        ///可共享设备快速配网
        String ELEMENT_NO_007002033 = "007002033";
        ///发现浮窗内容打点
        String ELEMENT_NO_007002034 = "007002034";
        ///发现设备点击事件打点
        String ELEMENT_NO_007002035 = "007002035";
        ///设备界面点击事件打点
        String ELEMENT_NO_007002036 = "007002036";
        ///留言砖刷新
        String ELEMENT_NO_007002037 = "007002037";
        ///我的刷新
        String ELEMENT_NO_007002038 = "007002038";
        ///服务刷新
        String ELEMENT_NO_007002039 = "007002039";
        ///发现刷新
        String ELEMENT_NO_007002040 = "007002040";
        ///场景刷新
        String ELEMENT_NO_007002041 = "007002041";
        ///设备刷新
        String ELEMENT_NO_007002042 = "007002042";
        ///场景规则触发时间删除
        String ELEMENT_NO_007002043 = "007002043";
        ///引导弹窗内容打点
        String ELEMENT_NO_007003001 = "007003001";
        ///引导控件点击事件打点
        String ELEMENT_NO_007003002 = "007003002";
        ///发现页面打点
        String ELEMENT_NO_007003003 = "007003003";
        ///删除设备弹窗最上面的部位打点
        String ELEMENT_NO_007003004 = "007003004";
        ///删除设备弹窗取消点和确认打点
        String ELEMENT_NO_007003005 = "007003005";
        ///连接热点页面设置和返回点击事件打点
        String ELEMENT_NO_007003006 = "007003006";
        ///连接热点页面设置和返回点击打点
        String ELEMENT_NO_007003007 = "007003007";
        ///热点连接失败页面的设置和返回点击事件打点
        String ELEMENT_NO_007003008 = "007003008";
        ///热点连接失败页面的设置和返回点击打点
        String ELEMENT_NO_007003009 = "007003009";
        ///打开应用设置页面操作打点
        String ELEMENT_NO_007003010 = "007003010";
        ///没有定位权限页面点击事件
        String ELEMENT_NO_007003011 = "007003011";
        ///没有定位权限页面点击打点
        String ELEMENT_NO_007003012 = "007003012";
        /**
         * Same value as DeviceConfigNet.ELEMENT_NO_007003013, declared separately. DeviceConfigNet
         * also holds "007003014", and the series spread across groups. Home's 007002 codes run to
         * 043 and DeviceDiscern takes 044 and 045. Home's 007004 codes run to 014 and Scene takes
         * 015 and 016. Check those interfaces before numbering a new code in any of these series.
         */
        String ELEMENT_NO_007003013 = "007003013";
        ///服务refresh推荐列表888
        String ELEMENT_NO_007004001 = "007004001";
        ///服务推荐列表点击打点
        String ELEMENT_NO_007004002 = "007004002";
        ///服务点击refresh数据999
        String ELEMENT_NO_007004003 = "007004003";
        ///服务点击refresh打点1000
        String ELEMENT_NO_007004004 = "007004004";
        ///服务refresh分类数据777
        String ELEMENT_NO_007004005 = "007004005";
        ///服务refresh分类777
        String ELEMENT_NO_007004006 = "007004006";
        ///服务refresh分类数据打点888
        String ELEMENT_NO_007004007 = "007004007";
        ///服务refresh分类打点888
        String ELEMENT_NO_007004008 = "007004008";
        ///服务refresh更多游戏数据999
        String ELEMENT_NO_007004009 = "007004009";
        ///服务refresh更多游戏999
        String ELEMENT_NO_007004010 = "007004010";
        ///服务refresh游戏数据打点1000
        String ELEMENT_NO_007004011 = "007004011";
        ///服务refresh游戏打点1000
        String ELEMENT_NO_007004012 = "007004012";
        ///番茄钟刷新
        String ELEMENT_NO_007004013 = "007004013";
        ///番茄钟刷新打点
        String ELEMENT_NO_007004014 = "007004014";
        //发现页面操作打点
        String ELEMENT_NO_007005001 = "007005001";
        //发现页面分享操作打点
        String ELEMENT_NO_007005002 = "007005002";
        //发现页话题文章点击打点
        String ELEMENT_NO_007005003 = "007005003";
        //发现页点击显示置顶话题
        String ELEMENT_NO_007005005 = "007005005";
        //通知发现页面当前的实际话题数量
        String ELEMENT_NO_007005006 = "007005006";
        //发现页面设置小红点显示已标记为已读
        String ELEMENT_NO_007005007 = "007005007";
        //通知后台当前的话题的id已经读过
        String ELEMENT_NO_007005008 = "007005008";
        //话题详情页是否登陆默认点击
        String ELEMENT_NO_007005009 = "007005009";
        //社区华为端上拉加载
        String ELEMENT_NO_007005010 = "007005010";
        //初始化一个默认话题
        String ELEMENT_NO_007005011 = "007005011";
        //发现页面返回最外层时打点
        String ELEMENT_NO_007005012 = "007005012";
        ///发现加载webview失败上报
        String ELEMENT_NO_007005013 = "007005013";
        ///发现刷新上报
        String ELEMENT_NO_007005014 = "007005014";
        ///发现刷新更多上报
        String ELEMENT_NO_007005015 = "007005015";
        ///场景规则新增场景上报
        String ELEMENT_NO_007005016 = "007005016";
        ///USDK使用中打点
        String ELEMENT_NO_007006001 = "007006001";
        ///USDK停止使用打点
        String ELEMENT_NO_007006002 = "007006002";
        ///ExSDK使用中打点
        String ELEMENT_NO_007006003 = "007006003";
        ///ExSDK停止使用打点
        String ELEMENT_NO_007006004 = "007006004";
        ///发现页面
        String ELEMENT_NO_007007001 = "007007001";
        // 发现更多
        String ELEMENT_NO_007007002 = "007007002";
        // banner
        String ELEMENT_NO_007007003 = "007007003";
        // 猜你喜欢更多
        String ELEMENT_NO_007007004 = "007007004";
        // 猜你喜欢详情
        String ELEMENT_NO_007007005 = "007007005";
        // 主涂文章
        String ELEMENT_NO_007007006 = "007007006";
        // 倒计时
        String ELEMENT_NO_007007007 = "007007007";
        // 浮窗跳转
        String ELEMENT_NO_007007008 = "007007008";

        // 三级首页单双屏
        String ELEMENT_NO_007008001 = "007008001";
        // 三级首页单双屏切换
        String ELEMENT_NO_007008002 = "007008002";
        // 发现页面
        String ELEMENT_NO_007008003 = "007008003";
        // 首页推荐位置解锁
        String ELEMENT_NO_007008004 = "007008004";
        // 首页推荐列表区域更多
        String ELEMENT_NO_007008005 = "007008005";
        // 首页推荐列表
        String ELEMENT_NO_007008006 = "007008006";
        // 监听gif帧资源的播放进度
        String ELEMENT_NO_007008007 = "007008007";
    }

    /**
     * 注册
     */
    interface Register {
        //刷新个人信息界面点击事件
        String ELEMENT_NO_002001001 = "002001001";

        //刷新个人信息界面下一步点击事件
        String ELEMENT_NO_002001002 = "002001002";

        //刷新个人信息界面性别点击事件
        String ELEMENT_NO_002001003 = "002001003";

        //刷新个人信息界面输入昵称事件
        String ELEMENT_NO_002001004 = "002001004";

        //刷新个人信息界面输入密码事件
        String ELEMENT_NO_002001005 = "002001005";

        //刷新个人信息界面输入确认密码事件
        String ELEMENT_NO_002001006 = "002001006";

        //刷新个人信息界面完成点击事件
        String ELEMENT_NO_002001007 = "002001007";

        //注册界面手机号注册点击事件002
        String ELEMENT_NO_002002001 = "002002001";

        //注册界面邮箱注册点击事件
        String ELEMENT_NO_002002002 = "002002002";

        //注册界面返回登录点击事件
        String ELEMENT_NO_002002003 = "002002003";
    }

    /**
     * 登录
     */
    interface Login {
        //手机密码登录点击事件
        String ELEMENT_NO_001001001 = "001001001";

        //手机验证码登录点击事件
        String ELEMENT_NO_001001002 = "001001002";

        //登录界面注册点击事件
        String ELEMENT_NO_001001003 = "001001003";

        //其他登录方式xx方式点击事件
        String ELEMENT_NO_001001004 = "001001004";

        //邮箱登录点击事件
        String ELEMENT_NO_001001005 = "001001005";
    }
}
