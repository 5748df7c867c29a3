package com.mivaro.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud's head-picture service, part of the cloud stand-in (CloudServer hands it
 * sh-web/v2/user/uploadUserHeadPic and the pictures' addresses, avatar/N.jpg): an upload (multipart, its "file"
 * part) from a signed-in user is kept as that user's head picture and answered {"code":"0","msg":...}; the
 * member info then hands its address (headPic), and the address serves the picture's bytes.
 */
final class AvatarService {

    static final String UPLOAD = "sh-web/v2/user/uploadUserHeadPic";

    private final List<byte[]> pictures = new ArrayList<>();
    /** user -> the number of its newest head picture. */
    private final Map<String, Integer> heads = new LinkedHashMap<>();

    /** Whether path is one of this service's; if so, ex is answered. */
    boolean handle(HttpExchange ex, String path, String user, byte[] body) throws IOException {
        String type = "application/json; charset=UTF-8";
        byte[] out;
        int status = 200;
        if (path.equals(UPLOAD)) {
            byte[] picture = filePart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            String answer;
            if (user == null) {
                answer = "{\"code\":\"1101\",\"msg\":\"用户未登录\"}";
            } else if (picture == null || picture.length == 0) {
                answer = "{\"code\":\"1\",\"msg\":\"没有图片\"}";
            } else synchronized (this) {
                pictures.add(picture);
                heads.put(user, pictures.size());
                answer = "{\"code\":\"0\",\"msg\":\"头像上传成功\"}";
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("avatar/\\d+\\.jpg")) {
            int n = Integer.parseInt(path.substring(7, path.length() - 4));
            synchronized (this) {
                out = n >= 1 && n <= pictures.size() ? pictures.get(n - 1) : new byte[0];
            }
            status = out.length > 0 ? 200 : 404;
            type = "image/jpeg";
        } else {
            return false;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** The address of user's newest head picture on the server at base, or "" when it has none. */
    synchronized String address(String base, String user) {
        Integer n = heads.get(user);
        return n == null ? "" : base + "/cdn/avatar/" + n + ".jpg";
    }

    /** The bytes of the multipart body's part that carries a file name, or null. */
    static byte[] filePart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char a byte, so indexes are byte offsets
        int name = text.indexOf("filename=");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = text.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), start);
        byte[] part = new byte[(end < 0 ? body.length : end) - start];
        System.arraycopy(body, start, part, 0, part.length);
        return part;
    }
}
