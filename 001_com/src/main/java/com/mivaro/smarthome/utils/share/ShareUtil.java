/*
 * Shares links, text and images through the clipboard, the system SMS composer, WeChat, and QQ or
 * Qzone using the Tencent SDKs. The WeChat and Tencent clients are created lazily in static fields
 * by getWXApi and getTencentApi. The share methods read those fields directly, so the matching
 * getter must have run before any WeChat or QQ share, or the call throws NullPointerException. The
 * QQ and Qzone variants that take a Bitmap first write it to a local JPEG with saveBitmap and pass
 * that path to the SDK. url2Bitmap downloads an image over HTTP, through a proxy when NetUtils
 * supplies a host, then shrinks it with imageZoom toward about 20 KB of JPEG.
 */
package com.mivaro.smarthome.utils.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.HttpUrlConnectionUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：ShareUtil
 * 功能描述：分享到
 */
public class ShareUtil {

    private static final String LOG_TAG = ShareUtil.class.getSimpleName();
    ////第三方微信开发者ID
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    ///第三方腾讯开发者ID
    private static final String TENCENT_ID = "YOUR_TENCENT_APP_ID";

    /**
     * Stays null until getTencentApi first runs; every QQ and Qzone share method dereferences it
     * without a check.
     */
    private static Tencent mTencent;
    /**
     * Stays null until getWXApi first runs; every WeChat share method calls isWXAppInstalled on it
     * without a null check.
     */
    private static IWXAPI mWXApi;

