/*
 * Checks that the parameters for a given ad or channel platform key are set and logs a debug
 * message when they are not; one lazily created instance is shared.
 */
package com.lorlenix.sdk.fusion;

import android.text.TextUtils;

import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.utils.LogUtil;

public class OtherUtils  {
    private static volatile OtherUtils sInstance;
   private int checkTotal =0;
    public static OtherUtils getInstance() {
        if (sInstance == null) {
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keys "1" and "2" need both parameters non-empty and not "0"; "3" needs FusionUtil's appId
     * non-empty; "4" to "6" each need one non-empty value. For example, key "1" with gdtParam2
     * equal to "0" logs the GDT message. Any other key leaves isCheck false, so the
     * unknown-channel message is logged. A null platformKey throws NullPointerException from the
     * switch.
     */
    public void checkFunsionParameter(String platformKey) {
        String tip = "";
        boolean isCheck = false;
        switch (platformKey) {
            case "1":
                //gdt
                isCheck = !TextUtils.isEmpty(SdkConfig.gdtParam1) && !SdkConfig.gdtParam1.equals("0") && !TextUtils.isEmpty(SdkConfig.gdtParam2) && !SdkConfig.gdtParam2.equals("0");
                tip = "GDT参数异常，请检查 ";
                break;
            case "2":
                //tt
                isCheck = !TextUtils.isEmpty(SdkConfig.ttParam1) && !SdkConfig.ttParam1.equals("0") && !TextUtils.isEmpty(SdkConfig.ttParam2) && !SdkConfig.ttParam2.equals("0");
                tip = "TT参数异常，请检查 ";
                break;
            case "3":
                //第三方
                isCheck = !TextUtils.isEmpty(FusionUtil.getInstance().appId);
                tip = "第三方参数异常，请检查 ";
                break;
            case "4":
                //BD
                isCheck = !TextUtils.isEmpty(SdkConfig.bdParam);
                tip = "BD参数异常，请检查 ";
                break;
            case "5":
                //UC
                isCheck = !TextUtils.isEmpty(SdkConfig.ucParam);
                tip = "UC参数异常，请检查 ";
                break;
            case "6":
                //其他
                isCheck = !TextUtils.isEmpty(SdkConfig.otherChannelParam);
                tip = "其他投放渠道参数异常，请检查 ";
                break;
            default:
                tip = "未知渠道参数，请检查 ";
                break;
        }
        // Nothing is thrown or returned for a failed check; its only outcome is the LogUtil.debug
        // call.
        if (!isCheck) {
            LogUtil.debug(tip);
        }
    }
}
