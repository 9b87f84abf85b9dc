/*
 * Holds channel and build configuration for the SDK, loaded once into a lazily created singleton.
 * Construction runs loadConfig, which reads each key from a packed channel string (from MCPTool.a,
 * or from WyMcpTool.getChannelInfo when that is empty). For the four core identifiers, loadConfig
 * falls back to a properties file in the app's assets when the channel string yields only the
 * default. ResourceUtil string lookups supply the key names, separators and shared default, so
 * ResourceUtil's context must be ready before getInstance is first called. Other getters query the
 * PackageManager, manifest meta-data or network interfaces on each call.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenix.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Properties;

public class ChannelInfo {


    /**
     * Static but filled by loadConfig, so these fields stay null until the singleton is built and
     * are readable both directly and through the instance getters.
     */
    public static String adParameterOne;
    public static String adParameterTwo;
    public static String adParameterThree;
    public static String adParameterFour;
    public static String adParameterFive;

    //流量字段
    private String campaignId;
    //版本字段
    private String versionId;
    //渠道字段
    private String packageId;
    //SDK版本信息
    private String sdkVersion;
    //服务协议
    private String sdkAgreement;
    //隐私权限
    private String sdkPrivacy;


    //备用字段一,保留
    private String extraChannelOne;
    //备用字段二,保留
    private String extraChannelTwo;
    //备用字段三,保留
    private String extraChannelThree;
    //头条渠道号
    private String ttChannelId;
    //备用字段四,保留
    private String extraChannelFour;
    //百度BDkey
    private String bdAppKey;
    //备用字段五,保留
    private String extraChannelFive;
    //UC AppName
    private String ucAppName;
    //UC ChannelId
    private String ucChannelId;


    /**
     * Private so instances come only from getInstance; the instance fields are set here and
     * nothing in this class reloads them.
     */
    private ChannelInfo() {
        loadConfig();
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed object.
     */
    private static volatile ChannelInfo instance;

    /**
     * Probes for the channel properties asset by opening it and closing it at once; an
     * IOException, such as a missing asset, means false.
     */
    private boolean hasChannelInfoFile() {
        String channelInfoFileName = ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_channel_info_file_name", "string"));
        try {
            AssetManager assetMgr = ResourceUtil.getContext().getAssets();
            assetMgr.open(channelInfoFileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    //获取资源目录下渠道信息
    private String readAssetProperty(String key, String defaultValue) {
        // Gives defaultValue when the key is absent or empty or the file cannot be read. Because
        // the return sits in finally, any exception raised in the try, not only IOException, is
        // discarded and the default returned. The file is parsed again on every call.
        String result = "";
        try {
            Properties properties = new Properties();
            String channelInfoFileName = ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_channel_info_file_name", "string"));
            properties.load(ResourceUtil.getContext().getAssets().open(channelInfoFileName));
            result = properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            return TextUtils.isEmpty(result) ? defaultValue : result;
        }
    }

    //获取带分隔符gch号内容
    private String readChannelValue(String key, String defaultValue) {

        // The packed channel string comes from MCPTool.a first; WyMcpTool.getChannelInfo is
        // consulted only when that result is null or empty.
        String channelInfo = MCPTool.a(ResourceUtil.getContext(), null, "");

        if (TextUtils.isEmpty(channelInfo)) {
            channelInfo = WyMcpTool.getChannelInfo(ResourceUtil.getContext(), null, "");
        }

        // String.split treats the separator resource as a regular expression, so regex
        // metacharacters in it change how entries split.
        String[] infos = channelInfo.split(ResourceUtil.getString(ResourceUtil.getResourceId("wy_channel_info_separator", "string")));
        for (String curInfo : infos) {
            // Matching is by substring, so the first entry that contains the key wins even when
            // the key is only part of a longer name. The value is everything from one character
            // past the first occurrence of the wy_separator string. If the separator is absent,
            // indexOf gives -1 and the whole entry is returned. Example: if the separator were
            // ':', entry "cid:123" with key "cid" yields "123".
            if (curInfo.contains(key)) {
                return curInfo.substring(curInfo.indexOf(ResourceUtil.getString(ResourceUtil.getResourceId("wy_separator", "string"))) + 1);
            }
        }

        // With no matching entry, the caller's default is returned.
        return defaultValue;
    }

    public static ChannelInfo getInstance() {
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }
        return instance;
    }


    //从渠道信息中获取渠道配置
    private void loadConfig() {
        // Checked once, so every fallback below reuses the same answer.
        boolean isHasChannelInfoFile = hasChannelInfoFile();  // 是否有渠道信息文件
        campaignId = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_campaign_id", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        // The asset fallback applies only when the channel string gave exactly the default and the
        // asset file exists; a real value from the channel string takes precedence in each of
        // these four blocks.
        if (campaignId.equals(ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string"))) && isHasChannelInfoFile) {
            campaignId = readAssetProperty(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_campaign_id", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        }
        versionId = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_version_id", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        if (versionId.equals(ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string"))) && isHasChannelInfoFile) {
            versionId = readAssetProperty(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_version_id", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        }
        packageId = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_package_id", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        if (packageId.equals(ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string"))) && isHasChannelInfoFile) {
            packageId = readAssetProperty(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_package_id", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        }
        sdkVersion = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_sdk_version", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        if (sdkVersion.equals(ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string"))) && isHasChannelInfoFile) {
            sdkVersion = readAssetProperty(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_sdk_version", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        }
        // Privacy and agreement come only from the asset file. Without that file both stay null,
        // unlike the fields above, which hold the default.
        if (isHasChannelInfoFile) {
            sdkPrivacy = readAssetProperty(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_sdk_privacy", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        }
        if (isHasChannelInfoFile) {
            sdkAgreement = readAssetProperty(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_sdk_agreement", "string")), ResourceUtil.getString(ResourceUtil.getResourceId("wy_config_default_value", "string")));
        }
        // The remaining values come only from the channel string, with an empty-string default and
        // no asset fallback.
        extraChannelOne = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("", "string")), "");
        extraChannelTwo = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("", "string")), "");
        extraChannelThree = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("", "string")), "");
        ttChannelId = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_tt_channel_id", "string")), "");
        extraChannelFour = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("", "string")), "");
        bdAppKey = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_bd_app_key", "string")), "");
        extraChannelFive = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("", "string")), "");
        ucAppName = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_uc_app_name", "string")), "");
        ucChannelId = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_uc_channel_id", "string")), "");
        // Assigns the shared static fields during this instance's load.
        adParameterOne = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_other_ad_parameter_one", "string")), "");
        adParameterTwo = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_other_ad_parameter_two", "string")), "");
        adParameterThree = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_other_ad_parameter_three", "string")), "");
        adParameterFour = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_other_ad_parameter_four", "string")), "");
        adParameterFive = readChannelValue(ResourceUtil.getString(ResourceUtil.getResourceId("wy_other_ad_parameter_five", "string")), "");
    }

    public String getExtraChannelFour() {
        return extraChannelFour;
    }

    //从AndroidManifest中读取 meta-data 标签内配置
    public String getMetaData(String key) {
        // Reads key from the application's manifest meta-data on each call. Only Integer, String,
        // Boolean and Float values are converted, e.g. a Float 1.5 becomes "1.5". A missing key, a
        // null bundle, any other value type or any exception yields an empty string.
        String result = "";
        try {
            PackageManager packageManager = ResourceUtil.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ResourceUtil.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (null != bundle) {
                Object value = bundle.get(key);
                if (value instanceof Integer) {
                    return String.valueOf(value);
                }
                if (value instanceof String) {
                    return String.valueOf(value);
                }
                if (value instanceof Boolean) {
                    return value.toString();
                }
                if (value instanceof Float) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getBdAppKey() {
        return bdAppKey;
    }

    public String getExtraChannelTwo() {
        return extraChannelTwo;
    }

    public String getExtraChannelOne() {
        return extraChannelOne;
    }

    public String getAdParameterFive() {
        return adParameterFive;
    }

    public String getAdParameterFour() {
        return adParameterFour;
    }

    public String getAdParameterOne() {
        return adParameterOne;
    }

    public String getAdParameterThree() {
        return adParameterThree;
    }

    public String getAdParameterTwo() {
        return adParameterTwo;
    }

    public String getExtraChannelThree() {
        return extraChannelThree;
    }

    public String getTtChannelId() {
        return ttChannelId;
    }

    public String getExtraChannelFive() {
        return extraChannelFive;
    }

    public String getUcAppName() {
        return ucAppName;
    }

    public String getUcChannelId() {
        return ucChannelId;
    }

    //获取游戏的versionCode
    public String getVersionCode() {
        // Empty string when the package lookup fails; otherwise the decimal versionCode, e.g. 12
        // becomes "12".
        String versionCode = "";
        try {
            versionCode = "" + ResourceUtil.getContext().getPackageManager().getPackageInfo(ResourceUtil.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取游戏的versionName
    public String getVersionName() {
        String version = "";
        try {
            // Returns versionName as the package reports it, or an empty string if the lookup
            // fails.
            version = ResourceUtil.getContext().getPackageManager().getPackageInfo(ResourceUtil.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getSdkAgreement() {
        return sdkAgreement;
    }

    public String getSdkPrivacy() {
        return sdkPrivacy;
    }

    public String getConfigUrl() {
        // Reads the static ResourceUtil.configUrl rather than a value loaded into this instance,
        // so it reflects that field at call time.
        return ResourceUtil.configUrl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }


    public String getCampaignId() {
        return campaignId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getVersionId() {
        return versionId;
    }

    //获取WifiMac地址
    public String getMacAddress() {
        String mac = "";
        try {
            // getByName returns null when there is no wlan0 interface, and getHardwareAddress may
            // also return null; either makes the code below throw, which the catch handles like
            // any other failure.
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] macAddress = nif.getHardwareAddress();
            StringBuilder result = new StringBuilder();
            for (byte b : macAddress) {
                result.append(String.format("", b));
            }
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }
            mac = result.toString();
        } catch (Exception ex) {
            // Falls back to WifiManager connection info; a NullPointerException from a missing
            // service or missing connection info leaves the result as an empty string.
            WifiManager wifiMgr = (WifiManager) ResourceUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            } catch (NullPointerException e) {
            }
        }
        return mac;
    }

}
