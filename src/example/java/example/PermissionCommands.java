/*
 * Drives the library's permission flows and plays the player's part at the system dialog in a
 * Robolectric Activity. perm and permlimit ask through the common request manager. gameperm asks
 * through the game's own helper. grant and deny then pass an answer to the Activity's
 * onRequestPermissionsResult, as Android would. The static answered field links answer and print:
 * a request that has been answered is not answered again and is not shown as an open dialog. days
 * rewrites the stored first-launch day so the launch-day count reads as the given number.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.permission.CommonPermissionInterface;
import com.weltaria.common.permission.GamePermissionHelper;
import com.weltaria.common.permission.PermissionInterface;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import certification.CertificationService;

/**
 * The permission commands: the app's own requests, and the player's answers in the system's
 * permission dialog.
 */
class PermissionCommands {

    /**
     * The last request that got an answer. It is compared by reference with the shadow's last
     * requested permission, so a new request object counts as a new dialog.
     */
    private static ShadowActivity.PermissionsRequest answered;

    static boolean handle(String[] words, Activity activity, ActivityController<?> controller) {
        PermissionRequestManager manager = DBTClient.getManager(PermissionRequestManager.class);
        // Returns true for the commands it owns and false for all others.
        switch (words[0]) {
            case "perm":
            case "permlimit":
                // One request object serves both the plain call and the frequency-limited call. It
                // asks for two permissions, with one title-and-description string for each, in the
                // same order.
                CommonPermissionInterface request = new CommonPermissionInterface() {
                    @Override
                    public void deniedPermissionsCallback(String[] denied) {
                        System.out.println("the app's request is answered; denied: " + Arrays.toString(denied));
                    }

                    @Override
                    public String[] getPermissions() {
                        return new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_CALENDAR"};
                    }

                    @Override
                    public String[] getPermissionsTitleAndDesc() {
                        return new String[]{"麦克风 用于语音聊天", "日历 用于活动提醒"};
                    }
                };
                if (words[0].equals("perm")) {
                    manager.requestPermission(request);
                } else {
                    manager.requestPermissionWithFrequencyLimit(request);
                }
                return true;
            case "gameperm":
                // the game asks through its own helper, one dialog at a time, once no dialog is open
                if ((Boolean) ReflectionHelpers.getField(activity, "mHasCurrentPermissionsRequest")) {
                    System.out.println("a permission dialog is open: answer it first");
                    return true;
                }
                // Words after gameperm may be short or full names; e.g. `gameperm CAMERA` asks for
                // android.permission.CAMERA.
                final String[] permissions = new String[words.length - 1];
                for (int i = 1; i < words.length; i++) {
                    permissions[i - 1] = fullName(words[i]);
                }
                GamePermissionHelper helper = new GamePermissionHelper(activity, new PermissionInterface() {
                    public String[] getPermissions() {
                        return permissions;
                    }

                    public int getPermissionsRequestCode() {
                        // Android hands this request code back to onRequestPermissionsResult along
                        // with the answer.
                        return 100;
                    }

                    public void requestPermissionsSuccess() {
                        System.out.println("the game's request: requestPermissionsSuccess");
                    }

                    public void requestPermissionsFail() {
                        System.out.println("the game's request: requestPermissionsFail");
                    }
                });
                ((GameActivity) activity).permissionHelper = helper;
                helper.requestPermissions();
                return true;
            case "grant":
            case "deny":
                answer(words, activity, controller);
                return true;
            case "days":
                // the first launch's day, N - 1 days before today (the key AppLuncherDayUtil keeps it under)
                int today = AppLuncherDayUtil.getInstance().getLauncherDays(UserApp.curApp())
                        + SharedPreferencesUtil.getInstance().getInt("app_luncher_first_day", 0) - 1;
                // Today's day number is recovered as launch days + first day - 1, e.g. 5 + 100 - 1
                // = 104. `days 3` then stores 104 - 3 + 1 = 102, so days 102 to 104 count as
                // three.
                SharedPreferencesUtil.getInstance().setInt("app_luncher_first_day", today - Integer.parseInt(words[1]) + 1);
                System.out.println("the app has been launched on " + words[1] + " days");
                return true;
            default:
                return false;
        }
    }

    /**
     * The player answers the system's dialog: PERM... (short names) granted or denied, the others
     * of the dialog the other way; none named: all of them.
     */
    private static void answer(String[] words, Activity activity, ActivityController<?> controller) {
        // Only the shadow's last request can be answered here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // null means nothing has been asked yet; the same object as answered means its dialog is
        // already closed.
        if (request == null || request == answered) {
            System.out.println("no permission dialog");
            return;
        }
        // The request is marked answered first, so a second grant or deny reports that no dialog
        // is open.
        answered = request;
        List<String> named = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            named.add(fullName(words[i]));
        }
        boolean grant = words[0].equals("grant");
        int[] results = new int[request.requestedPermissions.length];
        // The Activity is paused around the result and resumed afterwards, so its onPause and
        // onResume run as they do around a real system dialog.
        controller.pause();
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            // Named permissions get the command's answer and the rest get the opposite; with none
            // named, every permission gets the command's answer. E.g. `deny CAMERA` on a CAMERA
            // and RECORD_AUDIO request denies CAMERA and grants RECORD_AUDIO.
            boolean granted = named.isEmpty() || named.contains(permission) ? grant : !grant;
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                // Grants are also recorded on the application shadow, so later permission checks
                // see them.
                shadowOf(activity.getApplication()).grantPermissions(permission);
            }
        }
        // the system's dialog is over: the Activity may ask again
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Called directly with the request's own code and names, in the order they were requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
    }

    private static String fullName(String permission) {
        // Names that start with android. pass through unchanged; others get the
        // android.permission. prefix, e.g. CAMERA becomes android.permission.CAMERA.
        return permission.startsWith("android.") ? permission : "android.permission." + permission;
    }

    /**
     * What the player sees of the permission flow.
     */
    static void print(Activity activity) {

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A request that has already been answered is not an open dialog, hence the reference
        // check against answered.
        if (request != null && request != answered) {
            System.out.println("system dialog asks: " + Arrays.toString(request.requestedPermissions));
        }
        // each request adds its own banner: the shown one
        android.view.ViewGroup screen = activity.findViewById(android.R.id.content);
        // Scans from the last child, which was added most recently, and prints only the first
        // visible banner it finds.
        for (int i = screen.getChildCount() - 1; i >= 0; i--) {
            // The ids are looked up by name at runtime through CtUrlHelper; a child without these
            // views gives null and is skipped.
            TextView name = screen.getChildAt(i).findViewById(CtUrlHelper.getIdByName("id", "permission_name_tv"));
            TextView content = screen.getChildAt(i).findViewById(CtUrlHelper.getIdByName("id", "permission_content_tv"));
            if (name != null && name.isShown()) {
                // Newlines in the description are flattened so the banner prints on one line.
                System.out.println("banner: " + name.getText() + " - " + content.getText().toString().replace('\n', ' '));
                break;
            }
        }
    }

    /**
     * The pay manager's private mReady field is read by reflection, next to the certification
     * check count.
     */
    static void printState() {
        System.out.println("certification checks: " + CertificationService.getChecks()
                + "; pay readied: " + ReflectionHelpers.getField(PayManagerTemplate.getInstance(), "mReady"));
    }
}
