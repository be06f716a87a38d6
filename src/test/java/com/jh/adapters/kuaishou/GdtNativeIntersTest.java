package com.jh.adapters.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import sdkstub.StubAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtNativeIntersTest {

    private Activity activity;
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

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StubAds.ad("gdt").title = "Dragon";
        StubAds.ad("gdt").desc = "Fly with the dragon";
    }

    private static AdBase row(int platId, String adIdVals) {
        AdBase adBase = new AdBase();
        adBase.platId = platId;
        adBase.adIdVals = adIdVals;
        return adBase;
    }

    private String request(AdapterBase adapter) {
        events.clear();
        adapter.handle(0);
        shadowOf(Looper.getMainLooper()).idle();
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

    private View find(ViewGroup root, String text, boolean closeButton) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (closeButton ? view instanceof ImageView && view.hasOnClickListeners()
                    : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Request, show, click, close and a second request, with an Activity as ctx.
     */
    private void showsClicksClosesAndLoadsAgain(BaseAdapter adapter) {
        assertEquals("[loaded]", request(adapter));
        assertTrue(adapter.isLoaded());

        ViewGroup content = activity.findViewById(android.R.id.content);
        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, started]", events.toString());
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertNotNull(find(overlay, "Dragon", false));
        View close = find(overlay, null, true);
        assertEquals(View.VISIBLE, close.getVisibility());

        find(overlay, "Fly with the dragon", false).performClick();
        close.performClick();
        assertEquals("[loaded, started, clicked, closed]", events.toString());
        assertEquals(null, overlay.getParent());
        assertFalse(adapter.isLoaded());

        adapter.onFinishClearCache();
        assertEquals("[loaded]", request(adapter));
    }

    private void refusesNoFillAndOnePartIds(BaseAdapter noFill, BaseAdapter onePart) {
        StubAds.failNextLoad("gdt");
        assertEquals("[failed]", request(noFill));
        assertFalse(noFill.isLoaded());
        assertFalse(onePart.startRequestAd());
        assertEquals("[failed]", request(onePart));
    }

    @Test
    public void layoutOne() {
        showsClicksClosesAndLoadsAgain(new com.jh.adapters.GdtNativeInters(activity, new AdConfig2(), row(769, "1110001001,7020001769"), callback));
        refusesNoFillAndOnePartIds(new com.jh.adapters.GdtNativeInters(activity, new AdConfig2(), row(769, "1110001001,7020001769"), callback),
                new com.jh.adapters.GdtNativeInters(activity, new AdConfig2(), row(769, "1110001001"), callback));
    }

    @Test
    public void layoutTwo() {
        showsClicksClosesAndLoadsAgain(new GdtNativeInters(activity, new AdConfig2(), row(770, "1110001001,7020001770"), callback));
        refusesNoFillAndOnePartIds(new GdtNativeInters(activity, new AdConfig2(), row(770, "1110001001,7020001770"), callback),
                new GdtNativeInters(activity, new AdConfig2(), row(770, "1110001001"), callback));
    }

    @Test
    public void layoutThree() {
        showsClicksClosesAndLoadsAgain(new GdtNativeInterstitialAdapter(activity, new AdConfig2(), row(771, "1110001001,7020001771"), callback));
        refusesNoFillAndOnePartIds(new GdtNativeInterstitialAdapter(activity, new AdConfig2(), row(771, "1110001001,7020001771"), callback),
                new GdtNativeInterstitialAdapter(activity, new AdConfig2(), row(771, "1110001001"), callback));
    }
}
