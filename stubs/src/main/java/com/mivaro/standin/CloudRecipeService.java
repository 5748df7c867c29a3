package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud recipe service of the appliances' control pages ("shcss-web/cloudRecipe/*.do", JSON bodies,
 * code/desc answers), answered through CloudServer on 127.0.0.1. The cloud holds a small recipe book per appliance
 * model (RECIPES below); a request's modelId narrows it to that model's recipes (none given: the whole book), an
 * unknown model has none. It answers a model's labels, a label's recipes a page (pageIndex from 1, pageCount each),
 * a recipe's detail (each read counted; collectFlag for the signed-in user), and keeps each user's collected
 * recipes (collectRecipe/unCollectRecipe, newest first in queryMyRecipe), so later calls see earlier ones. Collecting
 * needs a session; collecting twice, un-collecting what is not collected and unknown recipes are refused. A step's
 * cmd is what the recipe's "start" sends through execute.do, which CloudServer runs on the user's bound device.
 * It also answers the recipe site's favourites and basket ("sh-web/deliciousRecipe/*", forms, "ret" answers): each
 * user's collected recipes and basket as the recipe pages send them (name, foods, picture), which the recipe manager
 * lists; a request without a session, collecting or basketing twice and removing what is not there answer 1001.
 */
final class CloudRecipeService {

    /** labelId, labelName. */
    private static final String[][] LABELS = {{"1", "烘焙"}, {"2", "烧烤"}};
    /**
     * modelId, recipeId, labelId, name, description, tips, ingredients ("name amount" joined by "、"), steps ("|"
     * between them; a step ending in "{...}" carries that command).
     */
    private static final String[][] RECIPES = {
            {"M-OVEN-01", "C101", "1", "戚风蛋糕", "松软的基础蛋糕", "蛋白打发到硬性发泡", "鸡蛋 5个、低筋面粉 85g、细砂糖 70g",
                    "蛋黄与面粉拌匀|蛋白加糖打发后与面糊拌匀|入模，上下火150度烤60分钟{\"SN_MODE\":\"1\",\"SN_TEMP\":\"150\",\"SN_TIME\":\"60\"}"},
            {"M-OVEN-01", "C102", "1", "黄油曲奇", "香酥的小饼干", "", "黄油 100g、低筋面粉 120g、糖粉 40g",
                    "黄油软化加糖粉打发|筛入面粉拌匀后挤花|上下火170度烤15分钟{\"SN_MODE\":\"1\",\"SN_TEMP\":\"170\",\"SN_TIME\":\"15\"}"},
            {"M-OVEN-01", "C201", "2", "烤鸡翅", "外焦里嫩的鸡翅", "腌制一夜更入味", "鸡翅 8个、奥尔良腌料 35g",
                    "鸡翅划刀加腌料腌制|200度烤20分钟{\"SN_MODE\":\"2\",\"SN_TEMP\":\"200\",\"SN_TIME\":\"20\"}"},
    };

    /** recipeId, the day it was put in the book (the oven's recipe page lists the newest first). */
    private static final String[][] ADDED = {{"C101", "2026-10-12"}, {"C102", "2026-11-03"}, {"C201", "2026-11-28"}};

    /** recipeId -> times its detail was read. */
    private final Map<String, Integer> reads = new LinkedHashMap<>();
    /** user -> the recipeIds it collected, newest first. */
    private final Map<String, List<String>> collected = new LinkedHashMap<>();

    /** user -> its favourites and its basket: recipeId -> the recipe as sent. */
    private final Map<String, Map<String, JSONObject>> favourites = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> baskets = new LinkedHashMap<>();

