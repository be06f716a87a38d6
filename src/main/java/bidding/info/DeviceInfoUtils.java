/*
 * Static helpers that read the connection type, carrier name, app label and own package name, and
 * pick the two highest-priced bidders from a waterfall queue. getConnectionType maps the active
 * network onto codes 0 to 6 defined by the constants below. getApplicationName tries three label
 * sources in turn. getBundle learns the app's own package through a PendingIntent. The bidder
 * search is a single pass over the queue that keeps the best and second-best entries. Nothing is
 * stored between calls; each call queries the system afresh.
 */
package bidding.info;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.bid.filter.BidderFilter;

import app.ads.waterfall.WaterfallQueue;
import app.ads.waterfall.WaterfallEntry;

/**
 * 获取连接网络类型、运营商和应用信息
 *
 */
public class DeviceInfoUtils {

    private static final String TAG = "Utils";
    /**
     * Return codes of getConnectionType. Unlike BidParams.getConnectionType, there is an ethernet
     * code and no 5G code.
     */
    private static final int CONNECTION_UNKNOWN = 0;
    private static final int CONNECTION_ETHERNET = 1;
    private static final int CONNECTION_WIFI = 2;
    private static final int CONNECTION_CELLULAR_UNKNOWN = 3;
    private static final int CONNECTION_2G = 4;
    private static final int CONNECTION_3G = 5;
    private static final int CONNECTION_4G = 6;

    public static int getConnectionType(Context context) {
        int connectionType = CONNECTION_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A missing or disconnected network returns 0 before any type check.
        if (info == null || !info.isConnected()) {
            return connectionType;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            connectionType = CONNECTION_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            connectionType = CONNECTION_ETHERNET;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes not listed, NR among them, reach the default and give 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    connectionType = CONNECTION_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    connectionType = CONNECTION_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19: //NETWORK_TYPE_LTE_CA
                    connectionType = CONNECTION_4G;
                    break;
                default:
                    connectionType = CONNECTION_CELLULAR_UNKNOWN;
            }
        }

        return connectionType;
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the registered operator's name as reported by TelephonyManager.
        return manager.getNetworkOperatorName();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo;
        applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        String name = packageManager.getApplicationLabel(applicationInfo).toString();
        // Fallback order: the label from PackageManager, then nonLocalizedLabel when no label
        // resource is set, then the string resource labelRes.
        if(!TextUtils.isEmpty(name)) return name;
        if(applicationInfo.labelRes == 0) return applicationInfo.nonLocalizedLabel.toString();
        return context.getString(applicationInfo.labelRes);
    }

    public static String getBundle(Context context) {
        // The PendingIntent wraps an empty Intent with request code 0. FLAG_IMMUTABLE satisfies
        // newer platform versions, which require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent == null) {
            return "";
        }

        // getCreatorPackage exists from API 17. Older releases use getTargetPackage, and both give
        // the package that created the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return pendingIntent.getCreatorPackage();
        } else {
            return pendingIntent.getTargetPackage();
        }
    }

    public static WaterfallEntry[] getFirstAndSecondBidderEntries(final WaterfallQueue waterfallQueue) {
        // Index 0 holds the highest CPM and index 1 the runner-up. A null queue, or fewer than two
        // bidders, leaves the empty slots null.
        WaterfallEntry[] bestBidders = new WaterfallEntry[2];
        if (waterfallQueue == null)
            return bestBidders;

        for (WaterfallEntry waterfallEntry : waterfallQueue.entries()) {
            // Entries whose names BidderFilter does not accept as bidders are ignored.
            if (!BidderFilter.isBidder(waterfallEntry.getEntryName())) {
                continue;
            }
            if (bestBidders[0] == null) {
                bestBidders[0] = waterfallEntry;
            } else if (bestBidders[0].getCPMCents() < waterfallEntry.getCPMCents()) {
                bestBidders[1] = bestBidders[0];
                bestBidders[0] = waterfallEntry;
            } else if (bestBidders[1] == null) {
                bestBidders[1] = waterfallEntry;
            } else if (bestBidders[1].getCPMCents() < waterfallEntry.getCPMCents()) {
                bestBidders[1] = waterfallEntry;
            }
        }
        return bestBidders;
    }
}
