/*
 * Routes Universal Image Loader downloads through a Volley RequestQueue, so image bytes become a
 * Volley success only after they decode into a bitmap. The options from Queue carry a UILRequst
 * holder as the downloader extra. For each load, VolleyLoader makes a per-load UILRequst, files it
 * in the holder's loads map by uri, queues a Volley GET and blocks until the network thread hands
 * over a stream. That network thread then blocks inside parseNetworkResponse until VolleyDecoder
 * reports whether a bitmap came out, and this picks between a success and an error. init
 * separately sets up the global ImageLoader configuration.
 */
package expand.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import gartanix.club.geton.utils.Constants;

public class UIL {

    /**
     * Uses Volley only when the extra is a UILRequst; any other extra, including null, goes to the
     * library's default downloader.
     */
    public static class VolleyLoader implements ImageDownloader {
        ImageDownloader defaultDownLoader;

        public VolleyLoader(Context context) {
            defaultDownLoader = DefaultConfigurationFactory.createImageDownloader(context);
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            InputStream imgStream;
            if (extra == null || !(extra instanceof UILRequst)) {
                imgStream = defaultDownLoader.getStream(imageUri, extra);
            } else {
                UILRequst req = new UILRequst(((UILRequst) extra).queue); // one holder for each load
                ((UILRequst) extra).loads.put(imageUri, req);
                synchronized (req) {
                    req.run(imageUri); // the response waits for this lock, so its notify comes after the wait
                    try {
                        req.wait(); // wait for ImageStream ready
                    } catch (InterruptedException e) {
                    }
                }
                // Holds the bytes handed over by parseNetworkResponse, or null when the request
                // finished without being parsed, because the finished listener then clears the
                // stream before waking this thread.
                imgStream = req.imgStream;
            }
            return imgStream;
        }
    }

    /**
     * Decodes with the default decoder, then reports the outcome to the Volley thread that is
     * blocked on this load.
     */
    public static class VolleyDecoder implements ImageDecoder {
        ImageDecoder defaultDecoder = DefaultConfigurationFactory.createImageDecoder(false);

        public VolleyDecoder(Context context) {
        }

