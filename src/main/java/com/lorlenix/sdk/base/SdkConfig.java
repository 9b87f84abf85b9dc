/*
 * Holds the SDK's process-wide settings and session state as public static fields that callers
 * read and write directly. The final constants at the top, and the channel and ad values further
 * down, are read from ChannelInfo once, when the class is first initialized. Everything else
 * starts at a fixed default and is overwritten at run time. There are no accessors or locks and no
 * field is volatile, so a value written on one thread is only guaranteed to be seen on another
 * thread through some other happens-before link. Static initializers run from top to bottom, so
 * copies such as versionId can use constants declared above them.
 */
package com.lorlenix.sdk.base;

import java.util.List;

import com.lorlenix.sdk.utils.ChannelInfo;

public class SdkConfig {
    /**
     * Each of these calls ChannelInfo.getInstance() during class initialization. If one throws,
     * initialization aborts: the first access to SdkConfig fails with ExceptionInInitializerError,
     * and later accesses fail with NoClassDefFoundError. Being final, these constants keep their
     * first value for the life of the process.
     */
    public static final String CAMPAIGN_ID = ChannelInfo.getInstance().getCampaignId();
    public static final String VERSION_ID = ChannelInfo.getInstance().getVersionId();
    public static final String PACKAGE_ID = ChannelInfo.getInstance().getPackageId();
    public static final String CONFIG_URL = ChannelInfo.getInstance().getConfigUrl();
    public static final String SDK_VERSION = ChannelInfo.getInstance().getSdkVersion();
    public static final String SDK_PRIVACY = ChannelInfo.getInstance().getSdkPrivacy();
    public static final String SDK_AGREEMENT = ChannelInfo.getInstance().getSdkAgreement();
    public static final String VERSION_CODE = ChannelInfo.getInstance().getVersionCode();
    public static final String VERSION_NAME = ChannelInfo.getInstance().getVersionName();
    /**
     * appId, appKey and domain start null rather than empty, so code must check them in a
     * null-safe way, such as with TextUtils.isEmpty, before calling equals or length on them.
     */
    public static String appId;
    public static String appKey;
    public static String domain;
    /**
     * Most string settings from here on start as an empty string so they can be compared or
     * concatenated without a null check. BaseFragment, for example, leaves its customer service
     * line blank while customerServicePhone is still empty.
     */
    public static String channel = "";
    public static String customerServicePhone = "";
    public static String supportInfo = "";
    public static boolean imageCaptchaEnabled = false;
    /**
     * Null rather than an empty list until assigned, so check for null before iterating.
     */
    public static List<String> requestDomains = null;
    public static String settingValueOne = "";
    public static String settingValueTwo = "";
    public static String settingValueThree = "";
    public static String settingValueFour = "";
    public static String settingValueFive = "";
    public static String settingValueSix = "";
    public static String settingValueSeven = "";
    public static String settingValueEight = "";


    /**
     * Only these two login URLs start as empty strings; registerUrl through logoutUrl, and the
     * whole block from gameConfigUrl to imageCaptchaUrl, start null.
     */
    public static String accountLoginUrl = "";
    public static String phoneLoginUrl = "";
    public static String registerUrl;
    public static String sendSmsCodeUrl;
    public static String changePasswordUrl;
    public static String sendFindPasswordCodeUrl;
    public static String sendBindPhoneCodeUrl;
    public static String bindPhoneUrl;
    public static String logoutUrl;