    /** The answer to deliciousRecipe/OP, or null for an op it doesn't know. */
    String delicious(String op, Map<String, String> p, String user) throws JSONException {
        boolean basket = op.toLowerCase(java.util.Locale.ROOT).contains("basket");
        String kept = basket ? "isAddToBasket" : "isCollected";
        if (!op.matches("addFavoriteRecipe|deleteFavoriteRecipe|isRecipeCollected|getCollectedRecipeList|addToBasket|deleteBasket|isAddToBasket|getBasketList")) {
            return null;
        }
        if (user == null) {
            return "{\"ret\":\"1001\",\"msg\":\"用户未登录\"}";
        }
        Map<String, JSONObject> mine = (basket ? baskets : favourites).computeIfAbsent(user, k -> new LinkedHashMap<>());
        String id = p.getOrDefault("recipeId", "");
        JSONObject answer = new JSONObject().put("ret", "0000").put("msg", "");
        if (op.startsWith("get")) {
            JSONArray list = new JSONArray();
            for (JSONObject recipe : mine.values()) {
                list.put(recipe);
            }
            return answer.put(basket ? "basketList" : "recipeList", list).toString();
        }
        if (op.startsWith("is")) {
            return answer.put(kept, mine.containsKey(id) ? "1" : "0").toString();
        }
        if (op.startsWith("add")) {
            if (id.isEmpty() || mine.containsKey(id)) {
                return "{\"ret\":\"1001\",\"msg\":\"" + (id.isEmpty() ? "recipeId is empty" : "already there") + "\"}";
            }
            JSONObject recipe = new JSONObject().put("userId", user).put("recipeId", id).put("recipeName", p.getOrDefault("recipeName", ""))
                    .put("recipePhotoUrl", p.getOrDefault("recipePhotoUrl", ""));
            mine.put(id, basket ? recipe.put("foodMaterials", p.getOrDefault("foodMaterials", "")) : recipe.put("foodList", p.getOrDefault("foodList", "")));
            return answer.toString();
        }
        return mine.remove(id) != null ? answer.toString() : "{\"ret\":\"1001\",\"msg\":\"not there\"}";
    }

    /** The answer to cloudRecipe/OP (op without ".do"), or null for an op it doesn't know. */
    String answer(String op, Map<String, String> p, String user) throws JSONException {
        String model = p.getOrDefault("modelId", "");
        JSONArray data = new JSONArray();
        switch (op) {
            case "queryLabelListByModel":
                for (String[] label : LABELS) {
                    for (String[] r : RECIPES) {
                        if (r[2].equals(label[0]) && of(r, model)) {
                            data.put(new JSONObject().put("labelId", Integer.parseInt(label[0])).put("labelName", label[1]));
                            break;
                        }
                    }
                }
                return ok(data);
            case "queryRecipeByLabel":
            case "queryMyRecipe": {
                boolean mine = op.equals("queryMyRecipe");
                if (mine && user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                List<String[]> rows = new ArrayList<>();
                if (mine) {
                    for (String id : collected.getOrDefault(user, new ArrayList<>())) {
                        if (of(recipe(id), model)) {
                            rows.add(recipe(id));
                        }
                    }
                } else {
                    for (String[] r : RECIPES) {
                        if (r[2].equals(p.get("labelId")) && of(r, model)) {
                            rows.add(r);
                        }
                    }
                }
                int count = Math.max(1, number(p.get("pageCount"), 30));
                int first = (Math.max(1, number(p.get("pageIndex"), 1)) - 1) * count;
                for (int i = first; i < rows.size() && i < first + count; i++) {
                    String[] r = rows.get(i);
                    JSONObject row = new JSONObject().put("recipeId", r[1]).put("recipeName", r[3]).put("img", "");
                    if (mine) {
                        JSONArray names = new JSONArray();
                        for (String ingredient : r[6].split("、")) {
                            names.put(new JSONObject().put("name", ingredient.split(" ")[0]));
                        }
                        row.put("ingredientList", names);
                    } else {
                        row.put("readCount", String.valueOf(reads.getOrDefault(r[1], 0))).put("collectCount", String.valueOf(collectors(r[1])));
                    }
                    data.put(row);
                }
                return ok(data);
            }
            case "queryRecipeDetail": {
                String[] r = recipe(p.get("recipeId"));
                if (r == null) {
                    return "{\"code\":\"1\",\"desc\":\"菜谱不存在\"}";
                }
                reads.merge(r[1], 1, Integer::sum);
                JSONArray ingredients = new JSONArray();
                for (String ingredient : r[6].split("、")) {
                    String[] parts = ingredient.split(" ");
                    ingredients.put(new JSONObject().put("name", parts[0]).put("amount", parts.length > 1 ? parts[1] : ""));
                }
                JSONArray steps = new JSONArray();
                String[] texts = r[7].split("\\|");
                for (int i = 0; i < texts.length; i++) {
                    int brace = texts[i].indexOf('{');
                    JSONObject step = new JSONObject().put("stepNo", String.valueOf(i + 1)).put("img", "")
                            .put("stepDesc", brace < 0 ? texts[i] : texts[i].substring(0, brace));
                    steps.put(brace < 0 ? step : step.put("cmd", new JSONObject(texts[i].substring(brace))));
                }
                boolean mine = user != null && collected.getOrDefault(user, new ArrayList<>()).contains(r[1]);
                JSONObject detail = new JSONObject().put("recipeName", r[3]).put("img", "").put("recipeDesc", r[4]).put("tips", r[5])
                        .put("readCount", String.valueOf(reads.get(r[1]))).put("collectCount", String.valueOf(collectors(r[1])))
                        .put("collectFlag", mine ? "1" : "0").put("ingredientList", ingredients).put("stepList", steps);
                return new JSONObject().put("code", "0").put("desc", "").put("data", detail).toString();
            }
            case "collectRecipe":
            case "unCollectRecipe": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                String id = p.get("recipeId");
                if (recipe(id) == null) {
                    return "{\"code\":\"1\",\"desc\":\"菜谱不存在\"}";
                }
                List<String> mine = collected.computeIfAbsent(user, k -> new ArrayList<>());
                if (op.equals("collectRecipe")) {
                    if (mine.contains(id)) {
                        return "{\"code\":\"1\",\"desc\":\"菜谱已收藏\"}";
                    }
                    mine.add(0, id);
                } else if (!mine.remove(id)) {
                    return "{\"code\":\"1\",\"desc\":\"菜谱未收藏\"}";
                }
                return "{\"code\":\"0\",\"desc\":\"\"}";
            }
            default:
                return null;
        }
    }

