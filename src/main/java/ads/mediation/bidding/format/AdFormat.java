/*
 * Fixes each ad format's creative size in portrait and in landscape; the getters pick one by
 * orientation. E.g. INTERSTITIAL gives 1080×1920 upright and 1920×1080 landscape.
 */
package ads.mediation.bidding.format;

/**
 * 广告形式及其素材尺寸(竖屏/横屏)
 */
public enum AdFormat {
    /**
     * BANNER keeps 640×100 in both orientations.
     */
    BANNER(640, 100, 640, 100),
    INTERSTITIAL(1080, 1920, 1920, 1080),
    HALFINTERSTITIAL(600, 900, 900, 600),
    REWARDED_VIDEO(1080, 1920, 1920, 1080);

    private final int mWidth;
    private final int mHeight;
    private final int mLandWidth;
    private final int mLandHeight;

    AdFormat(int width, int height, int landWidth, int landHeight) {
        mWidth = width;
        mHeight = height;
        mLandWidth = landWidth;
        mLandHeight = landHeight;
    }

    public int getWidth(boolean isLandscape) {
        return isLandscape ? mLandWidth : mWidth;
    }

    public int getHeight(boolean isLandscape) {
        return isLandscape ? mLandHeight : mHeight;
    }
}
