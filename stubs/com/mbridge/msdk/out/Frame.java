// Stand-in for the Mintegral (mbridge) ad SDK's Frame, written for this project from how its code calls it.
package com.mbridge.msdk.out;

/**
 * Only a list element type; the stand-in never loads frames.
 */
public class Frame {
}
