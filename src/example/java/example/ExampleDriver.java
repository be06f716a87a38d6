/*
 * Drives the example game from typed lines on standard input, inside one JUnit test run under
 * Robolectric; main runs that test as a plain program. run reads the app's settings asset and
 * starts the local BidServer on the port of the settings' bid_server URL. It then loops line by
 * line: the first command not listed in SETTINGS creates GameActivity, and each command goes to
 * the privacy handler, then the permission handler, then the built-in branches, then the
 * attribution handler, then the pay-task handler, until one claims it. Most built-in commands call
 * the ad manager, then settle to advance the main looper and print filtered logs and script calls,
 * and printScreen to describe the overlaid views. An exception from a command is printed and the
 * loop continues.
 */
package example;

import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsInfo;
import com.bytedance.msdk.api.v2.GMCustomAdapterHost;
import com.bytedance.msdk.api.v2.GMCustomLoadListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jh.adapters.kuaishou.AdManagerHolder;
import com.jh.adapters.kuaishou.SplashClickEyeManager;
import com.jh.adapters.kuaishou.SplashMinWindowListener;
import com.kwad.sdk.api.KsAdSDK;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.plug.js.VALDARIXAds;
import com.valdarix.common.DBTConstant;
import com.weltaria.common.UserApp;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.io.BufferedReader;
import java.util.Arrays;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ads.mediation.bidding.format.AdFormat;
import app.ads.waterfall.WaterfallEntry;
import app.bid.api.Bidder;
import app.bid.api.NamedBidder;
import app.bid.gdt.GdtBidder;
import app.bid.model.SortedWaterfall;
import app.bid.mtg.MtgBidder;
import app.bid.remote.BidResponse;
import app.bid.remote.RemoteBid;
import app.bid.remote.RemoteBidder;
import bidserver.BidServer;
import gameengine.GameScriptEngine;
import sdkstub.StubAds;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric, with the bid server stand-in on the port of the
 * settings file. One typed command per player or game action; it prints what the game gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleDriver {

    /**
     * Null until the first game command; adViews, printScreen and most built-in commands rely on
     * it, so they work only after startGame.
     */
    private GameActivity activity;
    /**
     * Drives the activity's lifecycle for background, foreground and the permission commands.
     */
    private ActivityController<GameActivity> controller;
    private JSONObject settings;
    private BidServer server;
    /**
     * Numbers the auctions, so each bid command uses a fresh id such as auction-1, then auction-2.
     */
    private int auctions;

    /**
     * Runs the single test through JUnitCore so the driver works without a test runner; each
     * failure's trace is printed, and the exit status is 0 only if the run succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleDriver.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // bid_server is a URL; its port is where the local server listens, and the remote bidder
        // below posts auctions to the same URL.
        settings = new JSONObject(UserApp.readAsset(UserApp.curApp(), UserApp.CONFIG_FILE));
        server = BidServer.start(Uri.parse(settings.getString("bid_server")).getPort());
        System.out.println("commands (the game starts at the first game command): bid, bid waterfall PRICE, price PLATFORM PRICE,"
                + " inters NAME, ready NAME, banner [POS], hidebanner, video, videoready, click, close, wait SECONDS,"
                + " background [SECONDS], foreground, tick, skip, hotsplash on|off, native [POS], removenative, feed N,"
                + " track show|click|close POS, gromore init|native self|native express|click|close|minwindow,"
                + " js banner POS|hidebanner|inters NAME|video|native POS|removenative,"
                + " perm, permlimit, grant [PERM...], deny [PERM...], days N,"
                + " af, conversion KEY=VALUE..., revenue AMOUNT, day N, playtime MINUTES, level N, ttregister TYPE,"
                + " gameperm PERM..., clickeye, privacy countdown|link, buy PRODUCT DESC, subscription SKU, orders, tasks start|launch|agree,"
                + " nofill SDK, ksprice ECPM, online KEY VALUE, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Ends on end of input or on a line that is exactly quit after trimming.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            // A blank line splits into one empty word, which SETTINGS lists so it does not start
            // the game, and the last branch ignores it.
            String[] words = line.trim().split("\\s+");
            try {
                // The game starts lazily at the first command that is not a setting, so price,
                // nofill, ksprice, online, hotsplash and days can take effect before the
                // activity's onCreate requests ads.
                if (activity == null && !SETTINGS.contains(words[0])) {
                    startGame();
                }
                // Each handler returns true when it owns the command, so the first match wins and
                // later branches are skipped.
                if (PrivacyCommands.handle(words, activity)) {
                    settle();
                } else if (PermissionCommands.handle(words, activity, controller)) {
                    settle();
                    // The null check covers commands that arrive before the game started, since
                    // setting commands do not start it.
                    if (activity != null) {
                        PermissionCommands.print(activity);
                    }
                    if (words[0].equals("grant") || words[0].equals("deny")) {
                        PermissionCommands.printState();
                    }
                } else if (words[0].equals("bid")) {
                    // bid waterfall 1.5 reports the waterfall at 1.5 as the display winner; a
                    // plain bid passes -1, which bid() reads as no waterfall price, so the first
                    // sorted bid wins.
                    bid(words.length > 2 && words[1].equals("waterfall") ? Double.parseDouble(words[2]) : -1);
                } else if (words[0].equals("price") && words.length == 3) {
                    // A malformed platform id or price throws here and is printed as failed;
                    // nothing is changed on the server then.
                    server.setPrice(Integer.parseInt(words[1]), Double.parseDouble(words[2]));
                    System.out.println("bid server: platform " + words[1] + " bids " + words[2]);
                } else if (words[0].equals("inters") && words.length == 2) {
                    // the manager takes one interstitial request a second
                    Thread.sleep(1100);
                    DbtAdSdkManager.getInstance().showInterstitalView(activity, words[1]);
                    settle();
                    printScreen();
                } else if (words[0].equals("ready") && words.length == 2) {
                    System.out.println("ready " + words[1] + ": " + DbtAdSdkManager.getInstance().isInterstitialReady(words[1]));
                } else if (words[0].equals("click") || words[0].equals("close")) {
                    // close looks for a close control and click for any other clickable part;
                    // findTap returns the last match in view order.
                    View view = findTap(words[0].equals("close"));
                    if (view == null) {
                        System.out.println("no ad on screen");
                    } else {
                        view.performClick();
                    }
                    settle();
                    printScreen();
                } else if (words[0].equals("banner")) {
                    // Without a position the banner uses 1, the same default that js banner uses.
                    DbtAdSdkManager.getInstance().showBanner(words.length > 1 ? Integer.parseInt(words[1]) : 1, false);
                    settle();
                    printScreen();
                } else if (words[0].equals("hidebanner")) {
                    DbtAdSdkManager.getInstance().hiddenBanner();
                    settle();
                    printScreen();
                } else if (words[0].equals("video")) {
                    DbtAdSdkManager.getInstance().showVideo(activity, 0);
                    settle();
                    printScreen();
                } else if (words[0].equals("videoready")) {
                    System.out.println("video ready: " + DbtAdSdkManager.getInstance().isVideoReady(activity));
                } else if (words[0].equals("wait") && words.length == 2) {
                    // Moves the main looper's clock forward by the given seconds at once, with no
                    // real waiting, so main-thread tasks due in that span run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                    settle();
                    printScreen();
                } else if (words[0].equals("background")) {
                    // Pauses, then stops, the order in which an activity leaves the screen;
                    // foreground reverses it with start, then resume.
                    controller.pause().stop();
                    // the game stays away this long (2 s unless given; 0: it comes straight back)
                    int away = words.length > 1 ? Integer.parseInt(words[1]) : 2;
                    if (away > 0) {
                        // Real time passes here, not just looper time, so background threads keep
                        // working during the time away before settle runs what came due.
                        Thread.sleep(1000L * away);
                        settle();
                    }
                    System.out.println("the game is in the background");
                } else if (words[0].equals("foreground")) {
                    controller.start().resume();
                    settle();
                    printScreen();
                } else if (words[0].equals("tick")) {
                    // one run of the timed interstitial's task, as its timer would start it
                    Class<?> task = Class.forName("com.valdarix.ad.manager.DbtAdSdkManager$FixShowIntersTask");
                    java.lang.reflect.Constructor<?> make = task.getDeclaredConstructor(DbtAdSdkManager.class, android.content.Context.class);
                    make.setAccessible(true);
                    ((Runnable) make.newInstance(DbtAdSdkManager.getInstance(), activity)).run();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
                    settle();
                    printScreen();
                } else if (words[0].equals("skip")) {
                    // Finds the skip button by its exact label among the visible ad views.
                    View skip = findText("跳过");
                    if (skip == null) {
                        System.out.println("no skip button on screen");
                    } else {
                        skip.performClick();
                    }
                    settle();
                    printScreen();
                } else if (words[0].equals("clickeye")) {
                    clickEye();
                } else if (words[0].equals("hotsplash") && words.length == 2) {
                    // Only the word on turns it on; any other word turns it off.
                    DBTConstant.ShowHotSplashAd = words[1].equals("on");
                    System.out.println("hot splash on return: " + DBTConstant.ShowHotSplashAd);
                } else if (words[0].equals("native")) {
                    // Without a position the native ad uses 0, as js native does.
                    DbtAdSdkManager.getInstance().showFeedNative(activity, words.length > 1 ? Integer.parseInt(words[1]) : 0);
                    settle();
                    printScreen();
                } else if (words[0].equals("removenative")) {
                    DbtAdSdkManager.getInstance().removeFeedNativeAds();
                    settle();
                    printScreen();
                } else if (words[0].equals("feed") && words.length == 2) {
                    requestFeed(Integer.parseInt(words[1]));
                } else if (words[0].equals("track") && words.length == 3) {
                    int pos = Integer.parseInt(words[2]);
                    // Uses the view made for that index by an earlier feed command; an index never
                    // received falls back to a fresh detached View, so the library still gets a
                    // non-null view.
                    View itemView = feedViews.get(pos);
                    // track show becomes TRACK_SHOW; a word with no matching constant makes
                    // valueOf throw IllegalArgumentException, which is printed as failed.
                    AdsManagerTemplate.TrackType type = AdsManagerTemplate.TrackType.valueOf("TRACK_" + words[1].toUpperCase());
                    DbtAdSdkManager.getInstance().trackFeedAds(type, pos, itemView == null ? new View(activity) : itemView);
                    settle();
                } else if (words[0].equals("js") && words.length >= 2) {
                    js(words);
                    settle();
                    printScreen();
                } else if (words[0].equals("gromore") && words.length >= 2) {
                    gromore(words);
                } else if (words[0].equals("ksprice") && words.length == 2) {
                    StubAds.ad("ks").ecpm = Integer.parseInt(words[1]);
                    System.out.println("the next KS ads bid eCPM " + words[1] + " (fen)");
                } else if (words[0].equals("online") && words.length == 3) {
                    DBTOnlineConfigAgent.setOnlineConfigParams(words[1], words[2]);
                    System.out.println("online parameter " + words[1] + " = " + words[2]);
                } else if (words[0].equals("nofill") && words.length == 2) {
                    StubAds.failNextLoad(words[1]);
                    System.out.println("the next " + words[1] + " load answers no fill");
                } else if (AttributionCommands.handle(words, activity)) { // af, conversion, revenue, day, playtime, level, ttregister
                } else if (PayTaskCommands.handle(words, activity)) {
                } else if (!words[0].isEmpty()) {
                    // Only non-empty lines that no branch claimed are reported; a blank line
                    // passes silently.
                    System.out.println("unknown command: " + line);
                }
            } catch (Exception e) {
                // Any exception from a command, such as a bad number or a missing word, is
                // printed, and the loop goes on to the next line.
                System.out.println("failed: " + e);
            }
        }
        // Reached after quit or end of input.
        server.stop();
    }

    /**
     * Time passes between two commands: the game's main thread runs what is due, and what the
     * game's script engine got is printed.
     */
    private void settle() throws InterruptedException {
        // downloads run on their own threads: real time passes too
        for (int i = 0; i < 5; i++) {
            // Five rounds of 400 ms looper time plus 100 ms real sleep give 2 s of main-thread
            // time and about 0.5 s of real time for background work to post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(100);
        }
        // Scans every log line since the last clear for the few kinds the driver shows; the clear
        // below drops all other lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // a failure that the game's ad listener hears (the script gets none)
            if (item.tag.equals("VALDARIXAds") && item.msg.startsWith("onReceiveAdFailed")) {
                System.out.println("the game's listener hears " + item.msg);
            }
            if (item.tag.equals("StubTTSdk") && item.msg.startsWith("init")) {
                System.out.println("TT SDK " + item.msg);
            }
            // Prints from the phrase onward, dropping whatever text precedes it, for any tag.
            if (item.msg.contains("auction bid")) {
                System.out.println(item.msg.substring(item.msg.indexOf("auction bid")));
            }
            // what the library does with a feed item the game tracks
            if (item.msg.matches("AdsManager(展示广告|点击广告|移除广告|下标错误)")) {
                System.out.println("library: " + item.msg);
            }
        }
        // Clearing here means each settle prints only lines written since the previous one.
        ShadowLog.clear();
        for (String call : GameScriptEngine.getCalls()) {
            System.out.println("game gets: " + call);
        }
        // Script calls are likewise printed once and then cleared.
        GameScriptEngine.clear();
    }


    /**
     * Depth-first: a view is added before its children, so a parent always comes before everything
     * it contains.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Returns the first visible TextView among the ad views whose whole text equals the given
     * string, or null if there is none.
     */
    private View findText(String text) {
        for (View view : adViews()) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /**
     * The views over the game's own screen: the ads.
     */
    private List<View> adViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        // Index 0 is the game's own FrameLayout from setContentView; every later child of the
        // content view was added on top of it, so only those are searched as ads.
        for (int i = 1; i < content.getChildCount(); i++) {
            collect(content.getChildAt(i), views);
        }
        return views;
    }

    /**
     * Collects the visible, non-empty texts of the ad views in view order, with newlines turned
     * into spaces, and adds a note for each bottom-aligned overlay that holds something.
     */
    private void printScreen() {
        StringBuilder texts = new StringBuilder();
        for (View view : adViews()) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append("]");
            }
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 1; i < content.getChildCount(); i++) {
            ViewGroup.LayoutParams params = content.getChildAt(i).getLayoutParams();
            // Gravity must equal Gravity.BOTTOM exactly; BOTTOM combined with a horizontal flag
            // does not match, and an empty bottom container is not reported.
            if (params instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) params).gravity == Gravity.BOTTOM
                    && ((ViewGroup) content.getChildAt(i)).getChildCount() > 0) {
                texts.append(" at the bottom");
            }
        }
        // With no text and no bottom overlay only the game is on screen; otherwise, for example,
        // texts [Ad] [Close] and a bottom overlay print "on screen: an ad [Ad] [Close] at the
        // bottom".
        System.out.println("on screen:" + (texts.length() == 0 ? " the game" : " an ad" + texts));
    }

    /**
     * The ad's close button (an image, or a button with no text), or a part of the ad the player
     * taps.
     */
    private View findTap(boolean close) {
        View found = null;
        for (View view : adViews()) {
            boolean isClose = view instanceof ImageView
                    || view instanceof Button && ((Button) view).getText().length() == 0;
            // An image or a textless Button counts as a close control; because the loop overwrites
            // found, the last visible clickable view of the requested kind in depth-first order is
            // returned.
            if (view.isShown() && view.hasOnClickListeners() && isClose == close) {
                found = view;
            }
        }
        return found;
    }

    /**
     * Commands that change a setting of the stand-ins or online, before or while the game runs.
     */
    private static final List<String> SETTINGS = Arrays.asList("", "price", "nofill", "ksprice", "online", "hotsplash", "days", "quit");

    /**
     * setup() takes the activity through create, start, resume and visible, so onCreate has
     * requested ads before settle prints what arrived; the permission state is printed once the
     * game is up.
     */
    private void startGame() throws InterruptedException {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        System.out.println("game started");
        settle();
        PermissionCommands.print(activity);
    }

    /**
     * The game's screen after a TT splash: the splash moves into its click-eye window over it,
     * which goes 5 s later.
     */
    private void clickEye() throws InterruptedException {
        // A plain TextView takes the splash's place, so its size, position and parent can be read
        // after the manager has moved it.
        TextView splashView = new TextView(activity);
        splashView.setText("TT splash");
        SplashClickEyeManager.getInstance().setSplashInfo(new TTSplashAd(), splashView);
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(true);
        AdManagerHolder.getInstance().showTTadSplashV(activity);
        settle();
        System.out.println("click-eye view: [" + splashView.getText() + "] " + splashView.getLayoutParams().width + "x"
                + splashView.getLayoutParams().height + " at " + splashView.getX() + "," + splashView.getY()
                + (splashView.getParent() == null ? ", not on screen" : ", on screen"));
        // A null parent is the sign of removal, both before and after this 5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        System.out.println("5 s later: the click-eye view " + (splashView.getParent() == null ? "is removed" : "is on screen")
                + "; click-eye splash ad: " + SplashClickEyeManager.getInstance().getSplashAd());
    }

    /**
     * The game's script calls the bridge.
     */
    private void js(String[] words) {
        VALDARIXAds ads = VALDARIXAds.getInstance();
        // A missing third word becomes empty, which banner reads as position 1 and native as 0;
        // inters passes it on as an empty name.
        String arg = words.length > 2 ? words[2] : "";
        // An unknown call only prints a notice; the driver still settles and prints the screen
        // afterwards.
        switch (words[1]) {
            case "banner":
                ads.showBanner(arg.isEmpty() ? 1 : Integer.parseInt(arg));
                break;
            case "hidebanner":
                ads.hideBanner();
                break;
            case "inters":
                ads.showInters(arg);
                break;
            case "video":
                ads.playVideoAds();
                break;
            case "native":
                ads.showNativeAd(arg.isEmpty() ? 0 : Integer.parseInt(arg));
                break;
            case "removenative":
                ads.removeNativeAd();
                break;
            default:
                System.out.println("unknown js call: " + words[1]);
        }
    }

    /**
     * The last express ad from the most recent gromore native load; later gromore click and close
     * commands and the event summary refer to it, and self-rendered ads are never kept here.
     */
    private GMCustomBaseNativeAd lastExpressAd;

    /**
     * GroMore's part: it starts and loads the custom network adapters its configuration names.
     */
    private void gromore(String[] words) throws InterruptedException {
        if (words[1].equals("init")) {
            GMCustomAdapterConfiguration configuration = GMCustomAdapterHost.init(activity);
            System.out.println("gromore: " + configuration.getClass().getSimpleName() + " initialized: "
                    + configuration.isInitSuccess() + "; the KS SDK's last start: " + KsAdSDK.getConfig());
        } else if (words[1].equals("native") && words.length == 3) {
            // Reset before each load, so the summary never describes an ad from an earlier load.
            lastExpressAd = null;
            // A third word of express asks for express ads; any other word, such as self, asks for
            // self-rendered ones.
            GMCustomAdapterHost.loadNative(activity, words[2].equals("express"), new GMCustomLoadListener() {
                @Override
                public void onLoadSuccess(List<? extends GMCustomBaseNativeAd> ads) {
                    for (GMCustomBaseNativeAd ad : ads) {
                        System.out.println("gromore got " + ad.getClass().getSimpleName() + (ad.isExpressAd() ? "" : " \"" + ad.getTitle() + "\"")
                                + " price " + ad.getBiddingPrice());
                        if (ad.isExpressAd()) {
                            lastExpressAd = ad;
                        }
                    }
                }

                @Override
                public void onLoadFail(GMCustomAdError error) {
                    System.out.println("gromore load failed: " + error.getCode() + " " + error.getMessage());
                }
            });
            // A real pause lets the load answer arrive before settle advances the looper, so
            // lastExpressAd can be set by the check below.
            Thread.sleep(300);
            settle();
            // The express view is added only once: a view that already has a parent is left alone,
            // since adding it a second time would throw IllegalStateException.
            if (lastExpressAd != null && lastExpressAd.getExpressView() != null && lastExpressAd.getExpressView().getParent() == null) {
                activity.addContentView(lastExpressAd.getExpressView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                settle();
            }
        } else if (words[1].equals("minwindow")) {
            // GroMore's part: its splash's mini window starts, then its play ends
            TextView splashView = new TextView(activity);
            splashView.setText("GroMore splash");
            activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The mini window starts and its play finishes at once, with no time between, before
            // the splash view's parent is checked.
            SplashMinWindowListener listener = new SplashMinWindowListener(splashView, new GMSplashAd());
            listener.onMinWindowStart();
            listener.onMinWindowPlayFinish();
            System.out.println("gromore mini window over: the splash view " + (splashView.getParent() == null ? "is gone" : "is on screen")
                    + "; click-eye splash ad: " + SplashClickEyeManager.getInstance().getSplashAd());
        } else if (lastExpressAd != null && (words[1].equals("click") || words[1].equals("close"))) {
            View tap = findTap(words[1].equals("close"));
            if (tap != null) {
                tap.performClick();
            }
            settle();
        }
        // Printed after every gromore command once an express ad exists; a view without a parent
        // is reported as destroyed.
        if (lastExpressAd != null && lastExpressAd.getExpressView() != null) {
            System.out.println("gromore express ad events: " + lastExpressAd.getEvents()
                    + (lastExpressAd.getExpressView().getParent() == null ? ", destroyed" : ", on screen"));
        }
    }

    /**
     * The feed items the game draws itself, by the index the library gave them.
     */
    private final java.util.Map<Integer, View> feedViews = new java.util.HashMap<>();

    /**
     * Requests count items under the name feed; each item received becomes a TextView of its
     * content, stored by its index so a later track command can hand the library that view, and an
     * item at an existing index replaces the older view.
     */
    private void requestFeed(int count) throws InterruptedException {
        DbtAdSdkManager.getInstance().requestFeedAds(activity, "feed", count, new AdsManagerTemplate.AdsFeedCallback() {
            @Override
            public void onRequestFeedAdSuccess(String code, List<FeedAdsInfo> list) {
                for (FeedAdsInfo info : list) {
                    System.out.println("feed item " + info.index + ": " + info.getContent());
                    TextView item = new TextView(activity);
                    item.setText(String.valueOf(info.getContent()));
                    feedViews.put(info.index, item);
                }
            }

            @Override
            public void onRequestFeedAdFail(String msg, int code) {
                System.out.println("feed failed: " + msg);
            }
        });
        settle();
    }

    /**
     * Builds a local interstitial bidder from the settings entry named by key: gdt gives a
     * GdtBidder and any other key an MtgBidder; a missing field throws JSONException.
     */
    private Bidder localBidder(String key) throws Exception {
        JSONObject conf = settings.getJSONObject(key);
        String appId = conf.getString("app_id"), placement = conf.getString("placement_id"), sdk = conf.getString("sdk_info");
        int platform = conf.getInt("platform_id");
        return (Bidder) (key.equals("gdt")
                ? new GdtBidder.GdtBidderData(appId, placement, platform, AdFormat.INTERSTITIAL, "", sdk).build()
                : new MtgBidder.MtgBidderData(appId, placement, platform, AdFormat.INTERSTITIAL, "", sdk).build());
    }

    /**
     * An auction on the bid server; then the display winner is reported: the best bid, or, with a
     * waterfall price, the waterfall.
     */
    private void bid(double waterfallPrice) throws Exception {
        // A fresh id per auction keeps the rounds apart for the server and for the local bidders.
        String auctionId = "auction-" + (++auctions);
        List<NamedBidder> bidders = new ArrayList<>();
        bidders.add(localBidder("gdt"));
        bidders.add(localBidder("mtg"));
        RemoteBidder remote = (RemoteBidder) new RemoteBidder.Builder()
                .setAuctionUrlBase(settings.getString("bid_server")).setBidders(bidders).build();
        // Records are counted before the request, so only this auction's server records are
        // printed at the end.
        int seen = server.getRecords().size();
        BidResponse response = remote.requestBids(auctionId);
        SortedWaterfall waterfall = new SortedWaterfall();
        for (RemoteBid bid : response.getBids()) {
            System.out.println("RemoteBid bidder=" + bid.getBidderName() + " price=" + bid.getPrice()
                    + " platId=" + bid.getPlatId() + " currency=" + bid.getCurrency());
            // Each bid goes into the sorted waterfall, whose first entry is taken below as the
            // best bid.
            waterfall.insert(bid);
        }
        if (response.getBids().isEmpty()) {
            System.out.println("no bids");
        }
        // A waterfall price of 0 or more leaves the winner null, meaning the waterfall won at that
        // price; -1 takes the first entry of the sorted bids.
        WaterfallEntry winner = waterfallPrice >= 0 ? null : waterfall.getFirst();
        System.out.println("display winner: " + (winner == null ? "waterfall at " + waterfallPrice : winner.getEntryName()));
        // The server is told first; then each local bidder requests its own bid under the same
        // auction id.
        remote.notifyDisplayWinner(settings.getString("bid_server"), winner, waterfallPrice, auctionId);
        for (NamedBidder bidder : bidders) {
            Bidder local = (Bidder) bidder;
            local.requestBid(auctionId);
            // Local bidders hear of a display winner only when a bid won; after a waterfall win
            // they get only the bidding-stage notice.
            if (winner != null) {
                local.notifyDisplayWinner(auctionId, winner, auctionId);
            }
            // the bidding stage's notice: the first and second entries of the sorted result
            local.notifyBidderWinner(auctionId, waterfall, auctionId);
        }
        List<String> records = server.getRecords();
        for (String record : records.subList(seen, records.size())) {
            System.out.println("server: " + record);
        }
    }
}
