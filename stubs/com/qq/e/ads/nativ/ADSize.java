// Stand-in for the GDT ad SDK's express ad size, written for this project from how its code calls it.
package com.qq.e.ads.nativ;

/**
 * Width and height in dp; FULL_WIDTH fills the parent's width, AUTO_HEIGHT wraps the content.
 */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int mWidth;
    private final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "ADSize{" + mWidth + "x" + mHeight + "}";
    }
}
