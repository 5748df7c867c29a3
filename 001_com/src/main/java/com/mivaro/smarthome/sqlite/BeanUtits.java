/*
 * Converts recipe records between the RecipeBean model and three table types (TopRecipeInfo,
 * NewRecipeInfo, SelfRecipeInfo), and merges a freshly received SmartDeviceInfo into a stored one.
 * Each recipe converter builds a new object, copies the same eight scalar fields one by one and
 * sets operations to null, so operations never survive a conversion. Only the NewRecipeInfo pair
 * carries materials, writing them as a JSON array string and parsing that string back into Mater
 * objects. The device merge changes its first argument in place and its return value reports only
 * whether the remote state set changed.
 */
package com.mivaro.smarthome.sqlite;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.recipe.Mater;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.recipedao.NewRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.SelfRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.TopRecipeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于Bean 与表之间的转换
 */
public class BeanUtits {

	/**
	 * 将TopRecipeInfo的数据转换到RecipeBean中
	 * 
	 * @param recipe
	 *            TopRecipeInfo 的实例
	 * @return RecipeBean RecipeBean的实例
	 */
	public static RecipeBean TopRecipeInfo2RecipeBean(TopRecipeInfo recipe) {
		// Materials are not copied, so a recipe taken from RecipeBean to TopRecipeInfo and back
		// keeps whatever materials a new RecipeBean starts with, not its own. A null recipe throws
		// NullPointerException at the first getter.
		com.mivaro.smarthome.bean.recipe.RecipeBean recipeBean = new com.mivaro.smarthome.bean.recipe.RecipeBean();

		recipeBean.setRecipeId(recipe.getRecipeId());
		recipeBean.setRecipeName(recipe.getRecipeName());
		recipeBean.setRecipeMaterial(recipe.getRecipeMaterial());
		recipeBean.setRecipeDescription(recipe.getRecipeDescription());
		recipeBean.setRecipePhotoId(recipe.getRecipePhotoId());
		recipeBean.setCreateTime(recipe.getCreateTime());
		recipeBean.setRecipePhoto(recipe.getRecipePhoto());
		recipeBean.setRecipeState(recipe.getRecipeState());
		recipeBean.setOperations(null);

		return recipeBean;
	}

	/**
	 * 将RecipeBean的数据转换到TopRecipeInfo中
	 * 
	 * @param recipeBean
	 *            RecipeBean 的实例
	 * @return TopRecipeInfo TopRecipeInfo的实例
	 */
	public static TopRecipeInfo RecipeBean2TopRecipeInfo(RecipeBean recipeBean) {

		// Mirror of TopRecipeInfo2RecipeBean: the same eight fields, operations cleared, and no
		// materials set on the record.
		TopRecipeInfo topRecipeInfo = new TopRecipeInfo();

		topRecipeInfo.setRecipeId(recipeBean.getRecipeId());
		topRecipeInfo.setRecipeName(recipeBean.getRecipeName());
		topRecipeInfo.setRecipeMaterial(recipeBean.getRecipeMaterial());
		topRecipeInfo.setRecipeDescription(recipeBean.getRecipeDescription());
		topRecipeInfo.setRecipePhotoId(recipeBean.getRecipePhotoId());
		topRecipeInfo.setCreateTime(recipeBean.getCreateTime());
		topRecipeInfo.setRecipePhoto(recipeBean.getRecipePhoto());
		topRecipeInfo.setRecipeState(recipeBean.getRecipeState());

		topRecipeInfo.setOperations(null);
		return topRecipeInfo;
	}

