/*
 * Shows the privacy alerts on a plain Robolectric Activity and checks what they display and which
 * clicks they report. Every alert built here gets the shared clicks list as its click callback, so
 * each test compares the sequence of click codes recorded. The countdown test lets real time pass
 * through pass, because the countdown ticks on its own timer thread and posts to the main looper.
 * PrivacyFlags.enabled is static and one test sets it to false, so tearDown puts it back to true
 * for the tests after it.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatra.common.privacyv2.R;
import com.lorlatra.common.privacyv2.config.PrivacyFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAlertsTest {

    private Activity activity;
    /**
     * Records each click code an alert hands its callback, in order; JUnit makes a new test
     * instance per test, so every test starts with it empty.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The wording test leaves this static flag false after its second pass, which would change
        // the text later tests see.
        PrivacyFlags.enabled = true;
    }

    /**
     * Real time passes: the countdown's timer thread ticks, and its ticks run on the main thread.
     */
    private void pass(long millis) throws InterruptedException {
        // Each round sleeps 20 ms and then drains the main looper, so pass(100) runs about five
        // rounds; the last round can run past the deadline by up to 20 ms.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private CountdownAlert showCountdown() {
        // The alert is shown at once, and its clicks land in the shared list through clicks::add.
        CountdownAlert alert = new CountdownAlert(activity, 11, Collections.singletonList("温馨提示"), clicks::add);
        alert.show();
        return alert;
    }

    @Test
    public void countdownShowsTheCountFirstAndConfirmsAtZero() throws InterruptedException {
        CountdownAlert alert = showCountdown();
        // After about 100 ms the shown count must begin with 1, and nothing may be clicked yet.
        pass(100);
        String count = ((TextView) alert.findViewById(R.id.privacy_count_down)).getText().toString();
        assertTrue(count, count.startsWith("1"));
        assertTrue(clicks.isEmpty());

        // With about 1.6 s passed in all, the countdown must have confirmed exactly once, and the
        // alert must have dismissed itself.
        pass(1500);
        assertEquals(Collections.singletonList(PrivacyDialog.CONFIRM_CLICK), clicks);
        assertFalse(alert.isShowing());
    }

    @Test
    public void linkAlertHasClickableLinksAndNoPermissionList() {
        // The subtitle is HTML with one anchor, so the alert must turn it into a clickable link;
        // null is passed for the argument after the link list.
        LinkAlert alert = new LinkAlert(activity, true, 12, "请阅读<a href=\"https://example.com/privacy\">《隐私政策》</a>",
                Collections.singletonList("隐私政策"), null, clicks::add);
        alert.show();
        TextView subtitle = alert.findViewById(R.id.privacy_subtitle);
        assertTrue(subtitle.getMovementMethod() instanceof LinkMovementMethod);
        ((Spanned) subtitle.getText()).getSpans(0, subtitle.length(), URLSpan.class)[0].onClick(subtitle);
        assertEquals("https://example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        // With null given, the permission group must stay GONE.
        assertEquals(View.GONE, alert.findViewById(R.id.privacy_permission_group).getVisibility());

        // Cancel must report CANCEL_CLICK alone, with no confirm before it.
        alert.findViewById(R.id.privacy_cancel).performClick();
        assertEquals(Collections.singletonList(PrivacyDialog.CANCEL_CLICK), clicks);
    }

    @Test
    public void wordingIsGameOrAppByPrivacyFlags() {
        // Each flag value gets a fresh alert, and the alert is dismissed before the next one is
        // built.
        for (boolean game : new boolean[]{true, false}) {
            PrivacyFlags.enabled = game;
            CountdownAlert alert = showCountdown();
            assertEquals(game ? "进入游戏" : "进入应用", ((TextView) alert.findViewById(R.id.privacy_confirm)).getText().toString());
            assertEquals(activity.getString(game ? R.string.DBT_PrivacyV2_11_subtitle : R.string.DBT_PrivacyV2_11_subtitle_APP),
                    ((TextView) alert.findViewById(R.id.privacy_subtitle)).getText().toString());
            alert.dismiss();
        }
    }

    @Test
    public void portraitShowsTheAgeIconAndLowersTheTitle() {
        CountdownAlert alert = showCountdown();
        assertTrue(alert.findViewById(R.id.privacy_small_icon).isShown());
        LinearLayout.LayoutParams title = (LinearLayout.LayoutParams) alert.findViewById(R.id.privacy_title).getLayoutParams();
        // dpToPx gives whole pixels, so the top margin is compared exactly.
        assertEquals(PrivacyDialog.dpToPx(activity, 55.0F), title.topMargin);
        alert.dismiss();
    }

    /**
     * The land qualifier runs this test in landscape, where the age icon is hidden and confirm
     * gets a fixed 350 by 50 dp.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeGivesConfirmItsFixedSize() {
        CountdownAlert alert = showCountdown();
        assertFalse(alert.findViewById(R.id.privacy_small_icon).isShown());
        View confirm = alert.findViewById(R.id.privacy_confirm);
        assertEquals(PrivacyDialog.dpToPx(activity, 350.0F), confirm.getLayoutParams().width);
        assertEquals(PrivacyDialog.dpToPx(activity, 50.0F), confirm.getLayoutParams().height);
        alert.dismiss();
    }
}
