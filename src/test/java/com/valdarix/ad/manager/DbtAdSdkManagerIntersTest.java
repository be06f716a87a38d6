package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.core.config.AdConfig2;
import ads.sdk.core.AdsCoreManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.RegisterActivityHandler;
import gameengine.GameScriptEngine;
import sdkstub.StubAds;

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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DbtAdSdkManagerIntersTest {

    private Activity activity;
    private DbtAdSdkManager manager;

    @Before
    public void setUp() {
        // a new app each test: the managers start again as UserApp starts them
        ReflectionHelpers.setStaticField(DbtAdSdkManager.class, "adsManager", null);
        ReflectionHelpers.setStaticField(AdsCoreManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DBTOnlineConfigAgent.class, "sParams", null);
        StubAds.ad("gdt").desc = "Stub gdt ad of %s";
        manager = DbtAdSdkManager.getInstance();
        manager.init(UserApp.curApp());
        // the GDT waterfall alone: no bid beside it
        Map<String, AdConfig2> adsConfig = ReflectionHelpers.getField(AdsCoreManager.getInstance(), "mAdsConfig");
        adsConfig.get(AdsCoreManager.INTERS).bidPlatDistribConfigs.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        RegisterActivityHandler.getInstance().registerActivity(activity);
        manager.startRquestAds(activity);
        manager.initInterstital(activity);
        settle();
        GameScriptEngine.clear();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Shows the game's interstitial NAME a second after the last request, as the manager takes
     * one a second; what the game got.
     */
    private List<String> show(String name) throws InterruptedException {
        Thread.sleep(1100);
        GameScriptEngine.clear();
        manager.showInterstitalView(activity, name);
        settle();
        return GameScriptEngine.getCalls();
    }

    private List<View> adViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        for (int i = 1; i < content.getChildCount(); i++) {
            collect(content.getChildAt(i), views);
        }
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

    private String shownPlacement() {
        for (View view : adViews()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("Stub gdt ad of ")) {
                return ((TextView) view).getText().toString().substring("Stub gdt ad of ".length());
            }
        }
        return null;
    }

    private List<String> close() {
        GameScriptEngine.clear();
        for (View view : adViews()) {
            if (view instanceof ImageView && view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
        }
        settle();
        return GameScriptEngine.getCalls();
    }

    @Test
    public void gameInterstitialShowsTheFirstGroupClosesAndShowsAgain() throws Exception {
        assertTrue(manager.isInterstitialReady("level1"));
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level1"));
        assertEquals("7020001769", shownPlacement());

        assertEquals(Arrays.asList("showInterstitialCloseCallback()"), close());
        assertEquals(null, shownPlacement());
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level1"));
        assertEquals("7020001769", shownPlacement());
    }

    @Test
    public void noFillMovesToTheNextGroupAndNoneReadyAnswersZero() throws Exception {
        StubAds.failNextLoad("gdt");
        show("level1");
        close();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level2"));
        assertEquals("7020001770", shownPlacement());

        StubAds.failNextLoad("gdt");
        StubAds.failNextLoad("gdt");
        close();
        assertEquals(Arrays.asList("showInterstitialResultCallback(0)"), show("level3"));
        assertEquals(null, shownPlacement());
    }

    @Test
    public void switchedOffRepeatedAndHomeOrTimeRequestsGetTheirAnswers() throws Exception {
        DBTOnlineConfigAgent.setOnlineConfigParams("dau_no_inter", "1");
        assertEquals(Arrays.asList("showInterstitialResultCallback(0)"), show("level1"));
        assertEquals(null, shownPlacement());
        DBTOnlineConfigAgent.setOnlineConfigParams("dau_no_inter", "0");

        // a second request within the second is dropped: one answer
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), show("level1"));
        manager.showInterstitalView(activity, "level1");
        settle();
        assertEquals(Arrays.asList("showInterstitialResultCallback(1)"), GameScriptEngine.getCalls());
        close();

        assertEquals(Arrays.asList(), show("home"));
        assertEquals(Arrays.asList(), show("time"));
        // a game request after a home one, switched off, still gets its answer
        DBTOnlineConfigAgent.setOnlineConfigParams("dau_no_inter", "1");
        assertEquals(Arrays.asList("showInterstitialResultCallback(0)"), show("level2"));
    }
}
