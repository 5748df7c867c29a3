/*
 * Holds the string keys, group codes and broadcast action names that the app shares, all as
 * compile-time constants. Java copies these values into each class that uses them, so a changed
 * value reaches another class only when that class is recompiled. The file runs in this order:
 * keys for cycle, temperature, sleep and symptom data, then numbered survey codes, then broadcast
 * actions, then the tag-group keys for the profile screen. Only the string values matter at run
 * time. Renaming a constant does no harm, but changing a value loses anything already saved under
 * the old string.
 */
package com.wellarix.smartpregnancy.constant;

/**
 * 此类为生理期等常量
 */
public class Constant {
    /***生理期所有数据数据(数据类型为JSON字符串)**/
    public static final String PHYSIOLOGICAL_PERIOD_DATA = "physiological_period_data";

    public static final String LAW_KEY = "law_key";   //法律协议保存的key

    public static final String EXPECTED_DATE_OF_CONFINEMENT_KEY = "expected_date_of_confinement_key";   //预产期

    public static final String LAST_TIME_KEY = "last_time_key";   //最近一次

    public static final String SAVE_REMEMBER_KEY = "save_remember_key";   //保存蓝牙信息--首次连接区分标志

    /**
     * The value has no underscore between minute and data, unlike the constant name, and the two
     * keys below follow the same pattern. Any lookup must use the constant rather than a string
     * rebuilt from its name.
     */
    public static final String SAVE_MINUTE_DATA_KEY = "save_minutedata_key";

    public static final String SAVE_BBT_DATA_KEY = "save_bbtedata_key";

    public static final String SAVE_SLEEP_PARSER_DATA_KEY = "save_sleepparserdata_key";

    public static final String SAVE_CRITICAL_KEY = "save_critical_key";    //保存预发情期和发情期的交界点

    public static final String MINVALUEKEY_STRING = "minvaluekey_string";  //温度最低点时间

    public static final String SYMPTOM_ID_KEY = "symptom_id_key";  //用户所选择的症状到保存symptom_ids_key

    /**
     * This key and the next two look alike by name, but each has its own string value. Mixing them
     * up would read a day count where a cycle length or duration is expected.
     */
    public static final String MENSTRUATION_DAY_KEY = "menstruation_day_key";  //月经天数的保存

    public static final String MENSES_DAY_KEY = "menses_day_key";  //月经周期的保存

    public static final String MENSTRUATION_RANGE_KEY = "menstruation_range_key";  //月经持续时间的保存

    public static final String DELETE_LOCK_CYCLE_KEY = "delete_lock_cycle_key";  //用户所删除的生理期ID

    public static final String LOCK_MENSTRUATION_KEY = "lock_menstruation_key";  //上一次月经第一天的时间

    public static final String LOCK_MENSTRUATION_PERIOD_KEY = "lock_menstruation_period_key";  //上一次月经持续时间

    public static final String LOCK_FLOAT_VALUE_KEY = "lock_float_value_key";  //月经持续时间的某一项保存

    public static final String FLOAT_DAY_VALUE = "float_day_value";  //月经持续时间的某一项保存

    public static final String PATHOLOGICAL_MARKERS_KEY = "pathological_markers_key";  //用户生理异常所选择的症状到保存

    /**
     * These codes are strings, not ints. The thousands digit names the group: 1 for mother type, 2
     * for birth cohort, 3 for lifestyle. The rest of the code counts within the group, so 1001 is
     * the first mother-type choice.
     */
    public static final String FIRST_MOTHER = "1001";  //未做母体调查选择一妈,默认是第一个

    public static final String CHILDREN_MOTHER = "1002";  //未做母体调查选择包括孕期和产后妈妈

    /**
     * The cohort codes step up by one for each five-year band, so 2001 is the 70s band and 2006 is
     * the late-90s band. A new band would be 2007.
     */
    public static final String SEVENTY = "2001";  //70后

