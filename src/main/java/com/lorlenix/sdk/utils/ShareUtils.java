package com.lorlenix.sdk.utils;

import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.sdk.api.WySDK;

/**
 * Shares a web page to WeChat from an H5 share link: its url, title and description parameters,
 * and scene "1" for moments, anything else for a chat.
 */
public class ShareUtils {

    public static void shareByUrl(String url) {
        Uri uri = Uri.parse(url);
        IWXAPI api = WySDK.getWyApi();
        // Checked before anything is built, so without the API or the WeChat app only the toast
        // appears.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getId("wy_no_install_wx", "string")));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // A missing parameter comes back as "", never null.
        webpage.webpageUrl = UriUtils.getParam(uri, "url");
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = UriUtils.getParam(uri, "title");
        message.description = UriUtils.getParam(uri, "description");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives requests sent in different milliseconds different transaction ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only the exact string "1" selects moments. An absent or different value shares to a
        // chat.
        req.scene = "1".equals(UriUtils.getParam(uri, "scene")) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