	/**
	 * 将NewRecipeInfo的数据转换到RecipeBean中，材料从json数组字符串解析
	 * 
	 * @param newRecipe
	 *            NewRecipeInfo的实例
	 * @return RecipeBean RecipeBean的实例
	 */
	@SuppressLint("NewApi")
	public static RecipeBean newRecipeInfo2RecipeBean(NewRecipeInfo newRecipe) {
		// jsonArray stays null unless parsing succeeds, and that null is what selects the
		// null-materials branch further down.
		RecipeBean bean = new RecipeBean();
		String strMate;
		ArrayList<Mater> materials;
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;

		bean.setRecipeId(newRecipe.getRecipeId());
		bean.setRecipeName(newRecipe.getRecipeName());
		bean.setRecipeMaterial(newRecipe.getRecipeMaterial());
		bean.setRecipeDescription(newRecipe.getRecipeDescription());
		bean.setRecipePhotoId(newRecipe.getRecipePhotoId());
		bean.setCreateTime(newRecipe.getCreateTime());
		bean.setRecipePhoto(newRecipe.getRecipePhoto());
		bean.setRecipeState(newRecipe.getRecipeState());
		bean.setOperations(null);
		strMate = newRecipe.getMaterials();

		// Both a null and an empty materials string give null materials, while "[]" parses and
		// gives an empty list, so callers must handle both.
		if (TextUtils.isEmpty(strMate)) {
			bean.setMaterials(null);
		} else {
			try {
				jsonArray = new JSONArray(strMate);
			} catch (JSONException e) {
				LogX.e("newRecipeInfo2RecipeBean", e.getMessage() + "");
			}

			if (jsonArray != null) {
				int size = jsonArray.length();
				materials = new ArrayList<Mater>();
				for (int i = 0; i < size; i++) {

					try {
						// Example: [{"mate":"flour","quantify":"200g"}] has length 1, so one
						// element is read and passed to Mater(JSONObject); mate and quantify are
						// the keys RecipeBean2NewRecipeInfo writes.
						jsonObject = (JSONObject) jsonArray.get(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					materials.add(new Mater(jsonObject));
				}
				bean.setMaterials(materials);
			} else {
				bean.setMaterials(null);
			}

		}

		return bean;
	}

	/**
	 * 将RecipeBean的数据转换到NewRecipeInfo中，材料存为json数组字符串
	 * 
	 * @param recipe
	 *            RecipeBean的实例
	 * @return NewRecipeInfo NewRecipeInfo的实例
	 */
	public static NewRecipeInfo RecipeBean2NewRecipeInfo(RecipeBean recipe) {

		// Inverse of newRecipeInfo2RecipeBean, and materials are serialised so that method can
		// rebuild them.
		NewRecipeInfo newRecipe = new NewRecipeInfo();
		JSONArray ja = null;
		JSONObject jsonObject = null;

		newRecipe.setRecipeId(recipe.getRecipeId());
		newRecipe.setRecipeName(recipe.getRecipeName());
		newRecipe.setRecipeMaterial(recipe.getRecipeMaterial());
		newRecipe.setRecipeDescription(recipe.getRecipeDescription());
		newRecipe.setRecipePhotoId(recipe.getRecipePhotoId());
		newRecipe.setCreateTime(recipe.getCreateTime());
		newRecipe.setRecipePhoto(recipe.getRecipePhoto());
		newRecipe.setRecipeState(recipe.getRecipeState());

		// Null materials count as zero, so the record stores "[]" rather than null, and reading it
		// back yields an empty list.
		int size = recipe.getMaterials() == null ? 0 : recipe.getMaterials().size();
		ja = new JSONArray();

		for (int i = 0; i < size; i++) {
			// A fresh object per material keeps entries from sharing keys, with the material name
			// under mate and its quantity under quantify.
			jsonObject = new JSONObject();
			try {
				jsonObject.put("mate", recipe.getMaterials().get(i).getMaterialName());
				jsonObject.put("quantify", recipe.getMaterials().get(i).getQuantify());
			} catch (JSONException e) {
				// A JSONException is only printed, and the object is still appended so array
				// positions keep matching the material list.
				e.printStackTrace();
			}
			ja.put(jsonObject);
		}

		// Example: materials flour/200g and sugar/50g give
		// [{"mate":"flour","quantify":"200g"},{"mate":"sugar","quantify":"50g"}].
		newRecipe.setMaterials(ja.toString());
		newRecipe.setOperations(null);
		return newRecipe;
	}

	/**
	 * 将SelfRecipeInfo的数据转换到RecipeBean中
	 * 
	 * @param recipe
	 *            SelfRecipeInfo 的实例
	 * @return RecipeBean RecipeBean的实例
	 */
	public static RecipeBean myRecipeInfo2RecipeBean(SelfRecipeInfo recipe) {
		// Neither the SelfRecipeInfo's user id nor any materials are carried into the bean.
		RecipeBean bean = new RecipeBean();
		bean.setRecipeId(recipe.getRecipeId());
		bean.setRecipeName(recipe.getRecipeName());
		bean.setRecipeMaterial(recipe.getRecipeMaterial());
		bean.setRecipeDescription(recipe.getRecipeDescription());
		bean.setRecipePhotoId(recipe.getRecipePhotoId());
		bean.setCreateTime(recipe.getCreateTime());
		bean.setRecipePhoto(recipe.getRecipePhoto());
		bean.setRecipeState(recipe.getRecipeState());
		bean.setOperations(null);
		return bean;
	}

	/**
	 * 将RecipeBean的数据转换到SelfRecipeInfo中
	 * 
	 * @param recipeBean
	 *            RecipeBean 的实例
	 * @param userId
	 *            用户ID
	 * @return SelfRecipeInfo SelfRecipeInfo的实例
	 */
	public static SelfRecipeInfo RecipeBean2SelfRecipeInfo(RecipeBean recipeBean, String userId) {
		// userId is the only field not taken from the bean, and this is the only converter here
		// that sets an owner.
		SelfRecipeInfo bean = new SelfRecipeInfo();

		bean.setRecipeId(recipeBean.getRecipeId());
		bean.setRecipeName(recipeBean.getRecipeName());
		bean.setRecipeMaterial(recipeBean.getRecipeMaterial());
		bean.setRecipeDescription(recipeBean.getRecipeDescription());
		bean.setRecipePhotoId(recipeBean.getRecipePhotoId());
		bean.setCreateTime(recipeBean.getCreateTime());
		bean.setRecipePhoto(recipeBean.getRecipePhoto());
		bean.setRecipeState(recipeBean.getRecipeState());
		bean.setUserId(userId);
		bean.setOperations(null);
		return bean;
	}



	/**
	 * 
	 * 智能设备融合，新的设备合并老的设备
	 * 
	 * @param oldDeviceInfo
	 * @param newDeviceInfo
	 * @return 云端状态列表是否有变化并已更新
	 */
	static boolean smartDeviceInfoMerage(SmartDeviceInfo oldDeviceInfo, SmartDeviceInfo newDeviceInfo) {
		// Returns false and changes nothing when the ids differ, ignoring case. A null id on
		// oldDeviceInfo throws NullPointerException, and a null id on newDeviceInfo makes the
		// comparison false. Inside the match, each field is overwritten only when the new value is
		// non-null, so null means "no update" rather than "clear".
		boolean result = false;// 更新成功标识
		if (oldDeviceInfo.getDeviceId().equalsIgnoreCase(newDeviceInfo.getDeviceId())) {
			// 更新设备ID
			if (newDeviceInfo.getDeviceId() != null) {
				// Ids that are equal apart from case take the new record's spelling, e.g. stored
				// "AB12" merged with "ab12" becomes "ab12".
				oldDeviceInfo.setDeviceId(newDeviceInfo.getDeviceId());
			}

			// 更新设备所关联物理设备MAC号
			if (newDeviceInfo.getDeviceMac() != null) {

				oldDeviceInfo.setDeviceMac(newDeviceInfo.getDeviceMac());

			}

			// 更新设备默认分类
			if (newDeviceInfo.getDeviceCategory() != null)
				oldDeviceInfo.setDeviceCategory(newDeviceInfo.getDeviceCategory());
			// 更新设备绘制模板是否下载标识
			if (newDeviceInfo.getIsDownloaded() != null) {

				oldDeviceInfo.setIsDownloaded(newDeviceInfo.getIsDownloaded());

			}

			// 更新设备服务器端模板最新版本号
			if (newDeviceInfo.getRemoteVersion() != null) {

				oldDeviceInfo.setRemoteVersion(newDeviceInfo.getRemoteVersion());

			}

			// 更新设备绘制模板云端路径信息
			if (newDeviceInfo.getRemoteUri() != null) {

				oldDeviceInfo.setRemoteUri(newDeviceInfo.getRemoteUri());

			}

			// 更新设备服务器端模板描述/预览图
			if (newDeviceInfo.getRemotePic() != null) {

				oldDeviceInfo.setRemotePic(newDeviceInfo.getRemotePic());

			}

			// 更新设备默认名称
			if (newDeviceInfo.getNickName() != null) {

				// When the new record has no nickname, the else branch below copies its name into
				// nickName, so a name-only update changes both nickName and name.
				oldDeviceInfo.setNickName(newDeviceInfo.getNickName());

			}
			else if (newDeviceInfo.getName() != null)//更新设备名称
			oldDeviceInfo.setNickName(newDeviceInfo.getName());
			if (newDeviceInfo.getName() != null) {

				// 更新设备用户名称
				oldDeviceInfo.setName(newDeviceInfo.getName());

			}

			// 更新设备状态
			if (newDeviceInfo.getDeviceStateSet() != null) {
				// An empty new state set replaces only a null or empty stored one, e.g. stored
				// "{a}" with new "" is kept, while any non-empty new value wins.
				if (oldDeviceInfo.getDeviceStateSet() == null || "".equals(oldDeviceInfo.getDeviceStateSet())
						|| (newDeviceInfo.getDeviceStateSet() != null && !"".equals(newDeviceInfo.getDeviceStateSet()))) {
					oldDeviceInfo.setDeviceStateSet(newDeviceInfo.getDeviceStateSet());

				}
			}

			// 更新设备连接状态
			if (newDeviceInfo.getIsConnected() != null) {

				oldDeviceInfo.setIsConnected(newDeviceInfo.getIsConnected());

			}

			// 更新云端状态列表，仅在新旧值都存在且不同时更新
			if (newDeviceInfo.getRemoteStateSet() != null) {
				if (oldDeviceInfo.getRemoteStateSet() == null || "".equals(oldDeviceInfo.getRemoteStateSet())
						|| (newDeviceInfo.getRemoteStateSet() != null && !"".equals(newDeviceInfo.getRemoteStateSet()))) {
					// A null stored value is never replaced here even though the outer test lets
					// it through, so it stays null and result stays false. Example: stored "[a]"
					// with new "[b]" copies and returns true, stored "" with new "[b]" also
					// copies, and stored "[a]" with new "[a]" changes nothing.
					if (oldDeviceInfo.getRemoteStateSet() != null && newDeviceInfo.getRemoteStateSet() != null
							&& !oldDeviceInfo.getRemoteStateSet().equals(newDeviceInfo.getRemoteStateSet())) {
						oldDeviceInfo.setRemoteStateSet(newDeviceInfo.getRemoteStateSet());
						result = true;
					}
				}
			}

			// 更新智能设备状态同步时间
			if (newDeviceInfo.getDeviceStateSetDate() != null) {

				oldDeviceInfo.setDeviceStateSetDate(newDeviceInfo.getDeviceStateSetDate());

			}

			// 更新云端状态同步时间
			if (newDeviceInfo.getRemoteStateSetDate() != null) {

				oldDeviceInfo.setRemoteStateSetDate(newDeviceInfo.getRemoteStateSetDate());

			}

			// 预留字段1
			if (newDeviceInfo.getReserve1() != null) {

				oldDeviceInfo.setReserve1(newDeviceInfo.getReserve1());

			}

			// 预留字段2
			if (newDeviceInfo.getReserve2() != null) {

				oldDeviceInfo.setReserve2(newDeviceInfo.getReserve2());

			}

			// 预留字段3
			if (newDeviceInfo.getReserve3() != null) {

				oldDeviceInfo.setReserve3(newDeviceInfo.getReserve3());

			}

			// 预留字段4
			if (newDeviceInfo.getReserve4() != null) {

				oldDeviceInfo.setReserve4(newDeviceInfo.getReserve4());

			}

			// 更新设备类型类别标识
			if (newDeviceInfo.getModelName() != null) {

				oldDeviceInfo.setModelName(newDeviceInfo.getModelName());

			}

			// 更新设备类型标识
			if (newDeviceInfo.getModelType() != null) {

				oldDeviceInfo.setModelType(newDeviceInfo.getModelType());

			}

			// 设备室内PM值
			if (newDeviceInfo.getRoomPM() != null) {

				oldDeviceInfo.setRoomPM(newDeviceInfo.getRoomPM());

			}

			// 设备温度
			if (newDeviceInfo.getRoomTemperature() != null) {

				oldDeviceInfo.setRoomTemperature(newDeviceInfo.getRoomTemperature());

			}

			// Applies the non-empty rule once more after the other fields, so together with the
			// block above a non-empty new value always ends up stored.
			if (newDeviceInfo.getDeviceStateSet() != null && !"".equals(newDeviceInfo.getDeviceStateSet())) {
				oldDeviceInfo.setDeviceStateSet(newDeviceInfo.getDeviceStateSet());
			}

			// Script times, group id and panel flag follow the same non-null overwrite rule as the
			// fields above.
			if (newDeviceInfo.getScriptUpdateTime() != null) {
				oldDeviceInfo.setScriptUpdateTime(newDeviceInfo.getScriptUpdateTime());
			}

			if (newDeviceInfo.getScriptUpdateTimeLast() != null) {
				oldDeviceInfo.setScriptUpdateTimeLast(newDeviceInfo.getScriptUpdateTimeLast());
			}

			if (newDeviceInfo.getGroupId() != null) {
				oldDeviceInfo.setGroupId(newDeviceInfo.getGroupId());
			}

			if (newDeviceInfo.getPanelFlag() != null) {
				oldDeviceInfo.setPanelFlag(newDeviceInfo.getPanelFlag());
			}
		}

		// Only a remote state set change makes this true, and updates to any other field still
		// return false.
		return result;

	}
}
