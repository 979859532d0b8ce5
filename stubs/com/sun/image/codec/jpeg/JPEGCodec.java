/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg package, which JDK 17 no
 * longer has and no registry serves. Only the members that
 * WFPlayerImageGenerator calls; the encoding itself is javax.imageio's.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out, JPEGEncodeParam param) {
        return new JPEGImageEncoder(out, param);
    }
}
