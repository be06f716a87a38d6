/*
 * Drives a script game's ads through the VALDARIXAds bridge and checks the callback strings its
 * script engine receives. setUp gives the ks and tt stubs titles, builds a GameRun, and clears the
 * bridge's singleton so that every test gets a new bridge. start initialises the interstitial,
 * banner and video in the manager, hands the bridge the ad types chosen, settles, and discards the
 * calls so far. The tests then show a splash, banner, interstitial, video or native ad and compare
 * what the script got, with OK as the success payload.
 */
package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ads.sdk.util.TimerReporter;
import com.valdarix.plug.js.VALDARIXAds;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * A script game's ads through its bridge: what its script receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {

    private GameRun game;
    private VALDARIXAds ads;

    @Before
    public void setUp() throws Exception {
        StubAds.ad("ks").ecpm = 100;
        StubAds.ad("ks").title = "Stub ks title";
        StubAds.ad("tt").title = "Stub tt title";
        game = new GameRun();
        // Without this reset, getInstance would return the bridge set up by an earlier test.
        ReflectionHelpers.setStaticField(VALDARIXAds.class, "instance", null);
        ads = VALDARIXAds.getInstance();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * The game starts its ads, then hands the chosen ones to the bridge.
     */
    private void start(boolean splash, boolean banner, boolean inters, boolean video, boolean nativeAd) throws Exception {
        game.manager.initInterstital(game.activity);
        game.manager.initBanner(game.activity);
        game.manager.initVideo(game.activity);
        // Only the types passed as true are handled by the bridge; the last test checks that a
        // type left out stays off.
        ads.initAds(game.activity, splash, banner, inters, video, nativeAd);
        GameRun.settle();
        GameRun.gameCalls();
    }

    /**
     * The success payload appended to each callback name, such as
     * onBannerShowCallback({"code":0}).
     */
    private static final String OK = "({\"code\":0})";

    @Test
    public void splashAndBannerAnswerTheScript() throws Exception {
        start(true, true, false, false, false);
        // Clicking the shown text that starts with 跳过 closes the splash, and the script must hear
        // the close.
        game.shown("跳过").performClick();
        GameRun.settle();
        assertTrue(GameRun.gameCalls().contains("onSplashCloseCallback" + OK));
        ads.showBanner(1);
        GameRun.settle();
        assertEquals(Arrays.asList("onBannerShowCallback" + OK), GameRun.gameCalls());
        game.tapClose();
        assertEquals(Arrays.asList("onBannerCloseCallback" + OK), GameRun.gameCalls());
    }

    @Test
    public void interstitialAnswersTheScript() throws Exception {
        start(false, false, true, false, false);
        // Waits past the manager's one-request-a-second limit before asking for the interstitial.
        Thread.sleep(1100);
        ads.showInters("level1");
        GameRun.settle();
        assertTrue(GameRun.gameCalls().contains("onInterstitialShowCallback" + OK));
        game.tapClose();
        assertTrue(GameRun.gameCalls().contains("onInterstitialCloseCallback" + OK));
    }

    @Test
    public void videoRewardsOnlyThePlayThatReachedItsEnd() throws Exception {
        start(false, false, false, true, false);
        assertTrue(ads.isVideoReady());
        ads.playVideoAds();
        // Six seconds of main-thread time let the play count as finished before the close, so the
        // script gets the reward as true together with code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        game.tapClose();
        List<String> calls = GameRun.gameCalls();
        assertTrue(calls.contains("videoRewardCallback(true)"));
        assertTrue(calls.contains("onVideoRewardedCallback" + OK));
        // closed, the video's time stops counting
        assertEquals(TimerReporter.STATE_GAME, game.manager.getTimerReportStats());
        // the reward of the last play is not carried over: closed early, this one has none
        ads.playVideoAds();
        // After only one second of play the close must report no reward, with code -1, even though
        // the previous play earned one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.tapClose();
        calls = GameRun.gameCalls();
        assertTrue(calls.contains("videoRewardCallback(false)"));
        assertTrue(calls.contains("onVideoRewardedCallback({\"code\":-1})"));
    }

    @Test
    public void nativeAnswersAndATypeLeftOutStaysOff() throws Exception {
        start(false, false, false, false, true);
        ads.showNativeAd(0);
        GameRun.settle();
        assertEquals(Arrays.asList("onShowNativeAdCallback" + OK), GameRun.gameCalls());
        game.tapClose();
        List<String> calls = GameRun.gameCalls();
        assertTrue(calls.contains("onNativeAdCloseCallback" + OK));

        // Video was left out of start, so it is not ready, and a play request sends the script
        // nothing.
        assertFalse(ads.isVideoReady());
        ads.playVideoAds();
        GameRun.settle();
        assertEquals(Arrays.asList(), GameRun.gameCalls());
    }
}
