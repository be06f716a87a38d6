package lib.ads.manager;

import android.app.Application;
import android.content.Context;

/**
 * An ad network's SDK manager.
 */
public interface AdManager {

    void initApplication(Application application);

    void initSDK(Context context);
}
