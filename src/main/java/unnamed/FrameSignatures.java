/*
 * Reduces a video frame to numbers the scan can compare. Luminance comes first, signature and
 * sharpness are both computed from that grid, and distance compares two signatures.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * What the scan compares frames by: luminance (0-255) of a frame scaled to 256x128, its 128-cell
 * signature, its sharpness, and the distance between two signatures.
 */
public final class FrameSignatures {

    /** The frame scaled to 256x128, one luminance 0-255 per pixel, row by row. */
    public static int[] luminance(Bitmap frame) {
        int[] pixels = new int[256 * 128];
        Bitmap.createScaledBitmap(frame, 256, 128, true).getPixels(pixels, 0, 256, 0, 0, 256, 128);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The weights sum to 1000, which keeps the result within 0-255, and alpha is ignored.
            // For example, pure red 255 gives 76245/1000 = 76.
            pixels[i] = (299 * (p >> 16 & 255) + 587 * (p >> 8 & 255) + 114 * (p & 255)) / 1000;
        }
        return pixels;
    }

    /** 16x8 cells of 16x16 pixels, row by row, each the mean luminance of its pixels. */
    public static int[] signature(int[] luminance) {
        int[] cells = new int[128];
        for (int i = 0; i < luminance.length; i++) {
            // i/4096 is the cell row (16 pixel rows of 256), and i%256/16 is the cell column. For
            // i = 5000: row 19, column 136, cell 1*16+8 = 24.
            cells[i / 4096 * 16 + i % 256 / 16] += luminance[i];
        }
        for (int c = 0; c < 128; c++) {
            // Each cell sums 256 pixels, so dividing by 256 gives their mean.
            cells[c] /= 256;
        }
        return cells;
    }

    /** The mean absolute luminance step to the right and lower neighbours: 0 for a flat frame. */
    public static double sharpness(int[] luminance) {
        long sum = 0;
        // Stopping before the last row and skipping the last column keeps i+1 and i+256 in range.
        // Exactly 127*255 pixels contribute, each adding both steps, so the result runs from 0 to
        // 510.
        for (int i = 0; i < 127 * 256; i++) {
            if (i % 256 < 255) {
                sum += Math.abs(luminance[i + 1] - luminance[i]) + Math.abs(luminance[i + 256] - luminance[i]);
            }
        }
        return sum / (127.0 * 255);
    }

    /** The mean absolute difference of a and b over [from, to), divided by 255. */
    public static double distance(int from, int to, int[] a, int[] b) {
        long sum = 0;
        for (int i = from; i < to; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        // The result lies in 0..1. When from equals to, it is NaN (0 / 0.0).
        return sum / (double) (to - from) / 255;
    }
}