    public static String gameConfigUrl;
    public static String checkRealNameUrl;
    public static String realNameVerifyUrl;
    public static String realNameInfoUrl;
    public static String wechatLoginUrl;
    public static String wechatCallbackUrl;
    public static String wechatNotifyUrl;
    public static String alipayCallbackUrl;
    public static String gameCoinExchangeCallbackUrl;
    public static String qqLoginUrl;
    public static String passExchangeCallbackUrl;
    public static String applePayCallbackUrl;
    public static String applePayVerifyUrl;
    public static String imageCaptchaUrl;
    /**
     * Both counters start at 0; nothing in this class bounds or resets them.
     */
    public static int configCallCount = 0;
    public static int configDownloadCount = 0;
    public static String loginMode = "";
    public static String forceRealName = "";
    public static String thirdPartyLoginEnabled = "";
    public static String wechatEnabled = "";
    public static String qqEnabled = "";
    public static String alipayEnabled = "";
    public static String wechatAppId = "";
    public static String thirdPartyAppId = "";
    public static String qqKey = "";
    public static String qqAppId = "";
    public static String qqSuggestId = "";
    public static String alipayCallbackScheme = "";
    public static String wechatAppIdAlt = "";
    public static String settingExtraOne = "";
    public static String settingExtraTwo = "";
    public static String settingExtraThree = "";
    public static String settingExtraFour = "";
    public static String anonymousLogin = "";
    public static String settingExtraFive = "";
    public static String anonymousLoginMode = "";
    public static String settingExtraSix = "";
    public static String momentsSwitch = "";
    public static String settingExtraSeven = "";
    public static String settingExtraEight = "";
    /**
     * This is the only settingExtra value with a non-empty default, so an emptiness check on it is
     * false before any config is applied.
     */
    public static String settingExtraNine = "2048";
    public static boolean authInfoFlagOne = false;
    public static boolean authInfoFlagTwo = false;
    public static String userAgreement = "";
    public static String privacyPolicyLink = "";
    public static String gameCustomInfoOne = "";
    public static String gameCustomInfoTwo = "";
    public static String gameCustomInfoThree = "";
    public static String gameCustomInfoFour = "";
    public static boolean backgroundShapeEnabled = false;
    public static String extraTextOne = "";
    public static String extraTextTwo = "";
    public static String extraTextThree = "";
    public static String extraTextFour = "";
    public static String extraTextFive = "";
    public static boolean floatBallPositionFlagOne = false;
    public static boolean floatBallPositionFlagTwo = false;
    public static String officialServiceInfo = "";
    public static boolean anonymousLoginClicked = false;
    public static boolean loggedOut = false;
    public static String loginAccount = "";
    /**
     * privacyUrl and agreementUrl are the only URL fields given a literal address in this class,
     * so they are non-empty before any config is loaded.
     */
    public static String privacyUrl = "https://sdk-cdn.example/cdn/txt/privacy.html";
    public static String privacyText = "";
    public static String agreementUrl = "https://sdk-cdn.example/cdn/txt/agreement.html";
    public static String agreementText = "";

    public static String wechatPayNotifyUrl = "";
    public static String alipayJumpMode = "";
    public static String wechatPayJumpMode = "";
    public static String otherPayJumpMode = "";
    public static String qqCallbackUrl = "";
    /**
     * floatBallSwitch and useWebMode are the only booleans in this class that default to true.
     */
    public static boolean floatBallSwitch = true;


    public static boolean realNamePopupEnabled = false;
    public static boolean antiAddiction = false;
    public static String kuaishouId = "";
    public static String videoUrl = "";
    public static String pcVideoUrl = "";
    public static String authCode = "";
    public static String customerServiceWechat = "";
    public static String miniProgramFlag = "";
    public static String wechatServiceType = "";
    public static String officialAccountId = "";
    public static String permissionList = "";
    public static String forceInstallCode = "";

    /**
     * Unlike the constants at the top, these are not final: they are filled from ChannelInfo
     * during class initialization and may be reassigned afterwards.
     */
    public static String extraChannelOne = ChannelInfo.getInstance().getExtraChannelOne();
    public static String extraChannelTwo = ChannelInfo.getInstance().getExtraChannelTwo();
    public static String extraChannelThree = ChannelInfo.getInstance().getExtraChannelThree();
    public static String ttChannelId = ChannelInfo.getInstance().getTtChannelId();
    public static String extraChannelFour = ChannelInfo.getInstance().getExtraChannelFour();
    public static String bdAppKey = ChannelInfo.getInstance().getBdAppKey();
    public static String extraChannelFive = ChannelInfo.getInstance().getExtraChannelFive();
    public static String ucAppName = ChannelInfo.getInstance().getUcAppName();
    public static String ucChannelId = ChannelInfo.getInstance().getUcChannelId();
    public static String adParameterOne = ChannelInfo.getInstance().getAdParameterOne();
    public static String adParameterTwo = ChannelInfo.getInstance().getAdParameterTwo();
    public static String adParameterThree = ChannelInfo.getInstance().getAdParameterThree();
    public static String adParameterFour = ChannelInfo.getInstance().getAdParameterFour();
    public static String adParameterFive = ChannelInfo.getInstance().getAdParameterFive();

