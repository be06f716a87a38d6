/*
 * Runs each native interstitial adapter through a whole life: request, show, click, close, cache
 * clear and a second request. The network ads are stubs whose images come from a local BidServer.
 * The AdCallback turns each callback into a word in events, so an adapter's history reads as a
 * list like "[loaded, started]". Helpers search the activity's view tree for the ad's text, its
 * tappable parts and its close button. Further tests check refusal of a no-fill and of short id
 * lists, the MTG API level check and time-out, and TT close button settings read from online
 * parameters.
 */
package com.jh.adapters.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import bidserver.BidServer;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {

    private Activity activity;
    /**
     * Callback names in order of arrival; request clears the list, and the life-cycle check reads
     * it after each step.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdLoaded(AdapterBase adapter) {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(AdapterBase adapter, String error) {
            events.add("failed");
        }

        @Override
        public void onAdStarted(AdapterBase adapter) {
            events.add("started");
        }

        @Override
        public void onAdClicked(AdapterBase adapter) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(AdapterBase adapter) {
            events.add("closed");
        }
    };

    private BidServer imageServer;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        imageServer = BidServer.start(0);
        // Stub ads take their image URLs from this server, so image loading goes over HTTP on
        // other threads.
        StubAds.setImageBase(imageServer.getBaseUrl());
        // Each network's stub shows "Dragon" as its title, which find later looks for on screen;
        // patternType 1 is set for every one.
        for (String network : new String[]{"gdt", "mtg", "tt", "gromore", "ks"}) {
            StubAds.ad(network).title = "Dragon";
            StubAds.ad(network).desc = "Fly with the dragon";
            StubAds.ad(network).patternType = 1;
        }
    }

    @After
    public void tearDown() {
        imageServer.stop();
    }

    /**
     * A config row: the platform id and the comma-separated ids the adapter reads.
     */
    private static AdBase row(int platId, String adIdVals) {
        AdBase adBase = new AdBase();
        adBase.platId = platId;
        adBase.adIdVals = adIdVals;
        return adBase;
    }

    /**
     * Time passes on the main thread; image downloads, on their own threads, get real time.
     */
    private static void settle() throws InterruptedException {
        // Eight rounds move the main looper on 400 ms each, 3.2 s of fake time, with 50 ms of real
        // sleep between, so downloads can finish and post back.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
    }

    private String request(AdapterBase adapter) throws InterruptedException {
        events.clear();
        // handle(0) starts the request; the events it produces during settle come back as one
        // string.
        adapter.handle(0);
        settle();
        return events.toString();
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Any ImageView, or a Button with no text, counts as a close control.
     */
    private static boolean isClose(View view) {
        return view instanceof ImageView || view instanceof Button && ((Button) view).getText().length() == 0;
    }

    /**
     * A shown text of the ad, its close button, or (text null, not close) a part the player taps.
     */
    private View find(String text, boolean closeButton) {
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), views);
        for (View view : views) {
            // With text, a TextView whose text starts with it; without, a clickable view whose
            // close-ness equals closeButton. Only a shown view counts, and the first one in tree
            // order wins.
            boolean match = text != null ? view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)
                    : view.hasOnClickListeners() && isClose(view) == closeButton;
            if (match && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Request, show, click, close and a second request, with an Activity as ctx.
     */
    private void showsClicksClosesAndLoadsAgain(BaseAdapter adapter) throws InterruptedException {
        assertEquals("[loaded]", request(adapter));
        assertTrue(adapter.isLoaded());
        List<View> before = new ArrayList<>();
        // Count of views before the show, compared after the cache clear.
        collect(activity.findViewById(android.R.id.content), before);

        adapter.startShowAd();
        settle();
        assertEquals("[loaded, started]", events.toString());
        assertNotNull(find("Dragon", false));

        // The first clickable view that is not a close control serves as the tap on the ad.
        find(null, false).performClick();
        // an ad that closes on its click (the KS card) has no close button left to tap
        View close = find(null, true);
        if (close != null) {
            close.performClick();
        }
        settle();
        // Click and close each arrive once, after started.
        assertEquals("[loaded, started, clicked, closed]", events.toString());
        assertEquals(null, find("Dragon", false));
        assertFalse(adapter.isLoaded());

        // The main looper is idled after onFinishClearCache so posted work has run before the
        // views are counted.
        adapter.onFinishClearCache();
        shadowOf(Looper.getMainLooper()).idle();
        // the closed ad's views have left the screen's tree, hidden ones too
        List<View> after = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), after);
        assertEquals(before.size(), after.size());
        // A second request after clearing must load again, with a fresh event list.
        assertEquals("[loaded]", request(adapter));
    }

    private void refusesNoFillAndOnePartIds(String network, BaseAdapter noFill, BaseAdapter onePart) throws InterruptedException {
        // The next stub load of this network fails, so the request reports failed and nothing is
        // loaded.
        StubAds.failNextLoad(network);
        assertEquals("[failed]", request(noFill));
        assertFalse(noFill.isLoaded());
        // An id list missing a part is refused at startRequestAd, and a full request then reports
        // failed.
        assertFalse(onePart.startRequestAd());
        assertEquals("[failed]", request(onePart));
    }

    @Test
    public void gdtLayoutOne() throws Exception {
        // This GdtNativeInters comes from com.jh.adapters, not the one in this package that
        // gdtLayoutTwo uses.
        showsClicksClosesAndLoadsAgain(new com.jh.adapters.GdtNativeInters(activity, new AdConfig2(), row(769, "1110001001,7020001769"), callback));
        refusesNoFillAndOnePartIds("gdt", new com.jh.adapters.GdtNativeInters(activity, new AdConfig2(), row(769, "1110001001,7020001769"), callback),
                new com.jh.adapters.GdtNativeInters(activity, new AdConfig2(), row(769, "1110001001"), callback));
    }

    @Test
    public void gdtLayoutTwo() throws Exception {
        showsClicksClosesAndLoadsAgain(new GdtNativeInters(activity, new AdConfig2(), row(770, "1110001001,7020001770"), callback));
        refusesNoFillAndOnePartIds("gdt", new GdtNativeInters(activity, new AdConfig2(), row(770, "1110001001,7020001770"), callback),
                new GdtNativeInters(activity, new AdConfig2(), row(770, "1110001001"), callback));
    }

    @Test
    public void gdtLayoutThree() throws Exception {
        showsClicksClosesAndLoadsAgain(new GdtNativeInterstitialAdapter(activity, new AdConfig2(), row(771, "1110001001,7020001771"), callback));
        refusesNoFillAndOnePartIds("gdt", new GdtNativeInterstitialAdapter(activity, new AdConfig2(), row(771, "1110001001,7020001771"), callback),
                new GdtNativeInterstitialAdapter(activity, new AdConfig2(), row(771, "1110001001"), callback));
    }

    @Test
    public void mtgCard() throws Exception {
        showsClicksClosesAndLoadsAgain(new MtgNativeInterstitialAd(activity, new AdConfig2(), row(819, "150001,key1,1460819"), callback));
        refusesNoFillAndOnePartIds("mtg", new MtgNativeInterstitialAd(activity, new AdConfig2(), row(819, "150001,key1,1460819"), callback),
                new MtgNativeInterstitialAd(activity, new AdConfig2(), row(819, "150001,1460819"), callback));
    }

    @Test
    public void groMoreFullScreenInterstitial() throws Exception {
        // Only the full life is checked here, as in the TT and KS cases below; no refusal case
        // runs.
        showsClicksClosesAndLoadsAgain(new TTInterstitialAdapter(activity, new AdConfig2(), row(803, "5001803,948803001"), callback));
    }

    @Test
    public void ttNativeSkinOne() throws Exception {
        showsClicksClosesAndLoadsAgain(new TTNativeInterstitialAdapter(activity, new AdConfig2(), row(766, "5001766,948766001"), callback));
    }

    @Test
    public void ttNativeSkinTwo() throws Exception {
        showsClicksClosesAndLoadsAgain(new TtNativeInters(activity, new AdConfig2(), row(767, "5001767,948767001"), callback));
    }

    @Test
    public void ksCard() throws Exception {
        showsClicksClosesAndLoadsAgain(new KsNativeInterstitialAd(activity, new AdConfig2(), row(720, "90001001,7200001"), callback));
    }

    @Test
    public void mtgNeedsApi23AndALateAnswerAfterTheTimeOutIsDropped() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT faked to 22 the MTG adapter refuses the request; the real value is put back
        // in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertFalse(new MtgNativeInterstitialAd(activity, new AdConfig2(), row(819, "150001,key1,1460819"), callback).startRequestAd());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // the ad comes at once, its image later from the server: the time-out falls between
        MtgNativeInterstitialAd late = new MtgNativeInterstitialAd(activity, new AdConfig2(), row(819, "150001,key1,1460819"), callback);
        // A time-out of 100, passed by the 200 ms the main clock runs on below.
        late.setReqOutTime(100);
        events.clear();
        late.handle(0);
        // The time-out fires during the 200 ms step; settle then lets the image arrive, and that
        // late success must add no loaded event.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void ttCloseButtonDelayAndSideComeFromTheOnlineParameters() throws Exception {
        // With a delay of 3 and location 0, the close button must still be missing after 2 s of
        // main-looper time and, after 4 s, sit in the left half of its parent.
        DBTOnlineConfigAgent.setOnlineConfigParams("inters_closebtn_delaytime_one", "3");
        DBTOnlineConfigAgent.setOnlineConfigParams("inters_closebtn_location_one", "0");
        // the button's pulse would run the clock on by its length
        DBTOnlineConfigAgent.setOnlineConfigParams("inters_actionbtn_animator_one", "0");
        try {
            TTNativeInterstitialAdapter adapter = new TTNativeInterstitialAdapter(activity, new AdConfig2(), row(766, "5001766,948766001"), callback);
            request(adapter);
            adapter.startShowAd();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(null, find(null, true));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View close = find(null, true);
            // getLeft is relative to the parent, so a value under half the parent's width means
            // the left side.
            assertTrue(close.getLeft() < ((View) close.getParent()).getWidth() / 2);
        } finally {
            // The delay goes back to 0 and the pulse to 1 whether or not an assertion failed; the
            // location stays at 0.
            DBTOnlineConfigAgent.setOnlineConfigParams("inters_closebtn_delaytime_one", "0");
            DBTOnlineConfigAgent.setOnlineConfigParams("inters_actionbtn_animator_one", "1");
        }
    }
}
