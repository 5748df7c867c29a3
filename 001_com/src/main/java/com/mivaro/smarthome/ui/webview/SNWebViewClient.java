/*
 * Serves a WebView page's requests from unzipped local resource package files instead of the
 * network. shouldInterceptRequest records the first .html or .htm URL, without its query, as the
 * page key. It strips the query from each request and hands the result to loadNativeRes, which
 * lets only http and https through. checkHasNativeRes then finds the package record, either from
 * the per-page cache or from the database by sourceId. It looks for a file named after the
 * URL-encoded request, first in that package's directory and then in the public directory. A null
 * response at any step lets the WebView load the request normally.
 */
package com.mivaro.smarthome.ui.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.NativeResourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 继承系统的WebViewClient类，拦截页面请求并优先加载本地缓存的H5资源
 */
public class SNWebViewClient extends WebViewClient {

    /**
     * 当前加载页面的web接口连接地址
     */
    private String curLoadUrl;

    /**
     * 当前页面的sourceId
     */
    private int sourceId;

    /**
     * 日志TAG
     */
    private static final String TAG = SNWebViewClient.class.getSimpleName();

    /**
     * 保存没有本地资源的页面url
     */
    private List<String> urlsWithoutNativeRes = new ArrayList<String>();

    /**
     * Maps a page key to the package record that first served a file for it, so later requests
     * skip the database. The cached record keeps the forceFlag it had when stored.
     */
    private Map<String , NativeResourceInfo> urlsWithNativeResMap = new HashMap<String , NativeResourceInfo>();

    /**
     * A sourceId of 0 turns interception off entirely.
     */
    public SNWebViewClient(int sourceId){
        super();
        this.sourceId = sourceId;
    }

    /**
     * 定义一个方法用于设置当前加载内容的URL
     *
     * @param url
     */
    private void varCurLoadUrl(String url) {
        if (url != null && url.contains("?")) {
            curLoadUrl = url.substring(0, url.indexOf("?"));
        } else {
            curLoadUrl = url;
        }
    }

    /**
     * 加载native资源
     *
     * @param url
     * @return
     */
    private synchronized WebResourceResponse loadNativeRes(Uri url) {
        // Synchronized because WebView can call shouldInterceptRequest from threads other than the
        // UI thread, and the list and map here are plain collections.
        if (url == null || TextUtils.isEmpty(curLoadUrl)) {
            return null;
        }

        // Once a page has found no database record, every later request for it returns null
        // without another lookup.
        if (!urlsWithoutNativeRes.isEmpty()
                && urlsWithoutNativeRes.contains(curLoadUrl)) {
            return null;
        }

        String scheme = url.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        if (!scheme.equalsIgnoreCase("http")
                && !scheme.equalsIgnoreCase("https")) {
            return null;
        }
        return checkHasNativeRes(url);
    }

