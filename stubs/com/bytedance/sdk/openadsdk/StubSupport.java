// Not part of the Pangle (openadsdk) SDK: the Pangle stand-in's own shared helpers, written for this project.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What the loader and the ads of this stand-in share: the network name of the setting, posting to
 * the main thread, and noticing a view's first attachment to a window.
 */
final class StubSupport {

    static final String NETWORK = "tt";

    private StubSupport() {
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    static <T> List<T> one(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /**
     * A "%s" in the setting's description names the placement the ad was loaded for.
     */
    static String describe(String desc, String codeId) {
        return desc == null ? null : desc.replace("%s", String.valueOf(codeId));
    }

    /**
     * Runs action once: posted on the view if it is already attached, else on its first attachment.
     */
    static void onFirstAttach(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            view.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
