/*
 * A radial zoom blur: every output pixel is the mean of SAMPLES points read from an unfiltered
 * clone along the line from the pixel toward the image centre.
 */
package gartanix.club.geton.utils.imageFilter;

public class ZoomBlurFilter implements IImageFilter {
    static final int SAMPLES = 8;
    // each pixel averages the pixels on its way to the centre, over length percent of that way
    int length;

    public ZoomBlurFilter(int length) {
        this.length = length;
    }

    @Override
    public Image process(Image imageIn) {
        // The clone keeps sampling on original pixels, since results are written into imageIn
        // while later pixels still read their neighbours.
        Image src = imageIn.clone();
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        double cx = width / 2.0, cy = height / 2.0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int r = 0, g = 0, b = 0;
                for (int i = 0; i < SAMPLES; i++) {
                    // i 0 samples the pixel itself; with length 100 the factor f runs 1, 0.875
                    // down to 0.125, so the last point is one eighth of the way out from the
                    // centre.
                    double f = 1 - length / 100.0 * i / SAMPLES;
                    int sx = (int) (cx + (x - cx) * f);
                    int sy = (int) (cy + (y - cy) * f);
                    r += src.getRComponent(sx, sy);
                    g += src.getGComponent(sx, sy);
                    b += src.getBComponent(sx, sy);
                }
                imageIn.setPixelColor(x, y, r / SAMPLES, g / SAMPLES, b / SAMPLES);
            }
        }
        return imageIn;
    }
}
