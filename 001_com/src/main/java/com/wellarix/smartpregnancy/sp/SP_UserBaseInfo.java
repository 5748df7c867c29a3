/*
 * Keeps the user's menstrual and profile settings in one private SharedPreferences file, reached
 * through getSp, and converts them to and from the app's entity beans. Each setting is stored as
 * one or more primitive keys. Most getters treat the default values as "never set" and return
 * null: 0 for the date parts, -1 with an empty string for picker fields, and empty text for
 * strings. saveUserBaseInfoByServer and saveUserLabelListByServer take server beans, map their
 * values onto the picker arrays in UserBaseInfoDialogFactory, and write many keys in one batch.
 * isBaseInfo and isInputBaseInfo read the stored date and tags back to decide whether the profile
 * is filled in, and clear wipes every key in the file.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.DateBean;
import com.wellarix.smartpregnancy.entity.FirstMenstruationAge;
import com.wellarix.smartpregnancy.entity.MenstruationDay;
import com.wellarix.smartpregnancy.entity.UserStatus;
import com.wellarix.smartpregnancy.entity.net.CustomPublicBean.CustomPublic;
import com.wellarix.smartpregnancy.entity.net.LabelList;
import com.wellarix.smartpregnancy.entity.net.MensesLawBean;
import com.wellarix.smartpregnancy.entity.net.UserBaseInfoBean;
import com.wellarix.smartpregnancy.entity.net.UserHealthBean.Data;
import com.wellarix.smartpregnancy.entity.net.UserLabelBean;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.view.UserBaseInfoDialogFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Only static helpers with no instance state; every call reopens the same preferences file through
 * getSp, so all methods share one set of keys.
 */
public class SP_UserBaseInfo {
	public static final String USER_BASE_INFO = "userbaseinfo";
	// MenstruationDay-月经持续时间
	public static final String MD_VALUE = "dm_value";
	public static final String MD_POSITION = "dm_position";	
	/**
	 * These two strings come from MensesLawBean, either saved directly or parsed out of the
	 * server's ext field.
	 */
	public static final String MENSES_LAW="menses_law";
	public static final String FLOAT_DAY="float_day";
	// FirstMenstruationAge-初潮年龄
	public static final String FM_VALUE = "fm_value";
	public static final String FM_POSITION = "fm_position";
	// MenstruationRange-月经周期
	public static final String MR_VALUE = "dr_value";
	public static final String MR_POSITION = "dr_position";
	// 身高/米
	public static final String POSITION_L = "position_l";
	// 身高/厘米
	public static final String POSITION_S = "position_s";
	// UserStatus-用户状态
	public static final String US_VALUE = "us_value";
	public static final String US_POSITION = "us_position";

	// 上次月经时期
	public static final String LAST_YEAR = "lastyear";
	/**
	 * Holds a zero-based month, as Calendar.MONTH returns it; the getters add one before
	 * formatting.
	 */
	public static final String LAST_MONTH = "lastmonth";
	public static final String LAST_DAY = "lastday";

