/*
 * One impression entry of a bid request, filled through setters and read by serialization. Its
 * Video is created with the impression and is final, so callers set video fields through
 * getVideo() rather than supply their own.
 */
package app.bid.request;

/**
 * 一个广告位的曝光请求
 */
public class Impression {

    private String adzTag;
    private String tagId;
    private String displayManagerVer;
    private final Video video = new Video();

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setDisplayManagerVer(String displayManagerVer) {
        this.displayManagerVer = displayManagerVer;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * The video requirements of the impression. Every field is an int that stays 0 until its
     * setter is called.
     */
    public static class Video {
        private int height;
        private int weight;
        private int minDuration;
        private int maxDuration;
        private int boxingAllowed;
        private int pos;

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * 素材宽度
         */
        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setBoxingAllowed(int boxingAllowed) {
            this.boxingAllowed = boxingAllowed;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
