/*
 * Robolectric shadow whose compressToJpeg converts the pixels of an NV21 frame inside the given
 * rectangle to RGB and writes them as a JPEG at the requested quality. frame builds matching input
 * by applying the inverse formulas to one colour, so a round trip gives back about the same
 * colour.
 */
package com.telvilor.pickcolor.view;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Test-only shadow: Robolectric's default graphics write no JPEG for a YuvImage, so this one turns
 * the NV21 frame (full-range YCbCr, as JPEG takes it) into a real JPEG with javax.imageio.
 */
@Implements(YuvImage.class)
public class JpegYuvImageShadow {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) throws IOException {
        byte[] yuv = real.getYuvData();
        int w = real.getWidth();
        BufferedImage img = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int px = rect.left + x, py = rect.top + y;
                // NV21 stores a w*h Y plane first, then one interleaved V,U pair for each 2x2
                // block; the chroma row is py/2, and px&~1 rounds x down to an even number. For
                // w=4, h=2 and pixel (3,1) this gives 8 + 0*4 + 2 = 10, so V is at byte 10 and U
                // at byte 11.
                int vu = w * real.getHeight() + (py / 2) * w + (px & ~1);
                // Chroma bytes are centred on 128, so subtracting 128 gives signed offsets.
                int yy = yuv[py * w + px] & 0xff, v = (yuv[vu] & 0xff) - 128, u = (yuv[vu + 1] & 0xff) - 128;
                img.setRGB(x, y, clamp(yy + 1.402 * v) << 16
                        | clamp(yy - 0.344136 * u - 0.714136 * v) << 8 | clamp(yy + 1.772 * u));
            }
        }
        // Uses the first JPEG writer that ImageIO offers; next() throws if there is none.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Android's quality range of 0 to 100 maps onto ImageIO's range of 0 to 1, so 90 becomes
        // 0.9.
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, null), param);
        }
        return true;
    }

    /** An NV21 frame of w x h filled with one colour. */
    public static byte[] frame(int color, int w, int h) {
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        // The buffer holds w*h luma bytes followed by w*h/2 chroma bytes, so a 4x2 frame takes 8 +
        // 4 = 12 bytes.
        byte[] data = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(data, 0, w * h, (byte) clamp(0.299 * r + 0.587 * g + 0.114 * b));
        for (int i = w * h; i < data.length; i += 2) {
            // Each pair stores V before U, which is the order compressToJpeg reads them in.
            data[i] = (byte) clamp(0.5 * r - 0.418688 * g - 0.081312 * b + 128);
            data[i + 1] = (byte) clamp(-0.168736 * r - 0.331264 * g + 0.5 * b + 128);
        }
        return data;
    }

    private static int clamp(double v) {
        // Rounds to the nearest int and pins the result to 0..255, so 255.6 gives 255 and -0.4
        // gives 0.
        return Math.max(0, Math.min(255, (int) Math.round(v)));
    }
}