	// =========
	// 自定义公共数据
	// =========
	public static final String CUSTOM_PUBLIC_KEY_NAME="custom_public_key_name";
	public static final String CUSTOM_PUBLIC_TEXT_NAME="custom_public_text_name";
	public static final String CUSTOM_PUBLIC_ISTATE = "custom_public_istate";
	/**
	 * Private mode and a fixed file name, so every method here reads and writes the same store.
	 */
	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(USER_BASE_INFO,
				Context.MODE_PRIVATE);
	}

	/**
	 * 保存上次月经时期
	 * 
	 * @param context
	 * @param dateBean
	 */
	public static void saveLastMenstruationDayInfo(Context context,
			DateBean dateBean) {
		// Stores the three parts as given. Callers must pass a zero-based month so that the
		// getters, which add one, format it correctly. A date whose parts are all zero would read
		// back as unset.
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putInt(LAST_YEAR, dateBean.years);
		editor.putInt(LAST_MONTH, dateBean.monthOfYears);
		editor.putInt(LAST_DAY, dateBean.dayOfMonths);
		editor.apply();
	}

	/**
	 * 清除所有基本信息
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		SharedPreferences sp = getSp(context);
		// Removes every key in this file, not only the fields named above: tags, custom data and
		// health data go too. apply writes to disk in the background.
		sp.edit().clear().apply();
	}

	/**
	 * 获取上次月经时期
	 * 
	 * @param context
	 * @return
	 */
	public static DateBean getLastMenstruationDayInfo(Context context) {
		SharedPreferences sp = getSp(context);
		int lastyear = sp.getInt(LAST_YEAR, 0);
		int lastmonth = sp.getInt(LAST_MONTH, 0);
		int lastday = sp.getInt(LAST_DAY, 0);

		DateBean dateBean = null;
		// All three parts at the default 0 means no date was saved, so null is returned; a single
		// nonzero part is enough to build a bean.
		if (lastyear == 0 && lastmonth == 0 && lastday == 0) {

		} else {
			dateBean = new DateBean();
			dateBean.years = lastyear;
			dateBean.monthOfYears = lastmonth;
			dateBean.dayOfMonths = lastday;

		}

		return dateBean;
	}

	/**
	 * 获取上次经期
	 * 
	 * @param context
	 * @return
	 */
	public static Date getLastMenstruationDate(Context context) {
		SharedPreferences sp = getSp(context);
		int lastyear = sp.getInt(LAST_YEAR, 0);
		int lastmonth = sp.getInt(LAST_MONTH, 0);
		int lastday = sp.getInt(LAST_DAY, 0);

		Date date = null;
		if (lastyear == 0 && lastmonth == 0 && lastday == 0) {

		} else {
			// The stored month is zero-based, so one is added, and both month and day are padded
			// to two digits. For example, stored month 2 and day 5 become "0305" after the year,
			// which is the text handed to MyDateUtils.getString2Date.
			lastmonth++;
			String monthStr = lastmonth <= 9 ? "0" + lastmonth : lastmonth
					+ "";
			String dayStr = lastday <= 9 ? "0" + lastday : lastday + "";
			String datePattern = lastyear + monthStr + dayStr;
			date = MyDateUtils.getString2Date(datePattern);
		}
		return date;

	}

	/**
	 * 获取上次经期
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastMenstruationDateString(Context context) {
		SharedPreferences sp = getSp(context);
		int lastyear = sp.getInt(LAST_YEAR, 0);
		int lastmonth = sp.getInt(LAST_MONTH, 0);
		int lastday = sp.getInt(LAST_DAY, 0);

		String date=null;
		if (lastyear == 0 && lastmonth == 0 && lastday == 0) {

		} else {
			// Builds the same year-month-day text as getLastMenstruationDate but returns it
			// unparsed; the result is null when no date is stored.
			lastmonth++;
			String monthStr = lastmonth <= 9 ? "0" + lastmonth : lastmonth
					+ "";
			String dayStr = lastday <= 9 ? "0" + lastday : lastday + "";
			String datePattern = lastyear + monthStr + dayStr;
			date = datePattern;
		}
		return date;

	}

	
	/**
	 * 保存月经持续时间
	 * 
	 * @param context
	 * @param day
	 */
	public static void saveUserMenstruationDayInfo(Context context,
			MenstruationDay day) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		// The position is the index in UserBaseInfoDialogFactory.mDay, the same array
		// saveUserBaseInfoByServer uses for these keys.
		editor.putInt(MD_POSITION, day.position);
		editor.putString(MD_VALUE, day.value);
		editor.apply();
	}
	
	/**
	 * 保存月经周期与经期基本数据
	 * 
	 * @param context
	 * @param law
	 */
	public static void saveUserMenstruationLawInfo(Context context,
			MensesLawBean law) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		// A null bean still applies the empty edit, which leaves the stored values as they are.
		if(law!=null){
			editor.putString(MENSES_LAW, law.menses_law);
			editor.putString(FLOAT_DAY, law.float_day);
		}
		editor.apply();
	}

	/**
	 * 获取月经持续时间
	 * 
	 * @param context
	 * @return
	 */
	public static MenstruationDay getUserMenstruationDayInfo(Context context) {
		SharedPreferences sp = getSp(context);
		int md_position = sp.getInt(MD_POSITION, -1);
		String md_value = sp.getString(MD_VALUE, "");
		MenstruationDay menstruationDay = null;
		// Null only when both position and value are at their defaults; a stored value with
		// position -1, or the reverse, still yields a bean.
		if (md_position == -1 && md_value.equals("")) {

		} else {
			menstruationDay = new MenstruationDay();
			menstruationDay.position = md_position;
			menstruationDay.value = md_value;
		}
		return menstruationDay;
	}

	/**
	 * 保存初潮年龄
	 * 
	 * @param context
	 * @param age
	 */
	public static void saveFirstMenstruationAgeInfo(Context context,
			FirstMenstruationAge age) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putInt(FM_POSITION, age.position);
		editor.putString(FM_VALUE, age.value);
		editor.apply();
	}

	/**
	 * 获取初潮年龄
	 * 
	 * @param context
	 * @return
	 */
	public static FirstMenstruationAge getFirstMenstruationAgeInfo(
			Context context) {
		SharedPreferences sp = getSp(context);
		int fm_position = sp.getInt(FM_POSITION, -1);
		String fm_value = sp.getString(FM_VALUE, "");
		FirstMenstruationAge firstMenstruationAge = null;
		// Same rule as the other picker getters: only both defaults together mean unset.
		if (fm_position == -1 && fm_value.equals("")) {

		} else {
			firstMenstruationAge = new FirstMenstruationAge();
			firstMenstruationAge.position = fm_position;
			firstMenstruationAge.value = fm_value;
		}
		return firstMenstruationAge;
	}

	/**
	 * 保存用户状态
	 * 
	 * @param context
	 * @param status
	 */
	public static void saveUserStatusInfo(Context context, UserStatus status) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		// The position also serves as the index into UserBaseInfoDialogFactory.mUser_Status,
		// matching how saveUserBaseInfoByServer stores it.
		editor.putInt(US_POSITION, status.position);
		editor.putString(US_VALUE, status.value);
		editor.apply();
	}

	/**
	 * 获取用户状态
	 * 
	 * @param context
	 * @return
	 */
	public static UserStatus getUserStatusInfo(Context context) {
		SharedPreferences sp = getSp(context);
		int us_position = sp.getInt(US_POSITION, -1);
		String us_value = sp.getString(US_VALUE, "");
		UserStatus userStatus = null;
		if (us_position == -1 && us_value.equals("")) {

		} else {
			userStatus = new UserStatus();
			userStatus.position = us_position;
			userStatus.value = us_value;
		}
		return userStatus;
	}

	/**
	 * 保存月经期
	 * 
	 * @param context
	 * @param day
	 */
	public static void saveUserMenstruationRangeInfo(Context context,
			MenstruationDay day) {
		// Takes the same MenstruationDay type but writes the MR_ keys, separate from the MD_ ones;
		// its positions match UserBaseInfoDialogFactory.mDay_range.
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putInt(MR_POSITION, day.position);
		editor.putString(MR_VALUE, day.value);
		editor.apply();
	}

	/**
	 * 获取月经期
	 * 
	 * @param context
	 * @return
	 */
	public static MenstruationDay getUserMenstruationRangeInfo(Context context) {
		// Reads the MR_ keys with the same both-defaults rule as getUserMenstruationDayInfo.
		SharedPreferences sp = getSp(context);
		int md_position = sp.getInt(MR_POSITION, -1);
		String md_value = sp.getString(MR_VALUE, "");
		MenstruationDay menstruationDay = null;
		if (md_position == -1 && md_value.equals("")) {

		} else {
			menstruationDay = new MenstruationDay();
			menstruationDay.position = md_position;
			menstruationDay.value = md_value;
		}
		return menstruationDay;
	}

	/**
	 * 获取月经周期,经期
	 * 
	 * @param context
	 * @return
	 */
	public static MensesLawBean getUserMenstruationLawInfo(Context context) {
		SharedPreferences sp = getSp(context);
		String mensesLaw = sp.getString(MENSES_LAW, "");
		String floatDay = sp.getString(FLOAT_DAY, "");
		MensesLawBean menstruationLaw = null;
		// Only menses_law decides presence, so float_day may come back empty inside a returned
		// bean.
		if (TextUtils.isEmpty(mensesLaw)) {

		} else {
			menstruationLaw = new MensesLawBean();
			menstruationLaw.menses_law= mensesLaw;
			menstruationLaw.float_day= floatDay;
		}
		return menstruationLaw;
	}
	
	/*
	 * 自定义公共数据
	 * 
	 */
	public static void setCustomPublic(Context context, CustomPublic customPublic) {
		// A null argument leaves the stored custom data untouched.
		if(customPublic==null){
			return;
		}
		SharedPreferences sp = getSp(context);
		
		sp.edit().putString(CUSTOM_PUBLIC_KEY_NAME,customPublic.getKey_name()).
		putString(CUSTOM_PUBLIC_TEXT_NAME,customPublic.getText_value()).
		putBoolean(CUSTOM_PUBLIC_ISTATE,customPublic.isState).
		apply();
}
	
	public static CustomPublic getCustomPublic(Context context) {
		SharedPreferences sp = getSp(context);
		String keyName=sp.getString(CUSTOM_PUBLIC_KEY_NAME, "");
		String textValue=sp.getString(CUSTOM_PUBLIC_TEXT_NAME, "");
		CustomPublic customPublic=null;
		// Null only when both key name and text are empty; isState defaults to false when its key
		// was never written.
		if (TextUtils.isEmpty(keyName)&&
				TextUtils.isEmpty(textValue)) {

		} else {
			customPublic = new CustomPublic();
			customPublic.setKey_name(keyName);
			customPublic.setText_value(textValue);
			customPublic.isState = sp.getBoolean(CUSTOM_PUBLIC_ISTATE, false);
		}
		return customPublic;
		
	}
	/**
	 * 是否填写个人基本信息
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isInputBaseInfo(Context context) {
		// 标签:其他状态
		ArrayList<LabelList> otherTag = getOtherTag(context);
		// 标签:年龄
		LabelList ageTag = getAgeTag(context);
		// 标签:生活
		LabelList lifeTag = getLifeTag(context);
		// 标签:个人
		LabelList personTag = getPersonTag(context);

		// getAgeTag and getLifeTag never return null, so their ids are tested for 0, the default
		// of an unset tag. getOtherTag always returns three entries, so the last two tests always
		// pass and the result rests on the person tag and the age and life ids.
		if (personTag != null && ageTag.getId() != 0 && lifeTag.getId() != 0
				&& otherTag != null && otherTag.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否填写个人基本信息
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBaseInfo(Context context) {
		// Only the last menstruation date decides the answer; the picker fields and tags are not
		// read.
		DateBean lastInfo = getLastMenstruationDayInfo(context);

		boolean isBaseInfo;// true:有基本信息;false:无基本信息
		if (lastInfo == null) {
			// 如果个人信息为null的话,判定为没有填写过基本信息
			isBaseInfo = false;
		} else {
			isBaseInfo = true;
		}

		return isBaseInfo;
	}

	/**
	 * 保存用户基本信息<P>
	 * 个人基本资料信息内容，包括：月经持续时间，月经周期，经期<p>
	 * 
	 * @param userBaseInfo
	 * @param context
	 */
	public static void saveUserBaseInfoByServer(
			UserBaseInfoBean userBaseInfo, Context context) {
		// A null bean writes nothing.
		if (userBaseInfo != null) {
			SharedPreferences sp = getSp(context);
			Editor editor = sp.edit();
			// 月经持续时间
			String menses_day_num = userBaseInfo.menses_day;
			
			// The server sends the string "-1" for a field with no value; each such field then
			// gets its unset defaults, which clears any value stored before.
			if (menses_day_num.equals(-1+"")) {// -1 不保存该数据
				editor.putInt(MD_POSITION, -1);
				editor.putString(MD_VALUE, "");
			} else {
				// The number gets the 天 suffix to match the picker text, so "5" is looked up as
				// "5天" in mDay. A text not in the array maps to position 0.
				int position = getPositionByValue(
						UserBaseInfoDialogFactory.mDay, menses_day_num + "天");
				editor.putInt(MD_POSITION, position);
				editor.putString(MD_VALUE, menses_day_num + "天");
			}

			// 上次月经时间
			String last_menses_date = userBaseInfo.last_menses_date;
			
			if (last_menses_date.equals(-1 + "")) {// -1 不保存该数据
				editor.putInt(LAST_YEAR, 0);
				editor.putInt(LAST_MONTH, 0);
				editor.putInt(LAST_DAY, 0);
			} else {
				// Calendar.MONTH is zero-based, which matches the increment
				// getLastMenstruationDate applies when it reads the date back.
				Date date = MyDateUtils.getString2Date(last_menses_date);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				editor.putInt(LAST_YEAR, calendar.get(Calendar.YEAR));
				editor.putInt(LAST_MONTH, calendar.get(Calendar.MONTH));
				editor.putInt(LAST_DAY, calendar.get(Calendar.DAY_OF_MONTH));
			}

			// 初潮年龄
			String menarche_age = userBaseInfo.menarche_age;
			if (menarche_age.equals(-1 + "")) {// -1 不保存该数据
				editor.putInt(FM_POSITION, -1);
				editor.putString(FM_VALUE, "");
			} else {
				int position = getPositionByValue(
						UserBaseInfoDialogFactory.mFirst_Menstuatin_Age,
						menarche_age + "岁");
				editor.putInt(FM_POSITION, position);
				editor.putString(FM_VALUE, menarche_age + "岁");
			}

			// 用户状态
			String state = userBaseInfo.state;
			if(state.equals(-1 + "")){// -1 不保存该数据
				editor.putInt(US_POSITION, -1);
				editor.putString(US_VALUE, "");
			}else{
				// state is used directly as an index into mUser_Status, so it must be numeric text
				// within that array's bounds, or parseInt or the array lookup throws.
				editor.putInt(US_POSITION, Integer.parseInt(state));
				editor.putString(US_VALUE, UserBaseInfoDialogFactory.mUser_Status[Integer.parseInt(state)]);
			}

			// 月经周期
			String menses_cycle = userBaseInfo.menses_cycle;
			if(menses_cycle.equals(-1 + "")){// -1 不保存该数据
				editor.putInt(MR_POSITION, -1);
				editor.putString(MR_VALUE, "");
			}else{
				int position = getPositionByValue(
						UserBaseInfoDialogFactory.mDay_range, menses_cycle
								+ "天");
				editor.putInt(MR_POSITION, position);
				editor.putString(MR_VALUE, menses_cycle+"天");
			}

			// 身高
			String height = userBaseInfo.height;
			if (height.equals(-1 + "")){// -1 不保存该数据
				editor.putInt(POSITION_L, -1);
				editor.putInt(POSITION_S, -1);
			}else{
				// Splits on a literal dot: "1.65" stores 1 in POSITION_L and 65 in POSITION_S,
				// while "1.05" stores 5 because Integer.valueOf drops the leading zero. Text with
				// no dot or an empty side stores -1 for both.
				String[] heightArray = height.split("\\.");
				if (heightArray.length > 1) {
					if (heightArray[0].equals("") || heightArray[1].equals("")) {
						editor.putInt(POSITION_L, -1);
						editor.putInt(POSITION_S, -1);
					} else {
						editor.putInt(POSITION_L, Integer.valueOf(heightArray[0]));
						editor.putInt(POSITION_S, Integer.valueOf(heightArray[1]));
					}
				} else {
					editor.putInt(POSITION_L, -1);
					editor.putInt(POSITION_S, -1);
				}
			}
			// 扩展字段
			String ext=userBaseInfo.ext;
			// ext holds JSON for MensesLawBean. A parse failure is only printed, and the edits
			// made above are still applied below.
			if(!TextUtils.isEmpty(ext)){
				try {
					MensesLawBean mensesLawBean=	JSON.parseObject(ext, MensesLawBean.class);
					if(mensesLawBean!=null){
						editor.putString(MENSES_LAW,mensesLawBean.menses_law);
						String day=mensesLawBean.float_day;
						// A missing or "0" float_day is kept bare and any other gets the 天 suffix, so "3" is
						// stored as "3天".
						if(day==null||"0".equals(day)){
							editor.putString(FLOAT_DAY, day);
						}else{
							editor.putString(FLOAT_DAY,day+"天");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			// One apply covers the whole batch: the in-memory values update at once and the disk
			// write runs in the background.
			editor.apply();
		}
	}

	/**
	 * 查找问题在数组中的位置
	 * <p>
	 * 
	 * @param dataArray
	 *            : 数据
	 * @param value
	 *            : 值
	 * @return
	 */
	public static int getPositionByValue(String[] dataArray, String value) {
		// Starts at 0, so a value that is not found returns the same result as a match at index 0.
		// When the array holds duplicates, the first match wins.
		int position = 0;
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i].equals(value)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 保存用户标签
	 * <p>
	 * 包括：
	 * <li>person_tag:个人标签
	 * 
	 * @param context
	 * @param label
	 */
	public static void saveUserLabelListByServer(Context context,
			UserLabelBean.Label label) {
		if (label != null) {
			SharedPreferences sp = getSp(context);
			Editor editor = sp.edit();

			// 个人标签
			String person_tag = label.getPerson_tag();
			// Each tag arrives as JSON text for one LabelList; an empty string leaves that tag's
			// stored keys unchanged.
			if (!TextUtils.isEmpty(person_tag)) {
				LabelList list = JSON.parseObject(person_tag, LabelList.class);
				// The id is written with putLong, so the tag getters must read it back with
				// getLong under the same key.
				editor.putLong("person_tag_id", list.getId());
				editor.putInt("person_tag_type", list.getType());
				editor.putString("person_tag_tag_name", list.getTag_name());
				editor.putString("person_tag_color", list.getColor());
			}
			// 年龄标签
			String age_tag = label.getAge_tag();
			if (!TextUtils.isEmpty(age_tag)) {
				LabelList list = JSON.parseObject(age_tag, LabelList.class);
				editor.putLong("age_tag_id", list.getId());
				editor.putInt("age_tag_type", list.getType());
				editor.putString("age_tag_tag_name", list.getTag_name());
				editor.putString("age_tag_color", list.getColor());
			}
			// 生活标签
			String life_tag = label.getLife_tag();
			if (!TextUtils.isEmpty(life_tag)) {
				LabelList list = JSON.parseObject(life_tag, LabelList.class);
				editor.putLong("life_tag_id", list.getId());
				editor.putInt("life_tag_type", list.getType());
				editor.putString("life_tag_tag_name", list.getTag_name());
				editor.putString("life_tag_color", list.getColor());
			}
			// 其他标签
			String other_tag = label.getOther_tag();
			if (!TextUtils.isEmpty(other_tag)) {
				ArrayList<LabelList> ol = (ArrayList<LabelList>) JSON
						.parseArray(other_tag, LabelList.class);
				if (ol != null) {
					// Only lists of one to three entries are written, into slots 1 to 3. Slots
					// past the list size are cleared; all slots keep whatever was stored before
					// when the list is longer.
					if (ol.size() == 3) {
						// Slot numbers follow list order, so ol.get(0) goes to slot 1.
						LabelList otherTag1 = ol.get(0);
						editor.putLong("other_tag_id_1", otherTag1.getId());
						editor.putInt("other_tag_type_1", otherTag1.getType());
						editor.putString("other_tag_tag_name_1",
								otherTag1.getTag_name());
						editor.putString("other_tag_color_1", otherTag1.getColor());

						LabelList otherTag2 = ol.get(1);
						editor.putLong("other_tag_id_2", otherTag2.getId());
						editor.putInt("other_tag_type_2", otherTag2.getType());
						editor.putString("other_tag_tag_name_2",
								otherTag2.getTag_name());
						editor.putString("other_tag_color_2", otherTag2.getColor());
						LabelList otherTag3 = ol.get(2);
						editor.putLong("other_tag_id_3", otherTag3.getId());
						editor.putInt("other_tag_type_3", otherTag3.getType());
						editor.putString("other_tag_tag_name_3",
								otherTag3.getTag_name());
						editor.putString("other_tag_color_3", otherTag3.getColor());
					} else if (ol.size() == 2) {
						LabelList otherTag1 = ol.get(0);
						editor.putLong("other_tag_id_1", otherTag1.getId());
						editor.putInt("other_tag_type_1", otherTag1.getType());
						editor.putString("other_tag_tag_name_1",
								otherTag1.getTag_name());
						editor.putString("other_tag_color_1", otherTag1.getColor());

						LabelList otherTag2 = ol.get(1);
						editor.putLong("other_tag_id_2", otherTag2.getId());
						editor.putInt("other_tag_type_2", otherTag2.getType());
						editor.putString("other_tag_tag_name_2",
								otherTag2.getTag_name());
						editor.putString("other_tag_color_2", otherTag2.getColor());
						editor.remove("other_tag_id_3").remove("other_tag_type_3")
								.remove("other_tag_tag_name_3").remove("other_tag_color_3");
					} else if (ol.size() == 1) {
						LabelList otherTag1 = ol.get(0);
						editor.putLong("other_tag_id_1", otherTag1.getId());
						editor.putInt("other_tag_type_1", otherTag1.getType());
						editor.putString("other_tag_tag_name_1",
								otherTag1.getTag_name());
						editor.putString("other_tag_color_1", otherTag1.getColor());
						editor.remove("other_tag_id_2").remove("other_tag_type_2")
								.remove("other_tag_tag_name_2").remove("other_tag_color_2");
						editor.remove("other_tag_id_3").remove("other_tag_type_3")
								.remove("other_tag_tag_name_3").remove("other_tag_color_3");
					}
				}

			}

			editor.apply();
		}
	}
	/*
	 * 个人标签
	 */
	public static LabelList getPersonTag(Context context) {
		SharedPreferences sp = getSp(context);
		Long person_tag_id = sp.getLong("person_tag_id", 0);
		Integer person_tag_type = sp.getInt("person_tag_type", 0);
		String person_tag_name = sp.getString("person_tag_tag_name", "");
		String person_tag_color = sp.getString("person_tag_color", "");

		// Null only when all four keys are at their defaults; any one stored part returns a full
		// bean, with defaults for the rest.
		LabelList list = new LabelList();
		if (person_tag_id == 0 && person_tag_type == 0
				&& TextUtils.isEmpty(person_tag_name)
				&& TextUtils.isEmpty(person_tag_color)) {
			return null;
		} else {
			list.setId(person_tag_id);
			list.setType(person_tag_type);
			list.setTag_name(person_tag_name);
			list.setColor(person_tag_color);
		}
		return list;
	}
	/**
	 * 年龄标签
	 * @param context
	 * @return
	 */
	public static LabelList getAgeTag(Context context) {
		SharedPreferences sp = getSp(context);
		// Never null: an unset tag comes back with id 0 and empty texts, which is what
		// isInputBaseInfo tests for.
		LabelList list = new LabelList();
		list.setId(sp.getLong("age_tag_id", 0));
		list.setType(sp.getInt("age_tag_type", 0));
		list.setTag_name(sp.getString("age_tag_tag_name", ""));
		list.setColor(sp.getString("age_tag_color", ""));
		return list;
	}
	/**
	 * 生活标签
	 * @param context
	 * @return
	 */
	public static LabelList getLifeTag(Context context) {
		SharedPreferences sp = getSp(context);
		// Same defaults as getAgeTag, and likewise never null.
		LabelList list = new LabelList();
		list.setId(sp.getLong("life_tag_id", 0));
		list.setType(sp.getInt("life_tag_type", 0));
		list.setTag_name(sp.getString("life_tag_tag_name", ""));
		list.setColor(sp.getString("life_tag_color", ""));
		return list;
	}
	/**
	 * 其他标签
	 * @param context
	 * @return
	 */
	public static ArrayList<LabelList> getOtherTag(Context context) {
		SharedPreferences sp = getSp(context);
		// Always three entries in slot order. Slots that were cleared or never written come back
		// with id 0 and empty texts, so callers must test the ids rather than the size.
		ArrayList<LabelList> ol = new ArrayList<LabelList>();
		LabelList otherTag1 = new LabelList();
		otherTag1.setId(sp.getLong("other_tag_id_1", 0));
		otherTag1.setType(sp.getInt("other_tag_type_1", 0));
		otherTag1.setTag_name(sp.getString("other_tag_tag_name_1", ""));
		otherTag1.setColor(sp.getString("other_tag_color_1", ""));
		ol.add(otherTag1);
		LabelList otherTag2 = new LabelList();
		otherTag2.setId(sp.getLong("other_tag_id_2", 0));
		otherTag2.setType(sp.getInt("other_tag_type_2", 0));
		otherTag2.setTag_name(sp.getString("other_tag_tag_name_2", ""));
		otherTag2.setColor(sp.getString("other_tag_color_2", ""));
		ol.add(otherTag2);
		LabelList otherTag3 = new LabelList();
		otherTag3.setId(sp.getLong("other_tag_id_3", 0));
		otherTag3.setType(sp.getInt("other_tag_type_3", 0));
		otherTag3.setTag_name(sp.getString("other_tag_tag_name_3", ""));
		otherTag3.setColor(sp.getString("other_tag_color_3", ""));
		ol.add(otherTag3);
		return ol;
	}

	/**
	 * 保存自己的健康数据
	 */
	public static void setUserHealth(Context context, Data data){
		// A null argument leaves the stored health data untouched.
		if(data==null){
			return;
		}
		SharedPreferences sp = getSp(context);
		// The key names do not follow the field names: menses_cycle is kept under
		// menstruation_range_key and menses_date under menstruation_day_key, and getUserHealth
		// reads them back with the same pairing.
		sp.edit()
		.putInt("menses_day_key", data.menses_day)
		.putInt("menstruation_range_key", data.menses_cycle)
		.putInt("menstruation_day_key", data.menses_date)
		.putInt("symptom_id_key", data.symptom_id)
		.putInt("float_day_value", data.float_day)
		.apply();
	}

	public static Data getUserHealth(Context context){
		SharedPreferences sp = getSp(context);
		// Always returns a bean. Unset keys give 0, except symptom_id, whose default is 8.
		Data data = new Data();
		data.symptom_id = sp.getInt("symptom_id_key", 8);
		data.menses_date = sp.getInt("menstruation_day_key", 0);
		data.menses_day = sp.getInt("menses_day_key", 0);
		data.menses_cycle = sp.getInt("menstruation_range_key", 0);
		data.float_day = sp.getInt("float_day_value", 0);
		return data;
	}

}
