/*
 * Tests the interstitial path of DbtAdSdkManager against stubbed ad networks. setUp builds a
 * GameRun, clears the interstitial's bid configs so that only the waterfall groups load, starts
 * the interstitial, and throws away the script calls made so far. Each test then asks for an
 * interstitial through show, which waits out the one-request-a-second limit and returns the game's
 * answers. shownPlacement reads the placement back from the stub ad's text. StubAds.failNextLoad
 * queues one failed load per call for a network, which lets the tests run groups dry.
 */
package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ad.core.config.AdzConfig;
import ads.sdk.core.AdsCoreManager;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DbtAdSdkManagerIntersTest {

    private GameRun game;

    @Before
    public void setUp() throws Exception {
        // The stub's text puts the placement after this prefix, and shownPlacement strips the
        // prefix to get the placement back.
        StubAds.ad("gdt").desc = "Stub gdt ad of %s";
        game = new GameRun();
        // the GDT waterfall alone: no bid beside it
        Map<String, AdzConfig> adsConfig = ReflectionHelpers.getField(AdsCoreManager.getInstance(), "mAdsConfig");
        adsConfig.get(AdsCoreManager.INTERS).bidPlatDistribConfigs.clear();
        game.manager.initInterstital(game.activity);
        // settle lets the first loads finish, and gameCalls empties the record so that each test
        // begins with no calls.
        GameRun.settle();
        GameRun.gameCalls();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Shows the game's interstitial NAME a second after the last request, as the manager takes
     * one a second; what the game got.
     */
    private List<String> show(String name) throws InterruptedException {
        Thread.sleep(1100);
        GameRun.gameCalls();
        game.manager.showInterstitalView(game.activity, name);
        GameRun.settle();
        return GameRun.gameCalls();
    }

    private String shownPlacement() {
        View desc = game.shown("Stub gdt ad of ");
        // Null when no shown text starts with the prefix; otherwise the rest of the text after the
        // prefix, which is the placement.
        return desc == null ? null : ((TextView) desc).getText().toString().substring("Stub gdt ad of ".length());
    }

    private List<String> close() throws InterruptedException {
        // Clearing first leaves only what the tap itself produced in the returned list.
        GameRun.gameCalls();
        game.tapClose();
        return GameRun.gameCalls();
    }

    @Test
    public void gameInterstitialShowsTheFirstGroupClosesAndShowsAgain() throws Exception {
        assertTrue(game.manager.isInterstitialReady("level1"));
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level1"));
        // The first group's placement is what must be shown when nothing has failed.
        assertEquals("7020001769", shownPlacement());

        assertEquals(Arrays.asList("showInterstitialCloseCallback()"), close());
        assertEquals(null, shownPlacement());
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level1"));
        assertEquals("7020001769", shownPlacement());
    }

    @Test
    public void noFillMovesToTheNextGroupAndNoneReadyAnswersZero() throws Exception {
        // The ad loaded in setUp is shown for level1, so this queued failure hits the reload that
        // follows, and the next show must come from the next group's placement.
        StubAds.failNextLoad("gdt");
        show("level1");
        close();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level2"));
        assertEquals("7020001770", shownPlacement());

        // Seven failures run through the network order that the next reload tries, so level3 is
        // served from the placement after it.
        for (String network : new String[]{"gdt", "gdt", "mtg", "gromore", "tt", "tt", "ks"}) {
            StubAds.failNextLoad(network);
        }
        close();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level3"));
        assertEquals("7020001771", shownPlacement());

        // This round queues one more gdt failure than the round before, eight in all; with every
        // group failing, level4 must get result 0 and show nothing.
        for (String network : new String[]{"gdt", "gdt", "mtg", "gromore", "tt", "tt", "ks", "gdt"}) {
            StubAds.failNextLoad(network);
        }
        close();
        assertEquals(Arrays.asList("showInterstitialResultCallback(0)"), show("level4"));
        assertEquals(null, shownPlacement());
    }

    @Test
    public void switchedOffRepeatedAndHomeOrTimeRequestsGetTheirAnswers() throws Exception {
        // With dau_no_inter set to 1, the request is still answered, with 0, and no ad appears; it
        // is set back to 0 afterwards.
        DBTOnlineConfigAgent.setOnlineConfigParams("dau_no_inter", "1");
        assertEquals(Arrays.asList("showInterstitialResultCallback(0)"), show("level1"));
        assertEquals(null, shownPlacement());
        DBTOnlineConfigAgent.setOnlineConfigParams("dau_no_inter", "0");

        // a second request within the second is dropped: one answer
        Thread.sleep(1100);
        GameRun.gameCalls();
        game.manager.showInterstitalView(game.activity, "level1");
        game.manager.showInterstitalView(game.activity, "level1");
        GameRun.settle();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), GameRun.gameCalls());
        close();

        // Home and time requests produce no script callback at all, whether or not an ad shows.
        assertEquals(Arrays.asList(), show("home"));
        close();
        assertEquals(Arrays.asList(), show("time"));
        close();
        // a game request after a home one, switched off, still gets its answer
        DBTOnlineConfigAgent.setOnlineConfigParams("dau_no_inter", "1");
        // Switched off again after the home and time requests, a game placement still gets its 0
        // answer.
        assertEquals(Arrays.asList("showInterstitialResultCallback(0)"), show("level2"));
    }
}
