package com.mivaro.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video catalogue service that the video screens (com.mivaro.pptv) ask under
 * pptv-web/reflectScreen/, which can't be had here; CloudServer hands it those paths. It keeps the
 * catalogue in memory, filled through addSubCategory and addVideo, and answers the home lists, a
 * category's sub-categories and their paged videos, a title's details, the search and its
 * suggestions and a video's play address from it. A type is the video's category code (1 film,
 * 2 drama, 3 variety, 4 sport, 5 short, 6 anime); an unknown id answers null (404).
 */
public final class VideoCatalog {

    private static final VideoCatalog INSTANCE = new VideoCatalog();

    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, Object>>> subCategories = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();
    private final Map<String, String> playUrls = new LinkedHashMap<>();

    public static VideoCatalog get() {
        return INSTANCE;
    }

    public synchronized void addSubCategory(String categoryId, String subCateId, String name) {
        Map<String, Object> sub = new LinkedHashMap<>();
        sub.put("id", subCateId);
        sub.put("categroyId", categoryId);
        sub.put("subCategroyId", subCateId);
        sub.put("subCategroyName", name);
        sub.put("subCategroyDisplayName", name);
        subCategories.computeIfAbsent(categoryId, k -> new ArrayList<>()).add(sub);
    }

    /** A title of the given type in a sub-category, with its episode count and the address it plays from. */
    public synchronized void addVideo(String id, String type, String subCateId, String title, int episodes, String playUrl) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", id);
        v.put("type", type);
        v.put("subCateId", subCateId);
        v.put("title", title);
        v.put("description", title);
        v.put("image", "");
        v.put("pubdate", "2016-01-01");
        v.put("area", "");
        v.put("actors", "");
        v.put("directors", "");
        v.put("episodesCount", String.valueOf(episodes));
        v.put("episodesUpdatedCount", String.valueOf(episodes));
        videos.put(id, v);
        playUrls.put(id, playUrl);
    }

    /** The sub-categories and titles of the data file beside this class (video-catalog.tsv), as the start serves them. */
    public synchronized void load() {
        for (String[] r : TvService.rows("video-catalog.tsv")) {
            if (r[0].equals("sub")) {
                addSubCategory(r[1], r[2], r[3]);
            } else {
                addVideo(r[1], r[2], r[3], r[4], Integer.parseInt(r[5]), r[6]);
                if (r.length > 7) {
                    videos.get(r[1]).put("actors", r[7]);
                }
            }
        }
    }

    synchronized String answer(String path, Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        switch (path) {
            case "findBoutiqueList.do": {
                Map<String, Object> data = new LinkedHashMap<>();
                List<Object> slid = new ArrayList<>();
                for (Map<String, Object> v : videos.values()) {
                    if (slid.size() < 5) {
                        slid.add(homeVideo(v, "1"));
                    }
                }
                data.put("homeSlid", slid);
                data.put("homeTv", home("2", "2"));
                data.put("homeMovie", home("1", "3"));
                data.put("homeCartoon", home("6", "4"));
                data.put("homeZongyi", home("3", "5"));
                data.put("homeSports", home("4", "6"));
                out.put("data", data);
                break;
            }
            case "findSubCategoryByParent.do":
                out.put("data", subCategories.getOrDefault(p.get("parentId"), new ArrayList<>()));
                break;
            case "findVideoListBySubCateId.do": {
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> v : videos.values()) {
                    if (v.get("subCateId").equals(p.get("subCateId")) && v.get("type").equals(p.get("categoryId"))) {
                        all.add(v);
                    }
                }
                int from = Math.max(0, Integer.parseInt(p.getOrDefault("startIndex", "1")) - 1);
                int to = Math.min(all.size(), from + Integer.parseInt(p.getOrDefault("maxCount", "18")));
                out.put("totalCount", all.size());
                out.put("data", from < to ? all.subList(from, to) : new ArrayList<>());
                break;
            }
            case "findVideoDetailsByQueryId.do": {
                Map<String, Object> v = videos.get(p.get("id"));
                if (v == null) {
                    return null;
                }
                out.put("data", v);
                List<String> seq = new ArrayList<>();
                for (int i = 1; i <= Integer.parseInt((String) v.get("episodesCount")); i++) {
                    seq.add(String.valueOf(i));
                }
                out.put("seqList", seq);
                if ("3".equals(v.get("type"))) { // a variety show's episodes, by the year and month they aired
                    List<Object> episodes = new ArrayList<>();
                    for (String n : seq) {
                        episodes.add(Map.of("id", v.get("id") + "-" + n, "title", v.get("title") + " " + n));
                    }
                    String[] date = ((String) v.get("pubdate")).split("-");
                    out.put("details", List.of(Map.of("year", date[0], "monthEspide", List.of(Map.of("month", date[1], "episodeList", episodes)))));
                }
                break;
            }
            case "findVideoPlayAddr.do": {
                String url = playUrls.get(p.get("parentId"));
                if (url == null) {
                    return null;
                }
                Map<String, Object> hd = new LinkedHashMap<>();
                hd.put("name", "HD");
                String seq = p.get("seq");
                hd.put("url", seq == null || seq.isEmpty() ? url : url + "?seq=" + seq);
                List<Object> data = new ArrayList<>();
                data.add(hd);
                out.put("data", data);
                break;
            }
            case "findQueryWords.do": {
                List<Object> words = new ArrayList<>();
                for (Map<String, Object> v : videos.values()) {
                    if (((String) v.get("title")).contains(p.getOrDefault("queryWords", ""))) {
                        words.add(v.get("title"));
                    }
                }
                out.put("data", words);
                break;
            }
            case "findVideoListForSearch.do": {
                Map<String, Object> data = new LinkedHashMap<>();
                String[][] kinds = {{"all", ""}, {"tv", "2"}, {"movie", "1"}, {"cartoon", "6"}, {"zongyi", "3"}, {"sport", "4"}};
                for (String[] kind : kinds) {
                    List<Object> found = new ArrayList<>();
                    for (Map<String, Object> v : videos.values()) {
                        if (((String) v.get("title")).contains(p.getOrDefault("searchWords", ""))
                                && (kind[1].isEmpty() || kind[1].equals(v.get("type")))) {
                            found.add(v);
                        }
                    }
                    data.put(kind[0], found);
                }
                out.put("data", data);
                break;
            }
            default:
                return null;
        }
        return gson.toJson(out);
    }

    private List<Object> home(String type, String partId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : videos.values()) {
            if (type.equals(v.get("type"))) {
                list.add(homeVideo(v, partId));
            }
        }
        return list;
    }

    private static Map<String, Object> homeVideo(Map<String, Object> v, String partId) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("vdId", v.get("id"));
        h.put("parentId", v.get("id"));
        h.put("partId", partId);
        h.put("title", v.get("title"));
        h.put("subTitle", v.get("description"));
        h.put("img", v.get("image"));
        return h;
    }
}
