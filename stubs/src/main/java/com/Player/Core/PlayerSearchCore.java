// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.Date_Time;
import com.Player.Source.DeviceCall;
import com.Player.Source.TVideoFile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Locale;

/** Searches a device's recorded files: one line per file, "name,start,end,size,type" (times yyyyMMddHHmmss). */
public class PlayerSearchCore {
    static final int FUNC_SEARCH = 0x2001;
    /** SearchRecFile's answer for a period with no recording. */
    static final int NO_RECORD = -139;
    private final ArrayDeque<TVideoFile> files = new ArrayDeque<>();

    public PlayerSearchCore(Context context) {}

    public int SearchRecFileEx(String umid, String user, String pwd, int ch, Date_Time start, Date_Time end, int type) {
        return search(0, ch, start, end, type);
    }

    public int SearchRecFileEx(int vendorId, String ip, int port, String user, String pwd, int ch, int stream,
                               Date_Time start, Date_Time end, int type) {
        return search(port, ch, start, end, type);
    }

    public int SearchRecFile(String params, Date_Time start, Date_Time end, int type, int ch, int a, int b) {
        com.Player.web.request.ConnectInfo c = com.Player.web.request.ConnectInfo.changetoConnectInfo(params);
        int r = search(c == null ? 0 : c.DevPort, ch, start, end, type);
        return r > 0 && files.isEmpty() ? NO_RECORD : r;
    }

    private static String t(Date_Time d) {
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", d.year, d.month, d.day, d.hour, d.minute, d.second);
    }

    /** 1 on success (files may be none), -2 when the device cannot be reached. */
    private int search(int port, int ch, Date_Time start, Date_Time end, int type) {
        files.clear();
        String req = ch + "," + t(start) + "," + t(end) + "," + type;
        byte[] reply = DeviceCall.call(port, FUNC_SEARCH, req.getBytes(StandardCharsets.UTF_8));
        if (reply == null) return -2;
        for (String line : new String(reply, StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.trim().split(",");
            if (f.length < 5 || f[1].length() != 14 || f[2].length() != 14) continue;
            TVideoFile v = new TVideoFile();
            v.FileName = f[0];
            v.Channel = ch;
            v.syear = Short.parseShort(f[1].substring(0, 4)); v.smonth = Short.parseShort(f[1].substring(4, 6));
            v.sday = Short.parseShort(f[1].substring(6, 8)); v.shour = Short.parseShort(f[1].substring(8, 10));
            v.sminute = Short.parseShort(f[1].substring(10, 12)); v.ssecond = Short.parseShort(f[1].substring(12, 14));
            v.eyear = Short.parseShort(f[2].substring(0, 4)); v.emonth = Short.parseShort(f[2].substring(4, 6));
            v.eday = Short.parseShort(f[2].substring(6, 8)); v.ehour = Short.parseShort(f[2].substring(8, 10));
            v.eminute = Short.parseShort(f[2].substring(10, 12)); v.esecond = Short.parseShort(f[2].substring(12, 14));
            v.nFileSize = Integer.parseInt(f[3].trim());
            v.nFileType = Integer.parseInt(f[4].trim());
            files.add(v);
        }
        return 1;
    }

    public TVideoFile GetNextRecFile() { return files.poll(); }

    public TVideoFile Camera_GetNextFile() { return files.poll(); }

    public void Release() { files.clear(); }
}
