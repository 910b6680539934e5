/*
 * Each filter here alters the given Image's pixels in place and returns that same object.
 */
package gartanix.club.geton.utils.imageFilter;

public interface IImageFilter {
    Image process(Image imageIn);
}
