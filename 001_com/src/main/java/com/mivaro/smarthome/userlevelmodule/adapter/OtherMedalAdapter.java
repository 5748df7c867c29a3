/*
 * Shows a list of medals earned in two companion apps, with each app's rows led by a header row
 * that can open that app. Each row's flag, as returned by getItemViewType, picks the view holder
 * in onCreateViewHolder: header rows get MedalTitleViewHolder and all other rows get
 * MedalContactViewHolder. Tapping a header's icon scans the installed packages. If the app is
 * installed, a confirm dialog appears and accepting it launches the app's launcher activity;
 * otherwise its download page opens in a viewer. Tapping a medal's picture logs a click event and
 * opens a dialog with the medal's description image.
 */
package com.mivaro.smarthome.userlevelmodule.adapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.bean.MEDAL_ITEM_TYPE;
import com.mivaro.smarthome.userlevelmodule.bean.MedalBean;
import com.mivaro.smarthome.userlevelmodule.bean.OtherMedalReturnBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.List;

public class OtherMedalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for every package lookup, dialog and activity start, so it must be the context the rows
     * live in.
     */
    private final Context mContext;
    /**
     * The caller's list is stored as given. getItemCount treats null as empty, but getItemViewType
     * and onBindViewHolder index it directly.
     */
    private List<OtherMedalReturnBean> mMedalList;
    private LayoutInflater mLayoutInflater;
    /**
     * Package names and download URLs are paired by header type: type "2" uses the sound pair and
     * type "3" uses the health pair.
     */
    public static final String SOUND_APP_PACKAGE_NAME = "com.mivaro.ailabs.soundbox";
    public static final String HEALTH_APP_PACKAGE_NAME = "com.mivaro.health";
    public static final String SOUND_APP_DOWNLOAD_URL = "http://apps.example/earphone/index.html";
    public static final String HEALTH_APP_DOWNLOAD_URL = "https://apps.example/sport/index.html";

    public OtherMedalAdapter(Context context, List<OtherMedalReturnBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMedalList = list;
    }

    @Override
    public int getItemCount() {
        return mMedalList == null ? 0 : mMedalList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flag is compared with MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_TITLE.ordinal() in
        // onCreateViewHolder, so a header row must carry exactly that ordinal; any other value is
        // bound as a medal row.
        return mMedalList.get(position).getFlag();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OtherMedalReturnBean mOtherMedal = mMedalList.get(position);
        // This early return also applies to header rows, so a header needs a non-null medal to get
        // its label and click listener.
        if (mOtherMedal.getOtherMedal() == null) {
            return;
        }
        if (holder instanceof MedalTitleViewHolder) {
            // For types other than "2" and "3", these stay empty and the label keeps whatever text
            // it already had.
            String packageName = "";
            String downLoadUrl = "";
            if ("2".equals(mOtherMedal.getType())) {
                ((MedalTitleViewHolder) holder).titleName.setText("小Biu好听");
                packageName = SOUND_APP_PACKAGE_NAME;
                downLoadUrl = SOUND_APP_DOWNLOAD_URL;
            } else if ("3".equals(mOtherMedal.getType())) {
                ((MedalTitleViewHolder) holder).titleName.setText("小Biu运动");
                packageName = HEALTH_APP_PACKAGE_NAME;
                downLoadUrl = HEALTH_APP_DOWNLOAD_URL;
            }
            // An anonymous listener can only capture effectively final locals, hence these copies
            // of the reassigned variables.
            String finalPackageName = packageName;
            String finalDownLoadUrl = downLoadUrl;
            ((MedalTitleViewHolder) holder).openOtherApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-null PackageInfo means a package with this exact name appears in the
                    // installed list.
                    if (null != isInstallByPackageName(finalPackageName)) {
                        doStartApplicationWithPackageName(finalPackageName);
                    } else {
                        gotoDownloadApp(finalDownLoadUrl);
                    }
                }
            });
        } else {
            ((MedalContactViewHolder) holder).medalTime.setText(getTime(mOtherMedal.getOtherMedal().getMedalStatus(), mOtherMedal.getOtherMedal().getMedalEffectiveDay()));
            ((MedalContactViewHolder) holder).medalName.setText(mOtherMedal.getOtherMedal().getMedalName());
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, mOtherMedal.getOtherMedal().getMedalIcon(), ((MedalContactViewHolder) holder).medalPicture);
            ((MedalContactViewHolder) holder).medalPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records a click event with a fixed id before the dialog opens.
                    StaticUtils.click("000400070001", "", "");//我的成长勋章埋点
                    medalShowDialog(mOtherMedal.getOtherMedal());
                }
            });
        }
    }

    /**
     * Looks the package up again, because it may have been removed since the click check. It asks
     * for confirmation only for the two known packages and does nothing for any other name.
     */
    private void doStartApplicationWithPackageName(String packagename) {
        if (mContext == null) return;
        PackageInfo packageinfo = null;
        try {
            packageinfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; packageinfo stays null and the method returns just
            // below.
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        if (StringUtil.equals(packagename, HEALTH_APP_PACKAGE_NAME)) {
            final PackageInfo finalPackageinfo = packageinfo;
            CommonDialog.showDialog(mContext,
                    "即将跳转至小Biu运动",
                    "",
                    "",
                    "不同意", "同意"
                    , new DialogInterface() {
                        // Declining only closes the dialog; nothing is launched.
                        @Override
                        public void invoke(Object... objects) {

                        }
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            // The PackageInfo found before the dialog is reused, so the launch
                            // happens only after the user accepts.
                            doStartApplicationWithPackageNameDialog(finalPackageinfo);
                        }
                    });
        } else if (StringUtil.equals(packagename, SOUND_APP_PACKAGE_NAME)) {
            final PackageInfo finalPackageinfo = packageinfo;
            CommonDialog.showDialog(mContext,
                    "即将跳转至小Biu好听",
                    "",
                    "",
                    "不同意", "同意"
                    , new DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {

                        }
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            doStartApplicationWithPackageNameDialog(finalPackageinfo);
                        }
                    });
        }
    }

    /**
     * Finds the package's launcher activity and starts it by explicit component. If the package
     * exposes no launcher activity, nothing happens.
     */
    private void doStartApplicationWithPackageNameDialog(PackageInfo packageinfo) {
        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Limiting the MAIN/LAUNCHER query to one package makes every result belong to the app
        // being opened.
        resolveIntent.setPackage(packageinfo.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // Only the first launcher activity is used; an empty result leaves resolveinfo null and
        // skips the launch.
        ResolveInfo resolveinfo = resolveinfoList.iterator().hasNext() ? resolveinfoList.iterator().next() : null;
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packagename = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packagename, className);
            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity, and the other
            // app's activity opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            mContext.startActivity(intent);
        }
    }

    private void medalShowDialog(MedalBean mOtherMedal) {
        if (mOtherMedal == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // A fresh dialog is built on each tap, themed by the module's dialog style.
        final Dialog medalDialog = new Dialog(mContext, R.style.versionDialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.other_medal_details, null);
        ImageView medalImage = (ImageView) v.findViewById(R.id.other_medal_details_image);
        // A null description-image URL becomes a non-null string before it reaches the image
        // loader.
        String medalDescpImg = StringUtil.getNotNullStr(mOtherMedal.getMedalDescpImg());
        ImageView colseIcon = (ImageView) v.findViewById(R.id.closed_ad);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, medalDescpImg, medalImage);
        colseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medalDialog != null) {
                    medalDialog.dismiss();
                }
            }
        });

        medalDialog.setContentView(v);
        // Touches outside the dialog don't close it; the close icon calls dismiss.
        medalDialog.setCanceledOnTouchOutside(false);
        medalDialog.show();
    }

    /**
     * Opens the URL with a VIEW intent in a new task, so any app that handles the link can show
     * it; nothing happens without a context.
     */
    private void gotoDownloadApp(String downloadUrl) {
        if (mContext == null) return;
        Uri uri = Uri.parse(downloadUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        mContext.startActivity(intent);
    }


    /**
     * Example: status "0" with day "2" returns "未获得", and status "1" with day "2" returns "2".
     * String comparison goes through StringUtil.equals.
     */
    private String getTime(String medalStatus, String medalEffectiveDay) {
        if (StringUtil.equals(medalStatus, "0")) {
            return "未获得";
        } else {
            return medalEffectiveDay;
        }

    }

    /**
     * Walks the full installed-package list linearly and returns the first entry whose name equals
     * packageName. It returns null when none matches or when any exception is thrown, so callers
     * treat null as not installed.
     */
    public PackageInfo isInstallByPackageName(String packageName) {
        try {
            PackageManager packageManager = mContext.getPackageManager();

            // Flag 0 asks for basic package info only, which is all the name comparison needs.
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            if (packageInfos != null) {
                // 逐个比较已安装应用的包名
                for (int i = 0, len = packageInfos.size(); i < len; i++) {
                    if (packageInfos.get(i).packageName.equals(packageName))
                        return packageInfos.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;// 没有安装
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_TITLE.ordinal()) {
            return new MedalTitleViewHolder(
                    mLayoutInflater.inflate(R.layout.medal_item_head, parent,
                            false));
        } else {
            return new MedalContactViewHolder(
                    mLayoutInflater.inflate(R.layout.medal_item, parent,
                            false));
        }
    }

    public static class MedalTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleName;
        public ImageView openOtherApp;

        public MedalTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleName = itemView.findViewById(R.id.other_app_name);
            openOtherApp = itemView.findViewById(R.id.open_other_app);
        }
    }

    public static class MedalContactViewHolder extends RecyclerView.ViewHolder {
        public TextView medalName;
        public ImageView medalPicture;
        public TextView medalTime;


        public MedalContactViewHolder(@NonNull View view) {
            super(view);

            medalName = view.findViewById(R.id.medal_name);
            medalPicture = view.findViewById(R.id.medal_picture);
            medalTime = view.findViewById(R.id.medal_time);

        }
    }
}
