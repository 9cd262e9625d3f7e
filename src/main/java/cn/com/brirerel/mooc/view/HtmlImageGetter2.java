package cn.com.brirerel.mooc.view;

import android.content.Context;
import android.widget.TextView;

/**
 * HtmlImageGetter for help answers: every picture is stretched or shrunk to the full width of the
 * TextView, so screenshots read at one size.
 */
public class HtmlImageGetter2 extends HtmlImageGetter {

    public HtmlImageGetter2(TextView textView, Context context) {
        super(textView, context);
    }

    @Override
    protected int targetWidth(int imageWidth) {
        return availableWidth();
    }
}
