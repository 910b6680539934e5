/*
 * Wraps the Universal Image Loader singleton with two display paths. The displayImage overloads
 * can turn the URI into a thumbnail address with Util.thumb. They then take options from
 * expand.imageloader.UIL bound to a Volley RequestQueue, with a loading placeholder that defaults
 * to white. loadImg instead builds options from drawables resolved through a Guice-provided
 * Context, and fades the image in once its download progress reaches the total.
 */
package gartanix.club.geton.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;

/**
 * <b>类名称：</b> UIL.java<br/>
 * <b>类描述：</b> UniversalImageLoader
 */
public class UIL {
    /**
     * Fetched once at class load. The singleton must be initialized with a configuration before
     * any display call, or the loader rejects the call.
     */
    private static ImageLoader loader = ImageLoader.getInstance();

    private UIL() {
    }

    public static void displayImage(final String uri, final ImageView imageView, final RequestQueue queue) {
        displayImage(uri, imageView, queue, R.color.white);
    }

    /**
     * mul is passed only to Util.thumb to pick the thumbnail form of the URI. The plain overload
     * then applies the white placeholder.
     */
    public static void displayImage(final String uri, final int mul, final ImageView imageView, final RequestQueue queue) {
        String thumb = Util.thumb(uri, mul);
        displayImage(thumb, imageView, queue);
    }

    public static void displayImage(final String uri, final int mul, final ImageView imageView, final RequestQueue queue, final int defDrawable) {
        String thumb = Util.thumb(uri, mul);
        displayImage(thumb, imageView, queue, defDrawable);
    }

    public static void displayImage(final String uri, final ImageView imageView, final RequestQueue queue, final int defDrawable) {
        // This path sets only the loading image, on top of the builder returned for the queue.
        final DisplayImageOptions info = expand.imageloader.UIL.Queue(queue)
                .showImageOnLoading(defDrawable).build();
        loader.displayImage(uri, imageView, info);
    }

    /**
     * 图片加载<BR/>
     */
    public static void loadImg(String url, ImageView imgView, int defaultImg) {
        loader.displayImage(url, imgView,
                getDisplayOptions(defaultImg),null,new DefaultLoading());
    }

    /**
     * 获取默认显示设置的DisplayImageOptions<BR/>
     * 
     * @return DisplayImageOptions
     */
    private static DisplayImageOptions getDisplayOptions(int defaultImg) {
        // One resource serves as the loading, empty-URI and failure image.
        return getDisplayOptions(defaultImg, defaultImg);
    }

    /**
     * 获取默认显示设置的DisplayImageOptions<BR/>
     */
    private static DisplayImageOptions getDisplayOptions(int loadingImg,
                                                         int failImg) {
        // Resource ids are resolved on every call through the injected Context, so that Context
        // must be available before loadImg runs.
        Context mContext = GuiceHelper.instance(Context.class);
        return getDisplayOptions(mContext.getResources().getDrawable(loadingImg),
                mContext.getResources().getDrawable(failImg));
    }


    /**
     * 获取默认显示设置的DisplayImageOptions<BR/>
     */
    private static DisplayImageOptions getDisplayOptions(Drawable loadingImg,
            Drawable failImg) {
        // Disk caching is off, and images are downsampled by an integer factor to fit the view.
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. EXIF orientation
        // is applied. SimpleBitmapDisplayer shows the bitmap at once and leaves the fade to
        // DefaultLoading.
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(loadingImg)
                .showImageOnFail(failImg)
                .showImageOnLoading(loadingImg).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        return mDisplayImageOptions;
    }

    /**
     * 默认的加载进度监听，加载完成时淡入显示 <BR/>
     */
    private static class DefaultLoading implements ImageLoadingProgressListener{

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // total > 0 skips streams of unknown length, and current >= total is met only at the
            // final chunk. The 300 ms fade-in therefore runs when a download completes.
            if(total>0&&current>=total){
                FadeInBitmapDisplayer.animate(view, 300);
            }
        }
    }
}
