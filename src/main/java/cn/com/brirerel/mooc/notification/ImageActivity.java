package cn.com.brirerel.mooc.notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.com.brirerel.mooc.R;

/** Opened from the picture, heads-up and media notifications of NotificationHelper: shows their picture. */
public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.notification);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
    }
}
