package cn.com.brirerel.mooc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the <img> pictures of Html.fromHtml text with Glide and shows them in the TextView once
 * they arrive; a picture wider than the view is shrunk to its width.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    protected final TextView textView;
    private final Context context;

    public HtmlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable holder = new UrlDrawable();
        Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int target = targetWidth(width);
                if (target != width && width > 0) {
                    height = height * target / width;
                    width = target;
                }
                drawable.setBounds(0, 0, width, height);
                holder.drawable = drawable;
                holder.setBounds(0, 0, width, height);
                // Setting the text again lays the lines out with the picture's real size.
                textView.setText(textView.getText());
            }
        });
        return holder;
    }

    /** Width the picture is shown at: its own, or the view's when it is wider. */
    protected int targetWidth(int imageWidth) {
        int available = availableWidth();
        return available > 0 && imageWidth > available ? available : imageWidth;
    }

    protected int availableWidth() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        return width > 0 ? width : textView.getResources().getDisplayMetrics().widthPixels;
    }

    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
