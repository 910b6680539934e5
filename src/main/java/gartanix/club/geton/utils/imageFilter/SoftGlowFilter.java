/*
 * Adds a glow: the three channels are copied into separate arrays, each is box-blurred along rows
 * and then along columns, which together roughly average a square of side 2 * radius + 1, and mix
 * screens the brightened blur back onto every pixel.
 */
package gartanix.club.geton.utils.imageFilter;

public class SoftGlowFilter implements IImageFilter {
    // a blurred (box of radius), brightened copy is screened over the picture; sharpness keeps that much of the original
    int radius;
    float sharpness, brightness;

    public SoftGlowFilter(int radius, float sharpness, float brightness) {
        this.radius = radius;
        this.sharpness = sharpness;
        this.brightness = brightness;
    }

    @Override
    public Image process(Image imageIn) {
        int width = imageIn.getWidth();
        int height = imageIn.getHeight();
        int[][] glow = new int[3][width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                glow[0][y * width + x] = imageIn.getRComponent(x, y);
                glow[1][y * width + x] = imageIn.getGComponent(x, y);
                glow[2][y * width + x] = imageIn.getBComponent(x, y);
            }
        }
        for (int[] c : glow) {
            blur(c, width, height, 1, width);
            blur(c, width, height, width, height);
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int i = y * width + x;
                imageIn.setPixelColor(x, y, mix(imageIn.getRComponent(x, y), glow[0][i]),
                        mix(imageIn.getGComponent(x, y), glow[1][i]), mix(imageIn.getBComponent(x, y), glow[2][i]));
            }
        }
        return imageIn;
    }

    /**
     * c 100 with blurred 100 and brightness 0.5 gives g 150 and screen 255 - 155 * 105 / 255 =
     * 192; sharpness 0.5 then yields 50 + 96 = 146, and sharpness 1 keeps c.
     */
    int mix(int c, int blurred) {
        int g = Math.min(255, (int) (blurred * (1 + brightness)));
        int screen = 255 - (255 - c) * (255 - g) / 255;
        return (int) (c * sharpness + screen * (1 - sharpness));
    }

    // box blur of c along one direction: step 1 along rows (len = width), step width along columns (len = height)
    void blur(int[] c, int width, int height, int step, int len) {
        // The line is copied first because averages are written back into c as they are found;
        // without the copy later windows on the line would include already blurred values.
        int[] line = new int[len];
        int lines = step == 1 ? height : width;
        for (int l = 0; l < lines; l++) {
            int start = step == 1 ? l * width : l;
            for (int k = 0; k < len; k++)
                line[k] = c[start + k * step];
            for (int k = 0; k < len; k++) {
                int sum = 0, n = 0;
                // The window is cut at the line ends and n counts the values summed, so with
                // radius 2 the first entry averages indices 0 to 2 over 3.
                for (int j = Math.max(0, k - radius); j <= Math.min(len - 1, k + radius); j++, n++)
                    sum += line[j];
                c[start + k * step] = sum / n;
            }
        }
    }
}
