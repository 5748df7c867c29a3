package com.mivaro.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the radio content service of the QingTing FM SDK, which can't be had here: a small HTTP
 * server on 127.0.0.1 that the SDK stand-in (fm.qingting.qtsdk.QTSDK) points its requests at. It keeps
 * a catalog in memory (categories, their albums, each album's programs and their play addresses), filled
 * through addCategory, addChannel and addProgram, and answers the SDK's category, album, album list,
 * program list and play address requests from it, paged by page and pagesize. Unknown paths or ids
 * answer 404 with an error code.
 */
public final class QtContentServer {

    private static QtContentServer running;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> channelsByCategory = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> channels = new LinkedHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> programs = new LinkedHashMap<>();

    private QtContentServer() throws IOException {
        http = CloudServer.serve("qtfm-stand-in", this::handle);
    }

    /** Starts the server once; returns its base address, http://127.0.0.1:PORT. */
    public static synchronized String start() {
        try {
            if (running == null) {
                running = new QtContentServer();
            }
            return "http://127.0.0.1:" + running.http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized QtContentServer get() {
        start();
        return running;
    }

    public synchronized void addCategory(int id, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("name", name);
        categories.add(c);
        channelsByCategory.put(id, new ArrayList<>());
    }

    public synchronized void addChannel(int categoryId, int id, String title, String description) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("title", title);
        c.put("description", description);
        // star and thumbs are fixed at 0 and an empty map for every album; only programCount and
        // latestProgram change, and only through addProgram.
        c.put("programCount", 0);
        c.put("star", 0);
        c.put("thumbs", new LinkedHashMap<String, Object>());
        channels.put(id, c);
        channelsByCategory.get(categoryId).add(c);
        programs.put(id, new ArrayList<>());
    }

    /** duration in seconds; url is the program's play address. */
    public synchronized void addProgram(int channelId, int id, String title, int duration, String url) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("title", title);
        p.put("duration", duration);
        p.put("url", url);
        List<Map<String, Object>> list = programs.get(channelId);
        list.add(p);
        channels.get(channelId).put("programCount", list.size());
        channels.get(channelId).put("latestProgram", p);
    }

    /** The categories, albums and programs of the data file beside this class (qt-content.tsv), as the start serves them. */
    public synchronized void load() {
        for (String[] r : TvService.rows("qt-content.tsv")) {
            if (r[0].equals("category")) {
                addCategory(Integer.parseInt(r[1]), r[2]);
            } else if (r[0].equals("channel")) {
                addChannel(Integer.parseInt(r[1]), Integer.parseInt(r[2]), r[3], r[4]);
            } else {
                addProgram(Integer.parseInt(r[1]), Integer.parseInt(r[2]), r[3], Integer.parseInt(r[4]), r[5]);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> q = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), java.net.URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(path.split("/"), q);
        }
        int status = answer == null ? 404 : 200;
        if (answer == null) {
            answer = new LinkedHashMap<>();
            answer.put("errcode", 404);
            answer.put("errmsg", "not found: " + path);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(String[] p, Map<String, String> q) {
        if (p.length == 1 && p[0].equals("categories")) {
            return ok(categories);
        }
        if (p.length == 3 && p[0].equals("categories") && p[2].equals("channelondemands")) {
            return page(channelsByCategory.get(Integer.valueOf(p[1])), q);
        }
        if (p.length >= 2 && p[0].equals("channelondemands")) {
            Integer id = Integer.valueOf(p[1]);
            if (!channels.containsKey(id)) {
                return null;
            }
            if (p.length == 2) {
                return ok(channels.get(id));
            }
            if (p.length == 3 && p[2].equals("programs")) {
                return page(programs.get(id), q);
            }
            if (p.length == 5 && p[2].equals("programs") && p[4].equals("editions")) {
                for (Map<String, Object> program : programs.get(id)) {
                    if (program.get("id").equals(Integer.valueOf(p[3]))) {
                        Map<String, Object> editions = new LinkedHashMap<>();
                        // The play address list always holds exactly the one url given to
                        // addProgram, and duration is the stored number of seconds; no other
                        // editions are served.
                        editions.put("urls", java.util.Collections.singletonList(program.get("url")));
                        editions.put("duration", program.get("duration"));
                        return ok(editions);
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", "");
        m.put("data", data);
        return m;
    }

    /** page is 1-based; pagesize defaults to 30. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        if (all == null) {
            return null;
        }
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int size = q.containsKey("pagesize") ? Integer.parseInt(q.get("pagesize")) : 30;
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        Map<String, Object> m = ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("page", page);
        m.put("pagesize", size);
        m.put("total", all.size());
        return m;
    }
}
