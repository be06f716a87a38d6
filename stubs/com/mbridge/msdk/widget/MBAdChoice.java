// Stand-in for the Mintegral (mbridge) ad SDK's MBAdChoice, written for this project from how its code calls it.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.mbridge.msdk.out.Campaign;

/**
 * The "ad choices" mark: a small solid grey square, even when added without layout params.
 */
public class MBAdChoice extends ImageView {

    private static final int SIZE_DP = 16;

    public MBAdChoice(Context context) {
        super(context);
        int size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setBackgroundColor(Color.GRAY);
        setContentDescription("ad choices");
    }

    /**
     * The mark shows the same for every campaign.
     */
    public void setCampaign(Campaign campaign) {
    }
}
