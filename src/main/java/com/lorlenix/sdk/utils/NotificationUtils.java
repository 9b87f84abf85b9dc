/*
 * Checks whether the app may post notifications, prompts the user toward the settings screen when
 * it may not, and posts notifications. promptEnableNotifications calls isNotificationEnabled,
 * which uses a hidden NotificationManager service call on API 26 and up or an AppOps check below
 * that. When notifications are off, it shows a confirm dialog whose confirm button calls
 * openNotificationSettings. Instances wrap a Context and post through showNotification, which on
 * API 26+ creates channel_1 before building a notification on it and otherwise builds a
 * NotificationCompat one. Every notification is posted with id 1.
 */
package com.lorlenix.sdk.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.CustomMyDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils extends ContextWrapper {

    private NotificationManager notificationManager;
    /**
     * Shared across calls so that a new prompt can dismiss the one still on screen. The click
     * handlers read this field, so they act on whichever dialog was shown last.
     */
    private static CustomMyDialog dialog;

    public NotificationUtils(Context context) {
        super(context);
    }

    public static void promptEnableNotifications(Activity mActivity){

        //第一个判断，当前手机的通知是否被打开
        boolean isNotificationEnabled = isNotificationEnabled(ResourceUtil.getContext());

        // Nothing is shown when notifications are already on or when there is no activity to host
        // the dialog.
        if (!isNotificationEnabled && mActivity != null){
            String msg = ResourceUtil.getString(ResourceUtil.getId("wy_is_open_notify", "string"));
            String appName = ResourceUtil.getString(ResourceUtil.getId("wy_warm_prompt", "string"));
            String confirm = ResourceUtil.getString(ResourceUtil.getId("wy_game_confirm", "string"));
            String cancel = ResourceUtil.getString(ResourceUtil.getId("wy_game_cancel", "string"));

            if (dialog != null) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            // Both buttons dismiss the dialog, and only the confirm button then opens the settings
            // screen.
            dialog = new CustomMyDialog(2, mActivity, appName, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openNotificationSettings(ResourceUtil.getContext());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, null, confirm, cancel, "");
            // With the back key disabled and outside touches ignored, the user has to pick one of
            // the two buttons.
            dialog.disableBackKey();
            dialog.setCanceledOnTouchOutside(false);//点击弹窗外不可取消
            dialog.show();
        }
    }

    private static boolean areNotificationsEnabled(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Reaches the hidden notification service through reflection and asks it about this
            // package and uid.
            Method method = notificationManager.getClass().getDeclaredMethod("getService");
            method.setAccessible(true);
            Object innerManager = method.invoke(notificationManager);
            method = innerManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            method.setAccessible(true);
            Object result = method.invoke(innerManager, pkg, uid);
            return (Boolean) result;
        } catch (Exception e) {
            // Any reflection failure counts as enabled, so the prompt stays hidden when the check
            // can't be made.
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean areNotificationsEnabledLegacy(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // Calls checkOpNoThrow with the hidden OP_POST_NOTIFICATION code, and a result of 0 is
            // AppOpsManager.MODE_ALLOWED. Unlike the newer check, a failure here returns false,
            // which does show the prompt.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private NotificationManager getNotificationManager() {
        // Fetched on first use and then reused by createChannel and showNotification.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return areNotificationsEnabled(context);
        } else {
            return areNotificationsEnabledLegacy(context);
        }
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // API 26+ opens the app's details page as a new task. API 21 to 25 opens the app
        // notification page, passing the package and uid as extras. API 19 opens app details by a
        // package: URI. Everything else, including API 20, takes the last branch: app details from
        // API 9 onward, or the old InstalledAppDetails component below that.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == 19) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
        }
        context.startActivity(intent);
    }

    public NotificationCompat.Builder buildCompatNotification(String title, String content, Bitmap bitmap) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);
        // Used below API 26. BigTextStyle lets the full content show when the notification is
        // expanded, and auto-cancel removes it when tapped.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(ResourceUtil.getId("wy_iv_user_center", "drawable"))
                .setLargeIcon(bitmap)
                .setStyle(bigTextStyle)
                .setAutoCancel(true);
    }


    /**
     * 8.0以上的推送api
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        // This id must match the channel named in buildOreoNotification. Registering a channel
        // again with the same id is allowed, which is why showNotification can call this every
        // time.
        String id1 = "channel_1";
        String name1 = "channel_name_1";
        NotificationChannel notificationChannel1 = new NotificationChannel(id1, name1, NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(notificationChannel1);

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildOreoNotification(String title, String content, Bitmap bitmap) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), "channel_1")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(ResourceUtil.getId("wy_iv_user_center", "drawable"))
                    .setLargeIcon(bitmap)
                    .setNumber(1)
                    .setAutoCancel(true);
        // A tap opens the game's activity when one is known; without it the notice still shows.
        if (null != WyMiddle.mainActivity) {
            Intent intent1 = new Intent(ResourceUtil.getContext(), WyMiddle.mainActivity.getClass());
            // Request code 0 with no flags, so later notifications reuse the same PendingIntent
            // for this activity class.
            PendingIntent pi1 = PendingIntent.getActivity(ResourceUtil.getContext(), 0, intent1, 0);
            builder.setContentIntent(pi1);
        }
        return builder;
    }

    public void showNotification(String title, String content, Bitmap bitmap) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            Notification.Builder builder = buildOreoNotification(title, content, bitmap);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = buildCompatNotification(title, content, bitmap);
            notification = builder.build();
        }
        // The fixed id 1 means each new notification replaces the one already shown rather than
        // stacking up.
        getNotificationManager().notify(1, notification);
    }


}
