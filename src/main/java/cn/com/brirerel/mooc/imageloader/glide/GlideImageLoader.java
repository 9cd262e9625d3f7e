/*
 * Loads images into ImageViews through Glide as the app's ImageLoader, with one shared instance
 * returned by getInstance. Every request caches both the source and the transformed image on disk
 * (DiskCacheStrategy.ALL) and then binds the result into the given view. The methods differ only
 * in the Context or Activity that owns the request's lifecycle and in the options they add: centre
 * cropping on most of them, plus rounded corners, a fixed decode size or a placeholder on one
 * method each.
 */
package cn.com.brirerel.mooc.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.com.brirerel.mooc.imageloader2.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader implements ImageLoader {

    /**
     * Holder idiom: the JVM creates INSTANCE when SingletonHolder is first touched, which is the
     * first getInstance call, and class initialisation guarantees a single instance without
     * explicit locking.
     */
    private static class SingletonHolder{
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    public static ImageLoader getInstance(){
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void displayUrl(ImageView imageView, String url) {
        // The request is tied to the view's own context. displayUri and displayResource build the
        // same chain and differ only in the type passed to load.
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void displayUri(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void displayResource(ImageView imageView, int resId) {
        Glide.with(imageView.getContext())
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void display(Context context, ImageView imageView, String url) {
        // Rounded corners use radius 12 and margin 1, drawing bitmaps from Glide's shared bitmap
        // pool so the transformed bitmaps reuse pooled memory.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(
                        new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 12, 1)
                )
                .into(imageView);
    }

    @Override
    public void displayThumbnail(Context context, ImageView imageView, String url) {
        // Builds the same request as displayUrl, with no thumbnail or size option, but takes its
        // lifecycle from the context that is passed in.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }



    @Override
    public void display(Activity activity, ImageView imageView, String url) {
        // Passing the Activity ties the request to that activity's lifecycle rather than to an
        // application-wide one.
        Glide.with(activity)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void displaySized(Context context, ImageView imageView, String url, int width, int height) {
        // Decodes to exactly width by height pixels. Unlike the other methods, no centre crop is
        // requested here.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .into(imageView);
    }

    @Override
    public void displayWithPlaceholder(Context context, ImageView imageView, String url, int placeHolderRes) {
        // placeHolderRes is shown in the view until the loaded image replaces it.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(placeHolderRes)
                .into(imageView);
    }
}
