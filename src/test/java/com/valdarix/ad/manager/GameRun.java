package com.valdarix.ad.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ads.sdk.core.AdsCoreManager;
import bidserver.BidServer;
import com.weltaria.common.UserApp;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.RegisterActivityHandler;
import gameengine.GameScriptEngine;
import sdkstub.StubAds;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * A game run for the ad manager's tests: the managers start again as UserApp starts them, the
 * game's Activity is registered and its ads requested, and the stand-ins' images are served.
 */
class GameRun {

    final ActivityController<Activity> controller;
    final Activity activity;
    final DbtAdSdkManager manager;
    private final BidServer imageServer;

    GameRun() throws Exception {
        ReflectionHelpers.setStaticField(DbtAdSdkManager.class, "adsManager", null);
        ReflectionHelpers.setStaticField(AdsCoreManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DBTOnlineConfigAgent.class, "sParams", null);
        imageServer = BidServer.start(0);
        StubAds.setImageBase(imageServer.getBaseUrl());
        GameScriptEngine.clear();
        // the manager UserApp started is replaced: its Activity callbacks go with it
        List<?> callbacks = ReflectionHelpers.getField(UserApp.curApp(), "mActivityLifecycleCallbacks");
        callbacks.clear();
        manager = DbtAdSdkManager.getInstance();
        manager.init(UserApp.curApp());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        activity.setContentView(new FrameLayout(activity));
        RegisterActivityHandler.getInstance().registerActivity(activity);
        manager.startRquestAds(activity);
        // the big feed ad the start requests has come
        settle();
    }

    void stop() {
        imageServer.stop();
        // the timed interstitial's timer thread ends with the run
        ((ExecutorService) ReflectionHelpers.getField(manager, "FixShowService")).shutdownNow();
    }

    /**
     * Time passes on the main thread; downloads and timers, on their own threads, get real time.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }

    /**
     * What the game's script engine got since the last call.
     */
    static List<String> gameCalls() {
        List<String> calls = GameScriptEngine.getCalls();
        GameScriptEngine.clear();
        return calls;
    }

    List<View> views() {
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

    /**
     * The shown text that starts so, or null.
     */
    View shown(String text) {
        for (View view : views()) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
                return view;
            }
        }
        return null;
    }

    /**
     * The player taps the shown ad's close button (an image, or a button without text).
     */
    void tapClose() throws InterruptedException {
        for (View view : views()) {
            boolean isClose = view instanceof ImageView || view instanceof Button && ((Button) view).getText().length() == 0;
            if (view.isShown() && view.hasOnClickListeners() && isClose) {
                view.performClick();
                break;
            }
        }
        settle();
    }
}