    public static String extraSettingText = "";
    public static boolean extraSettingFlag = false;
    /**
     * billingPointSwitch is text whose default is "0" rather than empty, so a comparison against
     * "0" holds until config replaces it.
     */
    public static String billingPointSwitch = "0";
    public static boolean extraSwitch = false;

    public static boolean testBackend = false;
    public static boolean alternateSwitch = false;
    public static boolean useWebMode = true;
    public static String encryptVersion = "";

    public static String offlineTip = "";
    public static String realNameClosedTip = "";
    public static String offlinePermissionTip = "";
    public static String realNameParamFailTip = "";
    public static String cancelToast = "";

    public static boolean stateFlagOne = false;
    public static boolean stateFlagTwo = false;
    /**
     * An int, so it can hold at most 2147483647.
     */
    public static int serverTimestamp = 0;
    public static int minuteCounter = 0;

    public static String customPackageName = "";
    public static boolean fallbackOriginalPay = false;
    public static String extraNote = "";
    public static int extraCount = 0;

    /**
     * Channel values, from ChannelInfo: campaign id, version id, package id, SDK version, and the
     * game's own agreement addresses.
     */
    public static String campaignId = CAMPAIGN_ID;
    /**
     * These fields start equal to the constants above, which textual order guarantees are already
     * set. Reassigning one later, for example versionId, leaves its final source, VERSION_ID,
     * unchanged.
     */
    public static String versionId = VERSION_ID;
    public static String packageId = PACKAGE_ID;
    public static String sdkVersion = SDK_VERSION;
    /**
     * These copy SDK_PRIVACY and SDK_AGREEMENT, while privacyUrl and agreementUrl keep their own
     * literal defaults; the two pairs are separate fields and setting one pair does not change the
     * other.
     */
    public static String customPrivacyPolicyUrl = SDK_PRIVACY;
    public static String customUserAgreementUrl = SDK_AGREEMENT;

    /**
     * Endpoint URLs that ApiRequester reads before the keys stored by init, each named after its
     * key.
     */
    public static String baseUrlHwReport = "";
    /**
     * Each of these starts empty, so a TextUtils.isEmpty check tells whether a non-empty value has
     * been stored yet.
     */
    public static String redirectUrl = "";
    public static String baseUrlOrderExtra = "";
    public static String baseUrlAccountRemove = "";
    public static String baseUrlCreateOrder = "";
    public static String baseUrlCoinOrderCheck = "";
    public static String baseUrlAdView = "";
    public static String baseUrlTestReport = "";
    public static String baseUrlOpenCloseApp = "";
    public static String baseUrlBoost = "";
    public static String baseUrlTokenLogin = "";
    public static String baseUrlRegister = "";
    public static String baseUrlLogin = "";
    public static String baseUrlGuestLogin = "";
    public static String baseUrlRealName = "";
    public static String baseUrlSubscribe = "";
    public static String baseUrlVivoReport = "";
    public static String baseUrlMobileLogin = "";
    public static String baseUrlWxLogin = "";
    public static String baseUrlOneClickLogin = "";
    public static String baseUrlChangePassword = "";
    public static String baseUrlWxBind = "";
    public static String baseUrlSmscode = "";
    public static String baseUrlBindPhone = "";
    public static String baseUrlCoinOrderExtra = "";
    public static String baseUrlCheckOrder = "";
    public static String baseUrlSendRoleInfo = "";
    public static String baseUrlCoinOrder = "";
    public static String baseUrlResetPassword = "";

