/*
 * Sets up the example game's single screen. onCreate gives it an empty FrameLayout as content,
 * registers it with the library as the main activity, starts ad requests and the interstitial,
 * banner and video setups, initializes the script bridge, and starts the library's permission
 * check. The other callbacks pass activity results, permission results, back presses and
 * destruction on to the library, and the game's own permission helper also gets permission results
 * when one has been set.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.plug.js.VALDARIXAds;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.permission.GamePermissionHelper;
import com.weltaria.common.utils.RegisterActivityHandler;

/**
 * The example game's one screen: it hands itself to the library as the main Activity and starts
 * its ads, as a game does.
 */
public class GameActivity extends Activity {

    /**
     * The game's own permission request (`gameperm`), if it made one.
     */
    GamePermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This empty FrameLayout is content child 0, which the driver treats as the game's own
        // screen and skips when it looks for ad views.
        setContentView(new FrameLayout(this));
        UserAppHelper.getInstance().setMainAct(this);
        RegisterActivityHandler.getInstance().registerActivity(this);
        DbtAdSdkManager.getInstance().startRquestAds(this);
        DbtAdSdkManager.getInstance().initInterstital(this);
        DbtAdSdkManager.getInstance().initBanner(this);
        DbtAdSdkManager.getInstance().initVideo(this);
        // a script game's ads: every answer goes to its script as JSON
        VALDARIXAds.getInstance().initAds(this, true, true, true, true, true);
        DBTClient.getManager(PermissionRequestManager.class).checkRequestPermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DbtAdSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The library's permission manager gets the result first; the game's own helper, when set,
        // gets the same result after it.
        DBTClient.getManager(PermissionRequestManager.class).onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the ad manager first; the default handling runs only when the manager
        // returns false.
        if (!DbtAdSdkManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad manager is notified before the activity's own teardown in super.onDestroy.
        DbtAdSdkManager.getInstance().onDestory();
        super.onDestroy();
    }
}
