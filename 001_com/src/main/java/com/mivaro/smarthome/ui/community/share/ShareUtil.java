/*
 * Static helpers that share text, links and images to SMS, the clipboard, WeChat (through IWXAPI)
 * and QQ or Qzone (through the Tencent SDK). The two SDK handles are static fields created lazily
 * by getWXApi and getTencentApi. The share methods use those fields without checking for null, so
 * the matching getter must run first. Remote images go through url2Bitmap, which downloads the
 * image and shrinks it to roughly 20 KB. Bitmap-based QQ and Qzone shares first write the image to
 * disk with saveBitmap and pass the local file path to the SDK.
 */
package com.mivaro.smarthome.ui.community.share;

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

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.HttpUrlConnectionUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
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

public class ShareUtil {
    private final static String LOG_TAG = ShareUtil.class.getSimpleName();

    /**
     * Shared Tencent SDK instance. It is set only by getTencentApi, and every QQ and Qzone share
     * method dereferences it directly.
     */
    private static Tencent mTencent;
    /**
     * Shared WeChat API. It is set and registered only by getWXApi, and both shareToWeiXin
     * overloads dereference it directly.
     */
    private static IWXAPI mWXApi;
    /**
     * Builds a WeChat transaction id from the type prefix followed by the current millisecond
     * clock, such as "webpage" plus the digits. A null type yields only the digits. String
     * concatenation binds tighter than the ternary, so the time is appended only in the non-null
     * branch.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Measures the bitmap's size as a quality-100 JPEG and shrinks it when that is above 20 KB.
     * Each side is divided by sqrt(size/20), so the pixel count drops by the full ratio. For
     * example, 80 KB gives a ratio of 4 and a square root of 2, so 600x400 becomes 300x200. This
     * assumes the encoded size tracks the pixel count, so the result is only near the limit. At or
     * under 20 KB the same bitmap is returned.
     */
    private static Bitmap imageZoom(Bitmap bitMat) {
        double maxSize = 20.00;
        // 将bitmap放至数组中，意在获得bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses into memory purely to measure the byte length. Nothing is written to disk
        // here.
        bitMat.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // 将字节换成KB
        double mid = b.length / 1024.0;
        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            // 获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            return zoomImage(bitMat, bitMat.getWidth() / Math.sqrt(i),
                bitMat.getHeight() / Math.sqrt(i));
        }
        return bitMat;
    }

    /**
     * Scales the whole source bitmap by newWidth/width and newHeight/height through a Matrix, with
     * filtering on. For example, a width of 600 and a newWidth of 300 give a scale of 0.5. The
     * doubles are cast to float before dividing.
     */
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named pic under BASE_DIR/image/share/ and returns
     * that full path. It returns "" for a null bitmap or any write failure, and callers here treat
     * "" as "no image". A file with the same name is overwritten.
     */
    public static String saveBitmap(Bitmap b, String pic) {
        if (b == null)
            return "";
        String path = ApplicationUtils.BASE_DIR + "/image/share/";
        LogX.d(LOG_TAG, "sharePath:" + path);
        File appDir = new File(path);
        // If mkdirs fails, opening the stream below throws, and the catch turns that into the ""
        // result.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(appDir.getPath() + "/" + pic);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return path + pic;
    }

    /**
     * Copies the stream to the end in 1 KB chunks, then closes both streams. The input stream is
     * closed here, so the caller's later close in its finally block is a second close.
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    /**
     * Downloads the resource at path and decodes it to a Bitmap, returning null when the URL
     * cannot be built, the connection fails or the bytes do not decode. Every exception is
     * swallowed. OutOfMemoryError only triggers System.gc() and also yields null. The options
     * object is built every time but is passed to the decoder only when is565 is true.
     */
    private static Bitmap url2Bitmap(String path, boolean is565) {
        Bitmap image = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[12 * 1024];
        if (is565) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        URL aURL = HttpUrlConnectionUtils.buildURL(path);
        if (aURL != null) {
            HttpURLConnection conn = null;
            try {
                // A failure here leaves conn null, which skips the whole download block below.
                conn = HttpUrlConnectionUtils.openConnection(aURL);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e) {
                System.gc();
            }
            catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
            InputStream is = null;
            try {
                if (conn != null) {
                    // When the current network type maps to a proxy host, the connection is
                    // reopened through that host as an HTTP proxy on port 80. Otherwise the direct
                    // connection opened above is used.
                    String proxyHost = NetUtils.getProxyStr(NetUtils.getNetType(ApplicationUtils.getInstance()
                            .getContext()));
                    // 代理配置
                    if (proxyHost != null) {
                        conn = HttpUrlConnectionUtils.openConnection(aURL, new Proxy(Proxy.Type.HTTP,
                                new InetSocketAddress(proxyHost, 80)));
                    }
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    // The whole response body is buffered in memory first, so the decoder always
                    // receives the complete data.
                    byte[] bs = readStream(is);
                    // RGB_565 stores 2 bytes per pixel instead of the 4 of the default ARGB_8888,
                    // which halves the decoded memory.
                    if (is565) {
                        image = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
                    }
                    else {
                        image = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e) {
                System.gc();
            }
            catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
            finally {
                // Runs on success and on failure alike, releasing whatever stream and connection
                // were obtained.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return image;
    }

    /**
     * Returns null for a null or empty path without touching the network. Otherwise it downloads
     * at the default bitmap config and passes any result through imageZoom, so callers get a
     * bitmap near the 20 KB JPEG limit.
     */
    public static Bitmap url2Bitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        else {
            Bitmap bm = url2Bitmap(path, false);
            if (bm != null) {
                bm = imageZoom(bm);
            }
            return bm;
        }
    }

    /**
     * detect app installed or not
     * 
     * @param packageName
     * @return true or false
     */
    private static boolean isAppInstalled(Context ctx, String packageName) {
        // Scans the installed package list for an exact name match. It returns false when the list
        // is null or no entry matches.
        PackageManager manager = ctx.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (pinfo != null) {
            int size = pinfo.size();
            for (int j = 0; j < size; j++) {
                if (pinfo.get(j).packageName.equals(packageName))
                    return true;
            }
        }

        return false;
    }

    /**
     * Opens the messaging app with shareMsg prefilled as the body. If startActivity throws, for
     * example because no activity handles the intent, a toast is shown instead.
     */
    public static void shareToSMS(Context ctx, String shareMsg) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
            it.putExtra("sms_body", shareMsg);
            ctx.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(ctx,R.string.community_share_no_sms,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For null or empty content, shows the failure toast and leaves the clipboard unchanged.
     * Otherwise the text replaces the current clipboard content and a success toast is shown.
     */
    public static void shareToCopyLink(Context ctx, String content) {
        if (TextUtils.isEmpty(content)){
            Toast.makeText(ctx,R.string.community_share_copy_fail,
                Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        Toast.makeText(ctx,R.string.community_share_copy_success,
            Toast.LENGTH_SHORT).show();
        
    }
    
    /**
     * Creates and registers the WeChat API on the first call only. Later calls return the same
     * instance whatever context is passed.
     */
    public static IWXAPI getWXApi(Context ctx) {
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(ctx, "YOUR_WEIXIN_APP_ID", true);
            mWXApi.registerApp("YOUR_WEIXIN_APP_ID");
        }
        return mWXApi;
    }

    /**
     * Shares a web page link to WeChat. An empty title or description is replaced by two spaces,
     * and a thumbnail is attached only when img is non-null. A reqId of "0" targets a chat session
     * and any other value targets Timeline. reqId must not be null, since equals is called on it.
     */
    public static void shareToWeiXin(final Context ctx, String shareTo, String msg, Bitmap img, String url,
            String reqId) {
        if (mWXApi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
            if (!TextUtils.isEmpty(shareTo)) {
                mediaMessage.title = shareTo;
            }
            else {
                mediaMessage.title = "  ";
            }
            if (!TextUtils.isEmpty(msg)) {
                mediaMessage.description = msg;
            }
            else {
                mediaMessage.description = "  ";
            }
            if (img != null) {
                mediaMessage.setThumbImage(img);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = mediaMessage;
            req.scene = reqId.equals("0") ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            mWXApi.sendReq(req);
        }
        else {
            Toast.makeText(ctx,R.string.community_share_no_weixin,
                Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Shares the local image file at path shareTo to WeChat. If the file does not decode, the
     * method only logs and returns, with no toast. The full bitmap becomes the image object, and a
     * 150x150 copy becomes the thumbnail bytes.
     */
    public static void shareToWeiXin(final Context ctx, String shareTo,
                                     String reqId) {
        if (mWXApi.isWXAppInstalled()) {
            Bitmap b = BitmapFactory.decodeFile(shareTo);
            if (b == null) {
                LogX.d(LOG_TAG, "shareToWeiXin decode failed:" + shareTo);
                return;
            }
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = new WXImageObject(b);
            // The thumbnail is forced to 150x150 whatever the aspect ratio. It is made before b is
            // recycled because scaling reads the source pixels.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(b, 150, 150, true);
            // b is recycled only after both the image object and the thumbnail have been built
            // from it.
            b.recycle();
            msg.thumbData = BitmapUtil.bitmapToBytes(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            req.scene = reqId.equals("0") ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            mWXApi.sendReq(req);
        }
        else {
            Toast.makeText(ctx, R.string.community_share_no_weixin,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the Tencent instance on the first call only. Later calls return it and ignore ctx.
     */
    public static Tencent getTencentApi(Context ctx) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", ctx);
        }
        return mTencent;
    }

    /**
     * Shares a link with an optional remote image URL to a QQ friend. The image key is left out
     * when imgUrl is empty. A toast is shown instead when the QQ package is not installed. Results
     * are only logged.
     */
    public static void shareToQQfriends(final Activity act, String shareTo, String msg, String imgUrl, String url) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTo);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, msg);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            if (!TextUtils.isEmpty(imgUrl))
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, act.getString(R.string.app_name));
            mTencent.shareToQQ(act, params, new IUiListener() {

                @Override
                public void onComplete(Object response) {
                    LogX.d("shareToQQfriends1", "onComplete" + response);
                }

                @Override
                public void onError(UiError error) {
                    LogX.d("shareToQQfriends1", "onError" + error);
                }

                @Override
                public void onCancel() {
                    LogX.d("shareToQQfriends1", "onCancel");
                }

            });
        }
        else {
            Toast.makeText(act,R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like the link share above, but the bitmap is first saved as a new millisecond-named JPEG,
     * and that local path is sent as the image URL. If saving fails or the bitmap is null, the
     * share goes out without an image. The caller's listener receives the result, and each call
     * leaves a new file in the share folder.
     */
    public static void shareToQQfriends(final Activity act, String shareTo, String msg, Bitmap imgUrl, String url,
            IUiListener listener) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTo);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, msg);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            String imgLocaleUrl = ShareUtil.saveBitmap(imgUrl, System.currentTimeMillis() + ".jpg");
            if (!TextUtils.isEmpty(imgLocaleUrl)) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgLocaleUrl);
            }
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, act.getString(R.string.app_name));
            mTencent.shareToQQ(act, params, listener);
        }
        else{
            Toast.makeText(act,R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares only an image to QQ, using the local file path shareTo and the app name. The result
     * callbacks only log.
     */
    public static void shareToQQfriends(final Activity act, String shareTo) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareTo);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, act.getString(R.string.app_name));
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            mTencent.shareToQQ(act, params, new IUiListener() {

                @Override
                public void onComplete(Object response) {
                    LogX.d("shareToQQfriends", "onComplete" + response);
                }

                @Override
                public void onError(UiError error) {
                    LogX.d("shareToQQfriends", "onError" + error);
                }

                @Override
                public void onCancel() {
                    LogX.d("shareToQQfriends", "onCancel");
                }

            });
        }
        else {
            Toast.makeText(act,R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Qzone link share built with raw string keys. imageUrl is always a list, left empty when
     * imgUrl is null or empty. Results go to TencentShareListener, which does nothing with them.
     */
    public static void shareToQzone(final Activity act, String shareTo, String msg, String imgUrl, String url) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareTo);
            params.putString("summary", msg);
            params.putString("targetUrl", url);
            ArrayList<String> imgList = new ArrayList<String>();
            if (!TextUtils.isEmpty(imgUrl))
                imgList.add(imgUrl);
            params.putStringArrayList("imageUrl", imgList);
            mTencent.shareToQzone(act, params, new TencentShareListener());
        }
        else {
            Toast.makeText(act,R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Qzone link share whose bitmap is saved to disk first, with its path used as the only image.
     * Results are only logged.
     */
    public static void shareToQzone(final Activity act, String shareTo, String msg, Bitmap imgUrl, String url) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareTo);
            params.putString("summary", msg);
            params.putString("targetUrl", url);
            ArrayList<String> imgList = new ArrayList<String>();
            String imgLocaleUrl = ShareUtil.saveBitmap(imgUrl, System.currentTimeMillis() + ".jpg");
            if (!TextUtils.isEmpty(imgLocaleUrl)) {
                imgList.add(imgLocaleUrl);
            }
            params.putStringArrayList("imageUrl", imgList);

            mTencent.shareToQzone(act, params, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    LogX.d("shareToQzone", "onComplete" + response);
                }

                @Override
                public void onError(UiError error) {
                    LogX.d("shareToQzone", "onError" + error);
                }

                @Override
                public void onCancel() {
                    LogX.d("shareToQzone", "onCancel");
                }
            });
        }
        else {
            Toast.makeText(act,R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the overload above, but results are delivered to the caller's listener.
     */
    public static void shareToQzone(final Activity act, String shareTo, String msg, Bitmap imgUrl, String url,
            IUiListener listener) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareTo);
            params.putString("summary", msg);
            params.putString("targetUrl", url);
            ArrayList<String> imgList = new ArrayList<String>();
            String imgLocaleUrl = ShareUtil.saveBitmap(imgUrl, System.currentTimeMillis() + ".jpg");
            if (!TextUtils.isEmpty(imgLocaleUrl)) {
                imgList.add(imgLocaleUrl);
            }
            params.putStringArrayList("imageUrl", imgList);
            mTencent.shareToQzone(act, params, listener);
        }
        else {
            Toast.makeText(act,R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a local image through shareToQQ rather than shareToQzone, using req_type 5 and the
     * cflag value shown. Results are ignored.
     */
    public static void shareToQzone(final Activity act, String shareTo) {
        if (isAppInstalled(act, "com.tencent.mobileqq")) {
            final Bundle params = new Bundle();
            params.putString("imageLocalUrl", shareTo);
            params.putString("appName", act.getString(R.string.app_name));
            params.putInt("req_type", 5);
            // 分享时自动打开QQ空间
            params.putInt("cflag", 1);

            mTencent.shareToQQ(act, params, new TencentShareListener());
        }
        else {
            Toast.makeText(act, R.string.community_share_no_qq,
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Listener whose callbacks are all empty. It is used where the share result is not needed.
     */
    private static class TencentShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }

    }
}
