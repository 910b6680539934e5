/*
 * Converts an image to grayscale in place, writing each pixel's weighted luminance into all three
 * channels and returning the same Image.
 */
package gartanix.club.geton.utils.imageFilter;

public class BlackWhiteFilter implements IImageFilter {
    @Override
    public Image process(Image imageIn) {
        for (int x = 0; x < imageIn.getWidth(); x++) {
            for (int y = 0; y < imageIn.getHeight(); y++) {
                int r = imageIn.getRComponent(x, y);
                int g = imageIn.getGComponent(x, y);
                int b = imageIn.getBComponent(x, y);

                // The weights sum to 1, so the result stays within 0–255; pure red 255 gives
                // (int)76.5 = 76.
                int corfinal = (int)(0.3 * r + 0.59 * g + 0.11 * b);
                imageIn.setPixelColor(x,y,corfinal, corfinal, corfinal);
            }
        }
        return imageIn;
    }
}
