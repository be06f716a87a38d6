/*
 * Builds a KsBiddingAdapter directly from an AdConfig and checks, by reflection on its fields,
 * which ad controller it picks for each format, whether it loads, what its auction reports and
 * what price a shown ad reports. setUp sets the stub's ks price to 1276 fen before every test.
 * auction() sets a listener that collects the entries of the completed waterfall and then idles
 * the main looper. The last test starts a local BidServer to serve the banner's image.
 */
package ks.bidding.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.mediation.bidding.api.BidAdListener;
import ads.mediation.bidding.auction.AuctionListener;
import ads.mediation.config.AdConfig;
import ads.mediation.config.AdContext;
import app.ads.waterfall.WaterfallEntry;
import app.ads.waterfall.WaterfallQueue;
import bidserver.BidServer;
import sdkstub.StubAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KsBiddingAdapterTest {

    private Activity activity;
    private final List<WaterfallEntry> entries = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At the rate of 6.38, 1276 fen is the 2.0 per thousand that the tests expect.
        StubAds.ad("ks").ecpm = 1276;
    }

    private KsBiddingAdapter adapter(int platformId, int adzType, String adIdVals) {
        AdConfig config = new AdConfig();
        config.platformId = platformId;
        config.adzType = adzType;
        config.adIdVals = adIdVals;
        KsBiddingAdapter adapter = new KsBiddingAdapter(activity, platformId);
        adapter.setConfig(new AdContext(activity), config);
        return adapter;
    }

    private String controller(int platformId, int adzType) {
        // The controller is read right after setConfig, so the format is chosen when the config is
        // set.
        Object controller = ReflectionHelpers.getField(adapter(platformId, adzType, "90001,8340001"), "mCurrentAdController");
        return controller.getClass().getSimpleName();
    }

    private void auction(KsBiddingAdapter adapter) {
        // Emptied on each call so that entries.get(0) belongs to the latest auction.
        entries.clear();
        adapter.setAuctionListener(new AuctionListener() {
            @Override
            public void onAuctionCompleted(WaterfallQueue waterfall) {
                for (WaterfallEntry entry : waterfall.entries()) {
                    entries.add(entry);
                }
            }
        });
        // Results that arrive on another thread are not caught by this idle; the last test waits
        // for those itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formatFollowsAdzTypeAndPlatformId() {
        // adzType 0 gives a banner and 2 a reward video whatever the platform; with adzType 1, 834
        // gives full screen, 835 half interstitial and 900 a reward video.
        assertEquals("KsBannerAdController", controller(834, 0));
        assertEquals("KsFullScreenVideoAdController", controller(834, 1));
        assertEquals("KsHalfInterstitialAdController", controller(835, 1));
        assertEquals("KsRewardVideoAdController", controller(900, 1));
        assertEquals("KsRewardVideoAdController", controller(834, 2));
    }

    @Test
    public void idsWithFewerThanTwoPartsLoadNothing() {
        // With a single id part, isCheck is false and the auction reports no entry at all.
        KsBiddingAdapter adapter = adapter(834, 2, "90001");
        assertFalse((Boolean) ReflectionHelpers.getField(adapter, "isCheck"));
        auction(adapter);
        assertTrue(entries.isEmpty());
    }

    @Test
    public void aFailedAuctionGivesANegativeEntryAndAShownAdCannotShowAgain() {
        KsBiddingAdapter adapter = adapter(834, 2, "90001,8340003");
        // Only the first auction below fails; the second, on the same adapter, succeeds.
        StubAds.failNextLoad("ks");
        auction(adapter);
        assertEquals("KS_BIDDER", entries.get(0).getEntryName());
        // A failed auction still reports one KS_BIDDER entry, with a negative price.
        assertTrue(entries.get(0).getCPMCents() < 0);

        auction(adapter);
        // 1276 fen at the rate of 6.38: 2.0 per thousand, 0.002 for the one impression
        assertEquals(0.002, entries.get(0).getCPMCents(), 1e-9);
        Object controller = ReflectionHelpers.getField(adapter, "mCurrentAdController");
        // canShow is true after a successful auction and false once the ad has been shown.
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(controller, "canShow"));
        adapter.showAd();
        assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(controller, "canShow"));
    }

    @Test
    public void eachFormatReportsItsWinningPriceWhenShown() throws Exception {
        // Port 0 lets the system pick a free port; its base URL becomes the stub's image host.
        BidServer images = BidServer.start(0);
        StubAds.setImageBase(images.getBaseUrl());
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final List<String> prices = new ArrayList<>();
        try {
            // The four formats are banner, full screen, half interstitial and reward video, as
            // mapped in the first test.
            for (int[] format : new int[][]{{834, 0}, {834, 1}, {835, 1}, {834, 2}}) {
                KsBiddingAdapter adapter = adapter(format[0], format[1], "90001,8340004");
                // The proxy handles every BidAdListener method but records only onAdShow's first
                // argument, the price as a string.
                adapter.setAdListener((BidAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{BidAdListener.class}, (proxy, method, args) -> {
                            if (method.getName().equals("onAdShow")) {
                                prices.add((String) args[0]);
                            }
                            return null;
                        }));
                adapter.setRootView(root);
                auction(adapter);
                // the banner's image downloads on its own thread
                for (int i = 0; i < 10 && entries.isEmpty(); i++) {
                    // Up to ten 100 ms waits, about one second, idling after each; the loop stops
                    // once an entry arrives.
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                adapter.showAd();
                // One second of looper time lets the show's delayed main-thread work report
                // onAdShow.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        } finally {
            // In finally, so the server stops even when a format throws.
            images.stop();
        }
        // 1276 fen at the rate of 6.38, as the auction priced it
        assertEquals(Arrays.asList("2.0", "2.0", "2.0", "2.0"), prices);
    }
}
