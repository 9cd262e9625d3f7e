/*
 * Loads one bitmap per task on AsyncTask's worker thread and shows it in an ImageView on the UI
 * thread. doInBackground goes through the overridable loadFirstBitmap to loadBitmap, which tries
 * the shared memory cache, then a DiskBitmapCache created for this task, then the given
 * BitmapFetcher. onPostExecute passes the result to the overridable showBitmap.
 */
package cn.com.brirerel.mooc.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.PreferenceUtils;

/**
 * 三级缓存加载图片。
 */
public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageView imageView;
    private DiskBitmapCache diskCache;
    private BitmapCache cache;
    private BitmapFetcher fetcher;
    private static BitmapCache sharedCache;

    /**
     * 抓取图片接口。
     */
    public interface BitmapFetcher {
        /**
         * 获取图像。
         *
         * @param urlKey
         * @return
         */
        public Bitmap fetchBitmap(String urlKey);
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        return loadFirstBitmap(params);
    }


    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    public ImageLoadTask(ImageView imageView, Context context,
                         BitmapFetcher fetcher) {
        this.imageView = imageView;
        diskCache = new DiskBitmapCache();
        // Constructing a BitmapCache replaces its static caches, so a single instance is
        // created once and shared by all tasks.
        if (sharedCache == null) {
            sharedCache = new BitmapCache(context.getApplicationContext());
        }
        cache = sharedCache;
        this.fetcher = fetcher;
    }

    /**
     * 子类重写此方法处理加载图像的细节。
     *
     * @param params
     * @return
     */
    protected Bitmap loadFirstBitmap(String... params) {
        // Only the first parameter is used; running the task with no parameters throws
        // ArrayIndexOutOfBoundsException.
        return loadBitmap(params[0]);
    }


    /**
     * 在异步任务加载完成后子类重写此方法显示图像。
     *
     * @param result
     */
    protected void showBitmap(Bitmap result) {
        // A null result is still set, which clears the view, before the early return.
        imageView.setImageBitmap(result);
        if (result == null) {
            return;
        }
        //获取图片大小
        int bitmap_width = result.getWidth();
        int bitmap_height = result.getHeight();
        // Every successful load overwrites these two preference values with its own width and
        // height as strings.
        PreferenceUtils.putString("shareDetail_v_width", String.valueOf(bitmap_width));
        PreferenceUtils.putString("shareDetail_v_height", String.valueOf(bitmap_height));

    }

    /**
     * 先从内存加载，再磁盘缓存，最后通过fetcher抓取。
     *
     * @param urlKey
     * @return
     */
    public Bitmap loadBitmap(String urlKey) {
        // 1.内存
        Bitmap bmp = cache.getBitmap(urlKey);
        if (bmp == null) {
            // 2. 磁盘缓存
            bmp = diskCache.getBitmap(urlKey);
            if (bmp == null) {
                // 3. 抓取
                bmp = fetcher.fetchBitmap(urlKey);
                // A null from the fetcher is not cached, so the next call for the same key fetches
                // again; a fetched bitmap goes to disk first and then to memory.
                if (bmp != null) {
                    diskCache.putBitmap(bmp, urlKey);
                    cache.putBitmap(urlKey, bmp);
                }
            } else {
                // 加入内存缓存
                cache.putBitmap(urlKey, bmp);
            }
        }
        return bmp;
    }

}
