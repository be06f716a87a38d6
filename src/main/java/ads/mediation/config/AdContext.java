package ads.mediation.config;

import android.content.Context;

/**
 * Where a bidding adapter runs: the Activity its ads show in.
 */
public class AdContext {

    private final Context mContext;

    public AdContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
