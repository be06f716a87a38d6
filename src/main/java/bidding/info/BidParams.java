/*
 * Supplies the values that go into bidding requests: fixed protocol constants, a base64-decoded
 * server root and key, and device and app properties. Device and app getters store their first
 * computed result in the shared bidParam map, keyed by a per-getter string. Later calls return the
 * stored value, converted through TypeUtil, instead of querying the system again. The single
 * instance comes from getInstance through double-checked locking. getUa starts a WebView
 * user-agent lookup on the main activity's UI thread. Until that lookup has stored its result,
 * getUa returns a user agent built from Build fields.
 */
package bidding.info;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import app.ads.util.BaseAdapter;

import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.AdvertisingId;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DevicesUtils;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.VersionUtils;

import java.util.HashMap;

/**
 * <p/>
 * 获取内容类
 *
 */
public class BidParams {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile BidParams instance;

    public static BidParams getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (BidParams.class) {
                if (instance == null) {
                    instance = new BidParams();
                }

            }
        }

        return instance;
    }

    private final static int BID_TYPE = 1;
    private final static double API_VER = 1.0d;//接口版本号
    private final static String LANGUAGE = "CN";//默认语言是中文简体
    private final static String REGION = "CN";//默认区域是中文简体
    private final static String TIME_ZONE = "CN";//默认时区是中国

    /**
     * Cache shared by the getters below. Keys are fixed strings and values are boxed results. The
     * runnable in getUa writes "ua" from the UI thread, while the other getters write from the
     * calling thread.
     */
    private HashMap<String,Object> bidParam = new HashMap<>();
    /**
     * 请求竞价地址
     */
    public final static String DBT_BIDDING_REQUEST_BID = "/BiddingServer/bid/reqBid";

    /**
     * 通知竞得结果
     */
    public final static String DBT_BIDDING_NOTIFY_BID = "/BiddingServer/bid/reportRes";

    /**
     * Stored as base64 text and decoded by BaseAdapter.getBase64Decode on every getBidRootUrl
     * call; the decoded text is not kept.
     */
    private final static String DBT_BIDDING_BASE_URL = "2QDN4ojbj5SeuFWbyVGa092ZvRnLn5WakRWaiNHZh9yL6MHc0RHa";
    private final static String AES_KEY = "==BW9AWHZIaCdryYYO1Z1MbE";

    public static final int GDT_ID = 1;
    public static final int MTG_ID = 15;
    /**
     * Public and mutable. BidWinnerNotifier multiplies the reported loss price by this value
     * together with 100.
     */
    public static double rate = 6.38;

    /**
     * aes 密码
     *
     * @return
     */
    public String getAes() {
        return BaseAdapter.getBase64Decode(AES_KEY);
    }

    /**
     * 获取竞得请求的根目录
     *
     * @return
     */
    public String getBidRootUrl() {
        return BaseAdapter.getBase64Decode(DBT_BIDDING_BASE_URL);
    }

    /**
     * 广告的请求类型
     *
     * @return
     */
    public int getBidType() {
        return BID_TYPE;
    }

    /**
     * 接口版本号
     *
     * @return
     */
    public double getApiVer() {
        return API_VER;
    }

    /**
     * 	语言
     *
     * @return
     */
    public String getLanguage() {
        return LANGUAGE;
    }

    /**
     * 	设备所处地区代码(以两个字母表示，采用ISO-3166格式)
     *
     * @return
     */
    public String getRegion() {
        return REGION;
    }

    /**
     * 	用户所在时区代码
     *
     * @return
     */
    public String getTimeZone() {
        return TIME_ZONE;
    }

    /**
     * 获取 getCurrency
     *
     * @return
     */
    public String getCurrency() {
        return "CNY";
    }

    public String getGAID(){
        // containsKey rather than a null check, so a null first result is also treated as cached
        // and the lookup is not repeated.
        if (bidParam.containsKey("getGAID")){
            return TypeUtil.ObjectToString(bidParam.get("getGAID"));
        } else {
            final String result = AdvertisingId.getIntance().getGAID();
            bidParam.put("getGAID",result);
            return result;
        }
    }
    /**
     *  获取 imei
     * @return
     */
    public String getIMEI(){
        if (bidParam.containsKey("getIMEI")){
            return TypeUtil.ObjectToString(bidParam.get("getIMEI"));
        } else {
            final String result = DevicesUtils.getIMEI();
            bidParam.put("getIMEI",result);
            return result;
        }
    }
    /**
     * 获取安卓系统的id
     *
     * @return
     */
    public String getAndroidId() {
        if (bidParam.containsKey("getAndroidId")){
            return TypeUtil.ObjectToString(bidParam.get("getAndroidId"));
        } else {
            final String result = DevicesUtils.getAndroidId();
            bidParam.put("getAndroidId",result);
            return result;
        }
    }

    /**
     * 匿名设备识别符(OAID)
     *
     * @return
     */
    public String getOAID() {
        if (bidParam.containsKey("getOaid")){
            return TypeUtil.ObjectToString(bidParam.get("getOaid"));
        } else {
            final String result = DevicesUtils.getOAID();
            bidParam.put("getOaid",result);
            return result;
        }
    }

    /**
     * 	用户所处连接网络类型(0:未知;2:Wi-Fi无线连接网络;3:其它移动网络; 4: 移动网络:2G;
     * 5: 移动网络:3G; 6: 移动网络:4G; 7: 移动网络:5G;)
     *
     * @return
     */
    public int getConnectionType() {
        // Codes follow the list in the comment above. Example: Wi-Fi gives 2, LTE while not
        // roaming gives 6, and LTE while roaming falls through to 3. EVDO_0 and CDMA count as 3G
        // and 2G only when not roaming.
        if (bidParam.containsKey("getConnectionType")){
            return TypeUtil.ObjectToInt(bidParam.get("getConnectionType"));
        } else {
            int connectionType = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) UserApp.curApp()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // With no active network the method returns 0 without caching it, so the next call
            // queries the system again.
            if (info == null) {
                return connectionType;
            }
            boolean isMobile = (info.getType() == ConnectivityManager.TYPE_MOBILE);
            boolean isWifi = (info.getType() == ConnectivityManager.TYPE_WIFI);
            if (isWifi) {
                connectionType = 2;
            } else {
                if (isMobile) {
                    int subType = info.getSubtype();
                    TelephonyManager tm = (TelephonyManager) UserApp.curApp()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (subType == TelephonyManager.NETWORK_TYPE_NR) {
                        connectionType = 7;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_LTE && !tm.isNetworkRoaming()) {
                        connectionType = 6;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                            || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !tm.isNetworkRoaming())) {
                        connectionType = 5;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                            || subType == TelephonyManager.NETWORK_TYPE_EDGE
                            || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !tm.isNetworkRoaming())) {
                        connectionType = 4;
                    } else {
                        connectionType = 3;
                    }
                }
            }
            // Only a value derived from an active network reaches the cache, and it is then
            // returned for the rest of the process.
            bidParam.put("getConnectionType",connectionType);

            return connectionType;
        }


    }

    /**
     * 	设备类型(1:手机；2:平板电脑)
     */
    public int getDeviceType() {
        if (bidParam.containsKey("getDeviceType")){
            return TypeUtil.ObjectToInt(bidParam.get("getDeviceType"));
        } else {
            int deviceType = 1;//1:手机
            // Decided once per process from the application context; every later call returns the
            // first answer.
            if (DevicesUtils.isTabletDevice(UserApp.curApp())) {//2:平板
                deviceType = 2;
            }
            bidParam.put("getDeviceType",deviceType);

            return deviceType;
        }

    }

    /**
     * 	应用名称
     *
     * @return
     */
    public String getAppName() {
        if (bidParam.containsKey("getAppName")){
            return TypeUtil.ObjectToString(bidParam.get("getAppName"));
        } else {
            String result = CommonUtil.getAppName(UserApp.curApp());
            bidParam.put("getAppName",result);
            return result;
        }
    }

    /**
     * 	设备屏幕宽度(px)
     *
     * @return
     */
    public int getScreenWidth() {
        if (bidParam.containsKey("getScreenWidth")){
            return TypeUtil.ObjectToInt(bidParam.get("getScreenWidth"));
        } else {
            int result = CommonUtil.getScreenWidth(UserApp.curApp());
            bidParam.put("getScreenWidth",result);
            return result;
        }
    }

    /**
     * 	设备屏幕高度(px)
     *
     * @return
     */
    public int getScreenHeight() {
        if (bidParam.containsKey("getScreenHeight")){
            return TypeUtil.ObjectToInt(bidParam.get("getScreenHeight"));
        } else {
            int result = CommonUtil.getScreenHeight(UserApp.curApp());
            bidParam.put("getScreenHeight",result);
            return result;
        }
    }

    /**
     * 	应用版本
     *
     * @return
     */
    public String getVersionName() {
        if (bidParam.containsKey("getVersionName")){
            return TypeUtil.ObjectToString(bidParam.get("getVersionName"));
        } else {
            String code = TypeUtil.ObjectToString(VersionUtils.getInstance().getVersionName(UserApp.curApp()));
            bidParam.put("getVersionName",code);
            return code;
        }
    }

    /**
     * 应用包名
     *
     * @return
     */
    public String getAppPkgName() {
        if (bidParam.containsKey("getAppPkgName")){
            return TypeUtil.ObjectToString(bidParam.get("getAppPkgName"));
        } else {
            String pkg = UserApp.getAppPkgName(UserApp.curApp());
            bidParam.put("getAppPkgName",pkg);
            return pkg;

        }
    }

    /**
     * 获取 ua
     *
     * @return
     */
    public String getUa() {
        // A cached value exists only after a runnable posted by an earlier call has completed on
        // the UI thread.
        if (bidParam.containsKey("ua")){
            return TypeUtil.ObjectToString(bidParam.get("ua"));
        }
        // getMainAct's result is used directly, so a main activity must already be registered
        // before the first call.
        Activity act = UserAppHelper.getInstance().getMainAct();
        // The WebView is created inside runOnUiThread because WebView objects must be built on the
        // UI thread.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // On any failure the stack trace is printed and "ua" stays unset, so each later
                // call posts another attempt.
                try {
                    WebView webView = new WebView(UserApp.curApp());
                    String ua = webView.getSettings().getUserAgentString();
                    bidParam.put("ua",ua);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // WebView 的 ua 在 UI 线程中补上，在此之前返回拼出的 ua
        String release = Build.VERSION.RELEASE;
        String model = Build.MODEL;

        String ua;
        // If release or model is empty, a fixed user agent is returned. Otherwise both are
        // inserted, e.g. release "13" and model "X1" give "...Android 13; X1 Build/)...".
        if (TextUtils.isEmpty(release) || TextUtils.isEmpty(model)) {
            ua = "Mozilla/5.0 (Linux; Android 10; MI 8 SE Build/QKQ1.190828.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile Safari/537.36";
        } else {
            ua = "Mozilla/5.0 (Linux; Android " + release + "; " + model
                    + " Build/) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile Safari/537.36";
        }

        return ua;
    }

    /**
     * 判断是否横屏
     *
     * @return
     */
    public boolean isLandscape() {

        if (bidParam.containsKey("isLandscape")){
            return TypeUtil.ObjectToBoolean(bidParam.get("isLandscape"));
        } else {
            boolean isLand = false;
            int orientation = UserApp.curApp().getResources().getConfiguration().orientation;
            // The orientation at the first call is cached, so a later rotation does not change the
            // returned value.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLand = true;
            }
            bidParam.put("isLandscape",isLand);
            return isLand;

        }

    }

    /**
     * 判断是否支持编码h265
     *
     * @return
     */
    public int isH265EncoderSupport() {
        if (bidParam.containsKey("isH265EncoderSupport")){
            return TypeUtil.ObjectToInt(bidParam.get("isH265EncoderSupport"));
        } else {
            int  result = 0;
            // Scans every codec and sets 1 when any encoder's name contains the lowercase text
            // "hevc". The loop keeps running after a match, and the result stays 0 when none
            // matches.
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                String codecName = codecInfo.getName();
                if (codecInfo.isEncoder() && codecName.contains("hevc")) {
                    result = 1;
                }
            }
            bidParam.put("isH265EncoderSupport",result);

            return result;
        }
    }
}
