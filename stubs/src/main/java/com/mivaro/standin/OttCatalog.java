/*
 * Answers the TV's catalogue requests from programs held in memory by one shared instance, in
 * insertion order, filled through addProgram or by load from the rows of ott-catalog.tsv. answer
 * picks a case by path, starts every answer with code 1000 and success true, fills data from those
 * programs, and turns the whole map into JSON with Gson. Any path not matched and not under
 * v1/navigation/template/ gives null. The lists of episodes, search results and the library come
 * through page, which slices them by a page counted from 1 and adds the paging counts to the
 * answer. addProgram, load and answer lock the same instance, so loading and answering never run
 * at once.
 */
package com.mivaro.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the TV's video-on-demand catalogue (program details, episodes, search and its
 * suggestions, the library's filters and lists) that the TV screens (com.mivaro.smarthome.sntvmodule)
 * ask under api/program/, api/series/, api/ott/, api/category/ and v1/navigation/ (its home page), which can't be had here;
 * CloudServer hands it those paths.
 * It keeps the programs in memory, filled through addProgram, and answers from them; an unknown path
 * answers null (404), an unknown program no data.
 */
public final class OttCatalog {

    private static final OttCatalog INSTANCE = new OttCatalog();

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> programs = new LinkedHashMap<>();

    public static OttCatalog get() {
        return INSTANCE;
    }

