/*
 * Splits each pixel into luma, Cb and Cr with JPEG-style coefficients, remaps only Cb and rebuilds
 * RGB clamped to 0..255.
 */
package gartanix.club.geton.utils.imageFilter;

public class YCBCrLinearFilter implements IImageFilter {
    public static class Range {
        public float min, max;

        public Range(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    // the Cb values in inCb (of -0.5..0.5) are stretched linearly to the whole -0.5..0.5
    Range inCb;

    public YCBCrLinearFilter(Range inCb) {
        this.inCb = inCb;
    }

    @Override
    public Image process(Image imageIn) {
        for (int x = 0; x < imageIn.getWidth(); x++) {
            for (int y = 0; y < imageIn.getHeight(); y++) {
                int r = imageIn.getRComponent(x, y);
                int g = imageIn.getGComponent(x, y);
                int b = imageIn.getBComponent(x, y);
                double lum = 0.299 * r + 0.587 * g + 0.114 * b;
                // Only cb is divided by 255, to sit in the -0.5..0.5 units of the Range; after
                // remapping it is multiplied back by 255.
                double cb = (-0.168736 * r - 0.331264 * g + 0.5 * b) / 255;
                double cr = 0.5 * r - 0.418688 * g - 0.081312 * b;
                // With inCb -0.25..0.25, a cb of 0.1 becomes 0.35 / 0.5 - 0.5 = 0.2, twice as
                // strong, and any cb past 0.25 clamps to 0.5; with inCb -0.5..0.5 nothing changes.
                cb = Math.max(-0.5, Math.min(0.5, (cb - inCb.min) / (inCb.max - inCb.min) - 0.5)) * 255;
                imageIn.setPixelColor(x, y, (int) Math.max(0, Math.min(255, lum + 1.402 * cr)),
                        (int) Math.max(0, Math.min(255, lum - 0.344136 * cb - 0.714136 * cr)),
                        (int) Math.max(0, Math.min(255, lum + 1.772 * cb)));
            }
        }
        return imageIn;
    }
}
