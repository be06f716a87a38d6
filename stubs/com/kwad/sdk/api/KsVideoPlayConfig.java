// Stand-in for the KS (kwad) ad SDK's full-screen video config, written for this project from how its code calls it.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    private final boolean mSoundEnable;

    private KsVideoPlayConfig(boolean soundEnable) {
        mSoundEnable = soundEnable;
    }

    @Override
    public String toString() {
        return "KsVideoPlayConfig{sound=" + mSoundEnable + "}";
    }

    public static class Builder {

        private boolean mSoundEnable = true;

        public Builder videoSoundEnable(boolean enable) {
            mSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(mSoundEnable);
        }
    }
}
