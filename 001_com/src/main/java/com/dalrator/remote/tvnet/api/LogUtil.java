/*
 * Static logging helper over android.util.Log that writes every message under one shared TAG.
 * Debug and info lines get a prefix naming the version set by configLog, the thread id, and the
 * calling file and line. configLog, setDIR and the public flags are global state that every call
 * reads, so configuration has to happen before logging. Most level methods gate on isShowLog and
 * then funnel into d(String), which cuts long text into logcat-sized pieces; the error overloads
 * that take a Throwable skip that gate. newFileByName and getBaseRoutDir resolve paths under
 * external storage from DIR.
 */
package com.dalrator.remote.tvnet.api;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LogUtil {

    public static final boolean FILE_LOG = false;
    public static final boolean SHOW_BEAR_LOG = false;
    public static boolean FOR_DEBUT = false;
    /**
     * Defaults to true, which makes isShowLog pass for every level until configLog changes it.
     */
    public static boolean DEBUG = true;
    public static boolean SHOW_STREAM = false;
    private static boolean  FILE_DEBUT  =  false;
    private static final int BYTE_BUFFER_SIZE = 1024;
    /**
     * Longest piece, in characters, that d(String) hands to logcat in one call; longer messages
     * are cut into pieces of this size.
     */
    private static final int ONE_LOG_CAT_BUFFLENGTH = 2048;
    public static String TAG = "beam_tag";
    /**
     * Joined to file names by plain string concatenation in newFileByName, so it needs a trailing
     * slash, as the default has.
     */
    private static String DIR = "beam/";
    public static final int BYTE_FORMATE = 0xFF;
    public static final String FMT_YMD = "yyyy-MM-dd";
    public static final String FMT_YMD_HMSS = "yyyy-MM-dd HH:mm:ss:SSS";
    /**
     * Stays null until configLog runs; until then the log header shows the text null here.
     */
    private static String mVersion ;

    /**
     * Finds the first frame after this method whose class is not LogUtil, so chained calls such as
     * i(tag, msg) to i(msg) to here still report the outside caller. If no such frame exists,
     * index stays 0. The result looks like " [version|th:12|Player.java:88] ".
     */
    private static String addBuglyLogHead() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int     index = 0;
        boolean flag  = false;

        for (int i = 0; i < stack.length; i++) {
            if (flag && !(LogUtil.class.getName().equals(stack[i].getClassName()))) {
                index = i;
                break;
            } else if ("addBuglyLogHead".equals(stack[i].getMethodName())) {
                flag = true;
            }
        }
        // A fresh trace taken in this same method has the same depth, so index still points at the
        // caller found above.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[index];
        return " [" + mVersion + "|th:" + Thread.currentThread().getId() + "|" + caller.getFileName() + ":"
                + caller.getLineNumber() + "] " ;
    }


    /**
     * True for any level while DEBUG is set; otherwise it defers to the platform's per-tag
     * loggable check for TAG.
     */
    public static boolean isShowLog(int level) {
        return DEBUG || Log.isLoggable(TAG, level);
    }

    public static void logByte(byte[] b) {
        d(printHexString(b));
    }

    /**
     * Reads the whole stream into memory, closes the original, and logs its bytes decoded with the
     * platform default charset. It then returns an in-memory copy so the caller can still read the
     * data. When logging is off or SHOW_STREAM is false, the same stream comes back untouched. A
     * read failure is logged, and whatever was read before it is returned.
     */
    public static InputStream logStream(InputStream ins) {
        if (ins == null)
            return null;
        if (!isShowLog(Log.DEBUG)  ||  !SHOW_STREAM )
            return ins;

        ByteArrayOutputStream bos = null;

        try {
            byte[] buf = new byte[BYTE_BUFFER_SIZE];
            int len = 0;

            bos = new ByteArrayOutputStream();

            while ((len = ins.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "log write to file", e);
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                Log.e(TAG, "log stream close", e);
            }
        }

        byte[] data = bos.toByteArray();

        d("log Stream");
        d(new String(data));

        return new ByteArrayInputStream(data);
    }

    public static void datalog(String data){
        if ( FOR_DEBUT )
             d(data);
    }

    public static void configLog(String strTAg,String strVersion,
                                 boolean isDEBUG,boolean isFile_debug,boolean isShowStream,String fileDir){
        System.out.println("tag = " + strTAg);
        TAG = strTAg;
        mVersion = strVersion;
        DEBUG = isDEBUG;
        FILE_DEBUT = isFile_debug;
        SHOW_STREAM = isShowStream;
        DIR = fileDir;
    }

    /**
     * Goes through d(tag, msg), so verbose messages are written at debug level with the D prefix;
     * w and e(tag, msg) below do the same.
     */
    public static void v(String tag, String msg) {
        if (isShowLog(Log.VERBOSE))
            d(tag, msg);
    }

    /**
     * obj must be non-null because its class name is read; a MediaScanTask instance gives
     * "MediaScanTask msg".
     */
    public static void d(Object obj, String msg) {
        String newMsg = obj.getClass().getSimpleName() + " " + msg;
        d(newMsg);
    }

    /**
     * The tag argument never reaches the output; only msg is passed to i(msg).
     */
    public static void i(String tag, String msg) {
        if (isShowLog(Log.DEBUG)) {
            i(msg);

            logcatTOSDCard(msg);
        }
    }

    public static void i(String msg) {
        if (isShowLog(Log.DEBUG)) {
            String newMsg = "I" + addBuglyLogHead()  +  msg;
            Log.i(TAG, newMsg);
            logcatTOSDCard(msg);
        }
    }

    public static void d(String msg) {
        if (isShowLog(Log.DEBUG)) {
            String bufMsg = "D" + addBuglyLogHead() + msg;
            // For 5000 chars, cutSum is 2 plus 1 for the remainder, giving pieces [0,2048),
            // [2048,4096) and [4096,5000). Each piece re-enters d, is short enough to take the
            // else branch, and gets its own header. A null msg also takes the else branch and logs
            // the text null.
            if (msg != null && msg.length() > ONE_LOG_CAT_BUFFLENGTH) {
                int len = msg.length(); // 缓冲长度
                int cutSum = len / ONE_LOG_CAT_BUFFLENGTH; // 需要分割次数
                if ((len % ONE_LOG_CAT_BUFFLENGTH) > 0) // 如果有余数
                    cutSum++;// 分割次数+1
                for (int i = 0; i < cutSum - 1; i++) {
                    int offset = i * ONE_LOG_CAT_BUFFLENGTH;
                    d(msg.substring(offset, offset + ONE_LOG_CAT_BUFFLENGTH));
                }
                d(msg.substring((cutSum - 1) * ONE_LOG_CAT_BUFFLENGTH, len));

            } else {
                Log.d(TAG, bufMsg);
                logcatTOSDCard(msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        String newMsg = tag + " " + msg;
        d(newMsg);
    }

    public static void w(String tag, String msg) {
        if (isShowLog(Log.WARN))
            d(tag, msg);
    }

    /**
     * Not gated by isShowLog, so errors with a throwable always reach logcat; ex must be non-null
     * because its message is read.
     */
    public static void e(Throwable ex) {
        Log.e(TAG, "", ex);
        logcatTOSDCard(ex.getMessage());
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);

        logcatTOSDCard(msg+tr.getMessage());
    }

    public static void e(String tag, String msg, Throwable tr) {
        String newMsg = "[" + tag + "]" + msg;
        Log.e(TAG, newMsg, tr);
        logcatTOSDCard(msg+tr.getMessage());
    }

    public static void e(String tag, String msg) {
        if (isShowLog(Log.ERROR)) {
            d(tag, msg);
        }
    }

    /**
     * Null entries are skipped and the rest are joined with " : ", so d("net", 1, null, "ok") logs
     * "===> net : 1 : ok". Two String arguments bind to d(String, String) instead of this
     * overload.
     */
    public static void d(String tag, Object... msgs) {
        if (isShowLog(Log.DEBUG)) {
            String msg = new String();
            for (Object obj : msgs) {
                if (obj != null) {
                    msg = msg + " : " + obj.toString();
                }
            }
            String newMsg = "===> " + tag + msg;
            d(newMsg);
        }
    }

    public static void logcatTOSDCard(String msg){
        logcatTOSDCard(msg,false);
    }

    public static void logcatTOSDCard(String msg,boolean isDeleTag) {
        // File logging is disabled.
    }

    public static void writeToSDCard(File tmpFile, String fileContent){
        // File logging is disabled.
    }

    public static void printInfo( String msg ,String tag){
        d(msg + " " + tag);
    }

    /**
     * Masking with 0xFF lifts a negative byte into 0..255 before conversion, and single digits get
     * a leading zero, so each byte yields two lowercase hex chars: {10, -1} gives "0aff". An empty
     * array gives an empty string.
     */
    public static String printHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            StringBuffer s = new StringBuffer();
            s.append(Integer.toHexString(b[i] & BYTE_FORMATE));
            if (s.length() == 1) {
                s.insert(0, '0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Each line is TAG glued directly to the text with no separator. For the cause chain only
     * stack frames are appended, not each cause's own type and message.
     */
    public static String exceptionDetail(Throwable ex) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(TAG  + ex.toString() + "\n");
        logBuilder.append(TAG + ex.getLocalizedMessage() + "\n");
        // The details
        for (StackTraceElement el : ex.getStackTrace()) {
            logBuilder.append(TAG +el.toString() + "\n");
        }
        // Cause by :
        Throwable cause = ex.getCause();
        while (cause != null) {
            for (StackTraceElement el : cause.getStackTrace()) {
                logBuilder.append(TAG +el.toString() + "\n");
            }
            cause = cause.getCause();
        }
        return logBuilder.toString();
    }

    /**
     * Builds externalStorage/DIR+name and creates an empty file if none exists. The parent
     * directory is not created here, so if it is missing createNewFile fails and null comes back;
     * getBaseRoutDir creates it. An empty or null name returns null.
     */
    public static File newFileByName(String name){
       if (TextUtils.isEmpty(name)) return null;
        File tmpFile       = null;
        File  extDir   = Environment.getExternalStorageDirectory();
        tmpFile        = new File(extDir, DIR + name);
        if(!tmpFile.exists()){
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
               Log.e(LogUtil.class.getSimpleName(),"name= "+name,e);
               return  null;
            }
        }
        return tmpFile;
    }

    /**
     * Creates DIR under external storage, including missing parents. It returns the directory,
     * whether existing or new, or null if creation fails.
     */
    public static File getBaseRoutDir(){
         File tmpFile        = new File(Environment.getExternalStorageDirectory(),DIR );
        if(!tmpFile.exists()){
            try {
                if (!tmpFile.mkdirs()) throw new IOException("mkdirs failed");
            } catch (IOException e) {
                Log.e(LogUtil.class.getSimpleName(),"getBaseRoutDir= ",e);
                return  null;
            }
        }
        return tmpFile;
    }

    public static void setDIR( String dir){
        DIR = dir;
    }

}