    /**
     * The oven's recipe page (bake/OP, "ret" answers): its recipes, the most read first (queryTopRecipeList), or the
     * newest first (queryNewRecipeList) whose name, description or ingredients hold the keyword, a page (pageIndex from
     * 1, pageCount each); null for an op it doesn't know.
     */
    String bake(String op, Map<String, String> p) throws JSONException {
        boolean top = op.equals("queryTopRecipeList");
        if (!top && !op.equals("queryNewRecipeList")) {
            return null;
        }
        String word = p.getOrDefault("keyword", "").trim();
        List<String[]> rows = new ArrayList<>();
        for (String[] r : RECIPES) {
            if (of(r, "M-OVEN-01") && (top || (r[3] + r[4] + r[6]).contains(word))) {
                rows.add(r);
            }
        }
        rows.sort(top ? java.util.Comparator.comparing((String[] r) -> -reads.getOrDefault(r[1], 0))
                : java.util.Comparator.comparing((String[] r) -> added(r[1])).reversed());
        int count = top ? rows.size() : Math.max(1, number(p.get("pageCount"), 10));
        int first = top ? 0 : (Math.max(1, number(p.get("pageIndex"), 1)) - 1) * count;
        JSONArray data = new JSONArray();
        for (int i = first; i < rows.size() && i < first + count; i++) {
            String[] r = rows.get(i);
            JSONArray materials = new JSONArray();
            for (String ingredient : r[6].split("、")) {
                String[] parts = ingredient.split(" ");
                materials.put(new JSONObject().put("materialName", parts[0]).put("quantify", parts.length > 1 ? parts[1] : ""));
            }
            data.put(new JSONObject().put("recipeId", r[1]).put("recipeName", r[3]).put("recipeDescription", r[4])
                    .put("recipeMaterial", r[6]).put("materials", materials).put("recipeState", 1).put("recipePhoto", "{}")
                    .put("createTime", java.time.LocalDate.parse(added(r[1])).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        return new JSONObject().put("ret", "0").put("msg", "").put("data", data).toString();
    }

    private static String added(String id) {
        for (String[] day : ADDED) {
            if (day[0].equals(id)) {
                return day[1];
            }
        }
        return "2026-01-01";
    }

    private static boolean of(String[] recipe, String model) {
        return recipe != null && (model.isEmpty() || recipe[0].equals(model));
    }

    private static String[] recipe(String id) {
        for (String[] r : RECIPES) {
            if (r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private int collectors(String id) {
        int n = 0;
        for (List<String> mine : collected.values()) {
            n += mine.contains(id) ? 1 : 0;
        }
        return n;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private static String ok(JSONArray data) throws JSONException {
        return new JSONObject().put("code", "0").put("desc", "").put("data", data).toString();
    }
}
