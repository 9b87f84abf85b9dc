package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;

/**
 * Fields here are package-private defaults. FusionUtil declares its own fields with the same
 * names, which hide these rather than share them.
 */
public abstract class FusionSupport {
    /**
     * "0" matches what isOriginalPackage in FusionUtil tests for, so a fresh instance counts as
     * the original package.
     */
    String channelNum = "0";
    String appId = "";
    String appKey = "";
    String src = "";
    String fusionSign = "";
    boolean isShowFloat = true;
    /**
     * Public, unlike its neighbours, so code outside the package can read and set it directly.
     */
    public boolean isShowBindMobileOrRealName = false;
    Activity mainActivity = null;
    String serverNotifyUrl = "";

    /**
     * 判断渠道是否存在
     *
     * @param className
     * @return
     */
    public abstract boolean isChannelSdk(String className);

    /**
     * 渠道 初始化前
     *
     * @param context
     * @param adId
     * @param adAppId
     * @param appId
     * @param appKey
     * @param channelNum
     */
    public abstract void fusionAssemblyRuleInit(Context context, String adId, String adAppId, String appId,
                                                String appKey, String channelNum);

    /**
     * 渠道SDK初始化
     *
     * @param context
     * @param activity
     * @param adId
     * @param adAppId
     * @param appId
     * @param appKey
     * @param channelNum
     */
    public abstract void fusionInit(Context context, Activity activity,
                                    String adId, String adAppId,
                                    String appId, String appKey,
                                    String channelNum);

    /**
     * 渠道sdk 初始化后
     */
    public abstract void fusionAfterInit();

    /**
     * 渠道上报
     */
    public abstract void fusionSdkReportData(Activity activity);

    /**
     * 渠道权限申请回调
     */
    public abstract void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 渠道是否显示隐私协议
     *
     * @return
     */
    public abstract boolean isPermissionShow();

    /**
     * 渠道登录前处理
     */
    public abstract boolean fusionLogin(Activity activity);

    /**
     * 渠道SDK回调 登录触发的事件
     *
     * @param userInfo
     */
    public abstract void callBackCp(UserInfo userInfo);

    /**
     * 渠道SDK登录
     */
    public abstract void fusionLogin();

    /**
     * 渠道 用户主动注册账号操作
     *
     * @param roleName
     * @param roleLevel
     */
    public abstract void fusionRegister(String roleName, String roleLevel);

    /**
     * 切换账号
     */
    public abstract void fusionLogout(Activity activity);

    /**
     * 渠道上报角色信息
     *
     * @param wyRoleInfo
     */
    public abstract void fusionSendRoleInfo(WyRoleInfo wyRoleInfo);

    /**
     * 渠道创建角色
     *
     * @param wyRoleInfo
     */
    public abstract void fusionCreateRole(WyRoleInfo wyRoleInfo);

    /**
     * 渠道进入游戏
     *
     * @param wyRoleInfo
     */
    public abstract void fusionEnterGame(WyRoleInfo wyRoleInfo);

    /**
     * 渠道选择区服
     */
    public abstract void fusionSelectServer(String serverId, String serverName, String roleId);

    /**
     * 退出游戏
     *
     * @param activity
     */
    public abstract void fusionExitGame(Activity activity);

    /**
     * 渠道支付之前
     *
     * @param context
     * @param wyPayInfo
     */
    public boolean fusionPayAction(Activity context, WyPayInfo wyPayInfo) {
        return false;
    }

    /**
     * 渠道支付
     *
     * @param orderId
     * @param money
     * @param url
     */
    public abstract void fusionPayAction(String orderId, String money,String url);
    /**
     * 渠道判断FusionSupport 中是否存在某个方法
     *
     * @param functionName 方法名称
     * @return 结果
     */
    public abstract boolean isSupportFunction(String functionName);

    /**
     * 设置oaid
     *
     * @param oaid
     */
    public abstract void setOaid(String oaid);

    /**
     * 获取渠道id
     *
     * @param context
     * @return
     */
    public abstract String getOtherChannelId(Context context);

    /**
     * 登录渠道通知后台
     *
     * @param uid
     * @param token
     */
    public void xxLogin(String uid, String token) {

    }

    /**
     * Separate from fusionExitGame: this one returns whether the channel handled the exit itself.
     */
    public abstract boolean exitGame(Activity activity);

    /**
     * 是否为渠道包
     *
     * @return
     */
    public abstract boolean isChannelPackage();

    /**
     * 是否为原包
     *
     * @return
     */
    public abstract boolean isOriginalPackage();

    /**
     * 显示广告
     *
     * @param activity
     * @param url
     * @param isPay
     */
    public abstract void fusionShowAds(Activity activity, String url, String isPay);

    /**
     * The lifecycle hooks below mirror the Activity callbacks of the same names. Each must be
     * forwarded from the matching callback of the host Activity.
     */
    public abstract void fusionOnResume(Activity activity);

    public abstract void fusionOnStart(Activity activity);

    public abstract void fusionOnPause(Activity activity);

    public abstract void fusionOnStop(Activity activity);

    public abstract void fusionOnDestroy(Activity activity);

    public abstract void fusionOnRestart(Activity activity);

    public abstract void fusionOnConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void fusionOnNewIntent(Activity activity, Intent intent);

    public abstract void fusionOnCreate(Activity activity);

    /**
     * 通知服务器检测待定单据
     *
     * @param orderId
     */
    public void fusionNotifyServer(String orderId) {

    }

    /**
     * 渠道通知服务器检测待定单据 成功
     */
    public void fusionNotifyResultSuccess() {

    }

    /**
     * 渠道通知服务器检测待定单据 失败
     */
    public void fusionNotifyResultFail() {

    }


}