    public static final String SEVENTY_FIVE = "2002";  //75后

    public static final String EIGHTY = "2003";  //80后

    public static final String EIGHTY_FIVE = "2004";  //85后

    public static final String NINETY = "2005";  //90后

    public static final String NINETY_FIVE = "2006";  //95后

    /**
     * The lifestyle codes run from 3001 to 3004, in the same thousands-digit scheme as the two
     * groups above.
     */
    public static final String LOHAS = "3001";  //乐活大妈

    public static final String OFFICE_WORKER = "3002";  // 白领女生

    public static final String NIGHTBIRD = "3003";  //夜猫子

    public static final String PARTY_QUEEN = "3004";  //派对女王

    /**
     * 接广播的action
     */

    public static final String RECEIVE_HEAD_PORTRAIT_IMAGE_ACTION = "receive_head_portrait_image_action";   //接收头像更新刷新配置表头像

    /**
     * The code that sends this broadcast and the code that receives it must use this exact string.
     * If they differ, the calendar screen is not refreshed after a label edit.
     */
    public static final String ALTER_USER_LABEL_ACTION = "alter_user_label_action";//修改用户标签更新刷新日历界面

    /**
     * 此类为我的界面标签变量
     */
    public static final String AGE_TAG="age_tag";  //标签组别

    /**
     * AGE_TAG names the group, and these four keys hold one tag's id, color, name and type.
     * LIFE_TAG and PERSON_TAG below repeat the same five-key layout, so a new tag field means a
     * new key in every group.
     */
    public static final String AGE_TAG_ID="age_tag_id";

    public static final String AGE_TAG_COLOR="age_tag_color";

    public static final String AGE_TAG_TAG_NAME="age_tag_tag_name";

    public static final String AGE_TAG_TYPE="age_tag_type";

    public static final String LIFE_TAG="life_tag";  //标签组别

    public static final String LIFE_TAG_ID="life_tag_id";

    public static final String LIFE_TAG_COLOR="life_tag_color";

    public static final String LIFE_TAG_TAG_NAME="life_tag_tag_name";

    public static final String LIFE_TAG_TYPE="life_tag_type";

    /**
     * This group uses the same id, color, name and type suffixes as the age and life groups above.
     */
    public static final String PERSON_TAG="person_tag";  //性格与众不同

    public static final String PERSON_TAG_ID="person_tag_id";

    public static final String PERSON_TAG_COLOR="person_tag_color";

    public static final String PERSON_TAG_TAG_NAME="person_tag_tag_name";

    public static final String PERSON_TAG_TYPE="person_tag_type";

    public static final String OTHER_TAG="other_tag";  //其他

    /**
     * OTHER_TAG has three tag slots instead of one. Each key ends in the slot number 1 to 3, and
     * each slot has its own id, color, name and type set of four keys.
     */
    public static final String OTHER_TAG_ID_1="other_tag_id_1";  //coffee

    public static final String OTHER_TAG_COLOR_1="other_tag_color_1";

    public static final String OTHER_TAG_TAG_NAME_1="other_tag_tag_name_1";

    public static final String OTHER_TAG_TYPE_1="other_tag_type_1";

    public static final String OTHER_TAG_ID_2="other_tag_id_2";  //makeup

    public static final String OTHER_TAG_COLOR_2="other_tag_color_2";

    public static final String OTHER_TAG_TAG_NAME_2="other_tag_tag_name_2";

    public static final String OTHER_TAG_TYPE_2="other_tag_type_2";

    public static final String OTHER_TAG_ID_3="other_tag_id_3";  //wine

    public static final String OTHER_TAG_COLOR_3="other_tag_color_3";

    public static final String OTHER_TAG_TAG_NAME_3="other_tag_tag_name_3";

    /**
     * This is the last key of slot 3. A fourth slot would need a new set of four keys ending in
     * _4.
     */
    public static final String OTHER_TAG_TYPE_3="other_tag_type_3";

}