    /**
     * Game config from init, the logged-in user (uid, token and account name), and the values the
     * screens share.
     */
    public static String appKeyPrimary = "";
    public static String appKeySecondary = "";
    public static String bdParam = "";
    public static String runEnv = "";
    public static String serverVersion = "";
    public static String initTimestamp = "";
    public static String realNameBackgroundUrl = "";
    public static String centerH5Url = "";
    public static String centerH5Width = "";
    public static String centerNeedToken = "";
    public static String roleInfo = "";
    public static String productId = "";
    public static String customerServiceQq = "";
    public static String miniGameUrl = "";
    public static String miniGameConfig = "";
    public static String miniGameLevel = "";
    public static String gameServerId = "";
    public static String roleId = "";
    public static String extraKeySix = "";
    public static String apiUrl = "";
    public static String h5GameUrl = "";
    public static String gdtParam1 = "";
    public static String gdtParam2 = "";
    public static String oneClickFailText = "";
    public static String configWxAppId = "";
    public static String deviceId = "";
    public static String otherChannelParam = "";
    public static String pendingAction = "";
    public static String debug = "";
    public static String platformKeyM = "";
    public static String platformKeyN = "";
    public static String platformKeyO = "";
    public static String platformKeyP = "";
    public static String platformKeyQ = "";
    public static String platformKeyR = "";
    public static String platformKeyS = "";
    public static String platformKeyT = "";
    public static String platformKeyU = "";
    public static String platformKeyV = "";
    public static String platformKeyW = "";
    public static String platformKeyX = "";
    public static String platformKeyY = "";
    public static String platformKeyZ = "";
    public static String privacyPolicyText = "";
    public static String privacyPolicyUrl = "";
    public static String customerServiceUrl = "";
    public static String splId = "";
    public static String authSdkInfo = "";
    public static String shanyanAppId = "";
    /**
     * token and userToken are separate fields, and account and uid here are separate from any
     * WyUserInfo instance, so writing one of them does not update the others.
     */
    public static String token = "";
    public static String ttParam1 = "";
    public static String ttParam2 = "";
    public static String ucParam = "";
    public static String userToken = "";
    public static String userAgreementText = "";
    public static String userAgreementUrl = "";
    public static String account = "";
    public static String uid = "";
    public static String loginLogoUrl = "";
    public static String wxAppId = "";
    /**
     * Each of these flags starts false, and the two counters below start at 0.
     */
    public static boolean agreementAccepted = false;
    public static boolean cacheFlag = false;
    public static boolean debugMode = false;
    public static boolean phoneStatePermitted = false;
    public static boolean xxBox = false;
    public static boolean agreementChecked = false;
    public static boolean pendingFlag = false;
    public static boolean readyFlag = false;
    public static boolean retryFlag = false;
    public static boolean oneClickEnabled = false;
    public static boolean showLogoFlag = false;
    public static boolean splEnabled = false;
    public static boolean switchAccountDirectly = false;
    public static boolean storagePermitted = false;
    public static int maxRetryCount = 0;
    public static int retryCount = 0;

    /**
     * Pay methods of the last order created.
     */
    public static String payLogo1 = "";
    /**
     * There are four fixed slots, each holding a logo, name, order URL, type and popup value, and
     * a fifth method has no slot. A slot the last order did not fill holds whatever was stored in
     * it before, or an empty string if nothing was.
     */
    public static String payName1 = "";
    public static String payOrderUrl1 = "";
    public static String payType1 = "";
    public static String payPopup1 = "";
    public static String payLogo2 = "";
    public static String payName2 = "";
    public static String payOrderUrl2 = "";
    public static String payType2 = "";
    public static String payPopup2 = "";
    public static String payLogo3 = "";
    public static String payName3 = "";
    public static String payOrderUrl3 = "";
    public static String payType3 = "";
    public static String payPopup3 = "";
    public static String payLogo4 = "";
    public static String payName4 = "";
    public static String payOrderUrl4 = "";
    public static String payType4 = "";
    public static String payPopup4 = "";
}
