package cn.com.brirerel.mooc.imageloader2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载引擎接口
 */
public interface ImageLoader {

    /**
     * 展示网络Url
     */
    void displayUrl(ImageView imageView, String url);

    /**
     * 展示带后台的网络Url
     */
    void displayThumbnail(Context context, ImageView imageView, String url);

    /**
     * 直接展示
     */
    void display(Context context, ImageView imageView, String url);

    /**
     * 直接展示
     */
    void display(Activity activity, ImageView imageView, String url);

    /**
     * 直接展示
     */
    void displayResource(ImageView imageView, int id);

    /**
     * 展示 URI 图片
     */
    void displayUri(ImageView imageView, Uri uri);

    /**
     * 显示网络Url并带占位图
     */
    void displayWithPlaceholder(Context context, ImageView imageView, String imgUrl, int resId);

    /**
     * 传限定宽度和高度,减少内存
     */
    void displaySized(Context context, ImageView imageView, String imgUrl, int width, int height);

}
