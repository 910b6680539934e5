/*
 * Gives a striped screen look: in each column one channel stays whole and the other two are
 * halved, cycling red, green, blue by x % 3; any type other than VIDEO_TRIPED returns the image
 * untouched.
 */
package gartanix.club.geton.utils.imageFilter;

public class VideoFilter implements IImageFilter {
    public static class VIDEO_TYPE {
        // columns that each keep one of red, green, blue, like a TV screen
        public static final int VIDEO_TRIPED = 1;
    }

    int type;

    public VideoFilter(int type) {
        this.type = type;
    }

    @Override
    public Image process(Image imageIn) {
        if (type != VIDEO_TYPE.VIDEO_TRIPED)
            return imageIn;
        for (int x = 0; x < imageIn.getWidth(); x++) {
            // Column 4 has keep 1, so green stays and red and blue drop to half.
            int keep = x % 3;
            for (int y = 0; y < imageIn.getHeight(); y++) {
                int r = imageIn.getRComponent(x, y);
                int g = imageIn.getGComponent(x, y);
                int b = imageIn.getBComponent(x, y);
                imageIn.setPixelColor(x, y, keep == 0 ? r : r / 2, keep == 1 ? g : g / 2, keep == 2 ? b : b / 2);
            }
        }
        return imageIn;
    }
}
