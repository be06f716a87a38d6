package ad.core.listener;

import com.jh.adapters.kuaishou.AdapterBase;

/**
 * What an interstitial adapter reports to its controller.
 */
public interface AdCallback {

    void onAdLoaded(AdapterBase adapter);

    void onAdFailedToLoad(AdapterBase adapter, String error);

    void onAdStarted(AdapterBase adapter);

    void onAdClicked(AdapterBase adapter);

    void onAdClosed(AdapterBase adapter);
}
