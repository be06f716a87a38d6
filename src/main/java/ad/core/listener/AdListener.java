package ad.core.listener;

import com.jh.adapters.kuaishou.AdapterBase;

/**
 * What a splash adapter reports to its controller.
 */
public interface AdListener {

    void onAdLoaded(AdapterBase adapter);

    void onAdFailedToLoad(AdapterBase adapter, String error);

    void onAdStarted(AdapterBase adapter);

    void onAdClicked(AdapterBase adapter);

    void onAdClosed(AdapterBase adapter);
}
