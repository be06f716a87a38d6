/*
 * Walks PermissionRequestManagerImp and GamePermissionHelper through Android runtime-permission
 * dialogs on a Robolectric activity. Requests are read back from ShadowActivity: asked() reports
 * the last request only when it is not the one that lookedAt() recorded. answer() feeds chosen
 * results to the manager between pause and resume and grants the allowed permissions in the shadow
 * app, so later checks see them as held. banner() finds the visible permission name among the
 * views that each request adds to the content. The flow moves on only when the main looper is
 * advanced, which idle() does.
 */
package com.weltaria.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.permission.CommonPermissionInterface;
import com.weltaria.common.permission.GamePermissionHelper;
import com.weltaria.common.permission.PermissionInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import certification.CertificationService;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private ActivityController<Activity> controller;
    private Activity activity;
    private PermissionRequestManagerImp manager;
    private final List<String> denied = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        activity.setContentView(new FrameLayout(activity));
        manager = new PermissionRequestManagerImp();
        // Starts the pay template as not ready, so the later check that it is ready proves the
        // permission flow set it.
        ReflectionHelpers.setField(PayManagerTemplate.getInstance(), "mReady", false);
    }

    @After
    public void tearDown() {
        // Clears the limit-days param that beforeTheLaunchDayLimitNothingIsAsked sets, so it does
        // not reach other tests.
        DBTOnlineConfigAgent.setOnlineConfigParams("OnlinePermissionLimitDays", "");
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The request already looked at; it is null until lookedAt() runs, so before that any request
     * counts as new.
     */
    private ShadowActivity.PermissionsRequest seen;

    /**
     * The permissions of the dialog asked since the last look, if any.
     */
    private String[] asked() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared by identity: the same request object means no new dialog was opened.
        return request == null || request == seen ? new String[0] : request.requestedPermissions;
    }

    private void lookedAt() {
        seen = shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * The player answers the last dialog: all granted, or the named ones denied.
     */
    private void answer(String... deniedOnes) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean deny = Arrays.asList(deniedOnes).contains(request.requestedPermissions[i]);
            results[i] = deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!deny) {
                // Granting in the shadow app makes a later permission check report the permission
                // as held, as a real grant would.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // The pause and resume around the result match a system dialog covering the activity; the
        // idle that follows lets the flow's next step run.
        controller.pause();
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
        idle(1);
    }

    /**
     * The permission name on the shown banner (each request adds its own banner view).
     */
    private String banner() {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Searches from the last child backwards, so the newest visible banner wins over older
        // ones.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView name = content.getChildAt(i).findViewById(CtUrlHelper.getIdByName("id", "permission_name_tv"));
            if (name != null && name.isShown()) {
                return name.getText().toString();
            }
        }
        return null;
    }

    private final CommonPermissionInterface appRequest = new CommonPermissionInterface() {
        @Override
        public void deniedPermissionsCallback(String[] deniedPermissions) {
            denied.addAll(Arrays.asList(deniedPermissions));
        }

        @Override
        public String[] getPermissions() {
            // Titles pair with permissions by index, and the banner shows the part before the
            // space: 位置 附近的玩家 shows 位置.
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        }

        @Override
        public String[] getPermissionsTitleAndDesc() {
            return new String[]{"位置 附近的玩家", "电话 游戏进度"};
        }
    };

    @Test
    public void gameStartAsksEachPermissionWithItsBannerThenStartsCertificationAndPay() {
        manager.checkRequestPermission(activity);
        idle(2);
        // The start-up flow asks for phone state first, alone, under the banner 电话权限.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked()));
        assertEquals("电话权限", banner());
        answer();
        // the storage pair comes in one dialog
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked()));
        assertEquals("存储权限", banner());
        // Storage is denied here; location still follows, and the flow still finishes.
        answer(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked()));
        answer();
        // After the last answer, certification has been checked for this package, the pay template
        // is ready and no banner remains.
        assertTrue(CertificationService.getChecks().contains(activity.getPackageName()));
        assertTrue((Boolean) ReflectionHelpers.getField(PayManagerTemplate.getInstance(), "mReady"));
        assertNull(banner());

        // within two days of it, a frequency-limited request asks nothing
        lookedAt();
        manager.requestPermissionWithFrequencyLimit(appRequest);
        idle(1);
        assertEquals(0, asked().length);
        // the app's own request, all granted: the start-up flow's storage denial is not its answer
        manager.requestPermission(appRequest);
        idle(1);
        // Both of appRequest's permissions were granted during the start-up flow, so the denied
        // callback reports nothing.
        assertEquals(Arrays.asList(), denied);
    }

    @Test
    public void theAppsRequestAnswersWithTheDeniedAndADeniedOneIsNotAskedAgain() {
        manager.checkRequestPermission(activity);
        // Asked straight after the start-up call and before any idle, the app's own request is the
        // one whose banner shows first.
        manager.requestPermission(appRequest);
        idle(1);
        assertEquals("位置", banner());
        answer(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("电话", banner());
        answer();
        // Only the denied location permission reaches the callback; the granted phone permission
        // does not.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), denied);

        // denied once, without a rationale to show: left out of the next request
        lookedAt();
        manager.requestPermission(appRequest);
        idle(1);
        assertEquals(0, asked().length);
    }

    @Test
    public void beforeTheLaunchDayLimitNothingIsAsked() {
        // With a limit of 3 launch days, a first-day start asks nothing, yet certification still
        // runs.
        DBTOnlineConfigAgent.setOnlineConfigParams("OnlinePermissionLimitDays", "3");
        manager.checkRequestPermission(activity);
        idle(3);
        assertEquals(0, asked().length);
        assertTrue(CertificationService.getChecks().contains(activity.getPackageName()));
    }

    @Test
    public void aGameHelperAskedAgainStartsItsQueueFromTheFirst() {
        final List<String> results = new ArrayList<>();
        GamePermissionHelper helper = new GamePermissionHelper(activity, new PermissionInterface() {
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
            }

            public int getPermissionsRequestCode() {
                // The helper matches results by this code, so the results below are passed back
                // with 7.
                return 7;
            }

            public void requestPermissionsSuccess() {
                results.add("success");
            }

            public void requestPermissionsFail() {
                results.add("fail");
            }
        });
        // the first run is denied, the second granted
        for (int run = 0; run < 2; run++) {
            // Each run gives the same answer to both dialogs: denied in the first run, granted in
            // the second.
            int answer = run == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            helper.requestPermissions();
            assertNotNull(shadowOf(activity).getLastRequestedPermission());
            // The helper asks one permission per dialog, first READ_PHONE_STATE and then
            // ACCESS_FINE_LOCATION after the first result.
            assertEquals(Manifest.permission.READ_PHONE_STATE, asked()[0]);
            ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
            // A single result per call, since each dialog holds one permission.
            helper.requestPermissionsResult(7, first.requestedPermissions, new int[]{answer});
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked()[0]);
            ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
            helper.requestPermissionsResult(7, second.requestedPermissions, new int[]{answer});
            lookedAt();
            // the dialogs are counted: the next run would skip them; forget that to see the queue
            activity.getSharedPreferences("dbt_common", Context.MODE_PRIVATE).edit().clear().commit();
        }
        // The denied run ends in fail and the granted run in success, one callback per run.
        assertEquals(Arrays.asList("fail", "success"), results);
    }
}
