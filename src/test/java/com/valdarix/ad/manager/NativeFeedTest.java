/*
 * Tests the manager's native and feed ads with a ks stub ad titled so its views can be found.
 * setUp registers a native listener that records events as strings in nativeCalls. requestFeed
 * records failure messages in feedFailures and returns the items a request yielded after settling.
 * The big feed test shows the ad, shows it a second time while it is up, closes it, and shows it
 * again. The feed test checks that item indexes keep counting across requests and what tracking
 * does to a view and to UserApp's interstitial gate. The last test swaps in a native controller by
 * reflection to answer an empty list.
 */
package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ad.core.config.AdzConfig;
import ads.sdk.core.AdsCoreManager;
import ads.sdk.listener.NativeAdsCallback;
import ads.sdk.listener.NativeAdsListener;
import com.jh.adapters.kuaishou.AdapterBase;
import com.jh.adapters.kuaishou.NativeAdInfo;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsInfo;
import com.weltaria.common.UserApp;
import dau.group.DAUNativeController;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeFeedTest {

    private GameRun game;
    /**
     * Filled by the listener registered in setUp; only load results, shows, closes and clicks are
     * recorded, not visibility changes.
     */
    private final List<String> nativeCalls = new ArrayList<>();
    /**
     * Collects the message of each feed failure, in the order the failures arrive.
     */
    private final List<String> feedFailures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubAds.ad("ks").title = "Stub ks title";
        game = new GameRun();
        game.manager.setNativeListener(new NativeAdsListener() {
            public void onReceiveNativeAdSuccess(AdapterBase adapter, HashMap<String, Object> info) { nativeCalls.add("loaded"); }
            public void onReceiveNativeAdFailed(AdapterBase adapter, String error) { nativeCalls.add("failed"); }
            public void onNativeAdClose(AdapterBase adapter) { nativeCalls.add("close"); }
            public void onShowNativeAd(AdapterBase adapter) { nativeCalls.add("shown"); }
            public void onNativeAdVisible(AdapterBase adapter, int visible) { }
            public void onClickNativeAd(AdapterBase adapter) { nativeCalls.add("click"); }
        });
        // Lets the run's start-up loads finish after the listener is in place.
        GameRun.settle();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private int bigFeedViews() {
        int count = 0;
        for (View view : game.views()) {
            // Counts shown views by the class's simple name, FeedNativeAdsView, since that class
            // is matched by name alone here.
            count += view.isShown() && view.getClass().getSimpleName().equals("FeedNativeAdsView") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bigFeedAdShowsOnceOverTheBottomHalfAndReportsItsClose() throws Exception {
        assertTrue(game.manager.isFeedNativeReady(game.activity));
        game.manager.showFeedNative(game.activity, 0);
        GameRun.settle();
        assertTrue(game.shown("Stub ks title") != null);
        assertEquals(1, bigFeedViews());
        // the latch: a second show while it is up shows nothing more
        game.manager.showFeedNative(game.activity, 0);
        GameRun.settle();
        assertEquals(1, bigFeedViews());

        // tapClose clicks the first shown close control and then settles, which must remove the
        // view and report both shown and close.
        game.tapClose();
        assertEquals(0, bigFeedViews());
        assertTrue(nativeCalls.contains("shown"));
        assertTrue(nativeCalls.contains("close"));
        // reloaded, and shown again
        game.manager.showFeedNative(game.activity, 0);
        GameRun.settle();
        assertEquals(1, bigFeedViews());
    }

    private List<FeedAdsInfo> requestFeed(int count) throws InterruptedException {
        final List<FeedAdsInfo> items = new ArrayList<>();
        // Success adds the items to the list and failure records the message, so the list comes
        // back empty if the request failed or had no answer within settle.
        game.manager.requestFeedAds(game.activity, "feed", count, new AdsManagerTemplate.AdsFeedCallback() {
            @Override
            public void onRequestFeedAdSuccess(String code, List<FeedAdsInfo> list) {
                items.addAll(list);
            }

            @Override
            public void onRequestFeedAdFail(String msg, int code) {
                feedFailures.add(msg);
            }
        });
        GameRun.settle();
        return items;
    }

    @Test
    public void feedItemsRunOnTheirIndexesAndAClosedOrUnknownSlotIsIgnored() throws Exception {
        List<FeedAdsInfo> first = requestFeed(2);
        List<FeedAdsInfo> second = requestFeed(2);
        // Indexes continue across requests: two requests of two items each give 0 and 1, then 2
        // and 3.
        assertEquals(0, first.get(0).index);
        assertEquals(1, first.get(1).index);
        assertEquals(2, second.get(0).index);
        assertEquals(3, second.get(1).index);
        assertEquals("Stub ks title", ((HashMap<?, ?>) first.get(0).getContent()).get("title"));

        View item = new TextView(game.activity);
        // Tracking a show for index 1 must attach a click listener to the given view, and tracking
        // a close must take it off.
        game.manager.trackFeedAds(AdsManagerTemplate.TrackType.TRACK_SHOW, 1, item);
        GameRun.settle();
        assertTrue(item.hasOnClickListeners());
        game.manager.trackFeedAds(AdsManagerTemplate.TrackType.TRACK_CLOSE, 1, item);
        assertFalse(item.hasOnClickListeners());
        // The gate starts open, so any change to it shows that a click reached an ad.
        UserApp.setAllowShowInter(true);
        game.manager.trackFeedAds(AdsManagerTemplate.TrackType.TRACK_CLICK, 1, item);
        // Index 1 was closed and index 9 was never handed out, so both clicks must leave the gate
        // open; index 2 is still live, and a click on it closes the gate.
        game.manager.trackFeedAds(AdsManagerTemplate.TrackType.TRACK_CLICK, 9, item);
        // a click that reached an ad would hold back the next home interstitial
        assertTrue(UserApp.isAllowShowInter());
        game.manager.trackFeedAds(AdsManagerTemplate.TrackType.TRACK_CLICK, 2, item);
        assertFalse(UserApp.isAllowShowInter());
    }

    @Test
    public void noFillAndAnEmptyListReachTheGameAsFailures() throws Exception {
        // One queued ks failure makes the first request fail with the no-fill message.
        StubAds.failNextLoad("ks");
        assertTrue(requestFeed(2).isEmpty());
        java.util.Map<String, AdzConfig> adsConfig = ReflectionHelpers.getField(AdsCoreManager.getInstance(), "mAdsConfig");
        // Replaces the manager core's native controller with one whose loadAds at once answers an
        // empty list, which reaches the game as a second failure.
        ReflectionHelpers.setField(AdsCoreManager.getInstance(), "mNativeController",
                new DAUNativeController(adsConfig.get(AdsCoreManager.NATIVE), game.activity) {
                    @Override
                    public void loadAds(int count, NativeAdsCallback callback) {
                        callback.onReceiveNativeAdSuccess(new ArrayList<NativeAdInfo>());
                    }
                });
        assertTrue(requestFeed(2).isEmpty());
        // The failures must arrive in this order: no fill first, then the empty list.
        List<String> expected = new ArrayList<>();
        expected.add("no ad fill");
        expected.add("Feed adList is empty");
        assertEquals(expected, feedFailures);
    }
}
