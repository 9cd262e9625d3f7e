/*
 * Returns GlideImageLoader.getInstance() wherever the app asks for an ImageLoader implementation.
 */
package cn.com.brirerel.mooc.imageloader2;

import cn.com.brirerel.mooc.imageloader.glide.GlideImageLoader;

public class ImageLoaderProvider {

    public static ImageLoader getLoader() {
        return GlideImageLoader.getInstance();
    }

}
