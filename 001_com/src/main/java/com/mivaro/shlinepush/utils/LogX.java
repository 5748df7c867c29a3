/*
 * Static logging front end that sends messages either straight to android.util.Log or to the
 * orhanobut Logger library, with every public call except setEnable gated by LOG_ENABLE. Tags come
 * from getPureClassName, which takes either an object, giving its simple class name, or a String,
 * used as it is. setEnable installs the Logger adapters that the Logger-based methods write
 * through, and then sets LOG_ENABLE. longE splits long text into LOG_MAXLENGTH-sized chunks, and
 * writeLogToSDCard writes a file to external storage.
 */
package com.mivaro.shlinepush.utils;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LogX extends Thread {

    private static final String LOG_TAG = LogX.class.getSimpleName();
    /***
     * 分段输出时每段的最大长度
     */
    private static int LOG_MAXLENGTH = 2000;

    /**
     * 总开关
     */
    public static boolean LOG_ENABLE = true;

    /**
     * The given string is used as both the tag and the message.
     */
    public static void e(String tag) {
        if (LOG_ENABLE) {
            Log.e(tag, "" + tag);
        }
    }

    public static void d(Object clza, String msg) {
        if (LOG_ENABLE) {
            getPureClassName(clza);
        }
    }

    public static void i(Object clza, String msg) {
        if (LOG_ENABLE) {
            getPureClassName(clza);
        }
    }

    /**
     * 使用系统 Log 输出 error 级别日志。
     *
     * @param clza
     * @param msg
     */
    public static void e(Object clza, String msg) {
        if (LOG_ENABLE) {
            Log.e(getPureClassName(clza), "" + msg);
        }
    }

    public static void e(Object clza, String msg, Throwable throwable) {
        if (LOG_ENABLE) {
            Log.e(getPureClassName(clza), "" + msg);
        }

    }

    public static void w(Object clza, String msg) {
        if (LOG_ENABLE) {
            getPureClassName(clza);
        }
    }

    public static void w(Object clza, String msg, Throwable throwable) {
        if (LOG_ENABLE) {
            // The caller's class name serves as the tag.
            Logger.log(Log.WARN, getPureClassName(clza), "" + msg, throwable);
        }
    }

    public static void w(String tag, Throwable throwable) {
        if (LOG_ENABLE) {
            getPureClassName(tag);
        }
    }


    /**
     * 分段处理长log，最多100段。
     *
     * @param clza
     * @param content
     */
    public static void longI(Object clza, String content) {
        if (LOG_ENABLE) {
            // Uses the same chunking as longE, but each chunk is prefixed with dashes and passed
            // to d.
            int p = 0, p2 = LOG_MAXLENGTH;
            int len = content.length();
            int count = 0;
            while (count < 100) {
                if (len > p2) {
                    String l = content.substring(p, p2);
                    LogX.d(getPureClassName(clza) + count, "-------" + l);
                    count++;
                    p = p2;
                    p2 = p + LOG_MAXLENGTH;
                } else {
                    String l = content.substring(p, len);
                    LogX.d(getPureClassName(clza), "-------" + l);
                    break;
                }
            }
        }
    }

    /**
     * 分段输出长log，最多100段。
     *
     * @param clza
     * @param content
     */
    public static void longE(Object clza, String content) {
        if (LOG_ENABLE) {
            // p and p2 bound the current chunk. For a 4500-character string, the chunks are 0–2000
            // under the tag plus "0", then 2000–4000 under the tag plus "1", and then the
            // 500-character tail under the plain tag.
            int p = 0, p2 = LOG_MAXLENGTH;
            int len = content.length();
            int count = 0;
            // After 100 full chunks (200,000 characters) the loop ends without logging the rest.
            // Empty content logs one empty message.
            while (count < 100) {
                if (len > p2) {
                    Log.e(getPureClassName(clza) + count, content.substring(p, p2));
                    count++;
                    p = p2;
                    p2 = p + LOG_MAXLENGTH;
                } else {
                    Log.e(getPureClassName(clza), content.substring(p, len));
                    break;
                }
            }
        }
    }

    /**
     * 这里并没有使用Log 打印,而是使用了第三方Logger.
     *
     * @param clza
     * @param thr
     */
    public static void je(Object clza, Throwable thr) {
        if (LOG_ENABLE) {
            // The throwable's stack trace is cut to its top frame before it is logged.
            Logger.t(getPureClassName(clza)).e(filterThrowable(thr), "");
        }
    }

    /**
     * 使用第三方Logger输出异常，只保留栈顶一帧。
     *
     * @param clza   类名
     * @param thread
     */
    public static void jw(Object clza, Throwable thread) {
        if (LOG_ENABLE) {
            Logger.log(Log.WARN, getPureClassName(clza), "", filterThrowable(thread));

        }
    }

    private static Throwable filterThrowable(Throwable throwable) {
        // This overwrites the stack trace of the passed object itself, so the caller also sees the
        // shortened trace afterwards. The returned reference is that same object.
        StackTraceElement[] s = throwable.getStackTrace();
        StackTraceElement[] _t = new StackTraceElement[]{
                s[0]
        };
        throwable.setStackTrace(_t);
        return throwable;
    }

    /**
     * 输出JSONObject .
     *
     * @param clza
     * @param jsonObj
     */
    public static void json(Object clza, String jsonObj) {
        if (LOG_ENABLE) {
            // Logger.t sets a tag that applies to this single call only.
            Logger.t(getPureClassName(clza)).json(jsonObj);
        }
    }

    /**
     * 输出xml格式的。
     *
     * @param clza 类名
     * @param jxml xml格式的String
     */
    public static void xml(Object clza, String jxml) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(clza)).t("SmartHomeLoggerTAG-xml:").xml(jxml);
        }
    }

    /**
     * 重新配置Logger的适配器并设置总开关。
     * @param isLog
     */
    public static void setEnable(boolean isLog) {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false) // Whether to show thread info or not.
                .methodCount(1)// Number of method count shown.
                .tag("SmartHomeLoggerTAG") // Custom tag for each log.
                .build();

        // Clearing first keeps repeated calls from stacking duplicate adapters.
        Logger.clearLogAdapters();
        final boolean finalIsLog = isLog; //方便内部类使用，然后使用匿名内部类会好用点。
        // Only the console adapter follows the flag; the disk adapter gets no isLoggable override,
        // so its output does not depend on isLog.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return finalIsLog;
            }
        });
        CsvFormatStrategy formatStrategy2 = CsvFormatStrategy.newBuilder()
                .tag("SmartHomeLoggerTAG")  // Specify a logger tag.
                .build();

        Logger.addLogAdapter(new DiskLogAdapter(formatStrategy2));

        // Set last, after the adapters exist; the other public methods check this flag before
        // doing anything.
        LOG_ENABLE = isLog;
    }



    /**
     * 生成本地log,在sdcard根目录下生成一份。
     *
     * @param msg
     */
    public static void writeLogToSDCard(String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Writes only when external storage is mounted; otherwise the call does nothing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果sdcard存在
                String path = Environment.getExternalStorageDirectory().getPath();
                Logger.d("MSG", path.toString());
                File file = new File(path + "/smartHome.log");
                // The stream is opened without append, so each call replaces the file's whole
                // contents with msg.
                out = new FileOutputStream(file);
                out.write(msg.getBytes("UTF-8"));
                out.close();
            }
        } catch (FileNotFoundException e) {
            Logger.t(getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
        } catch (UnsupportedEncodingException e) {
            Logger.t(getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
        } catch (IOException e) {
            Logger.t(getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @param classze object
     * @return 简单类名，String 时返回其内容
     */
    private static String getPureClassName(Object classze) {
        // A null argument gives a null tag and an info entry through Logger.
        if (classze == null) {
            Logger.t(LOG_TAG).i("getPureClassName() : object is null.");
            return null;
        }
        String className = classze.getClass().getName();
        // A String is taken as the tag itself, so callers may pass a literal tag or any object.
        if ("java.lang.String".equals(className))
            return classze.toString();
        // For com.example.Foo this gives Foo. A nested class keeps its Outer$Inner form, and a
        // class in the default package, with no dot, is returned whole.
        int index = className.lastIndexOf('.');
        if (index > 0)
            return className.substring(index + 1);
        return className;
    }


    /**
     * 不输出日志。
     *
     * @param clza
     * @param msg
     */
    public static void easyD(Object clza, String msg) {
        if (LOG_ENABLE) {
            getPureClassName(clza);
        }
    }

    /**
     * 使用系统 Log 输出 error 级别日志。
     *
     * @param clza
     * @param msg
     */
    public static void easyE(Object clza, String msg) {
        if (LOG_ENABLE) {
            Log.e(getPureClassName(clza), "" + msg);
        }
    }
}
