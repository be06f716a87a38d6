/*
 * Runs the game's pay and start-up commands against the library inside a Robolectric Activity and
 * prints what comes back. handle checks the first word and returns false for any command it does
 * not own, so the caller can offer that command elsewhere. The buy and tasks commands print only
 * the log lines their own call adds: they count the tag's entries before the call and read the
 * sublist after it. Before any task phase runs, the game's asset folder is merged into the app's
 * assets, once per process, guarded by the static gameAssetsAdded flag.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.weltaria.ad.PayManagerTest;
import com.weltaria.common.utils.TaskDispatcher;
import com.weltaria.pay.PayData;
import com.weltaria.pay.PaySqliteHelper;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game's pay and start-up task commands: buy PRODUCT DESC, subscription SKU, orders,
 * tasks start|launch|agree. Pay goes through the test-mode manager PayManagerTest, which the
 * game picks here.
 */
class PayTaskCommands {

    /**
     * The game's own asset files (its task XML), which the build does not package.
     */
    private static final File GAME_ASSETS = new File("src/example/assets");

    /**
     * Set only after the zip's path has been added, so a build that throws is tried again on the
     * next tasks command.
     */
    private static boolean gameAssetsAdded;

    static boolean handle(String[] words, Activity activity) {
        Context app = activity.getApplicationContext();
        // what the library logs, as `setprop log.tag.DBTLogger DEBUG` shows it on a device
        ShadowLog.setLoggable("DBTLogger", Log.DEBUG);
        if (words[0].equals("buy") && words.length >= 3) {
            // Words from index 2 on are joined with single spaces, then one leading and one
            // trailing double quote are stripped; e.g. `buy p1 "Big pack"` gives product p1 and
            // description Big pack.
            String desc = String.join(" ", Arrays.copyOfRange(words, 2, words.length)).replaceAll("^\"|\"$", "");
            // The tag's entry count before the order marks where this order's own log lines start.
            int seen = ShadowLog.getLogsForTag("DBT-PayManager").size();
            // A one-slot array, because the lambda can only write through an effectively final
            // holder; the row match below relies on the callback having run by then.
            String[] orderNum = new String[1];
            PayManagerTest.getInstance().newOrderInfo(words[1], desc, result -> {
                orderNum[0] = result;
                System.out.println("order number: " + result);
            });
            for (PayData row : PaySqliteHelper.getInstance(app).getPayDataList()) {
                // equals(null) is false, so if no order number has arrived yet, no row prints.
                if (row.orderNum.equals(orderNum[0])) {
                    System.out.println("stored row: " + describe(row));
                }
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DBT-PayManager");
            for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
                // Only platSucceed lines are the answer; other lines under the tag are skipped.
                if (item.msg.startsWith("platSucceed")) {
                    System.out.println("answer: " + item.msg);
                }
            }
        } else if (words[0].equals("subscription") && words.length == 2) {
            PayManagerTest.getInstance().getSubscriptionResult(words[1], "", (sku, orderId, status, msg) ->
                    System.out.println("subscription " + sku + ": orderId " + orderId + ", status " + status + ", msg \"" + msg + "\""));
        } else if (words[0].equals("orders")) {
            List<PayData> rows = PaySqliteHelper.getInstance(app).getPayDataList();
            System.out.println(rows.size() + " stored orders");
            for (PayData row : rows) {
                System.out.println("  " + describe(row));
            }
        } else if (words[0].equals("tasks") && words.length == 2) {
            // The dispatcher reads the game's task XML from assets, so the game's folder has to be
            // added before any phase runs.
            addGameAssets(app);
            int seen = ShadowLog.getLogsForTag("DBT-TaskerDispatcher").size();
            if (words[1].equals("start")) {
                TaskDispatcher.executeStart(app);
            } else if (words[1].equals("launch")) {
                TaskDispatcher.executeLaunch(app);
            } else if (words[1].equals("agree")) {
                TaskDispatcher.executeAgree(app);
            } else {
                // An unknown phase is still this class's command: the message prints and handle
                // returns true.
                System.out.println("unknown phase: " + words[1]);
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DBT-TaskerDispatcher");
            for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
                System.out.println(item.msg.trim());
            }
        } else {
            // Commands this class does not own return false, so they can be passed on.
            return false;
        }
        return true;
    }

    private static String describe(PayData row) {
        return "order " + row.orderNum + " platform order \"" + row.pltOrderNum + "\" product " + row.productId
                + " \"" + row.productDesc + "\" price " + row.productPrice;
    }

    /**
     * The game's asset files join the app's assets, as its package would hold them: they go into
     * an asset package (a zip of assets/NAME) that the app's AssetManager adds.
     */
    private static void addGameAssets(Context app) {
        // Only the first call builds and adds the zip.
        if (gameAssetsAdded) {
            return;
        }
        try {
            // A temporary zip that is deleted when the JVM exits; its entries sit under assets/ as
            // they would in an APK.
            File zip = File.createTempFile("game-assets", ".zip");
            zip.deleteOnExit();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (File file : GAME_ASSETS.listFiles()) {
                    out.putNextEntry(new ZipEntry("assets/" + file.getName()));
                    out.write(Files.readAllBytes(file.toPath()));
                    out.closeEntry();
                }
            }
            // After this call, reads through the app's AssetManager can find the game's files
            // alongside the app's own.
            app.getAssets().addAssetPath(zip.getPath());
        } catch (IOException e) {
            // Wrapped so that handle needs no throws clause; gameAssetsAdded stays false after a
            // failure.
            throw new UncheckedIOException(e);
        }
        gameAssetsAdded = true;
    }
}
