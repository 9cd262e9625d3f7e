package cn.com.brirerel.mooc.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

/**
 * Base of the app's screens. Holds the shared look (theme colours and icons) that screens and
 * list rows apply through the static setters; a null icon keeps what the layout shows.
 */
public class BaseActivity extends AppCompatActivity {

    /** True once a theme replaces the built-in look; hasLoaded tells that its icons are ready. */
    public static boolean useTheme = false;
    public static boolean hasLoaded = false;

    public static int colorBlue = 0xFF2C8CF4;
    public static int colorFirstPageFour = 0xFF333333;

    public static Drawable icon_course, icon_course_press;
    public static Drawable icon_find, icon_find_press;
    public static Drawable icon_me, icon_me_press;
    public static Drawable icon_practice_drawable, icon_error_drawable;
    public static Drawable icon_studyrecord_drawable, icon_collect_drawable;
    public static Drawable functional_bg, icon_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!useTheme) {
            colorBlue = ContextCompat.getColor(this, R.color.colorBlue);
        }
    }

    public static void setViewBgColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setViewBgDrawable(View view, Drawable drawable) {
        if (view != null && drawable != null) {
            view.setBackground(drawable.getConstantState() != null
                    ? drawable.getConstantState().newDrawable() : drawable);
        }
    }

    public static void setViewColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * onCreate for the screens that write to the storage card (downloads, the course files): asks
     * for the storage permission when request is set and it is not granted yet.
     */
    protected void initWithPermissions(Bundle savedInstanceState, boolean request) {
        super.onCreate(savedInstanceState);
        if (!useTheme) {
            colorBlue = ContextCompat.getColor(this, R.color.colorBlue);
        }
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (request && ContextCompat.checkSelfPermission(this, storage) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{storage}, 1);
        }
    }
}
