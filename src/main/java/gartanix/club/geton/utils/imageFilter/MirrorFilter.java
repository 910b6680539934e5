/*
 * Mirrors one half of the image onto the other in place, copying pixel by pixel from the source
 * half.
 */
package gartanix.club.geton.utils.imageFilter;

public class MirrorFilter implements IImageFilter {
    // true: the left half is mirrored onto the right, false: the top half onto the bottom
    boolean isHorizontal;

    public MirrorFilter(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    @Override
    public Image process(Image imageIn) {
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // In-place copying works because every source lies in the half whose pixels are
                // written back unchanged; with width 5, columns 3 and 4 take columns 1 and 0 and
                // column 2 keeps itself.
                int sx = isHorizontal && x >= width / 2 ? width - 1 - x : x;
                int sy = !isHorizontal && y >= height / 2 ? height - 1 - y : y;
                imageIn.setPixelColor(x, y, imageIn.getRComponent(sx, sy),
                        imageIn.getGComponent(sx, sy), imageIn.getBComponent(sx, sy));
            }
        }
        return imageIn;
    }
}