    /**
     * The context is used only on the first call; later calls return the cached instance whatever
     * context they pass.
     */
    public static Tencent getTencentApi(final Context context) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(TENCENT_ID, context);
        }
        return mTencent;
    }

    /**
     * Creation and registerApp happen together and only once, so the app id is registered on the
     * first call and never again.
     */
    public static IWXAPI getWXApi(final Context context) {
        if (null == mWXApi) {
            mWXApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
            mWXApi.registerApp(WX_APP_ID);
        }
        return mWXApi;
    }

    /**
     * A null or empty url shows the failure toast and leaves the clipboard untouched; otherwise
     * the url replaces the clipboard text and a success toast follows.
     */
    public static void shareToCopyLink(final Context mContext, final String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, R.string.community_share_copy_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(url);
        Toast.makeText(mContext, R.string.community_share_copy_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as the resource-based overload, but shows the caller's own strings, so both
     * messages should be non-null.
     */
    public static void shareToCopyLink(final Context mContext, final String url, String successStr,String failStr) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, failStr, Toast.LENGTH_SHORT).show();
            return;
        }

        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(url);
        Toast.makeText(mContext, successStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any failure to start the SMS activity, including no app handling the intent, lands in the
     * catch and only shows the no-SMS toast.
     */
    public static void shareToSMS(final Context mContext, final String url) {
        try {
            //使用系统发送短信
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            // 短息内容
            intent.putExtra("sms_body", url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.community_share_no_sms, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "" for a null bitmap or for any failure while writing; otherwise the full path, the
     * share directory plus fileName. A name that already exists is overwritten. The mkdirs result
     * is ignored, so a directory that cannot be made shows up as an exception from the stream and
     * also yields "".
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        String sharePath = "";
        if(bitmap==null){
            return sharePath;
        }
        sharePath = ApplicationUtils.BASE_DIR +  "/image/share/";
        LogX.d(LOG_TAG, "sharePath:" + sharePath);
        File path = new File(sharePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(path.getPath() + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sharePath + fileName;
    }


    /**
     * Appends the current time in milliseconds to the prefix, so "text" gives "text" followed by
     * that number, and a null prefix gives the number alone. WeChat identifies each request by
     * this string.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * A null or empty url is sent as empty text and description. position "0" targets a chat
     * session and any other non-null value targets the timeline; a null position throws before
     * sending.
     */
    public static void shareTextToWeiXin(Context mContext, String url, String position) {
        boolean isWXinstalled = mWXApi.isWXAppInstalled();
        if (isWXinstalled) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = TextUtils.isEmpty(url) ? "" : url;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = TextUtils.isEmpty(url) ? "" : url;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = position.equals("0") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            mWXApi.sendReq(req);
        } else {
            Toast.makeText(mContext, R.string.community_share_no_weixin, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The webpage url is passed as given, with no empty check. Empty title and description are
     * each replaced by two spaces, and the thumbnail is set only when a bitmap is supplied.
     * position selects session or timeline as in shareTextToWeiXin.
     */
    public static void shareToWeiXin(Context mContext, String title, String description, Bitmap bmp, String url, String position) {
        boolean isWXinstalled = mWXApi.isWXAppInstalled();
        if (isWXinstalled) {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (!TextUtils.isEmpty(title)) {
                msg.title = title;
            } else {
                // 空title以空格代替
                msg.title = "  ";
            }
            if (!TextUtils.isEmpty(description)) {
                msg.description = description;
            } else {
                // 空description以空格代替
                msg.description = "  ";
            }


            if (bmp != null) {
                msg.setThumbImage(bmp);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = position.equals("0") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            mWXApi.sendReq(req);
        } else {
            Toast.makeText(mContext, R.string.community_share_no_weixin, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A path that does not decode to an image shares nothing. Like the other WeChat methods, it
     * reads mWXApi directly, so getWXApi must have run first.
     */
    public static void shareToWeiXin(Context mContext, String path, String position) {
        boolean isWXinstalled = mWXApi.isWXAppInstalled();
        if (isWXinstalled) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp == null) {
                LogX.d(LOG_TAG, "shareToWeiXin decode failed:" + path);
                return;
            }
            WXMediaMessage msg = new WXMediaMessage();

            WXImageObject imageObj = new WXImageObject(bmp);
            msg.mediaObject = imageObj;

            // The thumbnail is always 150 by 150, so non-square images are stretched. The full
            // bitmap is recycled only after both the image object and the scaled copy have been
            // made from it, since a recycled bitmap can no longer be read.
            Bitmap bmp_resize = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = BitmapUtil.bitmapToBytes(bmp_resize);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            req.scene = position.equals("0") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            mWXApi.sendReq(req);
        } else {
            Toast.makeText(mContext, R.string.community_share_no_weixin, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Scans every installed package and compares names exactly; a null list counts as not
     * installed. The QQ methods call this on every share, so each share walks the whole package
     * list.
     */
    private static boolean isAppInstalled(Context context, String appName) {
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> pInfos = pManager.getInstalledPackages(0);
        if (pInfos != null) {
            int n = pInfos.size();
            for (int i = 0; i < n; i++) {
                PackageInfo p = pInfos.get(i);
                if (p.packageName.equals(appName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Link share to QQ with req_type 1. The image key is added only for a non-empty image URL, and
     * the app name comes from resources. The result is only logged, so callers get no outcome.
     */
    public static void shareToQQfriends(Activity mActivity, String title, String description, String images, String url) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        if (!TextUtils.isEmpty(images)) {
            params.putString("imageUrl", images);
        }
        params.putString("appName", mActivity.getString(R.string.app_name));

        mTencent.shareToQQ(mActivity, params, new IUiListener() {

            @Override
            public void onCancel() {
                LogX.d("shareToQQfriends1", "onCancel");
            }

            @Override
            public void onComplete(Object values) {
                LogX.d("shareToQQfriends1", "onComplete" + values);
            }

            @Override
            public void onError(UiError e) {
                LogX.d("shareToQQfriends1", "onError" + e);
            }
        });
    }

    /**
     * The bitmap is saved under a millisecond-based .jpg name and its local path is sent as
     * imageUrl; a null bitmap or failed save simply omits the image. The caller's listener
     * receives the outcome.
     */
    public static void shareToQQfriends(Activity mActivity, String title, String description, Bitmap images, String url, IUiListener listener) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        String imageUrl = saveBitmap(images,System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        }
        params.putString("appName", mActivity.getString(R.string.app_name));

        mTencent.shareToQQ(mActivity, params, listener);
    }

    /**
     * Qzone takes a list of image URLs; an empty or null images string still sends an empty list.
     * The TencentShareListener passed here ignores every callback.
     */
    public static void shareToQzone(Activity mActivity, String title, String description, String images, String url) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }


        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(images)) {
            imageUrls.add(images);
        }

        params.putStringArrayList("imageUrl", imageUrls);
        TencentShareListener listener = new TencentShareListener();
        mTencent.shareToQzone(mActivity, params, listener);
    }

    /**
     * Like the listener overload below, but the outcome is only logged. Each call writes a new
     * timestamped JPEG into the share directory.
     */
    public static void shareToQzone(Activity mActivity, String title, String description, Bitmap images, String url) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        String imageUrl = saveBitmap(images,System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        }

        params.putStringArrayList("imageUrl", imageUrls);

        mTencent.shareToQzone(mActivity, params, new IUiListener() {

            @Override
            public void onCancel() {
                LogX.d("shareToQzone", "onCancel");
            }

            @Override
            public void onComplete(Object values) {
                LogX.d("shareToQzone", "onComplete" + values);
            }

            @Override
            public void onError(UiError e) {
                LogX.d("shareToQzone", "onError" + e);

            }
        });
    }

    /**
     * Same parameter building as the logging overload, with the caller's listener getting cancel,
     * complete and error.
     */
    public static void shareToQzone(Activity mActivity, String title, String description, Bitmap images, String url,IUiListener listener) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        String imageUrl = saveBitmap(images,System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        }

        params.putStringArrayList("imageUrl", imageUrls);

        mTencent.shareToQzone(mActivity, params, listener);
    }

    /**
     * Image-only share with req_type 5: only the local path and app name are sent, with no title,
     * summary or target url.
     */
    public static void shareToQQfriends(Activity mActivity, String imagePath) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }


        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", mActivity.getString(R.string.app_name));
        params.putInt("req_type", 5);

        mTencent.shareToQQ(mActivity, params, new IUiListener() {

            @Override
            public void onCancel() {
                LogX.d("shareToQQfriends", "onCancel");
            }

            @Override
            public void onComplete(Object values) {
                LogX.d("shareToQQfriends", "onComplete" + values);
            }

            @Override
            public void onError(UiError e) {
                LogX.d("shareToQQfriends", "onError" + e);
            }
        });
    }

    /**
     * Sent through shareToQQ rather than shareToQzone; it differs from the QQ image share only by
     * adding cflag with value 1. Callbacks go to a TencentShareListener that ignores them.
     */
    public static void shareToQzone(Activity mActivity, String imagePath) {

        if (!isAppInstalled(mActivity, "com.tencent.mobileqq")) {
            Toast.makeText(mActivity, R.string.community_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);  
        params.putString("appName", mActivity.getString(R.string.app_name));  
        params.putInt("req_type", 5);  
        params.putInt("cflag", 1);  
        mTencent.shareToQQ(mActivity, params, new TencentShareListener());    
    }
    
    
    /**
    *缩放图片
    *其中bitmap为一个Bitmap对象
    *目标大小为20 * 1024
    *如果图比目标大，则按比例压缩；否则不压缩
    */  
    private static Bitmap imageZoom(Bitmap bitmap) {  
        //图片允许最大空间   单位：KB  
        double maxSize = 20.00;  
        
        ////将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // The JPEG encoding here serves only to measure size; the bytes are dropped and the
        // original bitmap is what gets scaled.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        byte[] b = baos.toByteArray();  
                   
        //将字节换成KB  
        double mid = b.length/1024.0;  
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩  
        if (mid > maxSize) {  
            //获取bitmap大小 是允许最大大小的多少倍  
            double i = mid / maxSize;  
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）  
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),   
                    bitmap.getHeight() / Math.sqrt(i));  
        }  
        // Returns the input unchanged when its quality-100 JPEG is 20 KB or less. Otherwise both
        // sides are divided by the square root of the size ratio: an 80 KB encoding gives ratio 4,
        // root 2, so 600x400 becomes 300x200, a quarter of the pixels. The input bitmap is not
        // recycled here.
        return bitmap;  
    }  
      
    
    /***  
     * 图片的缩放方法  
     *   
     * @param bgimage：   
     *            源图片资源  
     * @param newWidth：  
     *            缩放后宽度  
     * @param newHeight：  
     *            缩放后高度  
     * @return  
     */  
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth,double newHeight) {    
           
          // 获取这个图片的宽和高    
          float width = bgimage.getWidth();    
          // Width and height are read as floats so the scale factors below divide without integer
          // truncation.
          float height = bgimage.getHeight();    
         //创建操作图片用的matrix对象     
          Matrix matrix = new Matrix();    
          // 计算宽高缩放率    
          float scaleWidth = ((float) newWidth) / width;    
          // Each factor is target over current size, so a target width of 300 for a 600-wide image
          // gives 0.5; a factor above 1 would enlarge.
          float scaleHeight = ((float) newHeight) / height;    
          // 缩放图片动作    
          matrix.postScale(scaleWidth, scaleHeight);    
          // Uses the whole source area with filtering on; the result is a new bitmap whose size is
          // the source size times the matrix scale, rounded to whole pixels.
          Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int)width, (int)height, matrix,    
                       true);   
          return bitmap;
    }  
    
    /**
     * A null or empty path returns null without touching the network. A downloaded image is
     * decoded without the RGB_565 options and then passed through imageZoom; any download or
     * decode failure gives null.
     */
    public static Bitmap url2Bitmap(String path) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = url2Bitmap(path,false);
            if(bitmap!=null){
                return imageZoom(bitmap);
            }
        }
        return null;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1 and then closes it, so the whole
     * response is held in memory at once. A read error propagates to the caller.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        inputStream.close();
        byte[] data = bos.toByteArray();
        return data;
    }

    /**
     * Returns null when the URL cannot be built, when any step throws, or when the bytes do not
     * decode. The decode options apply only when isRgb565 is true; otherwise the default decoder
     * settings are used.
     */
    private static Bitmap url2Bitmap(String path, boolean isRgb565) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        URL url = HttpUrlConnectionUtils.buildURL(path);
        
        if (url == null) {
            return bitmap;
        }
        
        HttpURLConnection connection = null;

        // Dithering is off, and a 12 KB scratch buffer is given to the decoder for these options.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;

        options.inPurgeable = true; // 如果内存不够，则可以去掉
        options.inTempStorage = new byte[12 * 1024];
        if (isRgb565) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        try {
            // A direct connection is opened first; when NetUtils returns a proxy host for the
            // current network type, the variable is reassigned to a connection through that host
            // on fixed port 80.
            connection = HttpUrlConnectionUtils.openConnection(url);
            int netType = NetUtils.getNetType(ApplicationUtils.getInstance().getContext());
            String proxyHost = NetUtils.getProxyStr(netType);
            if (proxyHost != null) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
                connection = HttpUrlConnectionUtils.openConnection(url, proxy);
            }
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();

            byte[] data = readStream(inputStream);

            // decodeByteArray returns null for bytes that are not a supported image, which the
            // caller treats the same as a failed download.
            if (isRgb565) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } else {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
        } finally {
            // Runs on success and failure alike. The stream may already have been closed by
            // readStream before this second close, and the connection is disconnected last.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    // 分享到腾讯接口
    public static class TencentShareListener implements IUiListener {

        /**
         * The constructor is private, so only ShareUtil creates these, for the Qzone shares that
         * discard their outcome.
         */
        private TencentShareListener() {
        }

        /**
         * Cancel, completion and errors are all ignored, so a share made with this listener
         * reports nothing to the app.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object object) {
        }

        @Override
        public void onError(UiError error) {
        }

    }
}
