/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg package (see JPEGCodec):
 * the quality a JPEGImageEncoder writes with.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    float quality = 0.75f;

    /** Quality outside javax.imageio's range 0..1 is clamped to it. */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = Math.max(0f, Math.min(1f, quality));
    }
}
