/*
 * Groups helpers for display density, connectivity, installed and launcher packages, and feedback
 * mail; apart from the two helpers that take a Context, they use the application-wide context. The
 * feedback helper tries a mailto SENDTO intent first and then a plain-text SEND intent, and
 * reports false only when neither resolves to an activity.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class NetworkUtils {

    /**
     * dp转px
     *
     * @param dpValue (dp)
     * @return 像素 (px)
     */
    public static int dpToPx(int dpValue) {
        float scale = AppContext.get().getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel; for example, 10 dp at density 2.75 gives
        // 27.5, which rounds to 28.
        return Math.round(dpValue * scale);
    }

    public static boolean isNetworkConnected() {
        final ConnectivityManager connMgr = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network the result is false, as it is when the active network is not
        // connected.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * 返回所有桌面应用的包名
     *
     * @return 包名列表
     */
    public static List<String> getHomeLauncherPackages() {
        final PackageManager pm = AppContext.get().getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category. With
        // several launchers installed, several package names are returned, and a package with more
        // than one home activity appears once per activity.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> apps = new ArrayList<>();
        for (ResolveInfo ri : resolveInfos) {
            apps.add(ri.activityInfo.packageName);
        }
        return apps;
    }

    /**
     * 检测包名是否存在
     *
     * @param pkgName 包名
     * @return 包名存在
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        // A null context or empty name returns false without any query.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }

        try {
            final PackageManager pm = context.getPackageManager();
            // A package that is not installed makes getApplicationInfo throw
            // NameNotFoundException, which the catch turns into false.
            return pm.getApplicationInfo(pkgName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 通过APP反馈邮件
     *
     * @param emailAddress- 收件人邮箱地址
     * @param emailSubject- 邮件的主题
     * @param emailText-    邮件的正文内容
     */
    public static boolean sendFeedbackEmail(Context context, String emailAddress, String emailSubject, String emailText) {
        boolean isSuccess = true;
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + emailAddress));
        // emailSubject and emailText must be non-null because isEmpty is called on them; an empty
        // value simply leaves its extra out.
        if (!emailSubject.isEmpty()) {
            i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        }
        if (!emailText.isEmpty()) {
            i.putExtra(Intent.EXTRA_TEXT, emailText);
        }

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
        // Starting only after an activity resolves avoids an ActivityNotFoundException from
        // startActivity.
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe) {
            context.startActivity(i);
        } else {
            // The fallback intent carries only the recipient and the text/plain type; the subject
            // and body set above are not added to it.
            i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            activities = packageManager.queryIntentActivities(i, 0);
            isIntentSafe = activities.size() > 0;
            if (isIntentSafe) {
                context.startActivity(i);
            } else {
                isSuccess = false;
            }
        }

        return isSuccess;
    }


}
