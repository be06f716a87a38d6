package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import ads.sdk.listener.BannerAdsListener;
import com.kwad.sdk.api.KsStub;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The KS bid of each format, as the game gets it through the ad manager.
 */
@RunWith(RobolectricTestRunner.class)
public class KsBidFormatsTest {

    private GameRun game;

    @Before
    public void setUp() throws Exception {
        StubAds.ad("ks").ecpm = 600;
        StubAds.ad("ks").title = "Stub ks title";
        KsStub.playSeconds = 5;
        game = new GameRun();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        game.manager.initBanner(game.activity);
        GameRun.settle();
        game.manager.showBanner(1, false);
        GameRun.settle();
        View title = game.shown("Stub ks title");
        assertTrue(title != null);
        View bannerView = (View) title.getParent().getParent().getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity);
        boolean hasClose = false;
        for (View view : game.views()) {
            hasClose |= view instanceof Button && view.hasOnClickListeners() && ((Button) view).getText().length() == 0;
        }
        assertTrue(hasClose);

        game.manager.hiddenBanner();
        GameRun.settle();
        assertEquals(null, game.shown("Stub ks title"));
    }

    @Test
    public void bannerOnErrorIsNotShownAndTheGameIsTold() throws Exception {
        final List<String> calls = new ArrayList<>();
        game.manager.setBannerListener(new BannerAdsListener() {
            public void onClickAd() { }
            public void onCloseAd() { }
            public void onReceiveAdFailed(String error) { calls.add("failed"); }
            public void onReceiveAdSuccess() { calls.add("loaded"); }
            public void onShowAd() { calls.add("shown"); }
        });
        StubAds.failNextLoad("ks");
        game.manager.initBanner(game.activity);
        GameRun.settle();
        assertEquals(Arrays.asList("failed"), calls);
        assertEquals(null, game.shown("Stub ks title"));
    }

    @Test
    public void videoRewardsAPlayToTheEndAndNotAnEarlyClose() throws Exception {
        game.manager.initVideo(game.activity);
        GameRun.settle();
        assertTrue(game.manager.isVideoReady(game.activity));
        GameRun.gameCalls();
        game.manager.showVideo(game.activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        game.tapClose();
        assertTrue(GameRun.gameCalls().contains("videoRewardCallback(true)"));

        game.manager.showVideo(game.activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.tapClose();
        List<String> calls = GameRun.gameCalls();
        assertTrue(calls.contains("videoRewardCallback(false)"));
        assertFalse(calls.contains("videoRewardCallback(true)"));
    }

    @Test
    public void interstitialBidAboveTheWaterfallShows() throws Exception {
        StubAds.ad("ks").ecpm = 1500;
        game.manager.initInterstital(game.activity);
        GameRun.settle();
        GameRun.gameCalls();
        Thread.sleep(1100);
        game.manager.showInterstitalView(game.activity, "level1");
        GameRun.settle();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), GameRun.gameCalls());
        assertTrue(game.shown("Stub ks title") != null);
    }
}
