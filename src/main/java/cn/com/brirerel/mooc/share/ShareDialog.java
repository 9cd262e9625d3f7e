/*
 * The constructor builds the whole layout in code: a horizontal white row holding a spinner and a
 * text view, with 16dp padding, so no layout resource is needed. The text view starts hidden, and
 * setMessage shows it only for non-empty text. The static show applies the message, cancelability
 * and cancel listener before showing the dialog.
 */
package cn.com.brirerel.mooc.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog the mission and notice screens show while a request runs: a spinner with an
 * optional message.
 */
public class ShareDialog extends Dialog {

    private final TextView messageView;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels for this screen's density, for example 32 px at a density of
        // 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // Null or empty text hides the view, so the spinner stands alone without the text's left
        // padding.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Builds and shows a dialog with the message; cancelable decides whether back closes it. */
    public static ShareDialog show(Context context, CharSequence message, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A null listener is accepted; nothing extra then runs on cancel.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