        @Override
        public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
            long start = System.currentTimeMillis();
            Bitmap bmp = null;
            // If decode throws, bmp stays null and the finally block still wakes the network
            // thread, which then sees a failed result.
            try {
                bmp = defaultDecoder.decode(imageDecodingInfo);
                return bmp;
            } finally {
                // The extra is the options' holder; removing the per-load UILRequst from its loads
                // map means each load is reported at most once.
                final Object obj = imageDecodingInfo.getExtraForDownloader();
                final UILRequst req = obj instanceof UILRequst
                        ? ((UILRequst) obj).loads.remove(imageDecodingInfo.getOriginalImageUri()) : null;
                if (req != null) {
                    // By now the response has been parsed, so the queue's later finish must not
                    // clear the stream or notify again.
                    req.queue.removeRequestFinishedListener(req.listener);
                    synchronized (req) {
                        req.respResult = bmp != null; // set bitmap decode result
                        req.notify(); // notify ImageStream Decoder Completed
                    }
                    Log.i("Volley", "decode depend time: " + (System.currentTimeMillis() - start) + " "
                            + imageDecodingInfo.getImageUri());
                }
            }
        }
    }

    /**
     * One UILRequst holder is shared by every load that uses the options built from this builder;
     * memory caching is off and disk caching is on.
     */
    public static DisplayImageOptions.Builder Queue(RequestQueue queue) {
        return new DisplayImageOptions.Builder()
                .extraForDownloader(new UILRequst(queue))
                .cacheInMemory(false).cacheOnDisk(true);
    }

    /**
     * Plays two roles: as the options' extra it only holds the queue and the loads map; as a
     * per-load object it owns one Volley request, the stream handed over from the network thread
     * and the decode result, all guarded by its own monitor.
     */
    static class UILRequst {
        public RequestQueue.RequestFinishedListener<byte[]> listener;
        RequestQueue queue;
        final Map<String, UILRequst> loads = new ConcurrentHashMap<>(); // the options' holder keeps each load's own by uri
        InputStream imgStream;
        Request<byte[]> request;

        public UILRequst(RequestQueue queue) {
            this.queue = queue;
            // The queue calls this for every request it finishes, so it checks for its own
            // request. It matters only when parsing never ran, for example on a network error or a
            // cancel, because parsing removes it; it then wakes the loader with a null stream.
            listener = new RequestQueue.RequestFinishedListener<byte[]>() {
                @Override
                public void onRequestFinished(Request<byte[]> request) {
                    if (request == UILRequst.this.request) {
                        synchronized (UILRequst.this) {
                            UILRequst.this.imgStream = null; // Release ImageStream // 释放图片流
                            UILRequst.this.notify(); // wake up the waiting loader
                        }
                    }
                }
            };
        }

        /**
         * Set after the first parse has handed over a stream and received a decode result, so any
         * later parse of this request returns success without another handoff.
         */
        boolean respFinish; // 响应完成标志
        /**
         * Written by VolleyDecoder under this object's lock just before it notifies.
         */
        boolean respResult;

        /**
         * The parse step is the handoff point; deliverResponse does nothing because the bitmap
         * reaches the image loader through the stream, not through Volley delivery.
         */
        public Request<byte[]> innerReq(String url) {
            return new Request<byte[]>(Request.Method.GET, url, null) {
                @Override
                protected void deliverResponse(byte[] response) {
                }

                @Override
                protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                    // Removed first so that, once a response has arrived, the queue's finish can
                    // no longer null the stream.
                    queue.removeRequestFinishedListener(listener);
                    Response<byte[]> result;
                    if (respFinish) {
                        result = getSuccessResponse(response);
                    } else {
                        // The loader is already waiting on this monitor, so notify wakes it; wait
                        // then releases the lock so the loader can take the stream back to the
                        // decoder.
                        synchronized (UILRequst.this) {
                            imgStream = new ByteArrayInputStream(response.data); // 获取图片流
                            UILRequst.this.notify(); // notify imgStream ready
                            try {
                                UILRequst.this.wait(); // wait for bitmap decode completed // 等待图片流解码完成
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupt counts as a failed decode.
                                respResult = false;
                            }
                        }
                        respFinish = true; // 响应完成
                        // Volley stores a success that carries a cache entry, so only bytes that
                        // decoded end up in its cache; an error keeps them out.
                        if (respResult) { // 图片解码完成, 返回结果
                            result = getSuccessResponse(response);
                        } else { // Bitmap解码失败
                            result = Response.error(new VolleyError("bitmap decoder failure"));
                        }
                    }
                    return result;
                }

                private Response<byte[]> getSuccessResponse(NetworkResponse response) {
                    // parseCacheHeaders returns null for responses whose headers forbid caching;
                    // the bytes are then passed on with no entry.
                    Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                    if (entry != null && entry.isExpired()) entry.ttl = Long.MAX_VALUE; // 不让图片过期
                    if (entry != null && entry.refreshNeeded())
                        entry.softTtl = Long.MAX_VALUE; // 不刷新图片
                    return Response.success(response.data, entry);
                }
            };
        }

        /**
         * Meant to be called with this object's lock held and followed by wait, as getStream does.
         * The listener is registered before the request is queued so that a fast finish is not
         * missed.
         */
        public void run(String imageUri) {
            request = innerReq(imageUri);
            respFinish = false;
            queue.addRequestFinishedListener(listener);
            queue.add(request);
        }
    }

    /**
     * Sets up the global ImageLoader with hash-named files in a disk cache under
     * Constants.FOLDER_CACHE, tasks run newest first, and default options that skip memory caching
     * and decode in RGB_565.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);

        // considerExifParams is set twice, and the later value, true, is the one the builder
        // keeps.
        DisplayImageOptions config = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        File cacheDir = new File(Constants.FOLDER_CACHE);

        builder.memoryCacheSize(30 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(500)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(config)
                .writeDebugLogs();

        // ImageLoader is a process-wide singleton and must be initialized before any load uses it.
        ImageLoader.getInstance().init(builder.build());
    }
}
