package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.sdk.core.AdsCoreManager;
import bidserver.BidServer;
import com.kwad.sdk.api.KsStub;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.RegisterActivityHandler;
import gameengine.GameScriptEngine;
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
import java.util.Arrays;
import java.util.List;

/**
 * The KS bid of each format, as the game gets it through the ad manager.
 */
@RunWith(RobolectricTestRunner.class)
public class KsBidFormatsTest {

    private Activity activity;
    private DbtAdSdkManager manager;
    private BidServer imageServer;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DbtAdSdkManager.class, "adsManager", null);
        ReflectionHelpers.setStaticField(AdsCoreManager.class, "instance", null);
        imageServer = BidServer.start(0);
        StubAds.setImageBase(imageServer.getBaseUrl());
        StubAds.ad("ks").ecpm = 600;
        StubAds.ad("ks").title = "Stub ks title";
        KsStub.playSeconds = 5;
        manager = DbtAdSdkManager.getInstance();
        manager.init(UserApp.curApp());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        RegisterActivityHandler.getInstance().registerActivity(activity);
        manager.startRquestAds(activity);
    }

    @After
    public void tearDown() {
        imageServer.stop();
    }

    /**
     * Time passes on the main thread; downloads, on their own threads, get real time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }

    private List<View> views() {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private View shown(String text) {
        for (View view : views()) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
                return view;
            }
        }
        return null;
    }

    private void tapClose() {
        for (View view : views()) {
            if (view.isShown() && view.hasOnClickListeners() && "close".contentEquals(String.valueOf(view.getContentDescription()))) {
                view.performClick();
                return;
            }
        }
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        manager.initBanner(activity);
        settle();
        manager.showBanner(1, false);
        settle();
        View title = shown("Stub ks title");
        assertTrue(title != null);
        View bannerView = (View) title.getParent().getParent().getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity);
        boolean hasClose = false;
        for (View view : views()) {
            hasClose |= view instanceof Button && view.hasOnClickListeners() && ((Button) view).getText().length() == 0;
        }
        assertTrue(hasClose);

        manager.hiddenBanner();
        settle();
        assertEquals(null, shown("Stub ks title"));
    }

    @Test
    public void bannerOnErrorIsNotShownAndTheGameIsTold() throws Exception {
        final List<String> calls = new ArrayList<>();
        manager.setBannerListener(new ads.sdk.listener.BannerAdsListener() {
            public void onClickAd() { }
            public void onCloseAd() { }
            public void onReceiveAdFailed(String error) { calls.add("failed"); }
            public void onReceiveAdSuccess() { calls.add("loaded"); }
            public void onShowAd() { calls.add("shown"); }
        });
        StubAds.failNextLoad("ks");
        manager.initBanner(activity);
        settle();
        assertEquals(Arrays.asList("failed"), calls);
        assertEquals(null, shown("Stub ks title"));
    }

    @Test
    public void videoRewardsAPlayToTheEndAndNotAnEarlyClose() throws Exception {
        manager.initVideo(activity);
        settle();
        assertTrue(manager.isVideoReady(activity));
        GameScriptEngine.clear();
        manager.showVideo(activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tapClose();
        settle();
        assertTrue(GameScriptEngine.getCalls().contains("videoRewardCallback(true)"));

        GameScriptEngine.clear();
        manager.showVideo(activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapClose();
        settle();
        assertTrue(GameScriptEngine.getCalls().contains("videoRewardCallback(false)"));
        assertFalse(GameScriptEngine.getCalls().contains("videoRewardCallback(true)"));
    }

    @Test
    public void interstitialBidAboveTheWaterfallShows() throws Exception {
        StubAds.ad("ks").ecpm = 1500;
        manager.initInterstital(activity);
        settle();
        GameScriptEngine.clear();
        Thread.sleep(1100);
        manager.showInterstitalView(activity, "level1");
        settle();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), GameScriptEngine.getCalls());
        assertTrue(shown("Stub ks title") != null);
    }
}
