/*
 * Drives an interstitial controller with fake network adapters under Robolectric, whose main
 * looper runs posted work only when a test idles it. The controller subclass in controller() turns
 * every platform into a FakeAdapter, gives it the answer listed for its platform id in answers,
 * keeps the newest adapter per platform id in adapters, and adds each started ad's platform id to
 * shown. controller() builds the config, adds any bid row staged by withBid, loads, and idles
 * until the answers have settled. showAndClose() shows, closes the started ad and idles again so
 * reloads finish before the next show.
 */
package dau.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.core.config.AdBase;
import ad.core.config.AdConfig2;
import ad.core.listener.AdCallback;
import ads.sdk.listener.IntersAdsListener;
import com.jh.adapters.kuaishou.AdapterBase;
import com.jh.adapters.kuaishou.BaseAdapter;
import ads.mediation.config.AdConfig;
import ks.bidding.adapter.KsBiddingAdapter;
import sdkstub.StubAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DAUGroupControllerTest {

    /**
     * A network adapter whose answer the test picks: "ok", "fail", or "hang" (never answers).
     */
    static class FakeAdapter extends BaseAdapter {
        /**
         * Set by newDAUAdapter from the answers map before any request; when the posted answer
         * runs, any value other than "ok" reports a "no fill" failure.
         */
        String answer = "ok";
        boolean loaded;
        /**
         * Once set it stays true, so getStateRequest returns true from then on whatever the base
         * class reports.
         */
        boolean hanging;
        int requests;

        FakeAdapter(Context context, AdConfig2 config, AdBase adBase, AdCallback callback) {
            super(context, config, adBase, callback);
        }

        @Override
        public void handle(int type) {
            // Counts every handle call, hung ones included; the tests read it to tell whether the
            // controller asked a group.
            requests++;
            // A hung adapter skips super.handle, so it notifies neither success nor failure and
            // only the controller's own timing can move on.
            if (answer.equals("hang")) {
                hanging = true;
            } else {
                super.handle(type);
            }
        }

        @Override
        public boolean getStateRequest() {
            return hanging || super.getStateRequest();
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Answers on the main thread's next turn, as a network does.
         */
        @Override
        public boolean startRequestAd() {
            // Posting instead of answering inline means nothing is notified until the test idles
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer.equals("ok")) {
                    loaded = true;
                    notifyRequestAdSuccess();
                } else {
                    notifyRequestAdFail("no fill");
                }
            });
            return true;
        }

        @Override
        public void startShowAd() {
            notifyShowAd();
        }

        @Override
        public void requestTimeOut() {
        }

        @Override
        public void onFinishClearCache() {
            loaded = false;
        }

        /**
         * Clears loaded before notifying the close, so the controller already sees the ad as used
         * when it hears of the close.
         */
        void closeAd() {
            loaded = false;
            notifyCloseAd();
        }
    }

    /**
     * Keyed by platform id; a new adapter for the same id replaces the old one, so lookups give
     * the latest.
     */
    private final Map<Integer, FakeAdapter> adapters = new HashMap<>();
    /**
     * Platforms with no entry answer "ok".
     */
    private final Map<Integer, String> answers = new HashMap<>();
    private final List<Integer> shown = new ArrayList<>();
    private Activity activity;

    private final IntersAdsListener listener = new IntersAdsListener() {
        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
        }

        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onShowAd() {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every row has price 1.5, the best waterfall price the bid test compares against.
     */
    private static AdBase row(int platId, int groupId, int priority, double percent) {
        AdBase adBase = new AdBase();
        adBase.platId = platId;
        adBase.groupId = groupId;
        adBase.priority = priority;
        adBase.percent = percent;
        adBase.price = 1.5;
        return adBase;
    }

    /**
     * Filled by withBid for the next controller() call only; it is emptied there, so later
     * controllers get no bid rows.
     */
    private final List<AdConfig> mBidRows = new ArrayList<>();

    private DAUIntersController controller(AdBase... rows) {
        AdConfig2 config = new AdConfig2();
        // The timeout test depends on these values: it idles 63 seconds before expecting the next
        // group to be asked.
        config.reqOutTime = 300;
        config.skipOutTime = 60;
        config.reqInterTime = 5;
        for (AdBase adBase : rows) {
            config.adPlatDistribConfigs.add(adBase);
        }
        config.bidPlatDistribConfigs.addAll(mBidRows);
        mBidRows.clear();
        List<Class<?>> bidClasses = new ArrayList<>();
        // The waterfall class list is empty because getAdapterClass returns FakeAdapter for every
        // platform; only KsBiddingAdapter is given for bidding.
        bidClasses.add(KsBiddingAdapter.class);
        DAUIntersController controller = new DAUIntersController(config, new ArrayList<Class<?>>(), bidClasses, listener) {
            @Override
            public Class<?> getAdapterClass(int platId) {
                return FakeAdapter.class;
            }

            @Override
            public AdapterBase newDAUAdapter(Class<?> plat, AdBase adBase) {
                FakeAdapter adapter = new FakeAdapter(ctx, config, adBase, this);
                adapter.answer = answers.getOrDefault(adBase.platId, "ok");
                adapters.put(adBase.platId, adapter);
                return adapter;
            }

            @Override
            public void onAdStarted(AdapterBase adapter) {
                shown.add(adapter.getAdPlatId());
            }
        };
        controller.init(activity);
        controller.load();
        // Idling also runs tasks posted while it runs, so a failure that leads to the next group's
        // request is answered before controller() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private int showAndClose(DAUIntersController controller) {
        controller.show(new DAUGroupController.AdShowListener() {
            @Override
            public void onAdSuccessShow() {
            }

            @Override
            public void onAdFailedToShow(String msg) {
                // each of these shows succeeds, the cache's last ad too
                fail(msg);
            }
        });
        // startShowAd notifies at once, so the ad that show() started is the last id in shown.
        int platId = shown.get(shown.size() - 1);
        // Closing and then idling lets the controller's reload requests answer before the next
        // show.
        adapters.get(platId).closeAd();
        shadowOf(Looper.getMainLooper()).idle();
        return platId;
    }

    @Test
    public void aGroupWithNoFillRotatesToTheNextGroup() {
        answers.put(1, "fail");
        DAUIntersController controller = controller(row(1, 1, 1, 100), row(2, 2, 1, 100), row(3, 3, 1, 100));
        assertTrue(controller.isLoaded());
        // Group 2 was asked once, after group 1 answered with no fill.
        assertEquals(1, adapters.get(2).requests);
        // a success ends the round: group 3 is not asked
        assertEquals(0, adapters.get(3).requests);
        assertEquals(2, showAndClose(controller));
    }

    @Test
    public void aGroupThatNeverAnswersTimesOutToTheNextGroup() {
        answers.put(1, "hang");
        DAUIntersController controller = controller(row(1, 1, 1, 100), row(2, 2, 1, 100));
        // Right after loading, group 1 is still hanging and group 2 has not been asked.
        assertEquals(0, adapters.get(2).requests);
        // Advances the looper's clock so the controller's delayed tasks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        assertEquals(1, adapters.get(2).requests);
        assertTrue(controller.isLoaded());
    }

    private DAUIntersController withBid(int ecpm) {
        // The stub's ks price in fen; the staged row asks platform 834 with adzType 1 and a
        // two-part id.
        StubAds.ad("ks").ecpm = ecpm;
        AdConfig bidRow = new AdConfig();
        bidRow.platformId = 834;
        bidRow.adzType = 1;
        bidRow.adIdVals = "90001,8340001";
        mBidRows.add(bidRow);
        return controller(row(1, 1, 1, 100));
    }

    @Test
    public void aBidAboveTheBestWaterfallPriceWinsAndOneBelowLoses() {
        // the waterfall row's price: 1.5 per thousand; 1276 fen at 6.38 is 2.0, 638 fen 1.0
        DAUIntersController won = withBid(1276);
        // The bid's 2.0 beats the row's 1.5, so bidding wins and the controller is loaded.
        assertEquals(BaseAdController.STATE_BIDDING_WIN, won.AdState);
        assertTrue(won.isLoaded());
        // Clears the first controller's adapters so lookups below find only the second one's.
        adapters.clear();
        DAUIntersController lost = withBid(638);
        // 1.0 is below 1.5, so the waterfall wins and the shown ad is platform 1.
        assertEquals(BaseAdController.STATE_WATERFALL_WIN, lost.AdState);
        assertEquals(1, showAndClose(lost));
    }

    @Test
    public void priorityComesFirstThenTheLeastShownInTheGroup() {
        // Platforms 1 and 2 share group 1 with priority values 2 and 1 and percents 100 and 50;
        // platform 3 is alone in group 2.
        DAUIntersController controller = controller(row(1, 1, 2, 100), row(2, 1, 1, 50), row(3, 2, 1, 100));
        // none shown yet: the higher priority
        assertEquals(2, showAndClose(controller));
        // Platform 2 has been shown once, a share of 1/50 = 0.02, and platform 1 has 0/100 = 0, so
        // platform 1 comes next; after that the shares are 0.02 and 1/100 = 0.01.
        assertEquals(1, showAndClose(controller));
        // both reloaded, each shown once: platform 1 has the smaller share of its percent
        assertEquals(1, showAndClose(controller));
        // Group 1 filled every time, so group 2 was never asked.
        assertEquals(0, adapters.get(3).requests);
    }
}
