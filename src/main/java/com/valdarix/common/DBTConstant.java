package com.valdarix.common;

/**
 * Static final fields with constant values are inlined into callers at compile time, so changing
 * one needs those callers rebuilt.
 */
public class DBTConstant {

	public static final String dbt_pay_PVER = "2.0";
	public static final int verifyStatus = 1;
	public static final int gameCert = 0;
    public static final int UnderageTCOnlineMode = 0;
	public static final boolean PureMode = false;
	//不需要支付sdk的游戏设置为false
	public static final boolean SupportPay = true;
	public static final int isAdsABTest = 0;
	public static final boolean isJJLDMode = false;
	/**
	 * Not final: this and UnderageLimitLevel can be changed at runtime.
	 */
	public static boolean PermissionInGame = true;
	public static final boolean PermissionInGameRequest = true;
	public static final boolean useAppCommonInfoPage = true; //是否使用APP的个人信息页面

	public static final int isDisplayCertificationDemo = 0;

	public static final boolean isOppoAdsSDK = false;

	public static final int ConstPermissionLimitDays = 1;
	public static final int channelEndWithLocal = 0;
	public static final int AppLocation = 0;
    public static final boolean testMode = false;

	public static final boolean ShowBannerCloseButton = false;

	public static int UnderageLimitLevel = 12;

	public static final boolean ScreenshotListener = false;
	public static final boolean OpenMarketReview = false;
	public static final int NewGameCert = 13;

	public static final boolean ShowStartActPrivacyDlg = true;

	/**
	 * The hot splash on the game's return; not final, so the app can switch it.
	 */
	public static boolean ShowHotSplashAd = false;

	/**
	 * AppsFlyer's share of an in-app purchase (e.g. "0.7") when no online value gives it; unset,
	 * 0.7 applies. Not final, so the app can set it.
	 */
	public static String revenue_proportion;
}
