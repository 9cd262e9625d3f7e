/*
 * Keeps decoded bitmaps in two in-memory tiers, held in static fields and shared by every
 * instance: an LruCache bounded by byte size and an access-ordered map of at most 15 soft
 * references. Anything that leaves the LRU tier moves into the soft tier, and getBitmap promotes a
 * soft entry that is still live back into the LRU tier.
 */
package cn.com.brirerel.mooc.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片缓存类。 内存缓存， 软引用缓存，加速访问。
 */
public class BitmapCache {


    private static LruCache<String, Bitmap> memoryCache;
    private static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    /**
     * 缓存是初始化方法。
     *
     * @param ctx
     */
    public BitmapCache(Context ctx) {
        // 获得当前内存的大小
        int memClass = ((ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 硬件缓存容量，取1/4
        int hardCacheSize = 1024 * 1024 * memClass / 4;
        // The capacity is in bytes: a memory class of 64 MB gives 1024*1024*64/4 = 16,777,216
        // bytes.
        memoryCache = new LruCache<String, Bitmap>(hardCacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String k, Bitmap v) {
                if (v != null) {
                    // Each bitmap costs its pixel memory; a 100x100 ARGB_8888 image costs 400 row
                    // bytes times 100 rows = 40,000.
                    return v.getRowBytes() * v.getHeight();
                }
                return 0;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // LruCache calls this on eviction and also on remove and on replacement, and the
                // evicted flag is ignored, so every non-null old value ends up in the soft map.
                onEntryEvicted(evicted, key, oldValue, newValue);
            }

            /**
             * 从LRU缓存中移除时放入软引用缓存
             */
            protected void onEntryEvicted(boolean evicted, String k, Bitmap v,
                                          Bitmap newValue) {

                if (v != null) {
                    softCache.put(k, new SoftReference<>(v));

                }
            }
        }; // memoryCache
        // The true argument selects access order, so a get moves a key to the end, and
        // removeEldestEntry drops the least recently used entry when a 16th is added.
        softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(15,
                0.75f, true) {
            private static final long serialVersionUID = 6040103833179403725L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
                return size() > 15;
            }
        };
    }

    /**
     * 获得缓存图片
     *
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {

        // 先从LRU缓存中取位图
        synchronized (memoryCache) {
            Bitmap bitmap = memoryCache.get(url);

            if (bitmap != null) {
                // 移到队列头，是为了不在清除时移除
                memoryCache.remove(url);
                // The remove just above passes through entryRemoved, so after a hit the soft map
                // also holds this bitmap.
                memoryCache.put(url, bitmap);
                return bitmap;
            }

        }
        // 从SoftCache 中获得位图
        synchronized (softCache) {
            SoftReference<Bitmap> bitmapReference = softCache.get(url);
            if (bitmapReference != null) {
                Bitmap bitmap = bitmapReference.get();
                if (bitmap != null) {
                    // 放到memoryCache中去
                    memoryCache.put(url, bitmap);
                    softCache.remove(url);
                    return bitmap;
                } else {
                    // A cleared reference is removed so it no longer takes one of the 15 slots.
                    softCache.remove(url);
                }
            }

        }
        return null;
    }

    /**
     * 缓存图片
     *
     * @param url
     * @param bitmap 位图为null时不缓存，防止软引用断后的空指针。
     */
    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }

}
