/*
 * Tests the KS banner as the game receives it through the ad manager. The stub ks ad gets an ecpm
 * and a title before GameRun builds the run, and the title text is then used to find the banner's
 * views. One test shows and hides the banner and checks that it sits at the bottom with a textless
 * close button. The others use listen to record what the banner listener is told, and check that a
 * failed load or a failed image download reports failed and shows nothing.
 */
package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import ads.sdk.listener.BannerAdsListener;
import bidserver.BidServer;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The KS banner bid, as the game gets it through the ad manager.
 */
@RunWith(RobolectricTestRunner.class)
public class KsBannerBidTest {

    private GameRun game;

    @Before
    public void setUp() throws Exception {
        // Set before the run is built, so every request made during the test sees these stub
        // values.
        StubAds.ad("ks").ecpm = 600;
        StubAds.ad("ks").title = "Stub ks title";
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
        // Three parents up from the title is taken as the banner's root, whose FrameLayout gravity
        // must be BOTTOM; this depends on how deep the stub's layout nests.
        View bannerView = (View) title.getParent().getParent().getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity);
        boolean hasClose = false;
        for (View view : game.views()) {
            // Accumulates with |= over every view, so any one textless Button that has a click
            // listener is enough.
            hasClose |= view instanceof Button && view.hasOnClickListeners() && ((Button) view).getText().length() == 0;
        }
        assertTrue(hasClose);

        game.manager.hiddenBanner();
        GameRun.settle();
        assertEquals(null, game.shown("Stub ks title"));
    }

    /**
     * What the game's banner listener hears from now on.
     */
    private List<String> listen() {
        // The anonymous listener appends to this list; only failed, loaded and shown are recorded,
        // while clicks and closes are ignored.
        final List<String> calls = new ArrayList<>();
        game.manager.setBannerListener(new BannerAdsListener() {
            public void onClickAd() { }
            public void onCloseAd() { }
            public void onReceiveAdFailed(String error) { calls.add("failed"); }
            public void onReceiveAdSuccess() { calls.add("loaded"); }
            public void onShowAd() { calls.add("shown"); }
        });
        return calls;
    }

    @Test
    public void bannerOnErrorIsNotShownAndTheGameIsTold() throws Exception {
        List<String> calls = listen();
        StubAds.failNextLoad("ks");
        game.manager.initBanner(game.activity);
        GameRun.settle();
        assertEquals(Arrays.asList("failed"), calls);
        assertEquals(null, game.shown("Stub ks title"));
    }

    @Test
    public void bannerImageFailureEndsItsAuctionSoTheNextLoadShowsEvenWithoutDescription() throws Exception {
        List<String> calls = listen();
        String imageUrl = StubAds.ad("ks").imageUrl;
        String desc = StubAds.ad("ks").desc;
        // the image's server is gone: its download fails
        BidServer gone = BidServer.start(0);
        gone.stop();
        StubAds.ad("ks").imageUrl = gone.getBaseUrl() + "/image/ks.png";
        // The finally block restores the shared stub's image URL and description whether or not
        // the assertions pass.
        try {
            game.manager.initBanner(game.activity);
            GameRun.settle();
            assertTrue(calls.contains("failed"));
            assertEquals(null, game.shown("Stub ks title"));

            // With the image reachable again and the description null, the next show must succeed,
            // which also proves that the failed auction had ended.
            StubAds.ad("ks").imageUrl = imageUrl;
            StubAds.ad("ks").desc = null;
            calls.clear();
            game.manager.showBanner(1, false);
            GameRun.settle();
            assertTrue(calls.contains("shown"));
            assertTrue(game.shown("Stub ks title") != null);
        } finally {
            StubAds.ad("ks").imageUrl = imageUrl;
            StubAds.ad("ks").desc = desc;
        }
    }
}
