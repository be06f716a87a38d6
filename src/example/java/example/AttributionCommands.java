/*
 * Handles the attribution commands typed into the example driver. Each branch of handle feeds one
 * game or SDK event into AppsFlyerManager. The method then prints the manager's event-report log
 * lines written since the call began, prints every statistics record, and clears the statistics
 * store so the next command starts empty. The day command rewrites the stored first-launch day so
 * the launch-day count reads as asked, and playtime keeps the previous total in a static field to
 * work out the time since the last report. handle returns false for any word it does not own, so
 * the driver can try its other command groups.
 */
package example;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.third.manager.AppsFlyerCommon;
import com.weltaria.third.manager.AppsFlyerEvent;
import com.weltaria.third.manager.AppsFlyerManager;
import com.wedobest.common.statistic.StatisticHelper;

import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example's attribution commands: what the game and the AppsFlyer SDK hand the library's
 * AppsFlyer manager. Each prints the events it sent to AppsFlyer and to statistics.
 */
class AttributionCommands {

    /**
     * AppLuncherDayUtil's record of the first launch's day.
     */
    private static final String FIRST_DAY = "app_luncher_first_day";

    /**
     * Total minutes given by the last playtime command, starting at 0; it is shared across calls
     * so each report can also send only the difference from the one before.
     */
    private static int playMinutes;

    static boolean handle(String[] words, Activity activity) {
        AppsFlyerManager af = AppsFlyerManager.getInstance();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // Counts the manager's log lines before the command runs, so that afterwards only lines
        // produced by this command are printed.
        int logsBefore = ShadowLog.getLogsForTag("DBT-AppsFlyerManager").size();
        if (words[0].equals("af")) {
            printState(activity);
        } else if (words[0].equals("conversion")) {
            // the SDK's conversion data arrives, as the SDK hands it over
            Map<String, Object> data = new HashMap<>();
            for (int i = 1; i < words.length; i++) {
                // Splits on the first '=' only, so a value may itself contain '='; a word with no
                // '=' becomes a key with an empty value. For example, conversion af_status=Organic
                // campaign gives af_status mapped to Organic and campaign mapped to the empty
                // string.
                String[] pair = words[i].split("=", 2);
                data.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            af.onConversionDataSuccess(data);
        } else if (words[0].equals("revenue") && words.length == 2) {
            // The amount comes straight from the second word; a non-numeric amount throws
            // NumberFormatException, which the driver's loop prints as a failure.
            af.onEventRevenue(activity, Float.parseFloat(words[1]), "coins", "coin_pack", "USD");
        } else if (words[0].equals("day") && words.length == 2) {
            // the game opens on its day N: its first launch was N - 1 days ago
            int days = AppLuncherDayUtil.getInstance().getLauncherDays(activity);
            // Shifts the stored first-launch day by (current launch-day count - N): with a stored
            // day of 100, a current count of 1 and day 3, it stores 100 + 1 - 3 = 98, two days
            // earlier, before the next-day event is sent.
            sp.setInt(activity, FIRST_DAY, sp.getInt(activity, FIRST_DAY, 0) + days - Integer.parseInt(words[1]));
            af.onEventNextDayStart(activity);
        } else if (words[0].equals("playtime") && words.length == 2) {
            // the game's play time in all, reported with the time since its last report
            int minutes = Integer.parseInt(words[1]);
            // Sends the total in seconds and the time since the previous playtime command in
            // seconds: after playtime 10, playtime 40 reports 2400 s in all and (40 - 10) * 60 =
            // 1800 s new. Only the total is widened to long; the difference is int arithmetic.
            af.onEventOnLineTime(minutes * 60L, (minutes - playMinutes) * 60);
            // Stored only after the report, so the difference above used the previous total.
            playMinutes = minutes;
            System.out.println("AppsFlyer customer user id " + customerUserId());
        } else if (words[0].equals("level") && words.length == 2) {
            af.onEventOnLineTimeNum(Integer.parseInt(words[1]));
        } else if (words[0].equals("ttregister") && words.length == 2) {
            // Only sets the static trigger that AppsFlyerEvent reads and sends nothing now, which
            // is why the closing "nothing sent" notice skips this command.
            AppsFlyerEvent.tt_register_type = Integer.parseInt(words[1]);
            System.out.println("tt_register is sent on trigger " + words[1]
                    + " (1: 10 min, 2: 40 min, 3: interstitial click, 4: video reward, 5: day 2, 6: day 3, 7: start)");
        } else {
            return false;
        }
        boolean sent = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DBT-AppsFlyerManager");
        // Math.min keeps the sublist start within range if the log now holds fewer lines than were
        // counted before the command.
        for (ShadowLog.LogItem log : logs.subList(Math.min(logsBefore, logs.size()), logs.size())) {
            // Only lines carrying the manager's event-report prefix count as events sent to
            // AppsFlyer; the prefix is cut off before printing.
            if (log.msg.startsWith("AF事件上报：")) {
                System.out.println("AppsFlyer gets: " + log.msg.substring("AF事件上报：".length()));
                sent = true;
            }
        }
        for (String record : StatisticHelper.getRecords()) {
            System.out.println("statistics gets: " + record);
            sent = true;
        }
        // Clearing here makes the next command report only its own statistics records.
        StatisticHelper.clear();
        // af only prints state and ttregister only sets a trigger, so neither is expected to send
        // anything.
        if (!sent && !words[0].equals("af") && !words[0].equals("ttregister")) {
            System.out.println("nothing sent");
        }
        return true;
    }

    /**
     * The id that the SDK has (device id|Umeng key; both empty here), or that it waits for.
     */
    private static String customerUserId() {
        String userId = AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID);
        // A null APP_USER_ID means the SDK has not been given the id yet; otherwise the id is
        // quoted, so an empty id still shows as "".
        return userId == null ? "awaited (delay mode)" : "\"" + userId + "\"";
    }

    private static void printState(Activity activity) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        System.out.println("AppsFlyer uid " + AppsFlyerLib.getInstance().getAppsFlyerUID(activity)
                + ", customer user id " + customerUserId());
        System.out.println("attribution: status " + sp.getString(activity, "AF_STATUS", null)
                + ", media source " + sp.getString(activity, "AF_MEDIA_SOURCE", null)
                + ", campaign " + sp.getString(activity, "AF_CAMPAIGN", null)
                + ", site " + sp.getString(activity, "AF_SITE_ID", null)
                + ", id " + sp.getString(activity, "APPSFLY_ID", null));
        // Both filter flags read 0 when they were never stored, which the printed legend calls not
        // drawn.
        System.out.println("filters (0 not drawn, 1 passed, 2 filtered): IMEI " + sp.getInt(activity, "dbt_appsflyer_error_imei_user", 0)
                + ", tablet " + sp.getInt(activity, AppsFlyerCommon.SP_DBT_AF_PAD_FILTERED, 0));
        // The tt_register sent mark is read with the getInt overload that takes no context, unlike
        // the other reads here.
        System.out.println("launch day " + AppLuncherDayUtil.getInstance().getLauncherDays(activity)
                + ", play time " + sp.getString(activity, "liveTime", "0") + " s, tt_register trigger "
                + AppsFlyerEvent.tt_register_type + (sp.getInt("AF_TT_REGISTER", 0) == 1 ? " (sent)" : " (not sent)"));
    }
}
