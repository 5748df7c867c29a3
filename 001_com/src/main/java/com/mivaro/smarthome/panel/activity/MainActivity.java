/*
 * Activity that shows activity_main and reads the status bar height in several ways. MyThread
 * stores the visible window frame's top into height under its own lock and wakes waiters.
 * getHeight blocks on the same instance until height is non-zero, so both must be called on one
 * MyThread object. getStatusBarHeight reads the internal status_bar_height dimension by reflection
 * and returns 0 on any failure. test derives the screen height, the status bar height and a 48 dp
 * title height from the display metrics.
 */
package com.mivaro.smarthome.panel.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.mivaro.smarthome.panel.R;

public class MainActivity extends Activity {

    /**
     * Shared by MyThread instances and the activity; getHeight treats 0 as not yet measured and
     * keeps waiting.
     */
    public int height = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iv = (ImageView)findViewById(R.id.ImageView01);

        String text = " statusBarHeight=" + height;
    }

    public ImageView iv;

    public class MyThread implements Runnable {

        public int getHeight(){

            synchronized (this) {

                // The loop re-checks after every wakeup. A stored 0 keeps callers waiting until
                // they are interrupted, which returns the current height.
                while ( height ==0 )
                {
                    try
                    {
                        this.wait();
                    } catch (InterruptedException e)
                    {
                        // Restores the interrupt flag cleared by the exception, so the caller can
                        // still see it.
                        Thread.currentThread().interrupt();
                        return height;
                    }
                }

            }
            return height;
        }

        @Override
        public void run()
        {

            // The lock is the MyThread instance, so notifyAll wakes only callers of getHeight on
            // that same instance.
            synchronized (this) {
                Rect frame = new Rect();
                Window window = MainActivity.this.getWindow();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;

                int contextTop = window.findViewById(Window.ID_ANDROID_CONTENT)
                        .getTop();
                height = statusBarHeight;
                this.notifyAll();
            }


        }
    }

    private void test()
    {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //窗口高度
        int screenHeight = dm.heightPixels;

        //状态栏高度：：
        int statusBarHeight = getResources()
                .getDimensionPixelSize(
                        getResources().getIdentifier("status_bar_height", "dimen",
                                "android"));

        float scale = getResources().getDisplayMetrics().density;

        // Converts 48 dp to pixels, rounding to nearest: scale 2.0 gives 96.5, cast to 96; scale
        // 1.33 gives 64.34, cast to 64.
        int coor = (int) (48 * scale + 0.5f);

        String text = "=-init-= " + "height="+screenHeight + " notice=" + statusBarHeight +
                " scale="+scale + " titleheight="+coor ;
    }

    public static synchronized int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Any failure, from a missing class or field to a non-numeric value, is caught and
            // leaves result at 0.
            Class<?> rc = Class.forName("com.android.internal.R$dimen");
            Object obj = rc.newInstance();
            int id = Integer.parseInt(rc.getField("status_bar_height").get(obj).toString());
            result = context.getResources().getDimensionPixelSize(id);
        } catch(Exception e) {
            e.printStackTrace();
        }

        String text = " statusBarHeight=" + result;

        return result;
    }

}
