package com.weltaria.ad;

/**
 * A feed ad handed to the game.
 */
public class FeedAdsInfo {

    /**
     * Position passed back to trackFeedAds.
     */
    public int index;

    private Object content;

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
