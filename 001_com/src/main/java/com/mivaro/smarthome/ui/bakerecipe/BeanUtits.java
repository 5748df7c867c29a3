/*
 * Converts recipe records between RecipeBean and three stored forms (top, new and self) by copying
 * the shared fields one by one. It also merges a refreshed device record into an existing one.
 * Every conversion clears operations on its output. Only the new-recipe pair carries materials:
 * the stored form keeps them as a JSON array string of objects with "mate" and "quantify" keys,
 * and RecipeBean keeps them as a list of Mater. The top and self conversions leave materials
 * unset. The merge changes its first argument in place and reports whether the remote state set
 * changed.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.recipe.Mater;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.recipedao.NewRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.SelfRecipeInfo;
import com.mivaro.smarthome.sqlite.recipedao.TopRecipeInfo;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtits {

    /**
     * 将Bean类型为TopRecipeInfo的数据 转换成Bean类型为RecipeBean 的实例
     *
     * @param topRecipeInfo
     * @return
     */
    public static RecipeBean TopRecipeInfo2RecipeBean(TopRecipeInfo topRecipeInfo) {
        // Copies the eight shared scalar fields; materials are left unset and operations cleared,
        // so the result carries no ingredient list.
        RecipeBean recipe = new RecipeBean();
        recipe.setRecipeId(topRecipeInfo.getRecipeId());
        recipe.setRecipeName(topRecipeInfo.getRecipeName());
        recipe.setRecipeMaterial(topRecipeInfo.getRecipeMaterial());
        recipe.setRecipeDescription(topRecipeInfo.getRecipeDescription());
        recipe.setRecipePhotoId(topRecipeInfo.getRecipePhotoId());
        recipe.setCreateTime(topRecipeInfo.getCreateTime());
        recipe.setRecipePhoto(topRecipeInfo.getRecipePhoto());
        recipe.setRecipeState(topRecipeInfo.getRecipeState());
        recipe.setOperations(null);
        return recipe;
    }

    /**
     * 将Bean类型为RecipeBean数据 转换成Bean类型为TopRecipeInfo 的实例
     *
     * @param recipe
     * @return
     */
    public static TopRecipeInfo RecipeBean2TopRecipeInfo(RecipeBean recipe) {
        // Mirror of the conversion above; materials are not copied and operations are cleared.
        TopRecipeInfo topRecipeInfo = new TopRecipeInfo();
        topRecipeInfo.setRecipeId(recipe.getRecipeId());
        topRecipeInfo.setRecipeName(recipe.getRecipeName());
        topRecipeInfo.setRecipeMaterial(recipe.getRecipeMaterial());
        topRecipeInfo.setRecipeDescription(recipe.getRecipeDescription());
        topRecipeInfo.setRecipePhotoId(recipe.getRecipePhotoId());
        topRecipeInfo.setCreateTime(recipe.getCreateTime());
        topRecipeInfo.setRecipePhoto(recipe.getRecipePhoto());
        topRecipeInfo.setRecipeState(recipe.getRecipeState());
        topRecipeInfo.setOperations(null);
        return topRecipeInfo;
    }

    /**
     * 将Bean类型为NewRecipeInfo的数据 转换成Bean类型为RecipeBean 的实例
     *
     * @param newRecipeInfo
     * @return
     */
    @SuppressLint("NewApi")
    public static RecipeBean newRecipeInfo2RecipeBean(NewRecipeInfo newRecipeInfo) {
        // Parses the stored materials string into Mater objects. An empty or null string, or text
        // that is not a valid JSON array, yields null materials rather than an empty list.
        RecipeBean recipe = new RecipeBean();
        recipe.setRecipeId(newRecipeInfo.getRecipeId());
        recipe.setRecipeName(newRecipeInfo.getRecipeName());
        recipe.setRecipeMaterial(newRecipeInfo.getRecipeMaterial());
        recipe.setRecipeDescription(newRecipeInfo.getRecipeDescription());
        recipe.setRecipePhotoId(newRecipeInfo.getRecipePhotoId());
        recipe.setCreateTime(newRecipeInfo.getCreateTime());
        recipe.setRecipePhoto(newRecipeInfo.getRecipePhoto());
        recipe.setRecipeState(newRecipeInfo.getRecipeState());

        JSONObject temp = null;
        recipe.setOperations(null);
        // TextUtils.isEmpty treats null and "" alike, so both skip parsing and give null
        // materials.
        if (TextUtils.isEmpty(newRecipeInfo.getMaterials())) {
            recipe.setMaterials(null);
        } else {
            JSONArray materialsArray = null;
            try {
                // Example: a string holding a one-object array such as
                // [{"mate":"flour","quantify":"200g"}] yields a one-element Mater list.
                materialsArray = new JSONArray(newRecipeInfo.getMaterials());
            } catch (JSONException e) {
                // A parse failure is only logged; it leaves materialsArray null, and the else
                // branch below turns that into null materials.
                LogX.e("newRecipeInfo2RecipeBean", "" + e.getMessage());
            }
            if (materialsArray != null) {
                int num = materialsArray.length();
                ArrayList<Mater> maters = new ArrayList<Mater>();
                for (int i = 0; i < num; i++) {
                    try {
                        // Each element is cast to JSONObject, so the array must hold objects; a
                        // non-object element throws ClassCastException, which is not caught here.
                        temp = (JSONObject) materialsArray.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    maters.add(new Mater(temp));
                }
                recipe.setMaterials(maters);
            } else {
                recipe.setMaterials(null);
            }
        }

        return recipe;
    }

    /**
     * 将Bean类型为RecipeBean数据 转换成Bean类型为NewRecipeInfo 的实例
     *
     * @param recipe
     * @return
     */
    public static NewRecipeInfo RecipeBean2NewRecipeInfo(RecipeBean recipe) {
        // Serializes the materials list into a JSON array string, writing "mate" from the material
        // name and "quantify" from the quantity. getMaterials must be non-null, because size() is
        // called on it directly.
        NewRecipeInfo newRecipeInfo = new NewRecipeInfo();
        newRecipeInfo.setRecipeId(recipe.getRecipeId());
        newRecipeInfo.setRecipeName(recipe.getRecipeName());
        newRecipeInfo.setRecipeMaterial(recipe.getRecipeMaterial());
        newRecipeInfo.setRecipeDescription(recipe.getRecipeDescription());
        newRecipeInfo.setRecipePhotoId(recipe.getRecipePhotoId());
        newRecipeInfo.setCreateTime(recipe.getCreateTime());
        newRecipeInfo.setRecipePhoto(recipe.getRecipePhoto());
        newRecipeInfo.setRecipeState(recipe.getRecipeState());

        int num = recipe.getMaterials().size();
        JSONArray materialsArray = new JSONArray();
        for (int i = 0; i < num; i++) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("mate", recipe.getMaterials().get(i).getMaterialName());
                temp.put("quantify", recipe.getMaterials().get(i).getQuantify());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            materialsArray.put(temp);
        }

        // Two materials give a two-object array string. An empty list is stored as "[]", which
        // newRecipeInfo2RecipeBean reads back as an empty list rather than null.
        newRecipeInfo.setMaterials(materialsArray.toString());
        newRecipeInfo.setOperations(null);
        return newRecipeInfo;
    }

    /**
     * 将Bean类型为SelfRecipeInfo的数据 转换成Bean类型为RecipeBean 的实例
     *
     * @param newRecipeInfo
     * @return
     */
    public static RecipeBean myRecipeInfo2RecipeBean(SelfRecipeInfo newRecipeInfo) {
        // The user id held by a SelfRecipeInfo is not carried into the RecipeBean, and materials
        // are left unset.
        RecipeBean recipe = new RecipeBean();
        recipe.setRecipeId(newRecipeInfo.getRecipeId());
        recipe.setRecipeName(newRecipeInfo.getRecipeName());
        recipe.setRecipeMaterial(newRecipeInfo.getRecipeMaterial());
        recipe.setRecipeDescription(newRecipeInfo.getRecipeDescription());
        recipe.setRecipePhotoId(newRecipeInfo.getRecipePhotoId());
        recipe.setCreateTime(newRecipeInfo.getCreateTime());
        recipe.setRecipePhoto(newRecipeInfo.getRecipePhoto());
        recipe.setRecipeState(newRecipeInfo.getRecipeState());
        recipe.setOperations(null);
        return recipe;

    }

    /**
     * 将Bean类型为RecipeBean数据 转换成Bean类型为SelfRecipeInfo 的实例
     *
     * @param recipe
     * @return
     */
    public static SelfRecipeInfo RecipeBean2SelfRecipeInfo(RecipeBean recipe, String userId) {
        // userId comes from the caller rather than from the recipe; materials are not copied into
        // the stored form.
        SelfRecipeInfo selfRecipeInfo = new SelfRecipeInfo();
        selfRecipeInfo.setRecipeId(recipe.getRecipeId());
        selfRecipeInfo.setRecipeName(recipe.getRecipeName());
        selfRecipeInfo.setRecipeMaterial(recipe.getRecipeMaterial());
        selfRecipeInfo.setRecipeDescription(recipe.getRecipeDescription());
        selfRecipeInfo.setRecipePhotoId(recipe.getRecipePhotoId());
        selfRecipeInfo.setCreateTime(recipe.getCreateTime());
        selfRecipeInfo.setRecipePhoto(recipe.getRecipePhoto());
        selfRecipeInfo.setRecipeState(recipe.getRecipeState());
        selfRecipeInfo.setUserId(userId);
        selfRecipeInfo.setOperations(null);

        return selfRecipeInfo;
    }

    /**
     * Merges newInfo into oldInfo in place when both device IDs match ignoring case, and returns
     * true only when the remote state set was replaced by a different value. Most fields follow
     * copy-if-non-null, so a null in newInfo keeps the old value. Records with different IDs are
     * left untouched and give false. oldInfo's device ID must be non-null, since equalsIgnoreCase
     * is called on it.
     */
    static boolean smartDeviceInfoMerage(SmartDeviceInfo oldInfo, SmartDeviceInfo newInfo) {
        boolean isLogoutDevice = false;

        if (oldInfo.getDeviceId().equalsIgnoreCase(newInfo.getDeviceId())) {
            if (newInfo.getDeviceId() != null) {
                // Takes newInfo's casing of the same ID; for example, "ab12" becomes "AB12".
                oldInfo.setDeviceId(newInfo.getDeviceId());
            }
            if (newInfo.getDeviceMac() != null) {
                oldInfo.setDeviceMac(newInfo.getDeviceMac());
            }
            if (newInfo.getDeviceCategory() != null) {
                oldInfo.setDeviceCategory(newInfo.getDeviceCategory());
            }
            if (newInfo.getIsDownloaded() != null) {
                oldInfo.setIsDownloaded(newInfo.getIsDownloaded());
            }
            if (newInfo.getRemoteVersion() != null) {
                oldInfo.setRemoteVersion(newInfo.getRemoteVersion());
            }
            if (newInfo.getRemoteUri() != null) {
                oldInfo.setRemoteUri(newInfo.getRemoteUri());
            }
            if (newInfo.getRemotePic() != null) {
                oldInfo.setRemotePic(newInfo.getRemotePic());
            }

            // Unlike the other fields, the nickname always changes. A null nickname falls back to
            // newInfo's name, and if that is also null the old nickname is cleared.
            if (newInfo.getNickName() != null) {
                oldInfo.setNickName(newInfo.getNickName());
            } else {
                oldInfo.setNickName(newInfo.getName());
            }
            if (newInfo.getName() != null) {
                oldInfo.setName(newInfo.getName());
            }

            // Copies a non-null new state set when the old one is null or empty, or when the new
            // one is non-empty; for example, old "x" with new "" keeps "x" at this step.
            if (newInfo.getDeviceStateSet() != null
                    && (oldInfo.getDeviceStateSet() == null
                            || "".equals(oldInfo.getDeviceStateSet()) || (newInfo
                            .getDeviceStateSet() != null && !""
                            .equals(newInfo.getDeviceStateSet())))) {
                oldInfo.setDeviceStateSet(newInfo.getDeviceStateSet());
            }

            if (newInfo.getIsConnected() != null) {
                oldInfo.setIsConnected(newInfo.getIsConnected());
            }

            // The remote state set is replaced only when both values are non-null and differ, and,
            // under the outer test, the old one is empty or the new one is non-empty. Trace: old
            // "a" with new "b" replaces and returns true; old "a" with new "" keeps "a"; old ""
            // with new "b" replaces; old null never replaces.
            if ((oldInfo.getRemoteStateSet() == null
                    || "".equals(oldInfo.getRemoteStateSet()) || (newInfo
                    .getRemoteStateSet() != null && !""
                    .equals(newInfo.getRemoteStateSet())))) {
                if (oldInfo.getRemoteStateSet() != null && newInfo.getRemoteStateSet() != null
                        && !oldInfo.getRemoteStateSet().equals(newInfo.getRemoteStateSet())) {
                    oldInfo.setRemoteStateSet(newInfo.getRemoteStateSet());
                    // This flag is the method's only result; changes to other fields are not
                    // reported.
                    isLogoutDevice = true;
                }
            }

            if (newInfo.getDeviceStateSetDate() != null) {
                oldInfo.setDeviceStateSetDate(newInfo.getDeviceStateSetDate());
            }
            if (newInfo.getRemoteStateSetDate() != null) {
                oldInfo.setRemoteStateSetDate(newInfo.getRemoteStateSetDate());
            }
            if (newInfo.getReserve1() != null) {
                oldInfo.setReserve1(newInfo.getReserve1());
            }
            if (newInfo.getReserve2() != null) {
                oldInfo.setReserve2(newInfo.getReserve2());
            }
            if (newInfo.getReserve3() != null) {
                oldInfo.setReserve3(newInfo.getReserve3());
            }
            if (newInfo.getReserve4() != null) {
                oldInfo.setReserve4(newInfo.getReserve4());
            }
            if (newInfo.getModelName() != null) {
                oldInfo.setModelName(newInfo.getModelName());
            }
            if (newInfo.getModelType() != null) {
                oldInfo.setModelType(newInfo.getModelType());
            }
            if (newInfo.getRoomPM() != null) {
                oldInfo.setRoomPM(newInfo.getRoomPM());
            }
            if (newInfo.getRoomTemperature() != null) {
                oldInfo.setRoomTemperature(newInfo.getRoomTemperature());
            }

            // Copies any non-null new device state set, including an empty string, after the
            // conditional copy above.
            if (newInfo.getDeviceStateSet() != null) {
                oldInfo.setDeviceStateSet(newInfo.getDeviceStateSet());
            }
            if (newInfo.getScriptUpdateTime() != null) {
                oldInfo.setScriptUpdateTime(newInfo.getScriptUpdateTime());
            }
            if (newInfo.getScriptUpdateTimeLast() != null) {
                oldInfo.setScriptUpdateTimeLast(newInfo.getScriptUpdateTimeLast());
            }
            if (newInfo.getGroupId() != null) {
                oldInfo.setGroupId(newInfo.getGroupId());
            }

            if (newInfo.getPanelFlag() != null) {
                oldInfo.setPanelFlag(newInfo.getPanelFlag());
            }

        }

        return isLogoutDevice;
    }
}
