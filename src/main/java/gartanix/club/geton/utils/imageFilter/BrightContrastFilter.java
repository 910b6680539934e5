/*
 * Adjusts the brightness, then the contrast, of every pixel in place and returns the same Image.
 * Each step is skipped when its factor leaves pixels unchanged, and channels are clamped to 0–255
 * after each step.
 */
package gartanix.club.geton.utils.imageFilter;

public class BrightContrastFilter implements IImageFilter {
    // 亮度
    public float BrightnessFactor = 0.25f;
    // 对比度
    public float ContrastFactor = 0.0f;

    @Override
    public Image process(Image imageIn) {

        // Truncates toward zero: 0.25 × 255 = 63.75 becomes 63.
        int bfi = (int)(BrightnessFactor * 255 );
        float cf = 1.0f + ContrastFactor;
        cf *= cf;
        // Fixed-point gain with 15 fraction bits; the +1 makes factor 0 give exactly 32769, the
        // value the contrast check below treats as no change. Factor 0.5 gives 2.25 and 73729.
        int cfi = (int)(32768 * cf) + 1;

        for (int x = 0; x < imageIn.getWidth(); x++) {
            for (int y = 0; y < imageIn.getHeight(); y++) {
                int r = imageIn.getRComponent(x, y);
                int g = imageIn.getGComponent(x, y);
                int b = imageIn.getBComponent(x, y);

                int ri = r;
                int gi = g;
                int bi = b;

                // Adds the same offset to each channel, e.g. red 220 + 63 = 283 clamps to 255.
                if (bfi != 0) {
                    ri = r + bfi;
                    gi = g + bfi;
                    bi = b + bfi;
                    if (ri > 255) {
                        r = 255;
                    } else if (ri < 0) {
                        r = 0;
                    } else {
                        r = ri;
                    }

                    if (gi > 255)
                        g = 255;
                    else if (gi < 0)
                        g = 0;
                    else
                        g = gi;

                    if (bi > 255)
                        b = 255;
                    else if (bi < 0)
                        b = 0;
                    else
                        b = bi;

                }
                // Scales the distance from 128 by cfi / 32768; with cfi 73729, channel 150 gives
                // (22 × 73729) >> 15 = 49, so 177, while 200 gives 162 + 128 = 290, clamped to
                // 255.
                if (cfi != 32769) {
                    ri = r -128;
                    gi = g -128;
                    bi = b -128;

                    // The arithmetic shift rounds toward negative infinity, so channel 100 gives
                    // -64 rather than -63, then 64.
                    ri = (ri * cfi) >> 15;
                    gi = (gi * cfi) >> 15;
                    bi = (bi * cfi) >> 15;

                    ri = ri + 128;
                    gi = gi + 128;
                    bi = bi + 128;
                    if (ri > 255)
                        r = 255;
                    else if (ri < 0)
                        r = 0;
                    else
                        r = ri;

                    if (gi > 255)
                        g = 255;
                    else if (gi < 0)
                        g = 0;
                    else
                        g = gi;

                    if (bi > 255)
                        b = 255;
                    else if (bi < 0)
                        b = 0;
                    else
                        b = bi;
                }
                imageIn.setPixelColor(x,y,r,g,b);
            }
        }

        return imageIn;
    }
}
