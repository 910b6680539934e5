/*
 * Adjusts gamma in place: each red, green and blue value goes through a 256-entry table built once
 * in the constructor, so process does only lookups.
 */
package gartanix.club.geton.utils.imageFilter;

public class GammaFilter implements IImageFilter {
    final int[] table = new int[256];

    // gamma in hundredths: 100 leaves the image as it is, less darkens, more brightens
    public GammaFilter(int gamma) {
        // For gamma 200 the exponent is 0.5, so 64 becomes (int) (255 * sqrt(64 / 255.0)) = 127;
        // for any positive gamma, 0 and 255 map to themselves.
        for (int i = 0; i < 256; i++)
            table[i] = (int) (255 * Math.pow(i / 255.0, 100.0 / gamma));
    }

    @Override
    public Image process(Image imageIn) {
        for (int x = 0; x < imageIn.getWidth(); x++) {
            for (int y = 0; y < imageIn.getHeight(); y++) {
                imageIn.setPixelColor(x, y, table[imageIn.getRComponent(x, y)],
                        table[imageIn.getGComponent(x, y)], table[imageIn.getBComponent(x, y)]);
            }
        }
        return imageIn;
    }
}
