package core.common.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whoever waits for a permission that one was granted.
 */
public class PermissionRequestManager2 {

    private static final PermissionRequestManager2 instance = new PermissionRequestManager2();

    private final List<PermissionReqListener> mListeners = new CopyOnWriteArrayList<>();

    public interface PermissionReqListener {
        void onPermissionReqCallBack();
    }

    public static PermissionRequestManager2 getInstance() {
        return instance;
    }

    public void addPermReqListener(PermissionReqListener listener) {
        mListeners.add(listener);
    }

    /**
     * A permission was granted: every listener hears it.
     */
    public void onPermissionGranted() {
        for (PermissionReqListener listener : mListeners) {
            listener.onPermissionReqCallBack();
        }
    }
}