    /**
     * A program of a type (its name, e.g. 电视剧, and id), with its description, actors and episodes; vt 2 (a series)
     * when it has more than one episode.
     */
    public synchronized void addProgram(String id, String title, String typeName, String typeId, String area, String tag,
                                        int year, String content, List<String> actors, int episodes) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", id);
        v.put("title", title);
        v.put("typeName", typeName);
        v.put("program_type_id", typeId);
        v.put("area", area);
        v.put("tags", tag);
        v.put("year", String.valueOf(year));
        v.put("content", content);
        v.put("actors", actors);
        v.put("episodes", episodes);
        programs.put(id, v);
    }

    /** The programs of the data file beside this class (ott-catalog.tsv), as the start serves them. */
    public synchronized void load() {
        for (String[] r : TvService.rows("ott-catalog.tsv")) {
            addProgram(r[0], r[1], r[2], r[3], r[4], r[5], Integer.parseInt(r[6]), r[7], Arrays.asList(r[8].split("/")), Integer.parseInt(r[9]));
        }
    }

    synchronized String answer(String path, Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 1000);
        out.put("success", true);
        switch (path) {
            case "api/program/detail": {
                Map<String, Object> v = programs.get(p.get("programId"));
                if (v == null) {
                    out.put("success", false);
                    out.put("msg", "no such program");
                    break;
                }
                Map<String, Object> data = item(v);
                List<Object> actors = new ArrayList<>();
                for (Object name : (List<?>) v.get("actors")) {
                    actors.add(Map.of("name", name, "pic", ""));
                }
                data.put("list_actor", actors);
                data.put("content", v.get("content"));
                data.put("tags", v.get("tags"));
                data.put("area", v.get("area"));
                data.put("year", v.get("year"));
                data.put("vt", (Integer) v.get("episodes") > 1 ? 2 : 1);
                data.put("program_type", (Integer) v.get("episodes") > 1 ? 2 : 1);
                out.put("data", data);
                break;
            }
            case "api/series/list_program": {
                Map<String, Object> v = programs.get(p.get("programId"));
                int total = v == null ? 0 : (Integer) v.get("episodes");
                List<Object> series = new ArrayList<>();
                for (int i = 1; i <= total; i++) {
                    series.add(Map.of("id", v.get("id") + "-" + i, "program_id", v.get("id"), "title", v.get("title") + " " + i,
                            "ep_title", String.valueOf(i), "vt", 2));
                }
                out.put("data", Map.of("list_series", page(out, series, p)));
                break;
            }
            case "api/ott/search": {
                String kw = p.getOrDefault("kw", "");
                if (!"1".equals(p.get("searchType"))) { // the suggestions: the titles holding the word
                    List<Object> titles = new ArrayList<>();
                    for (Map<String, Object> v : programs.values()) {
                        if (!kw.isEmpty() && String.valueOf(v.get("title")).contains(kw)) {
                            titles.add(Map.of("title", v.get("title"), "type_name", v.get("typeName")));
                        }
                    }
                    out.put("data", Map.of("auto_result", Map.of("list_data", titles)));
                    break;
                }
                Set<String> types = new LinkedHashSet<>(Arrays.asList(p.getOrDefault("programType", "").split(",")));
                Map<String, Integer> counts = new LinkedHashMap<>();
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> v : programs.values()) {
                    if (!kw.isEmpty() && String.valueOf(v.get("title")).contains(kw) && types.contains(v.get("typeName"))) {
                        counts.merge((String) v.get("typeName"), 1, Integer::sum);
                        if (types.size() == 1) {
                            Map<String, Object> item = item(v);
                            item.put("id", Integer.parseInt((String) v.get("id")));
                            item.put("year", Integer.parseInt((String) v.get("year")));
                            found.add(item);
                        }
                    }
                }
                List<Object> navigation = new ArrayList<>();
                counts.forEach((name, n) -> navigation.add(Map.of("name", name, "count", n)));
                out.put("data", Map.of("video_result", Map.of("list_navigation", navigation, "list_video", page(out, found, p))));
                break;
            }
            case "api/category/list_program_screening_item": {
                Set<String> areas = new LinkedHashSet<>();
                Set<String> tags = new LinkedHashSet<>();
                Set<String> years = new LinkedHashSet<>();
                for (Map<String, Object> v : programs.values()) {
                    if (v.get("program_type_id").equals(p.get("programTypeId"))) {
                        areas.add((String) v.get("area"));
                        tags.add((String) v.get("tags"));
                        years.add((String) v.get("year"));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order_item_list", List.of(Map.of("id", "1", "item_name", "最新", "item_order", "1", "mapping_values", "1")));
                data.put("area_item_list", items(areas));
                data.put("tag_item_list", items(tags));
                data.put("year_item_list", items(years));
                out.put("data", data);
                break;
            }
            case "api/category/list_program_not_arrange": {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> v : programs.values()) {
                    if ((v.get("typeName").equals(p.get("programType")) || v.get("program_type_id").equals(p.get("programType"))) // the library sends the id
                            && matches(v, "area", p.get("areas"))
                            && matches(v, "tags", p.get("tags")) && matches(v, "year", p.get("year"))) {
                        Map<String, Object> item = item(v);
                        item.put("corner_marks", new ArrayList<>());
                        found.add(item);
                    }
                }
                out.put("data", Map.of("list_program", page(out, found, p)));
                break;
            }
            default:
                if (!path.startsWith("v1/navigation/template/")) {
                    return null;
                }
                // the home page of video on demand (and the search's hot words): a first screen of every program, then a
                // screen of each type's; a block a program, and each type's screen ends with the block of its type (its "more")
                Map<String, List<Object>> screens = new LinkedHashMap<>();
                for (Map<String, Object> v : programs.values()) {
                    Object block = Map.of("block_id", v.get("id"), "list_block_element", List.of(Map.of("element_title", v.get("title"),
                            "content_id", v.get("id"), "vod_id", v.get("id"), "recommend_pic", CloudServer.start() + "/cdn/ott/" + v.get("id") + ".png")));
                    screens.computeIfAbsent("推荐", k -> new ArrayList<>()).add(block);
                    List<Object> type = screens.computeIfAbsent(String.valueOf(v.get("typeName")), k -> new ArrayList<>(List.of(Map.of("block_id",
                            "t" + v.get("program_type_id"), "list_block_element", List.of(Map.of("link_package", Map.of("action_para",
                            Map.of("program_type_id", v.get("program_type_id")))))))));
                    type.add(type.size() - 1, block);
                }
                List<Object> list = new ArrayList<>();
                screens.forEach((name, blocks) -> list.add(Map.of("screen_name", name, "screen_id", "s" + list.size(), "list_navigation_block", blocks)));
                out.put("data", Map.of("list_navigation_page", List.of(Map.of("page_id", "p1", "page_name", "首页", "list_navigation_screen", list))));
        }
        return gson.toJson(out);
    }

    /** A program's picture (CDN/ott/ID.png): a plain placeholder, one solid colour, as a PNG. False for other paths. */
    static boolean picture(com.sun.net.httpserver.HttpExchange ex, String path) throws java.io.IOException {
        if (!path.matches("ott/[\\w-]+\\.png")) {
            return false;
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 180; y++) {
                picture.setRGB(x, y, 0x5C6BC0);
            }
        }
        DeviceControlService.sendPng(ex, picture);
        return true;
    }

    private static Map<String, Object> item(Map<String, Object> v) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", v.get("id"));
        item.put("title", v.get("title"));
        item.put("img_v_url", "");
        return item;
    }

    private static boolean matches(Map<String, Object> v, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(v.get(key));
    }

    private static List<Object> items(Set<String> names) {
        List<Object> list = new ArrayList<>();
        for (String name : names) {
            list.add(Map.of("id", name, "item_name", name, "item_order", String.valueOf(list.size() + 1), "mapping_values", name));
        }
        return list;
    }

    /** One page (page from 1, pageSize) of list, with the counts put in out. */
    private static List<Object> page(Map<String, Object> out, List<Object> list, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int from = Math.min(list.size(), (page - 1) * size);
        out.put("current_page", page);
        out.put("page_size", size);
        out.put("total_datas", list.size());
        out.put("total_pages", (list.size() + size - 1) / size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
