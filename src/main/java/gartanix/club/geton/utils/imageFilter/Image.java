/*
 * Filters reach pixels by x and y through the getters and setPixelColor, all indexing the
 * row-major array at y * width + x; the source bitmap is only read, and a result bitmap exists
 * only after copyPixelsFromBuffer.
 */
package gartanix.club.geton.utils.imageFilter;

import android.graphics.Bitmap;

/** The pixels of a bitmap as an ARGB array for the filters; copyPixelsFromBuffer() writes them into destImage. */
public class Image {
    public Bitmap image;
    public Bitmap destImage;
    int width, height;
    int[] colorArray;

    public Image(Bitmap img) {
        image = img;
        width = img.getWidth();
        height = img.getHeight();
        colorArray = new int[width * height];
        img.getPixels(colorArray, 0, width, 0, 0, width, height);
    }

    @Override
    public Image clone() {
        // The constructor re-reads the bitmap, then a copy of the current array replaces that, so
        // the clone holds the pixels as filtered so far and later writes to either one stay apart.
        Image copy = new Image(image);
        copy.colorArray = colorArray.clone();
        return copy;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRComponent(int x, int y) {
        return (colorArray[y * width + x] >> 16) & 0xff;
    }

    public int getGComponent(int x, int y) {
        return (colorArray[y * width + x] >> 8) & 0xff;
    }

    public int getBComponent(int x, int y) {
        return colorArray[y * width + x] & 0xff;
    }

    public void setPixelColor(int x, int y, int r, int g, int b) {
        // Alpha is always set opaque; r, g and b must lie in 0..255, as a larger value would spill
        // into the next channel's bits.
        colorArray[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
    }

    public void copyPixelsFromBuffer() {
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        // Null until copyPixelsFromBuffer has run.
        return destImage;
    }
}
