/*
 * Drives a running game's ad manager under Robolectric through timed splash, home-return and
 * interstitial flows. Real sleeps plus GameRun.settle() let countdowns and delayed work run. Each
 * test builds a new GameRun and registers a splash listener that appends every callback, in order,
 * to the splash list, so assertions compare whole callback sequences. StubAds sets the titles the
 * ads render with, and the tests find ads on screen by those texts. DBTConstant.ShowHotSplashAd is
 * static, so it is reset in both setUp and tearDown to keep it from carrying into another test.
 */
package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ads.sdk.core.AdsCoreManager;
import ads.sdk.listener.SplashAdsListener;
import com.valdarix.common.DBTConstant;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import sdkstub.StubAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTimedTest {

    private GameRun game;
    /**
     * Callback names in arrival order; comparing whole lists means a second close or an extra show
     * appears as an extra entry.
     */
    private final List<String> splash = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubAds.ad("tt").title = "Stub tt title";
        StubAds.ad("ks").title = "Stub ks title";
        StubAds.ad("ks").ecpm = 100;
        DBTConstant.ShowHotSplashAd = false;
        game = new GameRun();
        // Registered before any test step, so a failure reported synchronously inside initSplash
        // is still recorded.
        game.manager.setSplashListener(new SplashAdsListener() {
            public void onClickAd() { splash.add("click"); }
            public void onCloseAd() { splash.add("close"); }
            public void onReceiveAdFailed(String error) { splash.add("failed"); }
            public void onReceiveAdSuccess() { splash.add("loaded"); }
            public void onShowAd() { splash.add("shown"); }
        });
    }

    @After
    public void tearDown() {
        DBTConstant.ShowHotSplashAd = false;
        game.stop();
    }

    /**
     * Clicks the view labelled 跳过 and then settles; the tests assert that game.shown returns null
     * when no such view is visible, so calling this without that label throws a
     * NullPointerException.
     */
    private void skip() throws InterruptedException {
        game.shown("跳过").performClick();
        GameRun.settle();
    }

    @Test
    public void theTtSdkStartedWithTheGameStartsAgainWhenThePermissionFlowEnds() throws Exception {
        // Cleared so that index 0 of the StubTTSdk logs is the init caused by the permission
        // callback, not one logged earlier.
        ShadowLog.clear();
        UserAppHelper.getInstance().doPermissionCallback();
        GameRun.settle();
        assertTrue(ShadowLog.getLogsForTag("StubTTSdk").get(0).msg.startsWith("init TTAdConfig{appId=5001700,"));
    }

    @Test
    public void coldSplashCountsDownAndClosesOnceOnSkipOrAtTheEnd() throws Exception {
        game.manager.initSplash(game.activity, null);
        GameRun.settle();
        assertTrue(game.shown("Stub tt title") != null);
        assertTrue(game.shown("跳过") != null);
        skip();
        assertEquals(Arrays.asList("loaded", "shown", "close"), splash);
        // the count runs on after the skip: its end closes nothing more
        Thread.sleep(5000);
        // The 5 s sleep outlasts the countdown, and settle() runs what its end posted, so a second
        // close would show up in the list here.
        GameRun.settle();
        assertEquals(Arrays.asList("loaded", "shown", "close"), splash);
    }

    @Test
    public void withTtOnNoFillTheKsSplashShowsAndItsCountEndsIt() throws Exception {
        StubAds.failNextLoad("tt");
        game.manager.initSplash(game.activity, null);
        GameRun.settle();
        assertTrue(game.shown("Stub ks title") != null);
        // 5.2 s with no skip lets the ks countdown run out, so the close comes from the count's
        // end and the ks view is gone afterwards.
        Thread.sleep(5200);
        GameRun.settle();
        assertEquals(Arrays.asList("loaded", "shown", "close"), splash);
        assertEquals(null, game.shown("Stub ks title"));
    }

    @Test
    public void aSplashRefusedByTheCoreIsAReceiveFailure() throws Exception {
        // initAdapterClass is given an empty map, leaving the core with no adapter classes; the
        // check comes straight after initSplash with no settle, so the failure callback arrives
        // synchronously.
        ReflectionHelpers.callInstanceMethod(AdsCoreManager.getInstance(), "initAdapterClass",
                ReflectionHelpers.ClassParameter.from(java.util.HashMap.class, new java.util.HashMap<String, List<Class<?>>>()));
        game.manager.initSplash(game.activity, null);
        assertEquals(Arrays.asList("failed"), splash);
    }

    private void leaveAndReturn(int awaySeconds) throws InterruptedException {
        // The activity goes through pause/stop and back through start/resume with a real gap
        // between; with awaySeconds 0 the return follows the leave with no wait.
        game.controller.pause().stop();
        Thread.sleep(awaySeconds * 1000L);
        game.controller.start().resume();
        GameRun.settle();
    }

    @Test
    public void aWelcomeOverlayAddedOverAnOlderOneStaysWhenTheOlderFades() throws Exception {
        // The loading-complete flag is global, so its old value is saved here and restored in
        // finally.
        boolean loaded = BaseActivityHelper.getAppLoadingComplate();
        BaseActivityHelper.setAppLoadingComplate(true);
        try {
            ViewGroup content = game.activity.findViewById(android.R.id.content);
            int children = content.getChildCount();
            game.manager.addWelcomeImageView(game.activity);
            game.manager.addWelcomeImageView(game.activity);
            // After 200 ms of main-looper time, children + 1 means only one of the two overlays is
            // still in content, and the view the field holds is that one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View overlay = ReflectionHelpers.getField(game.manager, "weclomeBgView");
            assertEquals(content, overlay.getParent());
            assertEquals(children + 1, content.getChildCount());
        } finally {
            BaseActivityHelper.setAppLoadingComplate(loaded);
        }
    }

    @Test
    public void aReturnShowsAHomeAdButNotWithinASecondNorOverAnAd() throws Exception {
        game.manager.initInterstital(game.activity);
        GameRun.settle();
        // Lets more than a second pass first, so the coming return is not blocked by the
        // one-second rule that the test name describes.
        Thread.sleep(1100);
        leaveAndReturn(1);
        assertTrue(game.shown("Stub gdt") != null || game.shown("点击安装") != null);
        // An empty gameCalls list shows that the home ad made no call to the game.
        assertEquals(Arrays.asList(), GameRun.gameCalls());

        // away again with the home ad up: it stays the only one
        leaveAndReturn(2);
        // Counts visible TextViews whose text is 点击安装; a count of exactly 1 shows that the second
        // return added no second home ad.
        int shown = 0;
        for (View view : game.views()) {
            shown += view.isShown() && "点击安装".equals(String.valueOf(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "")) ? 1 : 0;
        }
        assertEquals(1, shown);
        game.tapClose();
        assertEquals(Arrays.asList(), GameRun.gameCalls());

        // after a click the next return shows nothing; one within a second of it neither
        com.weltaria.common.UserApp.setAllowShowInter(false);
        Thread.sleep(1100);
        leaveAndReturn(1);
        assertEquals(null, game.shown("点击安装"));
        // A return with no wait falls within a second of the previous one; after the next 1.1 s
        // sleep the home ad shows again.
        leaveAndReturn(0);
        assertEquals(null, game.shown("点击安装"));
        Thread.sleep(1100);
        leaveAndReturn(1);
        assertTrue(game.shown("点击安装") != null);
        game.tapClose();

        // with the hot splash on, a return shows it
        DBTConstant.ShowHotSplashAd = true;
        Thread.sleep(1100);
        leaveAndReturn(1);
        // With the hot splash on, the return shows the splash's 跳过 label instead of the home ad.
        assertTrue(game.shown("跳过") != null);
    }

    @Test
    public void theTimedInterstitialTicksWithAPeriodOfAtLeast15s() throws Exception {
        // Turns the fixed-time interstitial on through the online params before the interstitial
        // is initialised.
        DBTOnlineConfigAgent.setOnlineConfigParams("fix_show_inters", "1");
        game.manager.initInterstital(game.activity);
        GameRun.settle();
        // the settings' period (30 s) stands; one under 15 s becomes 45 s
        assertTrue(game.manager.isFixShowInters());
        assertEquals(30, (int) ReflectionHelpers.getField(game.manager, "mFixShowInters"));
        java.util.Map<String, ad.core.config.AdzConfig> adsConfig = ReflectionHelpers.getField(AdsCoreManager.getInstance(), "mAdsConfig");
        // isFixShowInters reads the core's INTERS config again on each call, so setting
        // fixShowTime to 10 changes mFixShowInters on the very next call.
        adsConfig.get(AdsCoreManager.INTERS).fixShowTime = 10;
        assertTrue(game.manager.isFixShowInters());
        assertEquals(45, (int) ReflectionHelpers.getField(game.manager, "mFixShowInters"));

        // the timer's first tick comes at once: the "time" interstitial within its random delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        GameRun.settle();
        assertTrue(game.shown("点击安装") != null);
        // The timed interstitial is shown without any showInterstitialResultCallback(1) reaching
        // the game.
        assertFalse(GameRun.gameCalls().contains("showInterstitialResultCallback(1)"));
    }
}