    /**
     * 检查是否有对应的本地资源
     *
     * @param url
     * @return
     */
    private WebResourceResponse checkHasNativeRes(Uri url) {
        String encodeUrl = null;
        try {
            encodeUrl = URLEncoder.encode(url.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        WebResourceResponse res = null;
        NativeResourceInfo nativeRes;

        if (!urlsWithNativeResMap.isEmpty() && urlsWithNativeResMap.containsKey(curLoadUrl)) {
            nativeRes = urlsWithNativeResMap.get(curLoadUrl);
        }
        else{
            nativeRes = DbSingleton.getSingleton().getNativeResource(sourceId);
        }

        if (nativeRes != null) {
            String forceFlag = nativeRes.getForceFlag();
            // Only packages marked "0", which CacheDownloadManager sets after a verified unzip,
            // are served.
            if (!TextUtils.isEmpty(forceFlag) && "0".equals(forceFlag)) {
                // 先判断指定资源包中是否存在目标文件
                int resId = nativeRes.getSourceId();
                // The package path needs File.separator after the id, while the public directory
                // already ends with "/".
                File localResFile = new File(CacheDownloadManager.getVFastNativeResHome() + resId + File.separator + encodeUrl);
                // 如果在指定的资源包中找不到，再去公共资源包中查找
                File localPublicResFile = new File(CacheDownloadManager.getVFastNativeResPublic() + encodeUrl);
                if (localResFile.exists()) {
                    res = getWebResResponse(localResFile, nativeRes);
                } else if (localPublicResFile.exists()) {
                    res = getWebResResponse(localPublicResFile, nativeRes);
                }
            }
        }else{
            // A page with no record is remembered here and is not looked up again.
            urlsWithoutNativeRes.add(curLoadUrl);
        }
        return res;
    }

    private WebResourceResponse getWebResResponse(File localResFile,
                                                  NativeResourceInfo nativeRes) {

        // The condition reduces to "key absent", so only the first record for each page is stored.
        if((!urlsWithNativeResMap.isEmpty() && !urlsWithNativeResMap.containsKey(curLoadUrl)) || urlsWithNativeResMap.isEmpty()){
            urlsWithNativeResMap.put(curLoadUrl , nativeRes);
        }

        WebResourceResponse res = null;
        try {
            // The open stream is handed to WebResourceResponse. Every response declares UTF-8 as
            // its encoding, and a missing file yields null so the network is used.
            InputStream localCopy = new FileInputStream(localResFile);
            String mimeType = getMimeType(localResFile);
            res = new WebResourceResponse(mimeType, "UTF-8", localCopy);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 根据文件路径，获取文件类型
     *
     * @param nativeFile
     * @return
     */
    private String getMimeType(File nativeFile) {
        String nativePath = nativeFile.getName();
        try {
            if(!TextUtils.isEmpty(nativePath)){

                nativePath = URLDecoder.decode(nativePath, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mimeType;
        if (nativePath.contains("?")) {
            nativePath = nativePath.substring(0, nativePath.indexOf("?"));
        }
        // Takes the decoded name without its query, keeps the text after the last '.', and
        // lowercases it. For example, "http%3A%2F%2Fh%2Fapp.min.js" gives "js". A name without a
        // dot keeps the whole text. The checks below match by containment, in the order js, css,
        // htm.
        nativePath = nativePath.substring(nativePath.lastIndexOf('.') + 1, nativePath.length()).toLowerCase();
        if (nativePath.contains("js")) {
            mimeType = "application/javascript";
        } else if (nativePath.contains("css")) {
            mimeType = "text/css";
        } else if (nativePath.contains("htm")) {
            mimeType = "text/html";
        } else {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view,
                                                            String url) {
        // An empty URL or sourceId 0 skips all local lookup.
        if (TextUtils.isEmpty(url) || sourceId == 0) {
            return super.shouldInterceptRequest(view, url);
        }

        // 以首个加载的html页面地址作为当前页面地址
        String sourceUrl = url;
        if (sourceUrl.contains("?")) {
            sourceUrl = sourceUrl.substring(0, sourceUrl.indexOf("?"));
        }
        // Only the first page URL is kept; curLoadUrl is not changed later by this class.
        if (sourceUrl.endsWith(".html") || sourceUrl.endsWith(".htm")) {
            synchronized (this) {
                if (curLoadUrl == null)
                    varCurLoadUrl(sourceUrl);
            }
        }

        Uri uri= null;
        String resUrl = url;
        if (url.contains("?"))
        {
            if (url.lastIndexOf("??") >= 0)
            {
                // 截取到第一个单独的"?"之前，连续的"??"不算参数分隔符
                int index = -1;
                Pattern pattern = Pattern.compile("[\\?]+");
                Matcher parameterMatcher = pattern.matcher(url);
                while (parameterMatcher.find()) {
                    String matchStr = parameterMatcher.group(0);
                    if ("?".equals(matchStr))
                    {
                        index =parameterMatcher.start(0);
                        break;
                    }
                }

                if(index >= 0)
                {
                    resUrl = url.substring(0,index);
                }
            }else {
                resUrl = url.substring(0, url.indexOf("?"));
            }
        }
        if (resUrl!=null){
            uri = Uri.parse(resUrl);
        }
        WebResourceResponse nativeRes = null;
        // The local lookup is skipped below API level 11.
        if (Build.VERSION.SDK_INT >= 11) {
            nativeRes = loadNativeRes(uri);
        }
        if (nativeRes != null)
        {
            return nativeRes;
        }

        // Falls back to the default handling, which does not intercept, so the WebView fetches the
        // resource itself.
        return super.shouldInterceptRequest(view, url);
    }

}
