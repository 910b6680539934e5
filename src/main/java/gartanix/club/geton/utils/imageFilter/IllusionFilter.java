/*
 * Blends the picture with itself turned about its centre: every pixel is averaged, channel by
 * channel, with the pixel the rotation brings onto it, read from an unchanged clone.
 */
package gartanix.club.geton.utils.imageFilter;

public class IllusionFilter implements IImageFilter {
    // each pixel is blended with the one turned by PI / amount around the centre: a ghost of the picture
    double angle;

    public IllusionFilter(int amount) {
        angle = Math.PI / amount;
    }

    @Override
    public Image process(Image imageIn) {
        // Reads come from this copy because imageIn is overwritten as the loops run, and a rotated
        // source pixel may already be blended.
        Image src = imageIn.clone();
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        double cx = width / 2.0, cy = height / 2.0, cos = Math.cos(angle), sin = Math.sin(angle);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                double dx = x - cx, dy = y - cy;
                // With amount 4 the angle is 45 degrees; in a 100 by 100 image pixel (90, 50)
                // samples (78, 78), since 50 + 40 * 0.707 truncates to 78.
                int sx = (int) (cx + dx * cos - dy * sin);
                int sy = (int) (cy + dx * sin + dy * cos);
                // A source outside the image falls back to the pixel itself, so averaging leaves
                // that pixel unchanged.
                if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                    sx = x;
                    sy = y;
                }
                imageIn.setPixelColor(x, y, (src.getRComponent(x, y) + src.getRComponent(sx, sy)) / 2,
                        (src.getGComponent(x, y) + src.getGComponent(sx, sy)) / 2,
                        (src.getBComponent(x, y) + src.getBComponent(sx, sy)) / 2);
            }
        }
        return imageIn;
    }
}
