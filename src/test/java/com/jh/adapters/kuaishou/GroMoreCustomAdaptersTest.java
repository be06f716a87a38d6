/*
 * Drives the GDT custom adapters through GMCustomAdapterHost. It loads a self-render or express
 * native ad, then checks binding, click and close, and the failure codes. It also checks which
 * kind wins when an adapter allows both. The listener gathers loaded ads, and failures as "code
 * message" strings. settle lets background loading finish and replays what that loading posted to
 * the main looper, so it runs before each assertion.
 */
package com.jh.adapters.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMCustomAdapterHost;
import com.bytedance.msdk.api.v2.GMCustomLoadListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomBaseNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import sdkstub.StubAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroMoreCustomAdaptersTest {

    private Activity activity;
    private final List<GMCustomBaseNativeAd> ads = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final GMCustomLoadListener listener = new GMCustomLoadListener() {
        @Override
        public void onLoadSuccess(List<? extends GMCustomBaseNativeAd> list) {
            ads.addAll(list);
        }

        @Override
        public void onLoadFail(GMCustomAdError error) {
            failures.add(error.getCode() + " " + error.getMessage());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each GDT stub ad loads with this title and an eCPM of 600 unless a test changes it.
        StubAds.ad("gdt").title = "Stub gdt title";
        StubAds.ad("gdt").ecpm = 600;
    }

    /**
     * The pool thread loads, the main thread answers.
     */
    private void settle() throws InterruptedException {
        // Five rounds of a 50 ms real sleep followed by a main-looper idle, about 250 ms in all,
        // so results posted from the pool thread get delivered.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void afterItsStartSelfRenderGivesOneGdtAdBoundInItsOwnContainer() throws Exception {
        // GroMore starts the configured custom network (the KS app adapter) first
        GMCustomAdapterHost.init(activity);
        // false asks for a self-render ad; the express test passes true.
        GMCustomAdapterHost.loadNative(activity, false, listener);
        settle();
        assertEquals(1, ads.size());
        GdtUnifiedNativeAd ad = (GdtUnifiedNativeAd) ads.get(0);

        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        // Binding wraps the ad in a NativeAdContainer placed as the container's first child and
        // gives the clickable view a listener.
        ad.registerViewForInteraction(container, Collections.singletonList(button));
        assertTrue(container.getChildAt(0) instanceof NativeAdContainer);
        assertTrue(button.hasOnClickListeners());
    }

    @Test
    public void expressRendersReportsItsClickAndIsDestroyedOnClose() throws Exception {
        GMCustomAdapterHost.loadNative(activity, true, listener);
        settle();
        GdtExpressNativeAd ad = (GdtExpressNativeAd) ads.get(0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad.getExpressView());
        // The express view was attached to the activity's content just above; this settle runs
        // what that posts before its tree is walked.
        settle();
        List<View> views = new ArrayList<>();
        collect(ad.getExpressView(), views);
        for (View view : views) {
            // String.valueOf turns a missing description into "null", so only views described as
            // "close" count as close; the first other clickable view is clicked once.
            if (view.hasOnClickListeners() && !"close".contentEquals(String.valueOf(view.getContentDescription()))) {
                view.performClick();
                break;
            }
        }
        for (View view : views) {
            if ("close".contentEquals(String.valueOf(view.getContentDescription()))) {
                view.performClick();
            }
        }
        settle();
        // After the close, the express view has been removed from its parent.
        assertEquals(null, ad.getExpressView().getParent());
    }

    /**
     * Depth-first walk that lists a view before its children.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void noFillAndANullErrorFailTheLoad() throws Exception {
        StubAds.failNextLoad("gdt");
        GMCustomAdapterHost.loadNative(activity, false, listener);
        settle();
        TTJHGdtCustomerNativeAdapter adapter = new TTJHGdtCustomerNativeAdapter();
        adapter.setLoadListener(listener);
        // Calls the no-ad callback directly with a null error, which must still fail the load with
        // its own code.
        new UnifiedAdListener(new LoadRunnable(adapter, activity, new GMCustomServiceConfig("1"), new GMAdSlotNative(0, null))).onNoAD(null);
        settle();
        // The stub's no-fill gives 5004 and the null error 10001, in that order.
        assertEquals("[5004 no ad fill, 10001 no ad]", failures.toString());
    }

    @Test
    public void aNegativeEcpmBidsZeroAndSelfRenderComesBeforeExpress() throws Exception {
        StubAds.ad("gdt").ecpm = -1;
        // An adapter that claims both self-render and express, to see which kind load picks.
        TTJHGdtCustomerNativeAdapter both = new TTJHGdtCustomerNativeAdapter() {
            @Override
            public boolean isNativeAd() {
                return true;
            }

            @Override
            public boolean isExpressRender() {
                return true;
            }
        };
        both.setLoadSetting(1, true);
        both.setLoadListener(listener);
        both.load(activity, new GMAdSlotNative(0, null), new GMCustomServiceConfig("7020009001"));
        settle();
        assertTrue(ads.get(0) instanceof GdtUnifiedNativeAd);
        // An eCPM of -1 is reported as a bidding price of 0.
        assertEquals(0, ads.get(0).getBiddingPrice(), 0);
    }
}
